/*
 * Runs the two in-class dialogs of the video player: a full-screen answer card for questions the
 * teacher pushes, and a smaller timed two-choice interaction prompt. onSendAnswerCard resets
 * state, shows the card and calls fillUI, which labels the question type and sets up the header
 * WebView and the option list. Taps on the list go through onClickItem into selectenAnswer. The
 * submit button runs commitAnswer, which either asks the page script for its choice (this comes
 * back through onJsAlert) or joins the local choice itself, and then sends it through
 * MyWebSocketManager. onSendAnswer later shows the result and starts a 30-second timer that closes
 * the card. onClickItem and commitAnswer read mTeacherQuestionEnty, which only onSendAnswerCard
 * sets.
 */
package com.qualatec.twschool;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * 互动的弹窗管理类
 */
public class InteractAnswerCardDialogManger {

    /**
     * First argument of every MyWebSocketManager.sendMessage call in this class.
     */
    private final String SIGNAL = "signal";

    /**
     * Created by the first fillUI call. Later calls only notify it.
     */
    private MyAdapter adapter;
    /**
     * Header view of the option list. Once it is non-null, addHeader neither inflates it again nor
     * adds it to the list again.
     */
    private View view;
    private TextView ansertType;
    private String exam_id;
    /**
     * Answer text that is sent. onSendAnswerCard resets it to "". It is then filled from the
     * page's alert message, from the gap-fill EditText, or by joining selectenAnswer.
     */
    private String sureAnswer;

    private View contentView;
    private ListView answerSelectedList;
    private TextView submit;
    private ImageButton cancel;
    private TextView answer;
    private TextView time;
    private ImageView iv_answer_status;
    /**
     * Interaction dialog, created lazily by showHuDongWenDaDialog and reused after that.
     */
    private AlertDialog mHuDongDialog;
    private ImageView ivAnswerCard;

    /**
     * Set only by fillUI. onSendAnswer reads it to word the correct answer as right or wrong
     * instead of a letter.
     */
    private boolean isJudgeType = false;
    private TeacherQuestionEnty mTeacherQuestionEnty;
    // 列表item类型
    private final int judgeType = 1;
    /**
     * The two values getItemViewType returns. ListView requires them to lie in 0 to
     * getViewTypeCount()-1.
     */
    private final int otherType = 0;
    // view页面标签
    private final int PREPARE_LESSONS_SINGLE_CHOICE = 1;
    /**
     * qType codes 1 to 5 belong to the group here, and 10 to 13 belong to the QUICK group. Any
     * other qType falls into the default branches of every switch.
     */
    private final int PREPARE_LESSONS_MULTIPLE_CHOICE = 2;
    private final int QUESTION_BANK_SINGLE_CHOICE = 3;
    private final int QUESTION_BANK_MULTIPLE_CHOICE = 4;
    private final int QUESTION_BANK_GAP_FILLING = 5;

    private final int QUICK_SINGLE_CHOICE = 10;
    private final int QUICK_MULTIPLE_CHOICE = 11;
    private final int QUICK_JUDGE = 12;
    private final int QUICK_GAP_FILLING = 13;

    private final int INTERACTION_ANSWER = 20;
    /**
     * Message type passed with every student answer this class sends.
     */
    private final int STUDENT_ANSWER = 1018;//学生提交答案

    /**
     * Holds uppercased option letters, each taken as the text before the first space of an answer
     * string. For example, "a 3.14" is stored as "A".
     */
    private List<String> selectenAnswer = new ArrayList<>();// 存放选择的答案列表
    private String TAG = InteractAnswerCardDialogManger.class.getCanonicalName();
    /**
     * Empty text used to blank the submit label, the gap-fill box and the judge option label.
     */
    private final String CLEAR = "";

    private Chronometer tvTime;

    private EditText tiankong;
    private AlertDialog mAnswerCardDialog;
    /**
     * Becomes true after a submission. From then on onClickItem and commitAnswer return at once,
     * until onSendAnswerCard clears it.
     */
    private boolean answerHadSelected;
    private WebView textQuestion;
    private MyWebViewClient mMyWebViewClient;
    /**
     * True from onSendAnswerCard until onSendAnswer arrives with the result, so a submit tap after
     * the result sends nothing.
     */
    private boolean ifCanCommitAnswerFlag;// 是否可以提交答案
    /**
     * JSON of the last interaction-dialog answer. It is overwritten on each tap.
     */
    private String body;
    /**
     * 网络请求结果回调接口
     */
    private final TextHttpCallback mHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, "response " + responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.analytics(TAG, "onFailure");
        }
    };
    /**
     * Attached to the gap-fill box in initAnswerCardData. On every change it limits the box to 12
     * characters, whether or not the text holds Chinese.
     */
    TextWatcher mTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Any exception while setting the filter is printed and does not reach the EditText's
            // caller.
            try {
                if (StringUtil.isContainChinese(s.toString())) {

                    tiankong.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else {
                    tiankong.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * @param ivAnswerCard 构造函数
     */

    public InteractAnswerCardDialogManger(ImageView ivAnswerCard) {
        // Icon that shows a card is active. onSendAnswerCard and onSendAnswer show it, and
        // cancelAnswerCardDialog and the close timer hide it.
        this.ivAnswerCard = ivAnswerCard;
    }

    /**
     * 初始化 答题卡 数据
     */
    private void initAnswerCardData(final PlayVideoFrameActivity activity) {

        // Inflated once, from the first answerCardDialog call. addHeader must run after
        // answerSelectedList is found, because it adds the header to that list.
        contentView = View.inflate(activity, R.layout.show_answer_card_dialog_1, null);
        answerSelectedList = (ListView) contentView.findViewById(R.id.answer_selected);
        submit = (TextView) contentView.findViewById(R.id.bt_commit);
        answer = (TextView) contentView.findViewById(R.id.answer);
        tvTime = (Chronometer) contentView.findViewById(R.id.tv_time);
        cancel = (ImageButton) contentView.findViewById(R.id.cancel);
        iv_answer_status = (ImageView) contentView.findViewById(R.id.iv_answer_status);
        addHeader(activity);
        // addHeader sets tiankong only when the header is first inflated, so the check guards a
        // header layout without that view.
        if (null != tiankong) {
            tiankong.addTextChangedListener(mTextWatcher);
        }
    }

    /**
     * position counts the header row as 0, so position-1 is the option index. For example, the
     * second option row (adapter index 1) arrives as 2 and reads answer index 1. Single-choice
     * types replace the selection, or clear it if the same option is tapped again. Multiple-choice
     * types toggle the letter in or out. Every branch ends by calling fillUI to redraw.
     */
    private void onClickItem(int position, PlayVideoFrameActivity activity) {
        if (answerHadSelected) {
            return;
        }
        // mTeacherQuestionEnty must already be set by onSendAnswerCard.
        int type = mTeacherQuestionEnty.getqType();
        switch (type) {
            case PREPARE_LESSONS_SINGLE_CHOICE:// view页面顶部预习叫单选
            case QUESTION_BANK_SINGLE_CHOICE:// view页面顶部题库叫单选
                int currPosition = position - 1;
                if (answerIsSelected(currPosition)) {
                    selectenAnswer.clear();
                } else {
                    selectenAnswer.clear();
                    selectenAnswer.add(mTeacherQuestionEnty.getAnswer().get(currPosition).split(" ")[0].toUpperCase());
                }
                fillUI(activity);
                break;
            case PREPARE_LESSONS_MULTIPLE_CHOICE:// view多选
            case QUESTION_BANK_MULTIPLE_CHOICE:
                int myPosition = position - 1;
                if (answerIsSelected(myPosition)) {
                    selectenAnswer.remove(mTeacherQuestionEnty.getAnswer().get(myPosition).split(" ")[0].toUpperCase());
                    fillUI(activity);
                } else {
                    selectenAnswer.add(mTeacherQuestionEnty.getAnswer().get(myPosition).split(" ")[0].toUpperCase());
                    fillUI(activity);
                }
                break;
            case QUICK_SINGLE_CHOICE:
            // The judge row sends 1 for the right area and 2 for the wrong area, so index 0 or 1
            // is chosen, as in a single choice.
            case QUICK_JUDGE:
                int currentPosition = position - 1;
                if (answerIsSelected(currentPosition)) {
                    selectenAnswer.clear();
                } else {
                    selectenAnswer.clear();
                    selectenAnswer.add(mTeacherQuestionEnty.getAnswer().get(currentPosition).split(" ")[0].toUpperCase());
                }
                fillUI(activity);
                break;
            case QUICK_MULTIPLE_CHOICE:
                int myCurrentPosition = position - 1;
                if (answerIsSelected(myCurrentPosition)) {
                    // remove(Object) takes out the first equal letter only. Letters are never
                    // added twice here, because a tap on an option that is already picked takes
                    // the remove branch.
                    selectenAnswer.remove(mTeacherQuestionEnty.getAnswer().get(myCurrentPosition).split(" ")[0].toUpperCase());
                    fillUI(activity);
                } else {
                    selectenAnswer.add(mTeacherQuestionEnty.getAnswer().get(myCurrentPosition).split(" ")[0].toUpperCase());
                    fillUI(activity);
                }
                break;
            // Gap-fill and unknown types keep no list choice. The tap only refreshes the view.
            default:
                fillUI(activity);
        }
    }

    /**
     * Checks whether the letter of the option at the given index is currently picked. An empty
     * list returns false without reading the answer list.
     */
    private boolean answerIsSelected(int position) {
        if (selectenAnswer.size() == 0) {
            return false;
        }
        if (selectenAnswer.contains(mTeacherQuestionEnty.getAnswer().get(position).split(" ")[0].toUpperCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the first call does any work. The header holds the type label, the question WebView and
     * the gap-fill box. Page scripts report the picked option by calling alert, which onJsAlert
     * below intercepts instead of showing a box.
     */
    private void addHeader(final PlayVideoFrameActivity activity) {
        if (view == null) {
            view = View.inflate(activity, R.layout.answer_tital, null);
            ansertType = (TextView) view.findViewById(R.id.tv_question_type);
            textQuestion = (WebView) view.findViewById(R.id.text_question);
            tiankong = (EditText) view.findViewById(R.id.tiankong);
            answerSelectedList.addHeaderView(view);

            WebSettings webSetting = textQuestion.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);//加载模式设置为不缓存
            webSetting.setAllowFileAccess(true);
            textQuestion.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    TLog.log("onJsAlert", "onJsAlert " + message);
                    // The message is the comma-separated choice that getOption returned in the
                    // page. An empty message only shows a prompt and leaves the card open for
                    // another try.
                    sureAnswer = message;
                    if (TextUtils.isEmpty(sureAnswer)) {
                        ToastUtil.showToast("请选择答案", 0, 0, 17);
                    } else {
                        tvTime.stop();
                        showHadCommitAnswer(activity);
                        answerHadSelected = true;
                        StudentAnswerEnty answerEnty = new StudentAnswerEnty();
                        answerEnty.id = exam_id;
                        answerEnty.answer = sureAnswer;
                        String body = answerEnty.toJson();
                        List<String> sendAnswer = new ArrayList<>();
                        // Splits the choice for the statistics call, so "A,C" becomes ["A", "C"].
                        // The socket still gets the joined string.
                        String tempString[] = sureAnswer.split(",");
                        for (String temp : tempString) {
                            sendAnswer.add(temp);
                        }
                        // 上报移动平台
                        TwNetApi.sendAnswerCardStatistics(exam_id, sendAnswer, mHandler);

                        MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");
                    }

                    //确保能够正常弹出对话框
                    result.confirm();
                    return true;
                }
            });

        }
    }

    /**
     * Builds one row per option, with two exceptions. QUICK_JUDGE uses a single combined row. The
     * question-bank types have no rows, because their options are drawn inside the WebView.
     */
    private class MyAdapter extends BaseAdapter {

        private PlayVideoFrameActivity activity;

        public MyAdapter(PlayVideoFrameActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            int type = mTeacherQuestionEnty.getqType();
            switch (type) {
                case QUICK_JUDGE:// 快速判断题
                    return 1;
                case QUESTION_BANK_SINGLE_CHOICE:// view页面题库叫单选
                case QUESTION_BANK_MULTIPLE_CHOICE:// view页面题库叫多选
                case QUESTION_BANK_GAP_FILLING:// 题库考试填空
                    return 0;
                default:

                    return mTeacherQuestionEnty.getAnswer().size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mTeacherQuestionEnty.getqType() == QUICK_JUDGE) {// 是否是判断题
                return judgeType;
            }
            return otherType;// 不是判断题就是选择题
        }

        @Override
        public int getViewTypeCount() {
            // Must be larger than the largest value getItemViewType returns, which is 1.
            return 2;// 规定listview使用多少种类型的item来填充数据
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * ListView hands back a convertView only from the same view type, so the tag can be cast
         * to the matching holder.
         */
        @Override
        public View getView(final int p, View convertView, ViewGroup parent) {

            if (getItemViewType(p) == judgeType) {// 判断题类型
                ViewHolderJudge holderJudge = null;
                if (convertView == null) {
                    View v = View.inflate(activity, R.layout.list_item_answer_judge, null);
                    holderJudge = new ViewHolderJudge(v);
                    v.setTag(holderJudge);
                    convertView = v;
                } else {
                    holderJudge = (ViewHolderJudge) convertView.getTag();
                }

                // Index 0 is the first option and index 1 the second. Each pair of backgrounds
                // shows which one is picked, or neither.
                if (answerIsSelected(0)) {
                    holderJudge.ib_judge_right.setBackgroundResource(R.drawable.answer_judge_right_1);
                    holderJudge.ib_judge_wrong.setBackgroundResource(R.drawable.answer_judge_wrong_2);
                } else if (answerIsSelected(1)) {
                    holderJudge.ib_judge_right.setBackgroundResource(R.drawable.answer_judge_right_2);
                    holderJudge.ib_judge_wrong.setBackgroundResource(R.drawable.answer_judge_wrong_1);
                } else {

                    holderJudge.ib_judge_right.setBackgroundResource(R.drawable.answer_judge_right_2);
                    holderJudge.ib_judge_wrong.setBackgroundResource(R.drawable.answer_judge_wrong_2);
                }

                // onClickItem subtracts 1 for the header, so 1 and 2 select answer indexes 0 and
                // 1.
                View.OnClickListener l1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                holderJudge.judge_right.setOnClickListener(l1);
                holderJudge.judge_wrong.setOnClickListener(l1);
            } else {// 不是判断题就是选择题
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    View view = View.inflate(activity, R.layout.list_item_teacher_answer_selected, null);
                    viewHolder = new ViewHolder(view);
                    view.setTag(viewHolder);
                    convertView = view;
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (answerIsSelected(p)) {
                    viewHolder.selected.setTextColor(activity.getResources().getColor(R.color.orange));
                    viewHolder.trueAnswer.setBackgroundResource(R.drawable.answer_selcet);
                } else {
                    viewHolder.selected.setTextColor(activity.getResources().getColor(R.color.text_54371b));
                    viewHolder.trueAnswer.setBackgroundResource(R.drawable.answer_opption_bg);
                }

                // substring(1) drops only the first character of the answer string. For example,
                // "A 3.14" is shown as " 3.14".
                viewHolder.selected.setText(mTeacherQuestionEnty.getAnswer().get(p).substring(1));
                viewHolder.option.setText(mTeacherQuestionEnty.getqType() == QUICK_JUDGE ? CLEAR : mTeacherQuestionEnty.getAnswer().get(p).split(" ")[0].toUpperCase());

                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (v.getId() == R.id.ll_item) {
                            // p+1 adds back the header row that onClickItem subtracts.
                            onClickItem(p + 1, activity);
                        }
                    }
                };

                viewHolder.ll_item.setOnClickListener(l);
            }
            return convertView;
        }
    }

    /**
     * ButterKnife fills the annotated fields in the constructor through its ViewBinder. The fields
     * are not private, so the binder can assign them.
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
     * Holder for the judge row. Its fields are filled from the view by ButterKnife in the
     * constructor.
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

        public ViewHolderJudge(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Redraws the card from mTeacherQuestionEnty and does nothing if it is null. It sets the type
     * label and shows the gap-fill box only for QUICK_GAP_FILLING. It shows the WebView only when
     * the question has text, and lazily creates or refreshes the adapter.
     */
    private void fillUI(final PlayVideoFrameActivity activity) {

        if (null == mTeacherQuestionEnty) {
            return;
        }
        isJudgeType = false;
        int type = mTeacherQuestionEnty.getqType();
        switch (type) {
            case PREPARE_LESSONS_SINGLE_CHOICE:// view单选
            case QUESTION_BANK_SINGLE_CHOICE:// view单选
            case QUICK_SINGLE_CHOICE:
                ansertType.setText("【单选题】");
                break;
            case PREPARE_LESSONS_MULTIPLE_CHOICE:// view多选
            case QUESTION_BANK_MULTIPLE_CHOICE:// view多选
            case QUICK_MULTIPLE_CHOICE:
                ansertType.setText("【多选题】");
                break;
            case QUICK_JUDGE:
                isJudgeType = true;
                ansertType.setText("【判断题】");
                break;
            case QUESTION_BANK_GAP_FILLING:
            case QUICK_GAP_FILLING:
                ansertType.setText("【填空题】");
                break;
            default:
                break;
        }

        tiankong.setVisibility(mTeacherQuestionEnty.getqType() == QUICK_GAP_FILLING ? View.VISIBLE : View.GONE);
        textQuestion.setVisibility(TextUtils.isEmpty(mTeacherQuestionEnty.getText()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mTeacherQuestionEnty.getText())) {

            // Maps the question to the page's option type. QUESTION_BANK_SINGLE_CHOICE gives 1,
            // QUESTION_BANK_MULTIPLE_CHOICE gives 2, and every other type gives 5. For example,
            // qType 4 gives 2.
            int webviewType = PREPARE_LESSONS_SINGLE_CHOICE;
            if (mTeacherQuestionEnty.getqType() != QUESTION_BANK_SINGLE_CHOICE) {
                if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE) {
                    webviewType = PREPARE_LESSONS_MULTIPLE_CHOICE;
                } else {
                    webviewType = QUESTION_BANK_GAP_FILLING;
                }
            } else {
                webviewType = PREPARE_LESSONS_SINGLE_CHOICE;
            }
            // The whole question is serialised and later passed to Question.init once the page
            // finishes loading.
            Gson gson = new Gson();
            String json = gson.toJson(mTeacherQuestionEnty);
            // One client is kept. setData swaps in the new question before the load below, so the
            // next onPageFinished uses the current question.
            if (null == mMyWebViewClient) {
                mMyWebViewClient = new MyWebViewClient(activity, json, webviewType);
                textQuestion.setWebViewClient(mMyWebViewClient);
            } else {
                mMyWebViewClient.setData(json, webviewType);
            }

            // The page is loaded only for question-bank types. Other types with text keep the
            // WebView visible without loading it here.
            if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_SINGLE_CHOICE || mTeacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE ||
                    mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING) {
                textQuestion.loadUrl("file:///android_asset/question_template/view.html");
            }
        }

        if (adapter == null) {
            adapter = new MyAdapter(activity);
            answerSelectedList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a wait dialog while the page loads. When it finishes, the client hides the wait dialog
     * and calls Question.init with the stored JSON and option type. The JSON is put straight into
     * the script as an object literal.
     */
    private class MyWebViewClient extends WebViewClient {

        private PlayVideoFrameActivity activity;
        private String json;
        private int optionType;

        public void setData(String json, int optionType) {
            this.json = json;
            this.optionType = optionType;
        }

        public MyWebViewClient(PlayVideoFrameActivity activity, String json, int optionType) {
            this.activity = activity;
            this.json = json;
            this.optionType = optionType;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DialogUtil.showWaitDialog(activity, false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DialogUtil.hideWaitDialog();
            textQuestion.loadUrl("javascript:Question.init(" + json + "," + optionType + ")");
        }
    }

    // 提交答案
    private void commitAnswer(PlayVideoFrameActivity activity) {
        // Checks login, course enrolment and whether an answer was already sent, in that order.
        // For question-bank types it asks the page for its choice and returns, and the send then
        // happens in onJsAlert. For other types it sorts and joins selectenAnswer, or uses the
        // typed gap-fill text, and sends it over the socket.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.showToast("请先登录再答题", 0, 0, 17);
            return;
        }
        if (!activity.mPlayVideoPresenter.isApplyCourse()) {
            ToastUtil.showToast("请报名后再答题", 0, 0, 17);
            return;
        }

        if (answerHadSelected) {
            return;
        }
        if (null != mTeacherQuestionEnty) {
            // Only gap-fill types take the typed text. Choice types ignore the box.
            if (!TextUtils.isEmpty(tiankong.getText().toString().trim())) {
                if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING ||
                        mTeacherQuestionEnty.getqType() == QUICK_GAP_FILLING) {
                    sureAnswer = tiankong.getText().toString().trim();
                }
            }
        }
        // The page is asked for its choice only while the card is still open for answers. Either
        // way, these types never reach the local send below.
        if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_SINGLE_CHOICE || mTeacherQuestionEnty.getqType() == QUESTION_BANK_MULTIPLE_CHOICE) {
            if (ifCanCommitAnswerFlag) {
                textQuestion.loadUrl("javascript:alert(getOption())");
            }

            return;
        } else if (mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING) {

            if (ifCanCommitAnswerFlag) {
                textQuestion.loadUrl("javascript:alert(getOption(5))");
            }
            return;
        }

        // Nothing picked and nothing typed means the card stays open for another try.
        if (selectenAnswer.size() == 0 && TextUtils.isEmpty(sureAnswer)) {
            ToastUtil.showToast("请选择答案", 0, 0, 17);
            return;
        }
        // The timer stops before the flag check, so a tap after the result stops the clock but
        // sends nothing.
        tvTime.stop();
        if (!ifCanCommitAnswerFlag) {
            return;
        }
        showHadCommitAnswer(activity);
        answerHadSelected = true;

        sortList(selectenAnswer);

        // Joins the sorted letters onto sureAnswer, which is "" for choice types. For example, a
        // picked list [C, A] is sorted to [A, C] and becomes "A,C" once the trailing comma is cut.
        if (selectenAnswer.size() > 0) {// 多选题 或者 是单选题
            for (int i = 0; i < selectenAnswer.size(); i++) {
                sureAnswer = sureAnswer + selectenAnswer.get(i) + ",";
            }
            if (sureAnswer.endsWith(",")) {
                sureAnswer = sureAnswer.substring(0, sureAnswer.lastIndexOf(","));
            }
        } else {// 填空题答案 手打的
            // A typed answer leaves the list empty. The text is added to the list and then shown
            // back in the box in read-only form.
            selectenAnswer.add(sureAnswer);
            myAnswer("我的答案：" + sureAnswer, 30, activity);
        }
        StudentAnswerEnty answerEnty = new StudentAnswerEnty();
        answerEnty.id = exam_id;
        answerEnty.answer = sureAnswer;
        String body = answerEnty.toJson();
        MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");

        TLog.log(TAG, "发送答案");
    }

    // 把答案显示在答题卡上
    private void myAnswer(String str, int dp, PlayVideoFrameActivity activity) {
        tiankong.setText(str);
        tiankong.setTextColor(activity.getResources().getColor(R.color.light_black));
        tiankong.setFocusable(false);
        ViewGroup.LayoutParams layoutParams = tiankong.getLayoutParams();
        layoutParams.height = PxToDp.dip2px(activity, dp);
        tiankong.setLayoutParams(layoutParams);
        int padding = PxToDp.dip2px(activity, 6);
        tiankong.setPadding(padding, padding, 0, 0);


    }

    /**
     * Restores the submit button's normal background. It does not touch the text or text colour
     * that showHadCommitAnswer sets.
     */
    private void showWaitCommitAnswer() {
        submit.setVisibility(View.VISIBLE);
        submit.setBackgroundResource(R.drawable.answer_card_submit_bt);
    }

    /**
     * Turns the submit button into a plain "committed" label on a transparent background.
     */
    private void showHadCommitAnswer(PlayVideoFrameActivity activity) {
        submit.setVisibility(View.VISIBLE);
        submit.setBackgroundResource(R.color.transparent);
        submit.setTextColor(activity.getResources().getColor(R.color.text_c12c20));
        submit.setText(R.string.answer_commited);
    }

    /**
     * 显示答题卡的Dialog
     */

    public void answerCardDialog(final PlayVideoFrameActivity activity) {

        if (null == mAnswerCardDialog) {
            initAnswerCardData(activity);
            mAnswerCardDialog = new AlertDialog.Builder(activity, R.style.theme_transparent).create();
        }
        if (mHuDongDialog != null && mHuDongDialog.isShowing()) {
            mHuDongDialog.dismiss();
        }
        if (activity.isFinishing() || mAnswerCardDialog.isShowing()) {
            return;
        }

        // setContentView comes after show() so it replaces the layout AlertDialog sets up when
        // first shown.
        mAnswerCardDialog.show();
        // Clearing these flags lets the gap-fill EditText take focus and bring up the keyboard
        // inside the dialog.
        mAnswerCardDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 获取焦点
        mAnswerCardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 显示键盘

        mAnswerCardDialog.setContentView(contentView);
        mAnswerCardDialog.setCancelable(false);
        mAnswerCardDialog.setCanceledOnTouchOutside(false);
        Window window = mAnswerCardDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        //动画
        window.setWindowAnimations(R.style.answer_card_dialog_animation);

        // Listeners are set again on each show, so they use the activity passed in this call.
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
     * Hides the card icon and closes both dialogs. It runs when mAnswerCard finishes.
     */
    public void cancelAnswerCardDialog() {

        if (ivAnswerCard.getVisibility() == View.VISIBLE) {
            ivAnswerCard.setVisibility(View.GONE);
        }
        if (mAnswerCardDialog != null && mAnswerCardDialog.isShowing()) {
            mAnswerCardDialog.dismiss();
        }
        if (mHuDongDialog != null && mHuDongDialog.isShowing()) {
            mHuDongDialog.dismiss();
        }
    }

    /**
     * 老师发送答题卡
     */
    public void onSendAnswerCard(TeacherQuestionEnty questionEnty, final PlayVideoFrameActivity activity) {
        ivAnswerCard.setVisibility(View.VISIBLE);
        mAnswerCard.cancel();
        answerCardDialog(activity);
        answerSelectedList.setVisibility(View.VISIBLE);
        answer.setVisibility(View.INVISIBLE);
        iv_answer_status.setVisibility(View.INVISIBLE);
        submit.setText(CLEAR);
        submit.setBackgroundResource(R.drawable.btn_submit_2);
        answerSelectedList.setEnabled(true);
        tvTime.setBase(SystemClock.elapsedRealtime());//计时清零
        tvTime.start();
        ifCanCommitAnswerFlag = true;
        showWaitCommitAnswer();
        answerHadSelected = false;
        mTeacherQuestionEnty = questionEnty;
        sureAnswer = "";
        selectenAnswer.clear();
        // Undoes myAnswer: the gap-fill box becomes empty, black and editable again at 76dp.
        if ((mTeacherQuestionEnty.getqType() == QUESTION_BANK_GAP_FILLING || mTeacherQuestionEnty.getqType() == QUICK_GAP_FILLING) && null != tiankong) {

            tiankong.setText(CLEAR);
            tiankong.setTextColor(activity.getResources().getColor(R.color.black));
            tiankong.setFocusableInTouchMode(true);
            ViewGroup.LayoutParams layoutParams = tiankong.getLayoutParams();
            layoutParams.height = PxToDp.dip2px(activity, 76);
            tiankong.setLayoutParams(layoutParams);
            int padding = PxToDp.dip2px(activity, 6);
            tiankong.setPadding(padding, padding, 0, 0);


        }
        exam_id = mTeacherQuestionEnty.getId();
        fillUI(activity);
    }

    /**
     * Handles the teacher's result message. It starts the 30-second close timer and stops further
     * sends by clearing ifCanCommitAnswerFlag. It parses the result JSON and shows right, time-up
     * or wrong, checked in that order. It then disables the list and shows the correct answer.
     */
    public void onSendAnswer(WebSocketEnty.ResultEntity resultEntity, final PlayVideoFrameActivity activity) {
        ivAnswerCard.setVisibility(View.VISIBLE);
        mAnswerCard.start();
        answerCardDialog(activity);
        ifCanCommitAnswerFlag = false;
        Gson g = new Gson();
        // getC() carries the result as JSON. rank lists the users who answered correctly, and
        // unanswer lists those who did not answer.
        TeacherAnswerEnty teacherAnswerEnty = g.fromJson(resultEntity.getC(), TeacherAnswerEnty.class);
        List<TeacherAnswerEnty.RankEntity> rank = teacherAnswerEnty.getRank();// 回答正确的人员
        List<TeacherAnswerEnty.UnanswerEntity> unanswer = teacherAnswerEnty.getUnanswer();// 没有回答的
        submit.setBackgroundResource(R.color.transparent);
        submit.setTextColor(activity.getResources().getColor(R.color.text_e32a28));
        iv_answer_status.setVisibility(View.VISIBLE);

        if (answerRight(rank)) {
            iv_answer_status.setBackgroundResource(R.drawable.answer_right);
            submit.setText("恭喜您，答对了");
        } else {
            if (noAnswer(unanswer, activity)) {
                iv_answer_status.setBackgroundResource(R.drawable.answer_wrong);
                submit.setText("很遗憾，时间到了");
                tvTime.stop();
            } else {
                iv_answer_status.setBackgroundResource(R.drawable.answer_wrong);
                submit.setText("很遗憾,答错了");
            }
        }
        answerSelectedList.setEnabled(false);

        answer.setVisibility(View.VISIBLE);
        // For a judge question, "A" (in any case) is shown as correct and any other answer as
        // wrong.
        if (isJudgeType) {

            if (teacherAnswerEnty.getAnswer().equalsIgnoreCase("A")) {
                answer.setText("【正确答案：正确】");
            } else {
                answer.setText("【正确答案：错误】");
            }
        } else {
            answer.setText("【正确答案：" + teacherAnswerEnty.getAnswer() + "】");
        }

    }

    /**
     * Returns true when the user is not logged in, is not enrolled, or is in the unanswered list.
     * The first two cases set their own prompt. In the last case it also uploads statistics with a
     * null answer list.
     */
    private boolean noAnswer(List<TeacherAnswerEnty.UnanswerEntity> noAnswer, PlayVideoFrameActivity activity) {

        if (!UserManager.getInstance().isLogin()) {
            submit.setText("请先登录再答题");
            return true;
        }
        if (!activity.mPlayVideoPresenter.isApplyCourse()) {
            submit.setText("请报名后再答题");
            return true;
        }
        for (int i = 0; i < noAnswer.size(); i++) {
            // The login uid is turned into a string by concatenation, so ids are compared as text.
            if (noAnswer.get(i).getId().equals("" + UserManager.getInstance().getLoginUid())) {
                submit.setText("很遗憾，时间到了");
                TwNetApi.sendAnswerCardStatistics(exam_id, null, mHandler);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the login uid appears among the users who answered correctly.
     */
    private boolean answerRight(List<TeacherAnswerEnty.RankEntity> answer) {
        for (int i = 0; i < answer.size(); i++) {
            if (answer.get(i).getId().equals("" + UserManager.getInstance().getLoginUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 30 seconds in 1-second steps, shared by both timers below.
     */
    private long mMillisInFuture = 30 * 1000;
    private long mCountDownInterval = 1 * 1000;

    /**
     * Counts down on the interaction dialog's time label. For example, 29,500 ms remaining shows
     * "29". onFinish sets "0" and closes the dialog. The answer buttons also call it directly
     * after cancel().
     */
    private CountDownTimer mVerifyTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
            time.setText((int) (millisUntilFinished / mCountDownInterval) + "");
        }

        @Override
        public void onFinish() {//弹出提示语
            time.setText("0");
            mHuDongDialog.dismiss();
        }
    };

    /**
     * Only onFinish matters. It closes the card 30 seconds after onSendAnswer, unless
     * onSendAnswerCard cancels it first.
     */
    private CountDownTimer mAnswerCard = new CountDownTimer(mMillisInFuture, mCountDownInterval) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            ivAnswerCard.setVisibility(View.GONE);
            cancelAnswerCardDialog();
        }
    };

    /**
     * 弹出互动问答
     */
    public void showHuDongWenDaDialog(TeacherQuestionEnty enty, String titleContent, final PlayVideoFrameActivity activity) {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        if (!activity.mPlayVideoPresenter.isApplyCourse()) {
            return;
        }
        if (null == mHuDongDialog) {
            mHuDongDialog = new AlertDialog.Builder(activity, R.style.theme_transparent).create();
        }
        if (mAnswerCardDialog != null && mAnswerCardDialog.isShowing()) {
            mAnswerCardDialog.dismiss();
        }
        if (!activity.isFinishing() && !mHuDongDialog.isShowing()) {
            mHuDongDialog.show();
            View view = View.inflate(activity, R.layout.hudong_dialog, null);
            mHuDongDialog.setContentView(view);
            mHuDongDialog.setCancelable(false);
            mHuDongDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams attrs = mHuDongDialog.getWindow().getAttributes();
            attrs.width = activity.getResources().getDimensionPixelOffset(R.dimen.x720);
            attrs.height = activity.getResources().getDimensionPixelOffset(R.dimen.y512);
            mHuDongDialog.getWindow().setAttributes(attrs);

            mVerifyTimer.start();
            TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
            TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
            FrameLayout fl_cancel = (FrameLayout) view.findViewById(R.id.fl_cancel);
            time = (TextView) view.findViewById(R.id.time);
            try {
                // Shows the text after the first space of each answer, so "A 是" shows "是". An
                // answer with no space makes index 1 fail, and the catch falls back to the whole
                // string.
                tv_no.setText(enty.getAnswer().get(1).split(" ")[1]);
                tv_yes.setText(enty.getAnswer().get(0).split(" ")[1]);
            } catch (Exception e) {
                e.printStackTrace();
                tv_no.setText(enty.getAnswer().get(1));
                tv_yes.setText(enty.getAnswer().get(0));
            }

            // One object is shared by both buttons. Each tap sets its letter just before
            // serialising.
            final StudentAnswerEnty mStudentAnswerEnty = new StudentAnswerEnty();
            mStudentAnswerEnty.id = enty.getId();
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStudentAnswerEnty.answer = "B";
                    body = mStudentAnswerEnty.toJson();
                    mVerifyTimer.cancel();
                    mVerifyTimer.onFinish();
                    MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");
                    mHuDongDialog.dismiss();
                }
            });
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStudentAnswerEnty.answer = "A";
                    body = mStudentAnswerEnty.toJson();
                    mVerifyTimer.cancel();
                    mVerifyTimer.onFinish();
                    MyWebSocketManager.getInstance(activity).sendMessage(SIGNAL, body, STUDENT_ANSWER, 0, "");
                    mHuDongDialog.dismiss();
                }
            });
            fl_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHuDongDialog.dismiss();
                }
            });
        }
    }

    /**
     * Closes whichever dialogs are showing. Unlike cancelAnswerCardDialog, it leaves the card icon
     * as it is.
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
     * Compares only the first character of each string. Entries with the same first character
     * compare equal and keep their order, because Collections.sort is stable. For example, [C, A,
     * B] becomes [A, B, C].
     */
    private void sortList(List<String> string) {//按照A,B,C,D的顺序排序
        Collections.sort(string, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                char[] lhsChar = lhs.toCharArray();
                char[] rhsChar = rhs.toCharArray();
                if (lhsChar[0] > rhsChar[0]) {
                    return 1;
                } else if (lhsChar[0] == rhsChar[0]) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }
}
