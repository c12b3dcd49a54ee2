/*
 * Runs a student's homework session: it loads the questions for the homework id from the intent,
 * shows one GoHomeworkFragment per question in a ViewPager, and lets the student answer each by
 * picking a picture, compressing it and uploading it. Three lists indexed by question position
 * share the state: listStatus drives the answer card and button labels, listFragment feeds the
 * pager, and imgData collects the uploaded image URLs and question keys that are submitted at the
 * end. currentPosition selects which entry an upload updates. Submission is possible only once
 * every question has status 1, after which the screen posts a ContentBean on EventBus and
 * finishes.
 */
package com.qualatec.twschool.ui.student_homework;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.adapter.student_homework.HomeworkAncerAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.RequestUtils;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.student_homework.ContentBean;
import com.qualatec.twschool.bean.student_homework.HomeworkGoBean;
import com.qualatec.twschool.bean.student_homework.HomeworkImgResultBean;
import com.qualatec.twschool.bean.student_homework.HomeworkPutBean;
import com.qualatec.twschool.bean.student_homework.HomeworkStatusBean;
import com.qualatec.twschool.fragment.student_homework.GoHomeworkFragment;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.TwPictureSelectionDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class GoHomeworkActivity extends BaseFragmentActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.btn_action)
    TextView btnAction;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.gridview)
    GridView gridView;
    @Bind(R.id.rl_ancer)
    RelativeLayout rlAncer;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_action)
    TextView tvAction;
    /**
     * Answer-card grid adapter over listStatus; it is created in initAncer after the details load,
     * so it is null before then.
     */
    private HomeworkAncerAdapter ancerAdapter;
    /**
     * True while the answer card's exit animation runs; exit returns early meanwhile so the
     * slide-out is not restarted.
     */
    private boolean animationIsStart;
    /**
     * Parsed from the homework_id extra in initView, and 0 when the extra is empty; sent with both
     * the detail request and the final submission.
     */
    private int homeworkId = 0;
    /**
     * Parsed from the fkHomeworkStudent_id extra and used only by the submit request.
     */
    private int pkHomeworkStudent = 0;
    /**
     * Zero-based question index that image uploads write to; this class sets it only from the
     * current_homework_position extra and in refresh.
     */
    public int currentPosition = 0;
    /**
     * Mode of btnAction chosen by upTitleNum: 0 uploads an answer, 1 moves to the next page, and
     * any other value (2) opens the answer card.
     */
    private int currentAncerStatus = 0;
    /**
     * 1 only when every question has status 1, as computed by upDataAncerStatus; tvAction submits
     * only when it is 1.
     */
    private int isUp = 0;
    /**
     * One entry per question in question order; status 1 marks a question with an uploaded image,
     * and img then holds the picked local picture path.
     */
    public ArrayList<HomeworkStatusBean> listStatus = new ArrayList<>();
    /**
     * Pager pages, index-aligned with listStatus and imgData.
     */
    private ArrayList<GoHomeworkFragment> listFragment = new ArrayList<>();
    /**
     * Paths from the picture picker; only the first is compressed and uploaded, and
     * onActivityResult replaces this list object with the one from the result intent.
     */
    public ArrayList<String> listPic = new ArrayList<>();
    /**
     * Per-question upload payload, filled by putImgCallback and sent as a whole by
     * reuqestHomeworkData.
     */
    public ArrayList<HomeworkPutBean> imgData = new ArrayList<>();
    // 详情的结果
    private HomeworkGoBean detailResultData;
    /**
     * Handles the question-list response; any exception thrown while parsing or building the pages
     * sets error type 7 on the empty layout.
     */
    private TextHttpCallback detailCallback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, String responseString) {
            super.onSuccess(statusCode, responseString);
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            try {
                processData(responseString);
            } catch (Exception e) {
                e.printStackTrace();
                emptyLayout.setErrorType(7);
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
            HomeworkUtils.showNetworkError(emptyLayout);
            // Tapping the error layout retries the detail request.
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkUtils.showNetworkLoading(emptyLayout);
                    reuqestDetailData();
                }
            });
        }
    };
    /**
     * Handles the image upload for the question at currentPosition, after the wait dialog opened
     * in onActivityResult. A failed request or any exception rolls that question back through
     * upError, so its button offers the upload again.
     */
    private TextHttpCallback putImgCallback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, String responseString) {
            super.onSuccess(statusCode, responseString);
            DialogUtil.hideWaitDialog();

            try {
                HomeworkImgResultBean result = new Gson().fromJson(responseString, HomeworkImgResultBean.class);
                // A null parse result only closes the wait dialog and leaves the question
                // unchanged.
                if (result != null) {
                    // Marks the question answered with the first picked path, then stores the
                    // returned big and small URLs and the question's keys in the same index of
                    // imgData.
                    HomeworkStatusBean bean = listStatus.get(currentPosition);
                    // 更新答案卡、当前显示答案、上传的数组
                    bean.img = listPic.get(0);
                    bean.status = 1;
                    listStatus.set(currentPosition, bean);
                    HomeworkPutBean bean1 = imgData.get(currentPosition);
                    bean1.thumb = result.getResult().getBig();
                    bean1.small_thumb = result.getResult().getSmall();
                    bean1.fk_question = detailResultData.result.list.get(currentPosition).pk_question;
                    bean1.question_id = detailResultData.result.list.get(currentPosition).pk_question_student;
                    imgData.set(currentPosition, bean1);
                    listFragment.get(currentPosition).refreshUI(currentPosition);
                    ancerAdapter.upData(listStatus);
                    // 进入下一题
                    btnAction.setText("下一题");
                    upDataAncerStatus();
                    // upTitleNum recomputes the label from the new status, so on the last question
                    // "next" is replaced by the answer-card action.
                    upTitleNum(currentPosition + 1);
                }

            } catch (Exception e) {
                e.printStackTrace();
                upError();
                upTitleNum(currentPosition + 1);
            }

        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
            DialogUtil.hideWaitDialog();
            upError();
            upTitleNum(currentPosition + 1);
        }
    };
    /**
     * Handles the final submission; a response with code 0 reports success and closes the screen,
     * while parse errors and failed requests only show the failure toast.
     */
    private TextHttpCallback putHomeworkCallback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, String responseString) {
            // Does not call super.onSuccess, unlike the other callbacks. A non-zero code hides
            // the dialog, shows the failure toast, and leaves the screen open.
            DialogUtil.hideWaitDialog();
            try {
                Result result = new Gson().fromJson(responseString, Result.class);
                if (result.code == 0) {
                    ToastUtil.showSuccessInfoTip("作业上传成功");
                    ContentBean contentBean = new ContentBean();
                    contentBean.status = 1;
                    // This activity is still registered here, so its own refresh subscriber also
                    // receives this event before finish runs.
                    EventBus.getDefault().post(contentBean);
                    finish();
                } else {
                    ToastUtil.showErrorInfoTip("作业上传失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtil.hideWaitDialog();
                ToastUtil.showErrorInfoTip("作业上传失败");
            }

        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("作业上传失败");
        }
    };
    // 选择图片
    private TwPictureSelectionDialog pictureSelectionDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_go_homework;
    }


    @Override
    public void initView() {
        super.initView();
        String homeworkIdString = getIntent().getStringExtra("homework_id");
        String fkHomeworkStudent = getIntent().getStringExtra("fkHomeworkStudent_id");
        rlBack.setOnClickListener(this);
        rlAncer.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        tvAction.setOnClickListener(this);
        rl.setOnClickListener(this);
        if (!TextUtils.isEmpty(homeworkIdString)) {
            homeworkId = Integer.parseInt(homeworkIdString);
        }
        if (!TextUtils.isEmpty(fkHomeworkStudent)) {
            pkHomeworkStudent = Integer.parseInt(fkHomeworkStudent);
        }
        currentPosition = getIntent().getIntExtra("current_homework_position", 0);

    }

    @Override
    public void initData() {
        super.initData();
        reuqestDetailData();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_back:
                // 没上传完毕弹窗
                displayBackDialog();
                break;
            case R.id.btn_action:
                if (currentAncerStatus == 0) {
                    //上传答案
                    selectPic();
                } else if (currentAncerStatus == 1) {
                    // 下一题
                    viewPager.setCurrentItem(currentPosition + 1);
                } else {
                    // 进入答题卡
                    enter();
                }
                break;

            case R.id.rl:
                // 进入答题卡
                enter();
                break;

            case R.id.rl_ancer:
                // 退出答题卡
                exit();
                break;

            case R.id.tv_action:
                // 上传操作
                if (isUp == 1) {
                    reuqestHomeworkData();
                    exit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        if (rlAncer.getVisibility() == View.VISIBLE) {
            // 退出答题卡
            exit();
        } else {
            // 退出弹窗
            displayBackDialog();
        }
    }

    // 退出弹窗
    public void displayBackDialog() {
        // Local flag that shadows the field; it records only whether the confirmation dialog was
        // shown.
        int isUp = 0;
        // Before the details load, back closes the screen at once.
        if (listStatus == null || listStatus.size() == 0) {
            finish();
            return;
        }
        // The dialog opens once, at the first question found with status 1; cancel keeps the
        // screen and confirm finishes it. With no answered question the screen finishes without
        // asking.
        for (int i = 0; i < listStatus.size(); i++) {
            if (listStatus.get(i).status == 1) {
                isUp = 1;
                DialogUtil.showAlertDialog(GoHomeworkActivity.this, "离开后已上传的答案将会清空，确认离开？", "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            }
        }
        if (isUp == 0) {
            finish();
        }
    }

    // 请求详情数据
    private void reuqestDetailData() {
        // Shows the loading state first; detailCallback then hides it or replaces it with an
        // error.
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getStudentHomeworkGoDetail("interface/twStudentHomework/MyHomework", homeworkId, detailCallback);
    }

    // 上传图片接口
    private void reuqestImgData(File file) {
        // Offline, no callback will fire, so the wait dialog opened in onActivityResult is closed
        // here.
        if (TDevice.hasInternet()) {

            RequestUtils.upLoadFile("file/main/taskUpload", file, putImgCallback);

        } else {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("网络偷懒了，亲");
        }

    }

    // 图片压缩
    private void compressWithLs(File file) {
        // Compresses with Luban gear 3 into a file named after the network time; on success the
        // compressed file, not the original, is uploaded, and on error the wait dialog is closed.
        Luban.get(GoHomeworkActivity.this)
                .load(file)
                .putGear(3)
                .setFilename(DateTimeUtil.getNetworkTime() + "")
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        reuqestImgData(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.hideWaitDialog();
                        ToastUtil.showErrorInfoTip("图片压缩失败");
                    }
                }).launch();

    }

    // 请求上传作业
    private void reuqestHomeworkData() {
        // The wait dialog shown here is closed by putHomeworkCallback or by the offline branch.
        DialogUtil.showWaitDialog(GoHomeworkActivity.this, R.string.progress_put, false);
        if (TDevice.hasInternet()) {
            TwNetApi.getStudentHomeworkGoHomework("interface/twStudentHomework/SubmitMyHomework", homeworkId, pkHomeworkStudent, 0, imgData, putHomeworkCallback);
        } else {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("网络偷懒了，亲");
        }
    }

    // 上传答案失败
    private void upError() {
        // Returns only the listStatus entry at currentPosition to unanswered; imgData keeps what
        // it held, and callers refresh the title afterwards.
        DialogUtil.hideWaitDialog();
        ToastUtil.showErrorInfoTip("图片上传失败");
        HomeworkStatusBean bean = listStatus.get(currentPosition);
        bean.img = "";
        bean.status = 0;
        listStatus.set(currentPosition, bean);

    }

    private void processData(String response) {
        // The parsed result is kept in detailResultData because upTitleNum and putImgCallback read
        // the question list from it. A null or non-OK response and an empty list both set error
        // type 3.
        detailResultData = new Gson().fromJson(response, HomeworkGoBean.class);
        if (detailResultData == null || !detailResultData.OK()) {
            emptyLayout.setErrorType(3);
            return;
        }
        if (detailResultData.result.list.size() == 0) {
            emptyLayout.setErrorType(3);
        } else {
            // 先生成Fragment
            initFragments(detailResultData);
            // 根据Fragment生成ViewPoget
            initViewPager();
            // 根据Fragment生成答题卡
            initAncer();
        }

    }

    // 根据题目数生成Fragment
    @SuppressLint("SetTextI18n")
    private void initFragments(HomeworkGoBean detailResultData) {
        HomeworkStatusBean bean;
        // Adds one aligned entry per question to listStatus, listFragment and imgData; ids are
        // 1-based, so question index 0 gets id 1.
        for (int i = 0; i < detailResultData.result.list.size(); i++) {
            bean = new HomeworkStatusBean();
            bean.content = detailResultData.result.list.get(i).content;
            bean.id = i + 1;
            listStatus.add(bean);

            GoHomeworkFragment fragment = GoHomeworkFragment.newInstance(bean);
            listFragment.add(fragment);

            HomeworkPutBean imgBean = new HomeworkPutBean();
            imgData.add(imgBean);
        }
        upTitleNum(1);
    }

    // 更新标题的题目数目
    private void upTitleNum(int num) {
        // num is 1-based. For question 3 of 10 the text is "3 /10" and the spans cover the first
        // character; for question 12 they cover two. nums supplies that prefix length.
        String nums = "" + num;
        String numTitle = num + " /" + detailResultData.result.list.size();
        SpannableString ss = new SpannableString(numTitle);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);//前面的1.4表示前部分字体是原始字体的1.4倍，后部分字体大小不变
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_12b7f5)), 0, nums.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(sizeSpan, 0, nums.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNum.setText(ss);
        // Reads listStatus at num - 1, so num must run from 1 to the question count. On the last
        // question an unanswered entry asks for an upload and an answered one opens the answer
        // card; elsewhere an answered question moves on. A last-question status other than 0 or 1
        // leaves the button unchanged.
        if (num == listFragment.size()) {
            if (listStatus.get(num - 1).status == 0) {
                //上传答案
                btnAction.setText("上传答案");
                currentAncerStatus = 0;
            } else if (listStatus.get(num - 1).status == 1) {
                // 进入答题卡
                btnAction.setText("进入答题卡");
                currentAncerStatus = 2;
            }
        } else {
            if (listStatus.get(num - 1).status == 0) {
                //上传答案
                btnAction.setText("上传答案");
                currentAncerStatus = 0;
            } else {
                // 下一题
                btnAction.setText("下一题");
                currentAncerStatus = 1;
            }
        }
    }

    private void initViewPager() {
        // Pages come straight from listFragment. The fragment at currentPosition is refreshed here
        // directly, since the listener added just before only reports later page changes.
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPagerListener());
        listFragment.get(currentPosition).refreshUI(currentPosition);
    }

    private void initAncer() {
        // Counts are computed before the grid is shown; the adapter shares listStatus, and
        // putImgCallback passes it again through upData after each change.
        upDataAncerStatus();
        ancerAdapter = new HomeworkAncerAdapter(GoHomeworkActivity.this, listStatus);
        gridView.setAdapter(ancerAdapter);
    }

    private void upDataAncerStatus() {
        // Counts questions with status 1. With 10 questions and 7 answered, the text shows 7 of 10
        // and isUp is 0. At 10 of 10, tvAction is marked selected and isUp becomes 1, which
        // enables submission.
        int upNum = 0;
        for (int i = 0; i < listStatus.size(); i++) {
            if (listStatus.get(i).status == 1) {
                upNum = upNum + 1;
            }
        }
        String str = "共" + listStatus.size() + "题，已回答" + upNum + "题";
        tvCount.setText(str);
        if (upNum == listStatus.size()) {
            tvAction.setSelected(true);
            isUp = 1;
        } else {
            tvAction.setSelected(false);
            isUp = 0;
        }
    }

    @Subscribe
    public void refresh(ContentBean contentBean) {

        currentPosition = contentBean.position;
        viewPager.setCurrentItem(currentPosition);
        upTitleNum(currentPosition + 1);
        exit();
    }

    // ViewPager 的监听
    public class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            upTitleNum(position + 1);
            listFragment.get(position).refreshUI(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    // ViewPager 的加载
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        MyViewPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }
    }

    public void selectPic() {
        // Clears earlier picks and opens the picture selection dialog; onActivityResult later
        // reads the chosen paths from the intent_selected_picture extra.
        listPic.clear();
        pictureSelectionDialog = new TwPictureSelectionDialog(this);
        pictureSelectionDialog.setCancelable(true);
        pictureSelectionDialog.setCanceledOnTouchOutside(true);
        pictureSelectionDialog.setOwnerActivity(this);
        pictureSelectionDialog.show();
    }

    // 进入动画
    public void enter() {
        // The card is made visible before it slides in from the bottom; unlike exit, this has no
        // guard against a running animation.
        rlAncer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_in_from_bottom);
        rlAncer.startAnimation(animation);


    }

    // 回退动画
    private void exit() {
        // animationIsStart is set in onAnimationStart, so repeated calls while the card slides out
        // return here.
        if (animationIsStart) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_out_to_bottom);
        animation.setFillAfter(false);
        rlAncer.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                animationIsStart = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The card becomes GONE only when the slide-out finishes.
                rlAncer.setVisibility(View.GONE);
                animationIsStart = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, whatever the request code. Only the first returned path is
        // used, and the wait dialog opened here stays until compression fails or an upload
        // callback runs.
        if (resultCode == RESULT_OK) {
            listPic.clear();
            listPic = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            if (!TextUtils.isEmpty(listPic.get(0))) {
                DialogUtil.showWaitDialog(GoHomeworkActivity.this, R.string.progress_put, false);
                compressWithLs(new File(listPic.get(0)));
            }

        }
    }
}
