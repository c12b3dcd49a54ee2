/*
 * Edits one existing note and sends the new text to the server. initView reads the note id, plan
 * id and current text from the launching intent and sets the click listeners. initData puts that
 * text in the editor, and the save button calls requestInternet, which posts the update with
 * putHandler as the callback. Only a reply with code 0 returns RESULT_OK and closes the screen.
 */
package com.qualatec.twschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.NoEmojiEditText;

import org.apache.http.Header;

public class NoteEditActivity extends BaseFragmentActivity {

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.et_put_homework)
    NoEmojiEditText et_put_homework;
    @Bind(R.id.rl_save)
    RelativeLayout rl_save;
    private int uid;
    private String noteId;
    private String noteContent;
    private String planId;

    @Override
    public void initView() {
        super.initView();
        uid = UserManager.getInstance().getLoginUid();
        // The three extras are read as strings. If a key is missing the field is null, and for
        // noteContent the editor then starts empty.
        noteId = getIntent().getStringExtra("note_id_key");
        planId = getIntent().getStringExtra("plan_id_key");
        noteContent = getIntent().getStringExtra("note_content_key");
        rl_back.setOnClickListener(this);
        rl_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Depends on initView having already read noteContent.
        et_put_homework.setText(noteContent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_save:
                requestInternet();
                break;
        }
    }

    private void requestInternet() {
        if (TDevice.hasInternet()) {
            // The saved text is trimmed first, so text made only of spaces counts as empty.
            noteContent = et_put_homework.getText().toString().trim();
            if (noteContent.equals("")) {
                // An empty note is never sent; it is replaced by a fixed default text.
                noteContent="重点";
            }
            // uid is sent as a decimal string. The wait dialog is shown right after the request is
            // started, and putHandler hides it.
            TwNetApi.updateNoteV2(planId, noteId, noteContent, String.valueOf(uid), putHandler);
            DialogUtil.showWaitDialog(this, R.string.progress_put, false);
        } else {
            ToastUtil.showErrorInfoTip("网络偷懒了，亲");
        }
    }

    private TextHttpCallback putHandler = new TextHttpCallback() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("提交失败，请重试");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            try {
                Result results = new Gson().fromJson(responseString, Result.class);
                // Only code 0 closes the screen, returning RESULT_OK with an empty intent so the
                // caller knows to refresh.
                if (results.code == 0) {
                    ToastUtil.showSuccessInfoTip("更新成功");
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                // Code 2054 keeps the user in the editor and shows the length limit message. Any
                // other nonzero code closes the dialog and shows nothing.
                if(results.code==2054){
                    ToastUtil.showErrorInfoTip("笔记不能超过100汉字");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("提交失败，请重试");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_edit;
    }
}
