/*
 * Shows a question pushed by the teacher during video playback and sends the student's answer
 * back. onReceiveQuestion stores the question and resets the per-question state. By the question's
 * numeric type it shows one input: an option list for quick single or multiple choice, an EditText
 * for quick gap filling, a right/wrong button pair for quick judge questions, or a WebView that
 * renders question-bank items from a local HTML template. Taps collect option keys in
 * selectenAnswer, and submmitAnswer joins them or takes the typed text, posts an
 * AnswerCardDataSynEvent and sends the answer over the web socket. For question-bank types the
 * answer comes out of the page through a JavaScript alert instead, which onJsAlert catches and
 * sends.
 */
package com.qualatec.twschool.fragment.play_video;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.qualatec.twschool.MyWebSocketManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_play_video.AnswerCardDataSynEvent;
import com.qualatec.twschool.bean.mode_play_video.StudentAnswerEnty;
import com.qualatec.twschool.bean.mode_play_video.TeacherQuestionEnty;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.PxToDp;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题卡
 *
 */
public class AnswerCardQuestionFragment extends CommonFragment {
    private final String TAG = "AnswerCardQuestionFragment";
    private MyWebViewClient mMyWebViewClient;
    @Bind(R.id.question_type)
    public TextView mQuestionType;
    @Bind(R.id.recycler_view)
    public RecyclerView mOptionRecyclerView;
    @Bind(R.id.web_view)
    public WebView mWebView;
    @Bind(R.id.tiankong)
    public EditText mTianKong;
    @Bind(R.id.ll_judge)
    public LinearLayout mJudge;
    @Bind(R.id.ib_judge_right)
    public ImageButton mJudgeRight;
    @Bind(R.id.ib_judge_wrong)
    public ImageButton mJudgeWrong;


    /**
     * Type codes are compared with TeacherQuestionEnty.getqType(). SIGNAL is the signal name
     * passed with every answer sent over the web socket.
     */
    private final String SIGNAL = "signal";
    private final int PREPARE_LESSONS_SINGLE_CHOICE = 1;//备课单选题
    private final int PREPARE_LESSONS_MULTIPLE_CHOICE = 2;//备课多选题
    private final int QUESTION_BANK_SINGLE_CHOICE = 3;//题库单选题
    private final int QUESTION_BANK_MULTIPLE_CHOICE = 4;//题库多选题
    private final int QUESTION_BANK_GAP_FILLING = 5;//题库填空题
    private final int QUICK_SINGLE_CHOICE = 10;//快速自建单选题
    private final int QUICK_MULTIPLE_CHOICE = 11;//快速自建多选题
    private final int QUICK_JUDGE = 12;//快速自建判断题
    private final int QUICK_GAP_FILLING = 13;//快速自建填空题
    private final int INTERACTION_ANSWER = 20;//互动答题
    private PlayVideoFrameActivity mPlayVideoActivity;
    private TeacherQuestionEnty mTeaQueEnty;
    /**
     * Answer text to send. onReceiveQuestion resets it to "" for each question, and it is later
     * filled from the typed text, the joined option keys or the page's alert message.
     */
    private String mSureAnswer;
    /**
     * Set to true by onReceiveQuestion. While it is false, submitting a quick answer stops before
     * sending, and an alert from the page is not sent.
     */
    public boolean ifCanCommitAnswerFlag;
    /**
     * Set once a quick answer has been sent. From then on, taps and further submissions are
     * ignored until the next question resets it.
     */
    private boolean answerHadSelected;
    public boolean isJudgeType;
    public String mExamId;

    private MyQuickAdapter myQuickAdapter;
    /**
     * Holds the option keys chosen so far. A key is the first space-separated word of an option in
     * upper case, so "b Paris" is stored as "B".
     */
    private List<String> selectenAnswer = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.view_answer_card_question;
    }

    @Override
    public void initData() {
        // Assumes the host is a PlayVideoFrameActivity; the cast fails for any other activity.
        mPlayVideoActivity = (PlayVideoFrameActivity) getActivity();
        mOptionRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        mOptionRecyclerView.setLayoutManager(linearLayoutManager);
        optionRecyclerViewAddOnItemClickListener();
        mTianKong.addTextChangedListener(mTextWatcher);
        initWebView();

    }

    @Override
    public void initView(View view) {
        mJudgeRight.setOnClickListener(this);
        mJudgeWrong.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Judge questions reuse the option list. Right stores the key of the first option and
            // wrong the key of the second, replacing any earlier choice, and the two images are
            // swapped to mark the pick.
            case R.id.ib_judge_right:
                if (answerHadSelected) {
                    return;
                }
                mJudgeRight.setImageResource(R.drawable.answer_judge_right_1);
                mJudgeWrong.setImageResource(R.drawable.answer_judge_wrong_2);
                selectenAnswer.clear();
                selectenAnswer.add(mTeaQueEnty.getAnswer().get(0).split(" ")[0].toUpperCase());
                break;
            case R.id.ib_judge_wrong:
                if (answerHadSelected) {
                    return;
                }
                mJudgeRight.setImageResource(R.drawable.answer_judge_right_2);
                mJudgeWrong.setImageResource(R.drawable.answer_judge_wrong_1);
                selectenAnswer.clear();
                selectenAnswer.add(mTeaQueEnty.getAnswer().get(1).split(" ")[0].toUpperCase());
                break;
        }
    }

    /**
     * The first call creates the adapter over the current question's option list, so mTeaQueEnty
     * must already be set. Later calls swap in the new list and redraw every row so the highlights
     * follow selectenAnswer.
     */
    private void updateOptionUI() {
        if (myQuickAdapter == null) {
            myQuickAdapter = new MyQuickAdapter();
            myQuickAdapter.openLoadAnimation(2);
            mOptionRecyclerView.setAdapter(myQuickAdapter);
        } else {
            myQuickAdapter.setNewData(mTeaQueEnty.getAnswer());
            myQuickAdapter.notifyDataSetChanged();
        }
    }

    private void optionRecyclerViewAddOnItemClickListener() {
        mOptionRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                //单选题只保留当前选项，多选题累积选项，提交时发送
                if (answerHadSelected) {
                    return;
                }
                // For single choice, tapping the chosen option clears it and tapping another
                // replaces it. For multiple choice each tap toggles that key, so tapping A, then
                // C, then A leaves only C. Any other type only redraws.
                switch (mTeaQueEnty.getqType()) {
                    case QUICK_SINGLE_CHOICE:
                        if (answerIsSelected(position))//单选题已经选了再点的时候取消选定
                            selectenAnswer.clear();
                        else {
                            selectenAnswer.clear();
                            selectenAnswer.add(mTeaQueEnty.getAnswer().get(position).split(" ")[0].toUpperCase());
                        }
                        break;
                    case QUICK_MULTIPLE_CHOICE:
                        if (answerIsSelected(position)) {
                            selectenAnswer.remove(mTeaQueEnty.getAnswer().get(position).split(" ")[0].toUpperCase());
                        } else {
                            selectenAnswer.add(mTeaQueEnty.getAnswer().get(position).split(" ")[0].toUpperCase());
                        }
                        break;
                }

                updateOptionUI();
            }
        });
    }

    /**
     * Binds each option string to a row. A row whose key is in selectenAnswer gets orange text and
     * the selected background; the rest get the plain look.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyQuickAdapter() {
            super(R.layout.list_item_teacher_answer_selected, mTeaQueEnty.getAnswer());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String option) {
            if (answerIsSelected(baseViewHolder.getPosition())) {
                baseViewHolder.setTextColor(R.id.selected, mPlayVideoActivity.getResources().getColor(R.color.orange));
                baseViewHolder.setBackgroundRes(R.id.tv_true_answer, R.drawable.answer_selcet);
            } else {
                baseViewHolder.setTextColor(R.id.selected, mPlayVideoActivity.getResources().getColor(R.color.text_54371b));
                baseViewHolder.setBackgroundRes(R.id.tv_true_answer, R.drawable.answer_opption_bg);
            }
            baseViewHolder.setText(R.id.option, option);
        }
    }

    /**
     * Derives the key of the option at position the same way the tap handlers do and looks it up
     * in selectenAnswer. An empty selection returns false without touching the option list.
     */
    private boolean answerIsSelected(int position) {
        if (selectenAnswer.size() == 0)
            return false;
        return selectenAnswer.contains(mTeaQueEnty.getAnswer().get(position).split(" ")[0].toUpperCase());

    }

    /**
     * Holds the question JSON and template type for the page. refreshUI updates them before
     * loading the template, so onPageFinished injects the current question.
     */
    private class MyWebViewClient extends WebViewClient {
        private String json;
        private int optionType;

        public void setData(String json, int optionType) {
            this.json = json;
            this.optionType = optionType;
        }

        public MyWebViewClient(String json, int optionType) {
            this.json = json;
            this.optionType = optionType;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows a wait dialog that onPageFinished hides again.
            DialogUtil.showWaitDialog(mPlayVideoActivity, false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DialogUtil.hideWaitDialog();
            // Runs only after the template has loaded, because Question.init is called on that
            // page.
            mWebView.loadUrl("javascript:Question.init(" + json + "," + optionType + ")");
        }
    }

    private void initWebView() {
        // JavaScript must be on for Question.init and getOption to run, and file access is enabled
        // for the asset template.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                TLog.log("onJsAlert", "onJsAlert " + message);
                //处理页面alert的message
                mSureAnswer = message;
                // An empty message means the page returned no choice. Otherwise a message such as
                // "A,C" is split on commas into the mark list for the sync event, and the unsplit
                // message is sent as the answer.
                if (TextUtils.isEmpty(mSureAnswer)) {
                    ToastUtil.showToast("请选择答案", 0, 0, Gravity.CENTER);
                } else if (ifCanCommitAnswerFlag) {
                    StudentAnswerEnty studentAnswerEnty = new StudentAnswerEnty();
                    studentAnswerEnty.id = mExamId;
                    studentAnswerEnty.answer = mSureAnswer;
                    String msgContent = studentAnswerEnty.toJson();
                    List<String> mark = new ArrayList<>();
                    String[] split = mSureAnswer.split(",");
                    for (String option : split) {
                        mark.add(option);
                    }
                    EventBus.getDefault().post(new AnswerCardDataSynEvent(1, 2, mark, "", mExamId));
                    MyWebSocketManager.getInstance(mPlayVideoActivity).sendMessage(SIGNAL, msgContent, 1018, 0, "");
                }
                // Confirming the result and returning true marks the alert as handled, so the
                // WebView shows no dialog of its own.
                result.confirm();
                return true;
            }
        });
    }

    /**
     * Submits the answer. It refuses with a toast when the user is not logged in or has not
     * applied for the course, and returns silently once an answer has been sent.
     */
    public void submmitAnswer() {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.showToast("请先登录再答题", 0, 0, Gravity.CENTER);
            return;
        }
        if (!mPlayVideoActivity.mPlayVideoPresenter.isApplyCourse()) {
            ToastUtil.showToast("请报名后再答题", 0, 0, Gravity.CENTER);
            return;
        }
        if (answerHadSelected) {
            return;
        }
        if (mTeaQueEnty != null) {
            // Typed text is taken only for the two gap-filling types and only when it is not
            // blank.
            if (mTeaQueEnty != null && !TextUtils.isEmpty(mTianKong.getText().toString().trim())) {
                switch (mTeaQueEnty.getqType()) {
                    case QUESTION_BANK_GAP_FILLING:
                    case QUICK_GAP_FILLING:
                        mSureAnswer = mTianKong.getText().toString().trim();
                        break;
                }
            }
            // Question-bank answers come from the page: the alert around getOption() is evaluated
            // in the WebView, and onJsAlert does the sending. Type 5 passes its own code to
            // getOption.
            if (mTeaQueEnty.getqType() == QUESTION_BANK_SINGLE_CHOICE || mTeaQueEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE) {
                mWebView.loadUrl("javascript:alert(getOption())");
                return;
            } else if (mTeaQueEnty.getqType() == QUESTION_BANK_GAP_FILLING) {
                mWebView.loadUrl("javascript:alert(getOption(" + QUESTION_BANK_GAP_FILLING + "))");
                return;
            }
            // Requires either a picked option or typed text before sending.
            if (selectenAnswer.size() == 0 && TextUtils.isEmpty(mSureAnswer)) {
                ToastUtil.showToast("请选择答案", 0, 0, Gravity.CENTER);
                return;
            } else if (!ifCanCommitAnswerFlag)
                return;
            else {
                answerHadSelected = true;
                // Worked example: the selection ["C","A"] sorts to ["A","C"], the loop builds
                // "A,C," and the trailing comma is cut to give "A,C". Nothing precedes the keys
                // because onReceiveQuestion reset mSureAnswer to "".
                sortList(selectenAnswer);
                if (selectenAnswer.size() > 0) {
                    for (int i = 0; i < selectenAnswer.size(); i++)
                        mSureAnswer += (String) selectenAnswer.get(i) + ",";
                    if (mSureAnswer.endsWith(","))
                        mSureAnswer = mSureAnswer.substring(0, mSureAnswer.lastIndexOf(","));

                } else {
                    // With no option picked, the typed text is the answer; it is recorded in
                    // selectenAnswer and echoed back into the EditText.
                    selectenAnswer.add(mSureAnswer);
                    myAnswer("我的答案：" + mSureAnswer, 30, mPlayVideoActivity);
                }
                StudentAnswerEnty studentAnswerEnty = new StudentAnswerEnty();
                studentAnswerEnty.id = mExamId;
                studentAnswerEnty.answer = mSureAnswer;
                String msgContent = studentAnswerEnty.toJson();
                //答完题标记状态
                EventBus.getDefault().post(new AnswerCardDataSynEvent(1, 1, null, mSureAnswer, mExamId));
                MyWebSocketManager.getInstance(mPlayVideoActivity).sendMessage(SIGNAL, msgContent, 1018, 0, "");
                TLog.log(TAG, "发送答案");
            }
        }
    }

    /**
     * Turns the EditText into a read-only display of the sent answer at the given height in dp.
     * Filters are cleared first because setText applies them, and the 12-character limit would cut
     * "我的答案：" plus the answer.
     */
    private void myAnswer(String answer, int height, PlayVideoFrameActivity context) {
        mTianKong.setFilters(new InputFilter[0]);
        mTianKong.setText(answer);
        mTianKong.setTextColor(context.getResources().getColor(R.color.light_black));
        mTianKong.setFocusable(false);
        ViewGroup.LayoutParams layoutParams = mTianKong.getLayoutParams();
        layoutParams.height = PxToDp.dip2px(context, height);
        mTianKong.setLayoutParams(layoutParams);
        int padding = PxToDp.dip2px(context, 6);
        mTianKong.setPadding(padding, padding, 0, 0);
    }

    /**
     * Orders keys by their first character only, so ["C","A","B"] becomes ["A","B","C"]. An empty
     * key has no first character and makes the comparison throw.
     */
    private void sortList(List<String> selectenAnswer) {
        Collections.sort(selectenAnswer, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                char[] chars = o1.toCharArray();
                char[] chars1 = o2.toCharArray();
                return (chars[0] > chars1[0]) ? (1) : ((chars[0] == chars1[0]) ? (0) : (-1));
            }
        });
    }

    /**
     * Applies a 12-character length filter after each change, whether or not the text contains
     * Chinese.
     */
    TextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            try {
                if (StringUtil.isContainChinese(s.toString())) {
                    mTianKong.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(12)
                    });
                } else {
                    mTianKong.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(12)
                                    //最大12个英文字符长度
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called for each pushed question; a null question is ignored. It posts a sync event tagged as
     * question-bank for types 3, 4 and 5 or as quick otherwise, then resets the flags, judge
     * images, exam id, answer and selection before rebuilding the UI.
     */
    public void onReceiveQuestion(TeacherQuestionEnty teacherQuestionEnty) {
        if (null == teacherQuestionEnty) {
            return;
        }
        int qType = teacherQuestionEnty.getqType();
        EventBus.getDefault().post(new AnswerCardDataSynEvent(2, qType == QUESTION_BANK_SINGLE_CHOICE || qType == QUESTION_BANK_MULTIPLE_CHOICE
                || qType == QUESTION_BANK_GAP_FILLING ? AnswerCardDataSynEvent.TYPE_TIKU : AnswerCardDataSynEvent.TYPE_QUICK, null, "", ""));
        ifCanCommitAnswerFlag = true;
        answerHadSelected = false;
        isJudgeType = false;
        mJudgeRight.setImageResource(R.drawable.answer_judge_right_2);
        mJudgeWrong.setImageResource(R.drawable.answer_judge_wrong_2);
        mTeaQueEnty = teacherQuestionEnty;
        mExamId = mTeaQueEnty.getId();
        mSureAnswer = "";
        //答案刷新
        selectenAnswer.clear();
        //题型显示
        switch (teacherQuestionEnty.getqType()) {
            // Types 1 and 2 get a label here but no input is filled for them below.
            case PREPARE_LESSONS_SINGLE_CHOICE://单选题
            case QUESTION_BANK_SINGLE_CHOICE:
            case QUICK_SINGLE_CHOICE:
                mQuestionType.setText("【单选题】");
                break;
            case PREPARE_LESSONS_MULTIPLE_CHOICE://多选题
            case QUESTION_BANK_MULTIPLE_CHOICE:
            case QUICK_MULTIPLE_CHOICE:
                mQuestionType.setText("【多选题】");
                break;
            case QUESTION_BANK_GAP_FILLING://填空题
            case QUICK_GAP_FILLING:
                mQuestionType.setText("【填空题】");
                break;
            case QUICK_JUDGE:
                isJudgeType = true;
                mQuestionType.setText("【判断题】");
                break;
        }
        // Sets visibility first, then contents. Bank types load the template. Quick gap filling
        // restores an empty, editable 76dp box that myAnswer may have shrunk. Quick choices
        // refresh the list. Judge questions only need the image reset done above.
        showHideUI(teacherQuestionEnty);
        switch (teacherQuestionEnty.getqType()) {
            case QUESTION_BANK_GAP_FILLING:
            case QUESTION_BANK_SINGLE_CHOICE:
            case QUESTION_BANK_MULTIPLE_CHOICE:
                refreshUI(teacherQuestionEnty);
                break;
            case QUICK_GAP_FILLING:
                if (mTianKong != null) {
                    mTianKong.setText("");
                    mTianKong.setTextColor(mPlayVideoActivity.getResources().getColor(R.color.black));
                    mTianKong.setFocusableInTouchMode(true);
                    ViewGroup.LayoutParams layoutParams = mTianKong.getLayoutParams();
                    layoutParams.height = PxToDp.dip2px(mPlayVideoActivity, 76);
                    mTianKong.setLayoutParams(layoutParams);
                    int padding = PxToDp.dip2px(mPlayVideoActivity, 6);
                    mTianKong.setPadding(padding, padding, 0, 0);
                }
                break;
            case QUICK_SINGLE_CHOICE:
            case QUICK_MULTIPLE_CHOICE:
                updateOptionUI();
                break;
        }
    }

    /**
     * Acts only when the question has text. It maps type 3 to template type 1, type 4 to 2 and
     * anything else to 5, and serialises the whole question with Gson. Loading the template then
     * lets onPageFinished pass both values to Question.init. The first call creates and installs
     * the WebView client; later calls only update its data.
     */
    private void refreshUI(TeacherQuestionEnty teacherQuestionEnty) {
        if (!TextUtils.isEmpty(teacherQuestionEnty.getText())) {
            int x = teacherQuestionEnty.getqType() == QUESTION_BANK_SINGLE_CHOICE ? 1 : teacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE ? 2 : 5;
            String json = new Gson().toJson(teacherQuestionEnty);
            if (mMyWebViewClient == null) {
                mMyWebViewClient = new MyWebViewClient(json, x);
                mWebView.setWebViewClient(mMyWebViewClient);
            } else {
                mMyWebViewClient.setData(json, x);
            }
            if (teacherQuestionEnty.getqType() == QUESTION_BANK_SINGLE_CHOICE || teacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE || teacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING) {
                mWebView.loadUrl("file:///android_asset/question_template/view.html");
            }
        }
    }

    /**
     * One input group is shown per quick type. The WebView shows whenever the question has text,
     * whatever its type.
     */
    private void showHideUI(TeacherQuestionEnty teacherQuestionEnty) {
        mOptionRecyclerView.setVisibility((teacherQuestionEnty.getqType() == QUICK_SINGLE_CHOICE || teacherQuestionEnty.getqType() == QUICK_MULTIPLE_CHOICE) ? View.VISIBLE : View.GONE);
        mTianKong.setVisibility(teacherQuestionEnty.getqType() == QUICK_GAP_FILLING ? View.VISIBLE : View.GONE);
        mWebView.setVisibility(!TextUtils.isEmpty(teacherQuestionEnty.getText()) ? View.VISIBLE : View.GONE);
        mJudge.setVisibility(teacherQuestionEnty.getqType() == QUICK_JUDGE ? View.VISIBLE : View.GONE);
    }
}
