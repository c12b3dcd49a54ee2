/*
 * Shows a student's homework questions for review, one per ViewPager page. initData links the
 * presenter to this view and model, then requests the data with the logged-in user id and the
 * homework id from the intent. setHomeWorkData builds a pager adapter over the returned questions
 * and hands the same list to the answer-sheet dialog. Errors and an empty question list go through
 * showErrorTip to the EmptyLayout, and tapping that layout retries the request.
 */
package com.qualatec.twschool.ui.study_homework_display.modification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.MvpBaseActivity;
import com.qualatec.twschool.bean.HomeWorkModificationResult;
import com.qualatec.twschool.ui.study_homework_display.modification.dialog.ModificationDialog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.HashMap;
import java.util.List;

public class ModificationActivity extends MvpBaseActivity<ModificationPresenter,ModificationModel> implements ModificationContract.View{

    private EmptyLayout emptyLayout;
    private ViewPager viewPager;
    private MyAdapter myAdapter;
    private View rl_topbar;
    private ModificationDialog correctDialog;
    public static final String HOME_WORK_ID="HOME_WORK_ID";
    /**
     * Caches page fragments by zero-based position, so getItem returns the same instance for a
     * page.
     */
    public HashMap<Integer, ModificationFragment> fragments=new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_modification;
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.rl_topbar){
            finish();
        }
    }

    @Override
    public void setHomeWorkData(HomeWorkModificationResult homeWorkBean) {
        List<HomeWorkModificationResult.ResultBean.QuestionArrBean> questionArr = homeWorkBean.getResult().getQuestionArr();
        // An empty or missing question list is reported with code 3002, which showErrorTip turns
        // into the no-data state rather than a network error.
        if (questionArr!=null&&questionArr.size()>0){
            myAdapter=new MyAdapter(getSupportFragmentManager(),questionArr);
            viewPager.setAdapter(myAdapter);
            correctDialog.setData(questionArr);
        }else{
            showErrorTip(3002,"没有展示的题目");
        }

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showLoading(String text) {
        emptyLayout.setVisibility(View.VISIBLE);

        emptyLayout.showLoading();
    }

    @Override
    public void showDialog(String text) {

    }

    @Override
    public void stopLoading() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorToast(String msg) {

    }

    @Override
    public void showSuccessToast(String msg) {


    }

    @Override
    public void showErrorTip(int code, String msg) {
        // Code 3002 shows the no-data state. Any other code shows the network error and a toast
        // with the message, including the -1 from requestData and the HTTP or server codes from
        // the presenter.
        if (code!=3002){
            emptyLayout
                    .showNetworkError();
            ToastUtil.showErrorInfoTip(msg);

        }else{
            emptyLayout.showNoData("没有完成记录！");

        }
    }

    @Override
    public void initView() {
        super.initView();
        emptyLayout= (EmptyLayout) findViewById(R.id.empty_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        rl_topbar=findViewById(R.id.rl_topbar);
        rl_topbar.setOnClickListener(this);
        // Tapping the empty layout repeats the request, so a failed load can be retried.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestData();
            }
        });
        correctDialog=new ModificationDialog(this);

    }

    private void requestData(){
        int uid = UserManager.getInstance().getLoginUid();
        // -1 is the default when the intent carries no homework id, and it is the only value
        // treated as missing.
        int homeworkId=getIntent().getIntExtra(HOME_WORK_ID, -1);
        if (homeworkId!=-1){
            mPresenter.getHomeWorkData(uid,homeworkId);
        }else{
            showErrorTip(-1,"请求参数错误!");

        }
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
        // The presenter needs its view and model before requestData, because getHomeWorkData uses
        // both.
        mPresenter.setMV(this,mModel);
        requestData();
    }

    private class MyAdapter extends FragmentPagerAdapter {

        private final List<HomeWorkModificationResult.ResultBean.QuestionArrBean> data;

        public MyAdapter(FragmentManager fm, List<HomeWorkModificationResult.ResultBean.QuestionArrBean> childList) {
            super(fm);
            this.data = childList;
        }

        @Override
        public Fragment getItem(int position) {

            // Fragments are created lazily with their question, the total count and a one-based
            // number. For example, position 2 of 10 questions shows 3/10.
            ModificationFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment =new ModificationFragment();
                fragment.setData(data.get(position),data.size(),position+1);

                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }
    }
    /**
     * Shows the answer-sheet dialog, whose questions were set in setHomeWorkData.
     */
    public void showCorrectDialog(HomeWorkModificationResult.ResultBean.QuestionArrBean questionArrBean){

        correctDialog.show();

    }

    public void setCurrentItem(int pos){
        // Passing false jumps straight to the page without the smooth-scroll animation.
        viewPager.setCurrentItem(pos,false);
    }
}
