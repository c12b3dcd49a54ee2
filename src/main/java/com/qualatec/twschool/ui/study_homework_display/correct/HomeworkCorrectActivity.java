/*
 * Shows a student's homework as one pager page per question so answers can be corrected, then
 * submits them. initData binds the presenter and requestData asks it for the homework named by the
 * intent extras; showCorrectData then builds the pager adapter and hands the same question list to
 * CorrectDialog, which splits it into wrong and right questions. A picture path arriving in
 * onActivityResult is uploaded through the presenter, and upHomeWorkSuccess attaches the returned
 * image to the question held in upHomeWorkBean and refreshes the current page. Leaving goes
 * through displayBackDialog, and bindHomeWorkSuccess finishes with RESULT_OK.
 */
package com.qualatec.twschool.ui.study_homework_display.correct;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.MvpBaseActivity;
import com.qualatec.twschool.bean.HomeWorkCorrectResult;
import com.qualatec.twschool.bean.student_homework.HomeworkImgResultBean;
import com.qualatec.twschool.bean.student_homework.HomeworkPutBean;
import com.qualatec.twschool.ui.study_homework_display.correct.dialog.CorrectDialog;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.TwPictureSelectionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeworkCorrectActivity extends MvpBaseActivity<CorrectPresenter, CorrectModel> implements CorrectContract.View {

    /**
     * Intent extra keys read by requestData, getHomeWorkId and displayBackDialog; a missing
     * HOME_WORK_ID reads as -1, which requestData treats as a bad request, while the other two
     * default to 0.
     */
    public static final String HOME_WORK_ID = "HOME_WORK_ID";
    public static final String HOME_WORK_TYPE = "HOME_WORK_TYPE";
    public static final String FK_HOMEWORK_STUDENT = "FK_HOMEWORK_STUDENT";

    /**
     * Pages keyed by pager position, filled by MyAdapter.getItem; upHomeWorkSuccess looks up the
     * visible page here by the pager's current index.
     */
    public HashMap<Integer,CorrectFragment> fragments = new HashMap<>();
    private MyAdapter myAdapter;
    private EmptyLayout emptyLayout;
    private ViewPager viewPager;
    private CorrectDialog correctDialog;
    private TwPictureSelectionDialog pictureSelectionDialog;

    /**
     * Question that the next uploaded picture belongs to, set by showPictureSelectionDialog and
     * read by upHomeWorkSuccess.
     */
    private HomeWorkCorrectResult.ResultBean.QuestionArrBean upHomeWorkBean;
    private View rl_topbar;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_topbar){
            displayBackDialog();
        }
    }

    @Override
    public void showLoading(String msg) {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.showLoading();
    }

    @Override
    public void stopLoading() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Code 3002 shows the no-data view without a toast; showCorrectData passes 3002 itself when
     * the question list is empty. Any other code, such as the -1 from requestData, shows the
     * network-error view and toasts the message.
     */
    @Override
    public void showErrorTip(int code, String msg) {
        if(code == 3002){
            emptyLayout.showNoData("没有完成记录！");
        }else{
            emptyLayout.showNetworkError();
            ToastUtil.showErrorInfoTip(msg);
        }
    }

    @Override
    public void showDialog(String msg) {
        DialogUtil.showWaitDialog(this, R.string.progress_put,false);
    }

    @Override
    public void hideDialog() {
        DialogUtil.hideWaitDialog();
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtil.showErrorInfoTip(msg);
    }

    @Override
    public void showSuccessToast(String msg) {
        ToastUtil.showSuccessInfoTip(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_correct;
    }

    @Override
    public void initView() {
        super.initView();
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rl_topbar = findViewById(R.id.rl_topbar);
        rl_topbar.setOnClickListener(this);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        correctDialog = new CorrectDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pager fragments are rebuilt by getItem from the reloaded data; a restored one has no
        // question.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.setMV(this,mModel);
        requestData();
    }

    /**
     * Re-run from initData and from a tap on the empty layout, so a failed load can be retried;
     * the logged-in user id is sent with the three intent extras.
     */
    private void requestData() {
        int studentId = UserManager.getInstance().getLoginUid();
        int homeWorkId = getIntent().getIntExtra(HOME_WORK_ID,-1);
        int HOME_WORK_TYPE = getIntent().getIntExtra(HomeworkCorrectActivity.HOME_WORK_TYPE,0);
        int FK_HOMEWORK_STUDENT = getIntent().getIntExtra(HomeworkCorrectActivity.FK_HOMEWORK_STUDENT,0);
        if(homeWorkId != -1){
            mPresenter.getHomeWorkData(studentId, homeWorkId,HOME_WORK_TYPE,FK_HOMEWORK_STUDENT);
        }else{
            showErrorTip(-1,"请求参数错误!");
        }
    }

    /**
     * Each load replaces the pager adapter and re-splits the dialog's lists, so both always show
     * the same question list; an empty or null list goes to the no-data view instead.
     */
    @Override
    public void showCorrectData(HomeWorkCorrectResult result) {
        List<HomeWorkCorrectResult.ResultBean.QuestionArrBean> data = result.getResult().getQuestionArr();
        if(data != null && data.size()>0){
            myAdapter = new MyAdapter(getSupportFragmentManager(),data);
            viewPager.setAdapter(myAdapter);
            correctDialog.setData(data);
        }else{
            showErrorTip(3002,"没有展示的题目");
        }
    }

    /**
     * Falls back to the pager's current question only while no question has been recorded by
     * showPictureSelectionDialog; with neither, the upload result is dropped.
     */
    @Override
    public void upHomeWorkSuccess(HomeworkImgResultBean result) {
        if(upHomeWorkBean == null && myAdapter != null){
            upHomeWorkBean = myAdapter.data.get(viewPager.getCurrentItem());
        }
        if(upHomeWorkBean == null){
            return;
        }
        // Marking the question changed is what CorrectDialog.show counts toward enabling
        // submission.
        upHomeWorkBean.setChange(true);
        HomeworkPutBean homeworkPutBean = new HomeworkPutBean();
        homeworkPutBean.thumb = result.getResult().getBig();
        homeworkPutBean.small_thumb = result.getResult().getSmall();
        homeworkPutBean.fk_question = upHomeWorkBean.getPk_question();
        homeworkPutBean.question_id = upHomeWorkBean.getPk_question_student();

        upHomeWorkBean.homeworkPutBean = homeworkPutBean;

        // The page gets the preview address built from the result's http prefix joined to its
        // small image path.
        fragments.get(viewPager.getCurrentItem()).upCorrectView(result.getResult().getHttp()+result.getResult().getSmallurl());
    }

    /**
     * Reports RESULT_OK to the caller and closes once the corrected answers are bound.
     */
    @Override
    public void bindHomeWorkSuccess() {
        showSuccessToast("修改答案完成!");
        HomeworkCorrectActivity.this.setResult(RESULT_OK);
        HomeworkCorrectActivity.this.finish();
    }

    @Override
    public int getHomeWorkId() {
        return getIntent().getIntExtra(HOME_WORK_ID,-1);
    }

    /**
     * Shows the shared dialog; its show() recounts changed questions, so the summary reflects
     * uploads since the last opening.
     */
    public void showCorrectDialog(HomeWorkCorrectResult.ResultBean.QuestionArrBean questionArrBean) {
        correctDialog.show();
    }

    /**
     * Jumps without the page-swipe animation; CorrectDialog calls this with the index that its
     * setData stamped on each question.
     */
    public void setCurrentItem(int position){
        viewPager.setCurrentItem(position,false);
    }

    /**
     * Only the first path of the returned list is uploaded; an empty first path gives an error
     * toast instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> list= (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            if(!TextUtils.isEmpty(list.get(0))){
                mPresenter.upHomeWorkFile(new File(list.get(0)));
            }else{
                ToastUtil.showErrorInfoTip("获取图片数据失败!");
            }
        }
    }

    /**
     * Records the question before the chooser opens, so the later upload result attaches to it
     * even if the pager has moved.
     */
    public void showPictureSelectionDialog(HomeWorkCorrectResult.ResultBean.QuestionArrBean questionArrBean) {
        this.upHomeWorkBean = questionArrBean;
        pictureSelectionDialog = new TwPictureSelectionDialog(this);
        pictureSelectionDialog.setCancelable(true);
        pictureSelectionDialog.setCanceledOnTouchOutside(true);
        pictureSelectionDialog.setOwnerActivity(this);
        pictureSelectionDialog.show();
    }

    /**
     * Homework type 2 closes at once; every other type asks for confirmation first, where the
     * cancel button does nothing and the confirm button finishes.
     */
    public void displayBackDialog(){
        int HOME_WORK_TYPE = getIntent().getIntExtra(HomeworkCorrectActivity.HOME_WORK_TYPE,0);
        if(HOME_WORK_TYPE == 0x02){
            finish();
            return;
        }
        DialogUtil.showAlertDialog(HomeworkCorrectActivity.this,"离开后已上传的答案将会清空，确认离开？", "取消", "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * The back key is handled here and never passed to super, so leaving goes through
     * displayBackDialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            displayBackDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pager adapter over the loaded question list; the page count equals the list size.
     */
    private class MyAdapter extends FragmentPagerAdapter {


        private final List<HomeWorkCorrectResult.ResultBean.QuestionArrBean> data;

        public MyAdapter(FragmentManager fm,List<HomeWorkCorrectResult.ResultBean.QuestionArrBean> data) {
            super(fm);
            this.data = data;
        }

        /**
         * Reuses the page cached in fragments for the position, so the instance upHomeWorkSuccess
         * updates is the one the pager shows.
         */
        @Override
        public Fragment getItem(int position) {
            CorrectFragment fragment = fragments.get(position);
            if(fragment == null){
                fragment = new CorrectFragment();
                // The page gets its question, the total count and a one-based number, so position
                // 0 of 5 is shown as question 1.
                fragment.setData(data.get(position),data.size(),position+1);
                fragments.put(position,fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }
    }
}
