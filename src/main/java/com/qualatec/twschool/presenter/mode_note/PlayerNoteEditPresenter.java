/*
 * Drives a note editor. A text watcher caps the input at 100 GBK-encoded bytes and shows a running
 * count. editNote checks a note item, then sends either an add or an update request through
 * TwNetApi. Each request has its own response handler, which hides the wait prompt, reports the
 * outcome to the view and closes the view on success. The isUpdate field is written by addNote and
 * updateNote before sending and is read back by the add handler when its response arrives.
 */
package com.qualatec.twschool.presenter.mode_note;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.mode_note.PlayerNoteAddResult;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.ui.mode_note.IPlayerNoteEditView;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.CustommultipleToast;

import org.apache.http.Header;

public class PlayerNoteEditPresenter implements IPlayerNoteEditPresenter {
    /**
     * Limit in GBK bytes, not characters: an ASCII character costs one byte and a Chinese
     * character two, so the field holds 100 ASCII or 50 Chinese characters.
     */
    public static final int MAX_BYTE_SIZE = 100;
    private static final String TAG = PlayerNoteEditPresenter.class.getCanonicalName();

    /**
     * True while the last request sent was an update; the add handler skips storing a new note id
     * when it is set.
     */
    private boolean isUpdate;
    private IPlayerNoteEditView mPlayerNoteEditView;
    private String mBeforeText;
    private int mCurrentTextLength;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before this edit, restored by afterTextChanged when the edit
            // goes past the limit.
            mBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts bytes in GBK so the shown count matches MAX_BYTE_SIZE; if the charset cannot
            // be used the count falls back to 0 and no edit is reverted.
            try {
                mCurrentTextLength = String.valueOf(s).getBytes("GBK").length;
            } catch (Exception e) {
                mCurrentTextLength = 0;
            }
            // Shows e.g. "37/100"; the denominator is a literal, so changing MAX_BYTE_SIZE does
            // not change it.
            mPlayerNoteEditView.updateCountNumber(mCurrentTextLength + "/" + "100");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reverts the whole edit rather than trimming it: pasting 20 Chinese characters into
            // 90 bytes of text gives 130 bytes and puts back the 90-byte text.
            if (mCurrentTextLength > MAX_BYTE_SIZE) {
                mPlayerNoteEditView.setEditText(mBeforeText);
            }


        }
    };
    private TextHttpCallback mUpDataNoteHandler = new TextHttpCallback() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mPlayerNoteEditView.hideWaitPrompt();
            // A failure whose exception message names UnknownHostException is reported as no
            // connection and takes precedence over the status code checks.
            if (throwable != null) {
                String str = throwable.getMessage();
                if (str != null && str.contains("UnknownHostException")) {
                    mPlayerNoteEditView.showErrorInfoPrompt(R.string.tip_no_internet);
                    return;
                }
            }
            // Status 0 is shown as a connection or timeout problem; any other code gets the
            // update-failure message.
            if (statusCode == 0) {
                mPlayerNoteEditView.showErrorInfoPrompt(R.string.tip_connect_time_exception);
            } else {
                mPlayerNoteEditView.showErrorInfoPrompt("更新笔记失败");
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            mPlayerNoteEditView.hideWaitPrompt();
            // A response that fails to parse (null) or is not OK counts as a failure and keeps the
            // editor open.
            PlayerNoteAddResult result = StringUtil.jsonToObject(responseString, PlayerNoteAddResult.class);
            if (result != null && result.OK()) {
                mPlayerNoteEditView.showSuccessInfoPrompt("更新笔记成功");
                mPlayerNoteEditView.closeView();
            } else {
                mPlayerNoteEditView.showErrorInfoPrompt("更新失败");
            }
        }
    };
    private TextHttpCallback mEditNoteHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            mPlayerNoteEditView.hideWaitPrompt();
            if (throwable != null) {
                String str = throwable.getMessage();
                if (str != null && str.contains("UnknownHostException")) {
                    mPlayerNoteEditView.showErrorInfoPrompt(R.string.tip_no_internet);
                    return;
                }
            }
            if (statusCode == 0) {
                mPlayerNoteEditView.showErrorInfoPrompt(R.string.tip_connect_time_exception);
            } else {
                mPlayerNoteEditView.showErrorInfoPrompt("保存笔记失败");
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            mPlayerNoteEditView.hideWaitPrompt();
            PlayerNoteAddResult result = StringUtil.jsonToObject(responseString, PlayerNoteAddResult.class);
            if (result != null && result.OK()) {
                // An addScore above 0 shows a toast carrying the points earned; 0 or less shows
                // the plain toast.
                if (result.result.addScore > 0) {
                    CustommultipleToast.showToast(AppContext.getInstance(), result.result.addScore + "");
                } else {
                    CustommultipleToast.showToast(AppContext.getInstance());
                }
                // Only a newly added note passes its server-assigned id back to the view before
                // closing.
                if (!isUpdate) {
                    mPlayerNoteEditView.setNoteId(result.result.noteId);
                }
                mPlayerNoteEditView.closeView();
            } else {
                mPlayerNoteEditView.showErrorInfoPrompt("添加失败");
            }
        }
    };

    public PlayerNoteEditPresenter(IPlayerNoteEditView playerNotePresenter) {
        mPlayerNoteEditView = playerNotePresenter;
    }

    @Override
    public void editNote(PlayerNoteListResult.ResultEntity.ItemsEntity item, boolean isUpdate) {
        // The check runs before any request; a rejected note shows a toast and sends nothing.
        if (!checkEditNote(item.content)) {
            return;
        }
        if (isUpdate) {
            updateNote(item.planId, item.videoStatus, item.content, item.playTimeTmp, item.id);
        } else {
            // Stamps the logged-in user's id onto the caller's item; this value is not passed to
            // addNote.
            item.userId = String.valueOf(UserManager.getInstance().getLoginUid());
            addNote(item.planId, item.videoStatus, item.content, item.playTimeTmp);
        }
    }

    @Override
    public void addNote(String planId, String videoStatus, String content, String playTimeTmp) {
        isUpdate = false;
        mPlayerNoteEditView.showWaitPrompt("正在保存...");
        TwNetApi.addNote(planId, videoStatus, content, playTimeTmp, mEditNoteHandler);
    }

    @Override
    public void updateNote(String planId, String videoStatus, String content, String playTimeTmp, String id) {
        isUpdate = true;
        mPlayerNoteEditView.showWaitPrompt("正在保存...");
        TwNetApi.updateNote(planId, videoStatus, content, playTimeTmp, id, mUpDataNoteHandler);
    }

    @Override
    public boolean checkEditNote(String content) {
        boolean isChecked;
        // Counts UTF-16 chars, not GBK bytes: 100 characters pass and 101 fail.
        if (content.length() > 100) {
            ToastUtil.showErrorInfoTip("超出字数限制");
            isChecked = false;
        } else {
            isChecked = true;
        }
        return isChecked;
    }

    @Override
    public TextWatcher getTextWatcher() {
        return mTextWatcher;
    }
}
