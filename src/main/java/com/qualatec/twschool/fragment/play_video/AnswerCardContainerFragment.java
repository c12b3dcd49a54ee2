/*
 * Runs the in-video answer card: one question page sits in a ViewPager, and EventBus status events
 * drive its round. Status 2 resets the card and starts the chronometer. Status 1 stops it and
 * posts the answer to a statistics endpoint, whose response sets score through mHandler.
 * onReceiveAnswer then shows right, wrong or not-answered, the correct answer, a score toast when
 * score is non-zero, and starts a 30-second countdown that hides the card. initData registers for
 * events and onDestroyView unregisters and cancels that countdown.
 */
package com.qualatec.twschool.fragment.play_video;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_play_video.AnswerCardDataSynEvent;
import com.qualatec.twschool.bean.mode_play_video.GetAnsScoreBean;
import com.qualatec.twschool.bean.mode_play_video.TeacherAnswerEnty;
import com.qualatec.twschool.bean.mode_play_video.TeacherQuestionEnty;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.CustommultipleToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerCardContainerFragment extends CommonFragment {

    @Bind(R.id.close) public ImageButton mClose;
    @Bind(R.id.view_pager) public ViewPager mViewPager;
    @Bind(R.id.bt_commit) public TextView mCommit;
    @Bind(R.id.answer) public TextView mAnswer;
    @Bind(R.id.tv_time) public Chronometer mTime;
    @Bind(R.id.iv_answer_status) public ImageView mAnswerStatus;
    @Bind(R.id.scroll_view) public ScrollView mScrollView;

    private PlayVideoFrameActivity mPlayVideoActivity;
    public AnswerCardQuestionFragment mAnswerCardQuestionFragment;

    private final String TAG = "AnswerCardContainerFragment";
    private long mMillisInFuture = 30 * 1000; // 总时长,这里设置30秒，相差不大即可
    private long mCountDownInterval = 1000; // 间隔时间
    /**
     * Reset to 0 by a status-2 event and at the start of each statistics response, then read by
     * onReceiveAnswer to decide whether to toast.
     */
    private int score;
    /**
     * Taken from each event. 1 picks the quick-answer statistics call, and 2 reveals the answer
     * inside the question's web view and hides mAnswer.
     */
    private int answerType;

    /**
     * Field initializers run in textual order, so the two fields above already hold 30000 and 1000
     * here; declared below, they would still be 0. onTick is empty, so the timer's only effect is
     * hiding the card when it ends.
     */
    private final CountDownTimer mAnswerCard = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mPlayVideoActivity.mPlayVideoPresenter.hideAnswerCardFragment();
        }
    };

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.play_view_answer_card;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The cast means this fragment may only be hosted by PlayVideoFrameActivity; any other
        // host throws ClassCastException.
        mPlayVideoActivity = (PlayVideoFrameActivity) getActivity();
        initViewPager();
    }

    @Override
    public void initView(View view) {
        mClose.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    private void initViewPager() {
        // An instance already assigned to the public field is kept rather than replaced.
        if (mAnswerCardQuestionFragment == null) {
            mAnswerCardQuestionFragment = new AnswerCardQuestionFragment();
        }
        fragments.add(mAnswerCardQuestionFragment);
        mViewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 1, so the pager only ever asks getItem for position 0.
            return 1;
        }
    }

    /**
     * Needs mAnswerCardQuestionFragment to be non-null, which initViewPager ensures once initData
     * has run.
     */
    public void setData(TeacherQuestionEnty enty) {
        mAnswerCardQuestionFragment.onReceiveQuestion(enty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                mPlayVideoActivity.mPlayVideoPresenter.hideAnswerCardFragment();
                break;
            case R.id.bt_commit:
                mAnswerCardQuestionFragment.submmitAnswer();
                break;
        }
    }

    private void showHadCommitAnswer() {
        mCommit.setVisibility(View.VISIBLE);
        mCommit.setBackgroundResource(R.color.transparent);
        mCommit.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.text_c12c20));
        mCommit.setText(R.string.answer_commited);
    }

    /**
     * 接收答题卡状态同步事件：1 已提交答案，2 开始计时答题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AnswerCardDataSynEvent event) {
        switch (event.status) {
            case 1:
                mTime.stop();
                showHadCommitAnswer();
                // answerType is stored before showScore because showScore chooses its endpoint
                // from it.
                answerType = event.type;
                showScore(event.examId, event.quickAnswer, mHandler, event.tikuAnswers);
                break;
            case 2:
                // Cancelling the previous round's hide timer keeps it from closing the new card,
                // and zeroing score keeps last round's points from being toasted.
                mAnswerCard.cancel();
                score = 0;
                answerType = event.type;
                mAnswer.setVisibility(View.GONE);
                mAnswerStatus.setVisibility(View.INVISIBLE);
                mCommit.setText("");
                // Setting the base to now makes the chronometer count from 00:00 for this
                // question.
                mTime.setBase(SystemClock.elapsedRealtime());
                mTime.start();
                mCommit.setVisibility(View.VISIBLE);
                mCommit.setBackgroundResource(R.drawable.answer_card_submit_bt);
                break;
            default:
                break;
        }
    }

    private void showScore(String examId, String quickAnswer, TextHttpCallback callback, List<String> tikuAnswers) {
        // For example, type 1 sends the plan id with the quick answer, while type 2 sends examId
        // with the tikuAnswers list.
        if (answerType == 1) {
            TwNetApi.sendAnswerCardStatisticsForQuick(mPlayVideoActivity.mPlanId, examId, quickAnswer, callback);
        } else {
            TwNetApi.sendAnswerCardStatistics(examId, tikuAnswers, callback);
        }
    }

    /**
     * Each response first zeroes score, then prefers addScore over score: addScore 3 gives 3, and
     * addScore 0 with score 5 gives 5. A parse error or failure leaves 0.
     */
    public final TextHttpCallback mHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, "response "+responseString);
            score = 0;
            try {
                GetAnsScoreBean bean = new Gson().fromJson(responseString, GetAnsScoreBean.class);
                if (bean.OK()) {
                    if (bean.getResult().getAddScore() != 0) {
                        score = bean.getResult().getAddScore();
                    } else if (bean.getResult().getScore() != 0) {
                        score = bean.getResult().getScore();
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.analytics(TAG, "onFailure");
            score = 0;
        }
    };

    //老师下发答案
    public void onReceiveAnswer(WebSocketEnty.ResultEntity entity) {
        // The question fragment's commit flag is cleared before the result is shown.
        mAnswerCardQuestionFragment.ifCanCommitAnswerFlag = false;
        TeacherAnswerEnty enty = new Gson().fromJson(entity.getC(), TeacherAnswerEnty.class);
        List<TeacherAnswerEnty.RankEntity> rank = enty.getRank();
        List<TeacherAnswerEnty.UnanswerEntity> unanswer = enty.getUnanswer();
        // Starts the 30-second countdown whose onFinish hides the card.
        mAnswerCard.start();
        mCommit.setBackgroundResource(R.color.transparent);
        mCommit.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.text_e32a28));
        mAnswerStatus.setVisibility(View.VISIBLE);
        // Being in the rank list wins first. noAnswer writes its own mCommit text (not logged in,
        // not enrolled, or time up), so that branch sets only the icon.
        if(answerRight(rank)) {
            mAnswerStatus.setBackgroundResource(R.drawable.answer_right);
            mCommit.setText("恭喜您，答对了");
            mTime.stop();
        } else if(noAnswer(unanswer, mPlayVideoActivity)) {
            mAnswerStatus.setBackgroundResource(R.drawable.answer_wrong);
            mTime.stop();
        } else {
            mAnswerStatus.setBackgroundResource(R.drawable.answer_wrong);
            mCommit.setText("很遗憾,答错了");
            mTime.stop();
        }
        mAnswer.setVisibility(answerType == 2 ? View.GONE : View.VISIBLE);
        if (answerType == 2) {
            // The answer is escaped for a single-quoted JS string, and scrolling to the measured
            // height brings the revealed answer into view.
            mAnswerCardQuestionFragment.mWebView.loadUrl("javascript:showAns('" + escapeJs(enty.getAnswer()) + "')");
            mAnswerCardQuestionFragment.mWebView.scrollTo(0, mAnswerCardQuestionFragment.mWebView.getMeasuredHeight());
        }
        if(mAnswerCardQuestionFragment.isJudgeType) {
            // For judge questions, "A" (matched ignoring case, so "a" also counts) is shown as
            // correct, and any other value as wrong.
            if(enty.getAnswer().equalsIgnoreCase("A")) {
                mAnswer.setText("【正确答案：正确】");
            } else {
                mAnswer.setText("【正确答案：错误】");
            }
        } else {
            mAnswer.setText("【正确答案："+enty.getAnswer()+"】");
        }

        // score holds this round's statistics response, if any; zero means there is nothing to
        // announce.
        if (score == 0) {
            return;
        }
        CustommultipleToast.showToast(mPlayVideoActivity, "回答正确", "" + score, "");
    }

    // 转义后放入单引号包围的JS字符串
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again; it's becomes it\'s. A null input comes back as null, which the caller's
        // concatenation turns into the text null.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Matches the login uid, converted to a string, against each rank id. An empty list gives
     * false.
     */
    private boolean answerRight(List<TeacherAnswerEnty.RankEntity> rankList) {
        for (int i=0; i<rankList.size(); i++) {
            if(rankList.get(i).getId().equals(""+ UserManager.getInstance().getLoginUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Besides answering, this sets mCommit's text. In the time-up case it also sends statistics
     * with an empty quick answer and a null answer list for the question fragment's exam id.
     */
    private boolean noAnswer(List<TeacherAnswerEnty.UnanswerEntity> unanswerList, PlayVideoFrameActivity activity) {
        if(!UserManager.getInstance().isLogin()) {
            mCommit.setText("请先登录再答题");
            return true;
        }
        if (!activity.mPlayVideoPresenter.isApplyCourse()) {
            mCommit.setText("请报名后再答题");
            return true;
        }
        for (int i=0; i<unanswerList.size(); i++) {
            if(unanswerList.get(i).getId().equals(""+ UserManager.getInstance().getLoginUid())) {
                mCommit.setText("很遗憾，时间到了");
                showScore(mAnswerCardQuestionFragment.mExamId, "", mHandler, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops onFinish from calling the presenter after the view is gone, and
        // unregistering balances the register in initData.
        mAnswerCard.cancel();
        EventBus.getDefault().unregister(this);
    }
}
