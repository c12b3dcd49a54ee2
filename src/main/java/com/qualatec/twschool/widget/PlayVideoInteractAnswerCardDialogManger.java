/*
 * Runs the in-class quiz popups over the video player: a full-screen answer card for choice,
 * true/false and fill-in questions, and a small two-button quick-poll dialog. A question arrives
 * through onSendAnswerCard, which resets the per-question state and calls fillUI to render the
 * header and option list. Taps go through onClickItem into selectenAnswer, and commitAnswer (or
 * onJsAlert, for question-bank items rendered in the WebView) sends the answer over the web
 * socket. onSendAnswer later shows the teacher's result and starts a 30-second timer that closes
 * the card. answerCardDialog must run before the view fields are touched, since it inflates them
 * on first use.
 */
package com.qualatec.twschool.widget;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.qualatec.twschool.MyWebSocketManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.mode_play_video.StudentAnswerEnty;
import com.qualatec.twschool.bean.mode_play_video.TeacherAnswerEnty;
import com.qualatec.twschool.bean.mode_play_video.TeacherQuestionEnty;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty;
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

import org.apache.http.Header;

public class PlayVideoInteractAnswerCardDialogManger {
    private String TAG = PlayVideoInteractAnswerCardDialogManger.class.getCanonicalName();
    private final String SIGNAL = "signal";
    /**
     * These are the adapter's view-type values; they must stay within 0 to getViewTypeCount()-1,
     * which is 0 and 1 here.
     */
    private final int judgeType = 1, otherType = 0;//判断题的type	判断类型 1
    /**
     * Set by fillUI for QUICK_JUDGE questions and read by onSendAnswer to show the correct answer
     * as right or wrong instead of a letter.
     */
    private boolean isJudgeType = false;
    private final int PREPARE_LESSONS_SINGLE_CHOICE = 1;//预习课 单选
    private final int PREPARE_LESSONS_MULTIPLE_CHOICE = 2;//预习课多选
    private final int QUESTION_BANK_SINGLE_CHOICE = 3;//题库单选
    private final int QUESTION_BANK_MULTIPLE_CHOICE = 4;//题库多选
    private final int QUESTION_BANK_GAP_FILLING = 5;//题库填空
    private final int QUICK_SINGLE_CHOICE = 10;//单选
    private final int QUICK_MULTIPLE_CHOICE = 11;//多选
    private final int QUICK_JUDGE = 12;//判断
    private final int QUICK_GAP_FILLING = 13;//填空
    private final int INTERACTION_ANSWER = 20;//互动问答

    private final int STUDENT_ANSWER = 1018;//学生对上课答题

    private AlertDialog mHuDongDialog;
    private AlertDialog mAnswerCardDialog;
    private View contentView;
    private String body;
    /**
     * Upper-cased option letters the student has picked for the current question, e.g. [A, C];
     * cleared by onSendAnswerCard and locked once answerHadSelected is true.
     */
    private List<String> selectenAnswer = new ArrayList<>();
    private MyAdapter adapter;
    private TextView time, ansertType, answer;
    private ListView answerSelectedList;
    private ImageButton cancel;
    private Chronometer tvTime;
    private final String CLEAR = "";
    private ImageView iv_answer_status;
    private TextView submit;
    private String exam_id;
    /**
     * Becomes true once an answer is submitted and blocks further taps and submits until the next
     * question resets it.
     */
    private boolean answerHadSelected;
    private PlayVideoFrameActivity mActivity;
    private TeacherQuestionEnty mTeacherQuestionEnty;
    private LinearLayout ll_true_answer;
    /**
     * Header view holding the question type, WebView and fill-in box; inflated once and kept, so
     * repeated calls don't add a second header to the list.
     */
    private View view;
    private WebView textQuestion;
    private EditText tiankong;
    /**
     * Final answer string sent to the server: comma-joined letters, typed fill-in text, or the
     * message from the page's alert.
     */
    private String sureAnswer;
    /**
     * True from the moment a question is shown until its result arrives; a submit attempted after
     * that only stops the timer.
     */
    private boolean ifCanCommitAnswerFlag;
    private MyWebViewClient mMyWebViewClient;

    public PlayVideoInteractAnswerCardDialogManger() {
    }

    /**
     * Inflates the card layout and looks up its views; runs once, from answerCardDialog, while
     * mAnswerCardDialog is still null. addHeader needs answerSelectedList, so it has to follow the
     * lookups.
     */
    private void initAnswerCardData(final PlayVideoFrameActivity activity) {
        mActivity = activity;
        contentView = View.inflate(activity, R.layout.show_answer_card_dialog_1, null);
        answerSelectedList = (ListView) contentView.findViewById(R.id.answer_selected);
        submit = (TextView) contentView.findViewById(R.id.bt_submit);
        answer = (TextView) contentView.findViewById(R.id.answer);
        tvTime = (Chronometer) contentView.findViewById(R.id.tv_time);
        cancel = (ImageButton) contentView.findViewById(R.id.cancel);
        iv_answer_status = (ImageView) contentView.findViewById(R.id.iv_answer_status);

        addHeader(activity);

        // tiankong is assigned by addHeader just above, so the 12-character watcher is attached on
        // this first and only init.
        if (tiankong!=null){
            tiankong.addTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Toggles the option at a list position, where the header counts as position 0; e.g. the first
     * option arrives as 1 and becomes index 0 after the decrement. Single-choice and true/false
     * keep at most one letter: tapping the chosen one clears it and tapping another replaces it.
     * Multiple-choice adds or removes the tapped letter. Every branch ends in fillUI to redraw.
     */
    private void onClickItem(int position, PlayVideoFrameActivity activity) {
        if (answerHadSelected) {
            return;
        }
        switch (mTeacherQuestionEnty.getqType()) {
            case PREPARE_LESSONS_SINGLE_CHOICE:
            case QUESTION_BANK_SINGLE_CHOICE:
            case QUICK_SINGLE_CHOICE:
            case QUICK_JUDGE:
                position--;
                if (answerIsSelected(position)) {
                    selectenAnswer.clear();
                } else {
                    selectenAnswer.clear();
                    // The option code is the first space-separated token, upper-cased, so an
                    // option "b 上海" stores "B".
                    selectenAnswer.add(mTeacherQuestionEnty.getAnswer().get(position).split(" ")[0].toUpperCase());
                }
                fillUI(activity);
                break;
            case PREPARE_LESSONS_MULTIPLE_CHOICE:
            case QUESTION_BANK_MULTIPLE_CHOICE:
            case QUICK_MULTIPLE_CHOICE:
                position--;
                if (answerIsSelected(position)) {//如果已经选择，那么就把它冲调集合中移除
                    selectenAnswer.remove(mTeacherQuestionEnty.getAnswer().get(position).split(" ")[0].toUpperCase());
                    fillUI(activity);
                } else {//如果没有选择，那么就把它加入到集合中
                    selectenAnswer.add(mTeacherQuestionEnty.getAnswer().get(position).split(" ")[0].toUpperCase());
                    fillUI(activity);
                }
                break;
            default :
                fillUI(activity);
                break;
        }
    }

    /**
     * Checks whether the option at an answer index (not a list position) is in selectenAnswer,
     * comparing by its upper-cased first token.
     */
    private boolean answerIsSelected(int position) {
        if (selectenAnswer.size() == 0) {
            return false;
        }
        return selectenAnswer.contains(mTeacherQuestionEnty.getAnswer().get(position).split(" ")[0].toUpperCase());
    }

    /**
     * Builds the list header once: the question type label, the question WebView with JavaScript
     * enabled and no caching, the fill-in box and the correct-answer row.
     */
    private void addHeader(final PlayVideoFrameActivity activity) {
        if (view == null) {
            view = View.inflate(activity, R.layout.answer_tital, null);
            ansertType = (TextView) view.findViewById(R.id.tv_question_type);
            textQuestion = (WebView) view.findViewById(R.id.text_question);
            tiankong = (EditText) view.findViewById(R.id.tiankong);
            ll_true_answer = (LinearLayout) view.findViewById(R.id.ll_true_answer);
            answerSelectedList.addHeaderView(view);
            WebSettings webSettings = textQuestion.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(true);
            // The page reports its chosen answer by calling alert, and this handler treats the
            // message as the answer. An empty message shows a prompt. Otherwise, while the
            // question is still open, it stops the timer, locks the card and sends the answer both
            // to the statistics API as a list split on commas and over the web socket.
            textQuestion.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    TLog.log("onJsAlert", "onJsAlert " + message);
                    sureAnswer = message;
                    if (TextUtils.isEmpty(sureAnswer)){
                        ToastUtil.showToast("请选择答案", 0, 0, Gravity.CENTER);
                    }else if (ifCanCommitAnswerFlag) {
                        tvTime.stop();
                        showHadCommitAnswer(activity);
                        answerHadSelected = true;
                        StudentAnswerEnty mStudentAnswerEnty = new StudentAnswerEnty();
                        mStudentAnswerEnty.id = exam_id;
                        mStudentAnswerEnty.answer = sureAnswer;
                        String body = mStudentAnswerEnty.toJson();
                        List<String> ansertList = new ArrayList<>();
                        // e.g. a message "A,C" becomes the list [A, C] for the statistics call,
                        // while the socket body carries "A,C" unchanged.
                        for (String s: sureAnswer.split(",")) {
                            ansertList.add(s);
                        }
                        TwNetApi.sendAnswerCardStatistics(exam_id, ansertList, mHandler);
                        MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");
                    }
                    // Confirming the result and returning true marks the alert as handled, so the
                    // page's JavaScript continues and no system alert box is shown.
                    result.confirm();
                    return true;
                }
            });
        }
    }

    /**
     * Shared callback for the statistics requests; both outcomes are only logged, so a failed
     * report does not change the card.
     */
    private TextHttpCallback mHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            TLog.analytics(TAG, "response " + response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            TLog.analytics(TAG, "onFailure");
        }
    };

    /**
     * Redraws the card for mTeacherQuestionEnty: sets the type label, shows the fill-in box only
     * for QUICK_GAP_FILLING, shows the WebView only when the question has text, and refreshes the
     * option list. Does nothing before a question is set.
     */
    private void fillUI(PlayVideoFrameActivity activity) {
        if (mTeacherQuestionEnty == null) return;
        isJudgeType = false;
        switch (mTeacherQuestionEnty.getqType()) {
            case PREPARE_LESSONS_SINGLE_CHOICE:
            case QUESTION_BANK_SINGLE_CHOICE:
            case QUICK_SINGLE_CHOICE:
                ansertType.setText("【单选题】");
                break;
            case PREPARE_LESSONS_MULTIPLE_CHOICE:
            case QUESTION_BANK_MULTIPLE_CHOICE:
            case QUICK_MULTIPLE_CHOICE:
                ansertType.setText("【多选题】");
                break;
            case QUESTION_BANK_GAP_FILLING:
            case QUICK_GAP_FILLING:
                ansertType.setText("【填空题】");
                break;
            case QUICK_JUDGE:
                isJudgeType = true;
                ansertType.setText("【判断题】");
                break;
        }
        tiankong.setVisibility(mTeacherQuestionEnty.getqType() == QUICK_GAP_FILLING?View.VISIBLE:View.GONE);
        textQuestion.setVisibility(TextUtils.isEmpty(mTeacherQuestionEnty.getText())?View.GONE:View.VISIBLE);

        if (!TextUtils.isEmpty(mTeacherQuestionEnty.getText())){
            // Local type code handed to the page template: 1 for question-bank single choice, 2
            // for question-bank multiple choice and 5 for every other type. It shadows the label
            // field of the same name.
            int ansertType = 1;
            if (mTeacherQuestionEnty.getqType() != QUESTION_BANK_SINGLE_CHOICE){
                if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE){
                    ansertType = 2;
                }else {
                    ansertType = 5;
                }
            }
            // The whole question is serialized and passed to the page through MyWebViewClient,
            // which injects it once the page finishes loading.
            String json = new Gson().toJson(mTeacherQuestionEnty);
            if (mMyWebViewClient == null){
                mMyWebViewClient = new MyWebViewClient(activity,json,ansertType);
                textQuestion.setWebViewClient(mMyWebViewClient);
            }else {
                mMyWebViewClient.setData(json,ansertType);
            }
            
            // Only question-bank types load the template page; other types with text keep whatever
            // the WebView already shows.
            if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_SINGLE_CHOICE || mTeacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE || mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING){
                textQuestion.loadUrl("file:///android_asset/question_template/view.html");
            }
        }

        // The adapter is created once and reads mTeacherQuestionEnty on each call, so later
        // questions only need a data-set change.
        if (adapter == null) {
            adapter = new MyAdapter(activity);
            answerSelectedList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Submits the current answer, stopping early if the user is not logged in, not enrolled, or
     * has already submitted. Question-bank types ask the page for its selection and finish in
     * onJsAlert; all other types build sureAnswer here.
     */
    private void commitAnswer(PlayVideoFrameActivity activity) {
        if (!UserManager.getInstance().isLogin()){
            ToastUtil.showToast("请先登录再答题", 0, 0, Gravity.CENTER);
            return;
        }
        if (!activity.mPlayVideoPresenter.isApplyCourse()){
            ToastUtil.showToast("请报名后再答题", 0, 0, Gravity.CENTER);
            return;
        }
        if (answerHadSelected) return;
        // For fill-in types the trimmed text of the box becomes the answer; blank text leaves
        // sureAnswer as it was.
        if (mTeacherQuestionEnty != null && !TextUtils.isEmpty(tiankong.getText().toString().trim())&& (mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING|| mTeacherQuestionEnty.getqType() == QUICK_GAP_FILLING)){
            sureAnswer = tiankong.getText().toString().trim();
        }
        if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_SINGLE_CHOICE || mTeacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE){
            // Evaluating alert(getOption()) in the page routes the page's selection to onJsAlert;
            // the fill-in branch below passes 5 as the argument.
            textQuestion.loadUrl("javascript:alert(getOption())");
            return;
        }else if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING) {
            textQuestion.loadUrl("javascript:alert(getOption(5))");
            return;
        } else {
            if (selectenAnswer.size() == 0 && TextUtils.isEmpty(sureAnswer)) {
                ToastUtil.showToast("请选择答案", 0, 0, Gravity.CENTER);
                return;
            }
            // The timer stops before the open-question check, so a late submit still freezes the
            // clock but sends nothing.
            tvTime.stop();
            if (!ifCanCommitAnswerFlag) return;
            showHadCommitAnswer(activity);
            answerHadSelected = true;
            // Letters are sorted by first character and comma-joined; e.g. picks [C, A] sort to
            // [A, C], build "A," then "A,C,", and the trailing comma is cut to give "A,C".
            sortList(selectenAnswer);
            if (selectenAnswer.size() > 0) {
                for (int i = 0; i < selectenAnswer.size(); i++) {//构建服务器所需要的答案的格式
                    sureAnswer += selectenAnswer.get(i) + ",";
                }
                if (sureAnswer.endsWith(",")) {
                    sureAnswer = sureAnswer.substring(0, sureAnswer.lastIndexOf(","));
                }
            } else {//如果学生没有选择选项，直接输入答案的.那么就要把填空选的答案添加到答案的集合里面去
                // With no option picked, the typed text is stored as the selection and echoed
                // read-only in the box, shrunk to 30dp.
                selectenAnswer.add(sureAnswer);
                myAnswer("我的答案："+sureAnswer,30,activity);
            }
            StudentAnswerEnty mStudentAnswerEnty = new StudentAnswerEnty();
            mStudentAnswerEnty.id = exam_id;
            mStudentAnswerEnty.answer = sureAnswer;
            String body = mStudentAnswerEnty.toJson();
            //此时需要用webSocket发送给服务器.
            MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");
            TLog.log(TAG, "发送答案");
        }
    }

    /**
     * Turns the fill-in box into a read-only display of the submitted text at the given height in
     * dp, with 6dp padding on the top and left.
     */
    private void myAnswer(String text, int height, PlayVideoFrameActivity activity) {
        tiankong.setText(text);
        tiankong.setTextColor(activity.getResources().getColor(R.color.light_black));
        tiankong.setFocusable(false);
        ViewGroup.LayoutParams layoutParams = tiankong.getLayoutParams();
        layoutParams.height = PxToDp.dip2px(activity, height);
        tiankong.setLayoutParams(layoutParams);
        int padding = PxToDp.dip2px(activity, 6);
        tiankong.setPadding(padding,padding,0,0);
    }

    /**
     * Shows the submit button in its active style while a question is open.
     */
    private void showWaitCommitAnswer() {
        submit.setVisibility(View.VISIBLE);
        submit.setBackgroundResource(R.drawable.answer_card_submit_bt);
    }

    /**
     * Shows the submit area as a transparent, coloured "submitted" label.
     */
    private void showHadCommitAnswer(PlayVideoFrameActivity activity) {
        submit.setVisibility(View.VISIBLE);
        submit.setBackgroundResource(R.color.transparent);
        submit.setTextColor(activity.getResources().getColor(R.color.text_c12c20));
        submit.setText(R.string.answer_commited);
    }


    /**
     * Shows the full-screen answer card, creating it and its views on the first call. It closes
     * the quick-poll dialog first, and returns without changes if the activity is finishing or the
     * card is already up.
     */
    public void answerCardDialog(final PlayVideoFrameActivity activity) {
        if (mAnswerCardDialog == null){
            initAnswerCardData(activity);
            mAnswerCardDialog = new AlertDialog.Builder(activity, R.style.theme_transparent).create();
        }

        if(mHuDongDialog!=null&&mHuDongDialog.isShowing()){
            mHuDongDialog.dismiss();
        }
        if(activity.isFinishing()||mAnswerCardDialog.isShowing()){
            return;
        }
        // The content view is set only after show(), and the focus flags are cleared so the
        // fill-in EditText can take focus and raise the soft keyboard inside the AlertDialog.
        mAnswerCardDialog.show();
        mAnswerCardDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAnswerCardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mAnswerCardDialog.setContentView(contentView);
        mAnswerCardDialog.setCancelable(false);
        mAnswerCardDialog.setCanceledOnTouchOutside(false);
        Window mWindow = mAnswerCardDialog.getWindow();
        // The window's own attribute object is edited in place so the card fills the screen.
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWindow.setWindowAnimations(R.style.answer_card_dialog_animation);

        // Listeners are set on every call, so they capture the activity passed in most recently.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnswerCardDialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAnswer(activity);
            }
        });
    }

    /**
     * Closes both dialogs and broadcasts that the card is hidden. mActivity is set only by
     * initAnswerCardData, so answerCardDialog must have run at least once before this is called.
     */
    public void cancelAnswerCardDialog(){
        Intent mIntent = new Intent("ACTION_PLAY_VIDEO_OPTION_ANSCARD_HIDE");
        mActivity.sendBroadcast(mIntent);
        if (mAnswerCardDialog != null && mAnswerCardDialog.isShowing()) {
            mAnswerCardDialog.dismiss();
        }
        if (mHuDongDialog != null && mHuDongDialog.isShowing()) {
            mHuDongDialog.dismiss();
        }
    }

    /**
     * Lists the answer options below the header. A true/false question shows one row holding both
     * buttons, question-bank types show no rows because their options live in the WebView, and
     * other types show one row per answer.
     */
    private class MyAdapter extends BaseAdapter {
        private PlayVideoFrameActivity activity;

        public MyAdapter(PlayVideoFrameActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Every row of a question has the same type, decided by the question type rather than the
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            if (mTeacherQuestionEnty.getqType() == QUICK_JUDGE) {
                return judgeType;
            } else {
                return otherType;
            }

        }

        @Override
        public int getCount() {
            switch (mTeacherQuestionEnty.getqType()) {
                case QUICK_JUDGE:
                    return 1;
                case QUESTION_BANK_SINGLE_CHOICE:
                case QUESTION_BANK_MULTIPLE_CHOICE:
                case QUESTION_BANK_GAP_FILLING:
                    return 0;
                default:
                    return mTeacherQuestionEnty.getAnswer().size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == judgeType) {
                ViewHolderJudge mViewHolderJudge;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.list_item_answer_judge, null);
                    mViewHolderJudge = new ViewHolderJudge(convertView);
                    convertView.setTag(mViewHolderJudge);
                } else {
                    mViewHolderJudge = (ViewHolderJudge) convertView.getTag();
                }
                // Index 0 is the "right" choice and index 1 the "wrong" one. The chosen side gets
                // the _1 image and the other the _2 image; with nothing picked, both get _2.
                if (answerIsSelected(0)) {
                    mViewHolderJudge.ib_judge_right.setBackgroundResource(R.drawable.answer_judge_right_1);
                    mViewHolderJudge.ib_judge_wrong.setBackgroundResource(R.drawable.answer_judge_wrong_2);
                } else if (answerIsSelected(1)) {
                    mViewHolderJudge.ib_judge_right.setBackgroundResource(R.drawable.answer_judge_right_2);
                    mViewHolderJudge.ib_judge_wrong.setBackgroundResource(R.drawable.answer_judge_wrong_1);
                } else {
                    mViewHolderJudge.ib_judge_right.setBackgroundResource(R.drawable.answer_judge_right_2);
                    mViewHolderJudge.ib_judge_wrong.setBackgroundResource(R.drawable.answer_judge_wrong_2);
                }

                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Positions 1 and 2 stand for answer indexes 0 and 1 after onClickItem's
                        // header decrement.
                        switch (v.getId()) {
                            case R.id.judge_right:
                                onClickItem(1, activity);
                                break;
                            case R.id.judge_wrong:
                                onClickItem(2, activity);
                                break;
                        }
                    }
                };
                mViewHolderJudge.judge_right.setOnClickListener(listener);
                mViewHolderJudge.judge_wrong.setOnClickListener(listener);
            } else {
                ViewHolder mViewHolder;
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.list_item_teacher_answer_selected, null);
                    mViewHolder = new ViewHolder(convertView);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                if (answerIsSelected(position)) {
                    mViewHolder.selected.setTextColor(activity.getResources().getColor(R.color.orange));
                    mViewHolder.trueAnswer.setBackgroundResource(R.drawable.answer_selcet);
                } else {
                    mViewHolder.selected.setTextColor(activity.getResources().getColor(R.color.text_54371b));
                    mViewHolder.trueAnswer.setBackgroundResource(R.drawable.answer_opption_bg);
                }
                // The label drops only the first character of the answer, e.g. "A 北京" shows " 北京",
                // while option shows the code "A".
                mViewHolder.selected.setText(mTeacherQuestionEnty.getAnswer().get(position).substring(1));
                mViewHolder.option.setText(mTeacherQuestionEnty.getqType() == QUICK_JUDGE ? CLEAR : mTeacherQuestionEnty.getAnswer().get(position).split(" ")[0].toUpperCase());

                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.ll_item) {
                            // Adding one offsets the header row that onClickItem subtracts.
                            onClickItem(position + 1, activity);
                        }
                    }
                };
                mViewHolder.ll_item.setOnClickListener(listener);
            }
            return convertView;
        }
    }

    /**
     * Starts a new question: broadcasts that the card is showing, cancels any pending auto-close
     * from the last result, shows the card, and resets the submit state, timer, selection and
     * answer before rendering. answerCardDialog must run first, because the views it inflates are
     * used right after.
     */
    public void onSendAnswerCard(TeacherQuestionEnty mTeacherQuestionEnty, final PlayVideoFrameActivity activity) {
        activity.sendBroadcast(new Intent("ACTION_PLAY_VIDEO_OPTION_ANSCARD_SHOW"));
        mAnswerCard.cancel();
        answerCardDialog(activity);
        answerSelectedList.setVisibility(View.VISIBLE);
        answer.setVisibility(View.INVISIBLE);
        iv_answer_status.setVisibility(View.INVISIBLE);
        submit.setText(CLEAR);
        submit.setBackgroundResource(R.drawable.btn_submit_2);
        answerSelectedList.setEnabled(true);
        // Restarting the chronometer from now counts the time spent on this question.
        tvTime.setBase(SystemClock.elapsedRealtime());
        tvTime.start();
        ifCanCommitAnswerFlag =true;
        showWaitCommitAnswer();
        answerHadSelected = false;
        this.mTeacherQuestionEnty = mTeacherQuestionEnty;
        sureAnswer = "";
        selectenAnswer.clear();
        // For fill-in questions the box is cleared, made editable again and restored to 76dp after
        // a previous submit shrank it.
        if ((this.mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING || this.mTeacherQuestionEnty.getqType() == QUICK_GAP_FILLING)&&tiankong!=null){
            tiankong.setText(CLEAR);
            tiankong.setTextColor(activity.getResources().getColor(R.color.black));
            tiankong.setFocusableInTouchMode(true);
            ViewGroup.LayoutParams layoutParams = tiankong.getLayoutParams();
            layoutParams.height = PxToDp.dip2px(activity, 76);
            tiankong.setLayoutParams(layoutParams);
            int padding = PxToDp.dip2px(activity, 6);
            tiankong.setPadding(padding,padding,0,0);
        }
        // exam_id is kept for the answer body and the statistics calls.
        exam_id = this.mTeacherQuestionEnty.getId();
        if (ll_true_answer != null)
        ll_true_answer.setVisibility(View.GONE);
        fillUI(activity);
    }

    /**
     * Closes the card 30 seconds after a result is shown; onSendAnswerCard cancels it when a new
     * question comes in. Ticks do nothing.
     */
    private CountDownTimer mAnswerCard = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            cancelAnswerCardDialog();
        }
    };

    /**
     * Shows the teacher's result on the card and disables further submits. The result JSON lists,
     * by id, the students who answered correctly and those who did not answer. The logged-in user
     * is matched against the correct list first, then the unanswered list; otherwise the answer
     * counts as wrong.
     */
    public void onSendAnswer(WebSocketEnty.ResultEntity mResultEntity, PlayVideoFrameActivity activity) {
        activity.sendBroadcast(new Intent("ACTION_PLAY_VIDEO_OPTION_ANSCARD_SHOW"));
        mAnswerCard.start();
        answerCardDialog(activity);

        // From here on, submits send nothing, since commitAnswer and onJsAlert both check this
        // flag.
        ifCanCommitAnswerFlag =false;
        Gson gson = new Gson();
        TeacherAnswerEnty mTeacherAnswerEnty = gson.fromJson(mResultEntity.getC(), TeacherAnswerEnty.class);
        List<TeacherAnswerEnty.RankEntity> answerRankList = mTeacherAnswerEnty.getRank();
        List<TeacherAnswerEnty.UnanswerEntity> unanswerList = mTeacherAnswerEnty.getUnanswer();
        submit.setBackgroundResource(R.color.transparent);
        submit.setTextColor(activity.getResources().getColor(R.color.text_e32a28));
        iv_answer_status.setVisibility(View.VISIBLE);
        if (answerRight(answerRankList)) {
            iv_answer_status.setBackgroundResource(R.drawable.answer_right);
            submit.setText("恭喜您，答对了");
        } else if (noAnswer(unanswerList, activity)) {
            iv_answer_status.setBackgroundResource(R.drawable.answer_wrong);
            submit.setText("很遗憾，时间到了");
            tvTime.stop();
        } else {
            iv_answer_status.setBackgroundResource(R.drawable.answer_wrong);
            submit.setText("很遗憾,答错了");
        }
        answerSelectedList.setEnabled(false);
        answer.setVisibility(View.VISIBLE);
        // For true/false questions a correct answer of "A" (any case) is shown as right, and any
        // other value as wrong.
        if (isJudgeType) {
            if (mTeacherAnswerEnty.getAnswer().equalsIgnoreCase("A")) {
                answer.setText("【正确答案：正确】");
            } else {
                answer.setText("【正确答案：错误】");
            }
        } else {
            answer.setText("【正确答案：" + mTeacherAnswerEnty.getAnswer() + "】");
        }
    }

    /**
     * Returns true when the user could not have answered: not logged in, not enrolled, or listed
     * as unanswered. In the last case it also reports the question to the statistics API with no
     * answers.
     */
    private boolean noAnswer(List<TeacherAnswerEnty.UnanswerEntity> list, PlayVideoFrameActivity activity) {
        if (!UserManager.getInstance().isLogin()){
            submit.setText("请先登录再答题");
            return true;
        }
        if (!activity.mPlayVideoPresenter.isApplyCourse()){
            submit.setText("请报名后再答题");
            return true;
        }
        for (int i = 0; i < list.size(); i++) {
            // Ids are compared as strings, so the numeric login uid is turned into text first.
            if (list.get(i).getId().equals(UserManager.getInstance().getLoginUid() + "")) {
                submit.setText("很遗憾，时间到了");
                TwNetApi.sendAnswerCardStatistics(exam_id, null, mHandler);
                return true;
            }
        }
        return false;
    }

    private boolean answerRight(List<TeacherAnswerEnty.RankEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(String.valueOf(UserManager.getInstance().getLoginUid()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the two-option quick poll, for logged-in and enrolled users only, closing the answer
     * card first. A fresh view is inflated on each call and a 30-second countdown starts. Yes
     * sends "A" and No sends "B" over the web socket, and either tap ends the countdown.
     */
    public void showHuDongWenDaDialog(TeacherQuestionEnty enty, String text, final PlayVideoFrameActivity activity) {
        if (!UserManager.getInstance().isLogin()) return;
        if (!activity.mPlayVideoPresenter.isApplyCourse()) return;
        if (mHuDongDialog == null) {
            mHuDongDialog = new AlertDialog.Builder(activity, R.style.theme_transparent).create();
        }

        if(mAnswerCardDialog!=null&&mAnswerCardDialog.isShowing()){
            mAnswerCardDialog.dismiss();
        }
        if(activity.isFinishing()||mHuDongDialog.isShowing()){
            return;
        }
        mHuDongDialog.show();
        View view = View.inflate(activity, R.layout.hudong_dialog, null);
        WindowManager.LayoutParams layoutParams;
        mHuDongDialog.setContentView(view);
        mHuDongDialog.setCancelable(false);
        mHuDongDialog.setCanceledOnTouchOutside(false);
        layoutParams = mHuDongDialog.getWindow().getAttributes();
        layoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.x720);
        layoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.y512);
        mHuDongDialog.getWindow().setAttributes(layoutParams);
        mVerifyTimer.start();
        final TextView tvNo = ((TextView) view.findViewById(R.id.tv_no));
        final TextView tvYes = (TextView) view.findViewById(R.id.tv_yes);
        FrameLayout cancelLayout = (FrameLayout) view.findViewById(R.id.fl_cancel);
        // time is reassigned to this call's view, so mVerifyTimer updates the dialog now on
        // screen.
        time = (TextView) view.findViewById(R.id.time);
        // Labels come from the second space-separated token of answers 1 and 0, e.g. "A 同意" shows
        // "同意". An answer without a space makes split(" ")[1] throw, and the catch falls back to
        // the whole strings.
        try {
            tvNo.setText(enty.getAnswer().get(1).split(" ")[1]);
            tvYes.setText(enty.getAnswer().get(0).split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
            tvNo.setText(enty.getAnswer().get(1));
            tvYes.setText(enty.getAnswer().get(0));
        }
        final StudentAnswerEnty mStudentAnswerEnty = new StudentAnswerEnty();
        mStudentAnswerEnty.id = enty.getId();
        tvNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStudentAnswerEnty.answer = "B";
                body = mStudentAnswerEnty.toJson();
                // cancel() stops the ticks, and calling onFinish() directly sets the counter to 0
                // and closes the dialog at once.
                mVerifyTimer.cancel();
                mVerifyTimer.onFinish();
                //此时需要用webSocket发送给服务器.
                MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");
                mHuDongDialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStudentAnswerEnty.answer = "A";
                body = mStudentAnswerEnty.toJson();
                mVerifyTimer.cancel();
                mVerifyTimer.onFinish();
                //此时需要用webSocket发送给服务器.
                MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");
                mHuDongDialog.dismiss();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHuDongDialog.dismiss();
            }
        });
    }

    /**
     * These two fields are declared above mVerifyTimer; since field initializers run in order,
     * they already hold 30000 and 1000 when the timer is built.
     */
    private long mMillisInFuture = 30000;
    private long mCountDownInterval = 1000;

    private final CountDownTimer mVerifyTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down, e.g. 29500 ms / 1000 gives 29.
            int time_Int = (int) (millisUntilFinished / mCountDownInterval);
            time.setText(time_Int + CLEAR);
        }

        @Override
        public void onFinish() {
            time.setText("0");
            mHuDongDialog.dismiss();
        }
    };

    /**
     * Holder for the true/false row: judge_right and judge_wrong are the tappable frames, and the
     * images show the selected state. Fields are left non-private so ButterKnife.bind can assign
     * them.
     */
    class ViewHolderJudge {
        @Bind(R.id.judge_right)
        public FrameLayout judge_right;
        @Bind(R.id.judge_wrong)
        public FrameLayout judge_wrong;
        @Bind(R.id.ib_judge_right)
        public ImageView ib_judge_right;
        @Bind(R.id.ib_judge_wrong)
        public ImageView ib_judge_wrong;

        public ViewHolderJudge(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for an option row: the option text, the upper-cased letter, the selection image and
     * the clickable container.
     */
    class ViewHolder {
        @Bind(R.id.selected)
        public TextView selected;
        @Bind(R.id.tv_true_answer)
        public ImageView trueAnswer;
        @Bind(R.id.option)
        public TextView option;
        @Bind(R.id.ll_item)
        public LinearLayout ll_item;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Closes whichever of the two dialogs is showing, without sending the hide broadcast.
     */
    public void dismissDialog() {
        if (mHuDongDialog != null && mHuDongDialog.isShowing()) {
            mHuDongDialog.dismiss();
        }
        if (mAnswerCardDialog != null && mAnswerCardDialog.isShowing()) {
            mAnswerCardDialog.dismiss();
        }
    }

    /**
     * Sorts option letters in place by their first character only, e.g. [C, A, B] becomes [A, B,
     * C]; entries with the same first character compare equal.
     */
    private void sortList(List<String> list) {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String topic1, String topic2) {
                char[] char1 = topic1.toCharArray();
                char[] char2 = topic2.toCharArray();
                if (char1[0] > char2[0]) {
                    return 1;
                } else if (char1[0] == char2[0]) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Caps the fill-in box at 12 characters; both branches set the same limit.
     */
    TextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            try {
                if (StringUtil.isContainChinese(s.toString())) {
                    tiankong.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
                } else {
                    tiankong.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Feeds the current question into the template page. It shows a wait dialog while the page
     * loads and, when loading finishes, calls Question.init with the question JSON and type code.
     */
    private class MyWebViewClient extends WebViewClient{

        private PlayVideoFrameActivity activity;
        private String json;
        private int optionType;

        /**
         * Replaces the data for the next page load; a page that has already finished is not
         * re-initialised by this call.
         */
        public void setData(String json,int optionType){
            this.json = json;
            this.optionType = optionType;
        }

        public MyWebViewClient(PlayVideoFrameActivity activity,String json,int optionType){
            this.activity = activity;
            this.json = json;
            this.optionType = optionType;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DialogUtil.showWaitDialog(activity,false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DialogUtil.hideWaitDialog();
            // The JSON is spliced into the script as an object literal and the type as a number,
            // e.g. Question.init({...},2) for a question-bank multiple choice.
            textQuestion.loadUrl("javascript:Question.init("+json+","+optionType+")");
        }
    }
}
