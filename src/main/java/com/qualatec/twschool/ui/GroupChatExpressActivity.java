/*
 * Runs the group-chat input screen: a text field, a send button, and a panel of emotion icons that
 * swaps places with the soft keyboard. Button clicks post delayed messages to a weakly held
 * handler, which runs the show or hide steps about 200 ms later, the same length as the panel's
 * slide animation. Sending trims and converts the typed text before passing it to the shared
 * web-socket manager. Two ban flags come in with the launching intent and later by broadcast; the
 * two setters keep the controls disabled while either flag is set. The broadcast receiver is
 * registered in initData and unregistered in onDestroy.
 */
package com.qualatec.twschool.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.MyWebSocketManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.util.MyEmotionUtil;
import com.qualatec.twschool.util.StringToHtmlString;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.MyEditText;

import java.lang.ref.WeakReference;

/**
 * @Description The activity used to show the layout of send message and send
 *              expressions.
 * 
 */
public class GroupChatExpressActivity extends BaseFragmentActivity {

	/**
	 * Intent extra keys read once in initData; a missing extra counts as false, leaving input
	 * enabled.
	 */
	public static final String EXT_ALL_FORBID_STATUS = "EXT_ALL_FORBID_STATUS";
	public static final String EXT_I_FORBID_STATUS = "EXT_I_FORBID_STATUS";
	/**
	 * Handler message codes; each case in MyHandler.handleMessage matches one of these values.
	 */
	private static final int GROUP_CHAT_EXPRESS_SHOW_BIAOQ = 100;
	private static final int GROUP_CHAT_EXPRESS_SEND_CHAT_TYPE = 1;
	private static final int GROUP_CHAT_EXPRESS_TEXT = 101;
	private static final int GROUP_CHAT_EXPRESS_SHOW_KEYBOARD = 102;
	/**
	 * Used both as the handler delay and as the slide duration, so a panel's slide has had time to
	 * finish before the delayed message acts.
	 */
	private final int GROUP_CHAT_EXPRESS_DELAY_TIME = 200;
	private MyEmotionUtil myEmotionUtil;
	private InputMethodManager mImm;
	private MyHandler mHandlerMsg;
	/**
	 * Latest ban states, kept so that lifting one ban can check whether the other still applies.
	 */
	private boolean mAllForbidStatus;
	private boolean mIForbidStatus;

	@Bind(R.id.ll_group_chat_layout)
	LinearLayout ll_group_chat_layout;
	@Bind(R.id.ll_group_chat_express_send_message)
	LinearLayout ll_group_chat_express_send_message;
	@Bind(R.id.iv_group_chat_express_biaoqing)
	ImageView iv_group_chat_express_biaoqing;
	@Bind(R.id.iv_group_chat_express_keyboard)
	ImageView iv_group_chat_express_keyboard;
	@Bind(R.id.container_group_chat_express_emoji)
	LinearLayout container_group_chat_express_emoji;
	@Bind(R.id.gv_group_chat_express_emoji)
	GridView gv_group_chat_express_emoji;
	@Bind(R.id.et_group_chat_express_input)
	MyEditText et_group_chat_express_input;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_chat_express;
	}

	@Override
	public void initView() {
		super.initView();

		// All four views share the activity's onClick, which routes by view id.
		ll_group_chat_express_send_message.setOnClickListener(this);
		iv_group_chat_express_biaoqing.setOnClickListener(this);
		iv_group_chat_express_keyboard.setOnClickListener(this);
		ll_group_chat_layout.setOnClickListener(this);
	}

	/**
	 * Static and holding the activity only through a WeakReference, so a delayed message still
	 * queued does not keep the activity alive; once it is collected, the message is dropped.
	 */
	private static final class MyHandler extends Handler {
		private WeakReference<GroupChatExpressActivity> activityWeakRef;

		MyHandler(GroupChatExpressActivity activity) {
			activityWeakRef = new WeakReference<GroupChatExpressActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final GroupChatExpressActivity activity = activityWeakRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case GROUP_CHAT_EXPRESS_TEXT:
				activity.showSoftInputView();
				break;
			case GROUP_CHAT_EXPRESS_SHOW_BIAOQ:
				activity.showEmotionContainer();
				break;
			// Keyboard button path: the panel was already slid down in onClick, so after the delay
			// it is hidden outright and the keyboard shown.
			case GROUP_CHAT_EXPRESS_SHOW_KEYBOARD:
				activity.hideEmotionContainer();
				activity.showSoftInputView();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void initData() {
		// The handler must exist before any click can post to it, and MyEmotionUtil needs the
		// bound grid and input views, so this runs after binding.
		mHandlerMsg = new MyHandler(this);
		myEmotionUtil = new MyEmotionUtil(this, gv_group_chat_express_emoji,
				et_group_chat_express_input);
		myEmotionUtil.initStaticFaces();
		myEmotionUtil.InitView();
		editOnClickListener();
		myEmotionUtil.initEmotionString();
		et_group_chat_express_input.addTextChangedListener(mTextWatcher);
		showNoSendMessage();
		initReceiver();
		// Applied after the text watcher and receiver are set up, so a ban starts with the input
		// already cleared and disabled.
		setAllForbidStatus(getIntent().getBooleanExtra(EXT_ALL_FORBID_STATUS,
				false));
		setIForbidStatus(getIntent().getBooleanExtra(EXT_I_FORBID_STATUS, false));
		// Requests focus and shows the keyboard on a short post rather than at once, after the
		// current setup pass has run.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				et_group_chat_express_input.setFocusable(true);
				et_group_chat_express_input.setFocusableInTouchMode(true);
				et_group_chat_express_input.requestFocus();
				showSoftInputView();
			}
		}, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence content, int cursor,
				int deleteBefore, int addedCount) {
			try {
				// Swaps the length filter on every change: text containing Chinese is capped at 50
				// characters, otherwise at 100. Typing "abc" keeps the cap at 100; adding one
				// Chinese character drops it to 50 for further input.
				if (StringUtil.isContainChinese(content.toString())) {
					et_group_chat_express_input
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									50), });
				} else {
					et_group_chat_express_input
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									100), });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void showNoSendMessage() {
		et_group_chat_express_input.setText("");
	}

	private void editOnClickListener() {
		et_group_chat_express_input.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the input while the emotion panel is open closes the panel so the
				// keyboard can take its place.
				if (container_group_chat_express_emoji.getVisibility() == View.VISIBLE) {
					hideEmotionContainer();
				}
				// Only forces the keyboard when the window's soft-input mode is not already the
				// visible state.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
					mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mImm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					mImm.showSoftInput(et_group_chat_express_input,
							InputMethodManager.SHOW_FORCED);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard before finishing, since finish alone may leave it on screen.
		case R.id.ll_group_chat_layout:// :关闭显示文字
			hideSoftInputView();
			this.finish();
			break;
		case R.id.ll_group_chat_express_send_message:// :发送消息
			// When the user is not logged in, sendMessage is skipped and the input's hint is
			// changed instead.
			if (mIfCanSpeak())
				sendMessage();
			break;
		case R.id.iv_group_chat_express_biaoqing:// :切换聊天类型为表情
			hideSoftInputView();
			// The keyboard is hidden first and the panel appears 200 ms later, so the two are not
			// shown together.
			mHandlerMsg.sendEmptyMessageDelayed(GROUP_CHAT_EXPRESS_SHOW_BIAOQ,
					GROUP_CHAT_EXPRESS_DELAY_TIME);
			break;
		case R.id.iv_group_chat_express_keyboard:
			iv_group_chat_express_keyboard.setVisibility(View.GONE);
			iv_group_chat_express_biaoqing.setVisibility(View.VISIBLE);
			// Starts the downward slide now; the delayed message then hides the panel and shows
			// the keyboard.
			handleControllerAnimationIsShow(false);
			mHandlerMsg.sendEmptyMessageDelayed(
					GROUP_CHAT_EXPRESS_SHOW_KEYBOARD,
					GROUP_CHAT_EXPRESS_DELAY_TIME);
			break;
		default:
			break;
		}
	}

	private MyReceiver mReceiver;

	private void initReceiver() {
		mReceiver = new MyReceiver();
		IntentFilter mFilter = new IntentFilter();
		// Both actions are matched again by name in MyReceiver.onReceive.
		mFilter.addAction("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT");
		mFilter.addAction("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT");
		registerReceiver(mReceiver, mFilter);
	}

	private void unregisterReceiver() {
		// Null check and reset make a second call a no-op.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions are compared ignoring case, and a broadcast without the status extra counts
			// as false and lifts that ban.
			if (intent.getAction().equalsIgnoreCase(
					"ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT")) {
				boolean status = intent
						.getBooleanExtra(
								"ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT_STATUS",
								false);
				setAllForbidStatus(status);
			} else if (intent
					.getAction()
					.equalsIgnoreCase(
							"ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT")) {
				boolean status = intent
						.getBooleanExtra(
								"ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT_STATUS",
								false);
				setIForbidStatus(status);
			}
		}
	}

	private boolean mIfCanSpeak() {
		if (!(UserManager.getInstance().isLogin())) {
			et_group_chat_express_input.setHint("请先登录再聊天");
			return false;
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Empties the emotion util's face list whenever the screen stops, and marks the app as no
		// longer in group chat.
		myEmotionUtil.staticFacesList.clear();
		AppContext.set("is_in_group_chat", false);
	}

	private void sendMessage() {
		String contString = et_group_chat_express_input.getText().toString()
				.trim();
		// 清除内容框内所有文字
		et_group_chat_express_input.setText("");
		// 去掉不完整的表情
		contString = myEmotionUtil.deleteBrokenEmotion(contString);
		SpannableString spannableString = new SpannableString(contString);
		contString = StringToHtmlString
				.stringToHtmlString(spannableString.toString());

		// 判断contString是否为空
		if (TextUtils.isEmpty(contString)) {
			// Returns early on empty text, leaving the panel and keyboard as they were.
			ToastUtil.showToast(R.string.no_message);
			return;

		} else {
			// Only non-empty text reaches the socket, sent as type "text" with chat type 1.
			contString = myEmotionUtil.handlerSend(contString);
			// 发送文本
			MyWebSocketManager.getInstance(this).sendMessage("text",
					contString, GROUP_CHAT_EXPRESS_SEND_CHAT_TYPE, 0, "");
		}
		// After a send, both input surfaces close and the icons return to the emoji-button state.
		hideEmotionContainer();
		hideSoftInputView();
		iv_group_chat_express_keyboard.setVisibility(View.GONE);
		iv_group_chat_express_biaoqing.setVisibility(View.VISIBLE);
	}

	public void hideSoftInputView() {// 隐藏键盘
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mImm.hideSoftInputFromWindow(et_group_chat_express_input
				.getWindowToken(), 0);
	}

	public void showSoftInputView() {// 显示键盘
		iv_group_chat_express_keyboard.setVisibility(View.GONE);
		iv_group_chat_express_biaoqing.setVisibility(View.VISIBLE);
		mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mImm.showSoftInput(et_group_chat_express_input,
				InputMethodManager.SHOW_FORCED);
	}

	private void showEmotionContainer() {// 显示表情布局
		iv_group_chat_express_keyboard.setVisibility(View.VISIBLE);
		iv_group_chat_express_biaoqing.setVisibility(View.GONE);
		container_group_chat_express_emoji.setVisibility(View.VISIBLE);
		handleControllerAnimationIsShow(true);
	}

	private void hideEmotionContainer() {
		container_group_chat_express_emoji.setVisibility(View.GONE);
	}

	private void handleControllerAnimationIsShow(boolean isShowController) {// 布局显示和隐藏
		// Moves by the panel's current height, which is 0 until the panel has been laid out.
		int width = container_group_chat_express_emoji.getWidth();
		int height = container_group_chat_express_emoji.getHeight();
		if (isShowController) {
			// Slides in from one panel height below its final place: with a 300 px panel it starts
			// 300 px lower and rises to 0 over 200 ms.
			TranslateAnimation mShowAction = new TranslateAnimation(0, 0,
					height, 0);
			mShowAction.setDuration(GROUP_CHAT_EXPRESS_DELAY_TIME);
			container_group_chat_express_emoji.startAnimation(mShowAction);
		} else {
			TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0,
					height);
			mHiddenAction.setDuration(GROUP_CHAT_EXPRESS_DELAY_TIME);
			container_group_chat_express_emoji.startAnimation(mHiddenAction);
		}
	}

	/**
	 * Fields are null before binding and after unbind, so a broadcast arriving then is ignored.
	 * This and setIForbidStatus keep input disabled while either ban is still in force.
	 */
	private void setAllForbidStatus(boolean allForbidStatus) {
		mAllForbidStatus = allForbidStatus;
		if (ll_group_chat_express_send_message == null
				|| et_group_chat_express_input == null
				|| iv_group_chat_express_biaoqing == null
				|| iv_group_chat_express_keyboard == null) {
			return;
		}
		// A global ban wins whatever the personal flag is, and also clears any typed text.
		if (allForbidStatus) {
			ll_group_chat_express_send_message.setEnabled(false);
			iv_group_chat_express_biaoqing.setEnabled(false);
			iv_group_chat_express_keyboard.setEnabled(false);
			et_group_chat_express_input.setHint(R.string.chat_forbid_all_hint);
			et_group_chat_express_input.setText("");
			et_group_chat_express_input.setEnabled(false);
		} else if (mIForbidStatus) {
			setIForbidStatus(true);
		} else {
			ll_group_chat_express_send_message.setEnabled(true);
			iv_group_chat_express_biaoqing.setEnabled(true);
			iv_group_chat_express_keyboard.setEnabled(true);
			et_group_chat_express_input.setHint(R.string.chat_hint);
			et_group_chat_express_input.setEnabled(true);
		}
	}

	private void setIForbidStatus(boolean iForbidStatus) {
		mIForbidStatus = iForbidStatus;
		if (ll_group_chat_express_send_message == null
				|| et_group_chat_express_input == null
				|| iv_group_chat_express_biaoqing == null
				|| iv_group_chat_express_keyboard == null) {
			return;
		}
		// A personal ban disables every control and shows its own hint.
		if (iForbidStatus) {
			ll_group_chat_express_send_message.setEnabled(false);
			iv_group_chat_express_biaoqing.setEnabled(false);
			iv_group_chat_express_keyboard.setEnabled(false);
			et_group_chat_express_input.setHint(R.string.chat_forbid_i_hint);
			et_group_chat_express_input.setText("");
			et_group_chat_express_input.setEnabled(false);
		} else if (mAllForbidStatus) {
			setAllForbidStatus(true);
		} else {
			ll_group_chat_express_send_message.setEnabled(true);
			iv_group_chat_express_biaoqing.setEnabled(true);
			iv_group_chat_express_keyboard.setEnabled(true);
			et_group_chat_express_input.setHint(R.string.chat_hint);
			et_group_chat_express_input.setEnabled(true);
		}
	}

}
