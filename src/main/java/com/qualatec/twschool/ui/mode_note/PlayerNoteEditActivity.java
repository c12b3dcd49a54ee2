/*
 * Lets the user write or change the text of one player note and hands the saved note back to the
 * calling screen. initData reads the note from a serializable intent extra and fills the time tag
 * and the editor. A PlayerNoteEditPresenter built in initView watches the editor text and drives
 * the character counter through updateCountNumber and setCountNumberViewColor. A save click passes
 * the note to the presenter's editNote, which answers through the view callbacks such as setNoteId
 * and closeView. closeView returns the edited note as the activity result.
 */
package com.qualatec.twschool.ui.mode_note;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.presenter.mode_note.IPlayerNoteEditPresenter;
import com.qualatec.twschool.presenter.mode_note.PlayerNoteEditPresenter;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.NoEmojiEditText;

/**
 * @title 播放器笔记编辑界面
 */
public class PlayerNoteEditActivity extends BaseActivity implements IPlayerNoteEditView {

    private static final String TAG = PlayerNoteEditActivity.class.getSimpleName();

    @Bind(R.id.tv_player_note_add_tag)
    TextView tvPlayerNoteAddTag;
    @Bind(R.id.edit_player_note)
    NoEmojiEditText editPlayerNote;
    @Bind(R.id.tv_player_note_size)
    TextView tvPlayerNoteSize;
    @Bind(R.id.iv_player_note_save)
    ImageView ivPlayerNoteSave;
    @Bind(R.id.tv_player_note_cancel)
    TextView tvPlayerNoteCancel;

    private IPlayerNoteEditPresenter mPlayerNoteEditPresenter;
    /**
     * The note being edited. The save click and setNoteId write into it, and closeView returns
     * this same object.
     */
    private PlayerNoteListResult.ResultEntity.ItemsEntity mPlayerNote;

    public static final String EXTRA_KEY_NOTE = "EXTRA_KEY_NOTE";

    public static final String RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT = "RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT";

    public static final int RESULT_CODE_KEY_PLAYER_NOTE_EDIT = 11;

    /**
     * True when the note already had content when it arrived; passed to editNote with every save.
     */
    private boolean isUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player_note_edit;
    }

    @Override
    public void initView() {
        super.initView();
        ivPlayerNoteSave.setOnClickListener(this);
        tvPlayerNoteCancel.setOnClickListener(this);
        // The presenter must exist before its TextWatcher is attached on the next line.
        mPlayerNoteEditPresenter = new PlayerNoteEditPresenter(this);
        editPlayerNote.addTextChangedListener(mPlayerNoteEditPresenter.getTextWatcher());
    }

    @Override
    public void initData() {
        super.initData();
        mPlayerNote = (PlayerNoteListResult.ResultEntity.ItemsEntity) getIntent().getSerializableExtra(EXTRA_KEY_NOTE);
        // Without a note there is nothing to save, so the save button is disabled and the tag and
        // editor stay unfilled.
        if(mPlayerNote == null) {
            ivPlayerNoteSave.setEnabled(false);
            return;
        }

        // The tag is shown only when some time is present. A missing formatted time is built from
        // playTimeTmp, which is parsed and multiplied by 1000 before stringForTime, so "90" is
        // passed as 90000. A non-numeric playTimeTmp makes Integer.valueOf throw
        // NumberFormatException.
        if(TextUtils.isEmpty(mPlayerNote.playTimeFormat) && TextUtils.isEmpty(mPlayerNote.playTimeTmp)) {
            tvPlayerNoteAddTag.setVisibility(View.GONE);
        }else {
            tvPlayerNoteAddTag.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(mPlayerNote.playTimeFormat)) {
                mPlayerNote.playTimeFormat = StringUtil.stringForTime(Integer.valueOf(mPlayerNote.playTimeTmp) * 1000);
            }
            tvPlayerNoteAddTag.setText(mPlayerNote.playTimeFormat);
        }

        isUpdate = !TextUtils.isEmpty(mPlayerNote.content);
        setEditText(mPlayerNote.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_player_note_save:
                String content = editPlayerNote.getText().toString();
                // An empty editor still saves, with the fixed text "重点" as the note content.
                mPlayerNote.content = TextUtils.isEmpty(content) ? "重点" : content;
                mPlayerNoteEditPresenter.editNote(mPlayerNote,isUpdate);
                break;
            case R.id.tv_player_note_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void showWaitPrompt(String message) {
        DialogUtil.showWaitDialog(this,message,false);
    }

    @Override
    public void showWaitPrompt(int stringResourcesId) {
        DialogUtil.showWaitDialog(this,stringResourcesId,false);
    }

    @Override
    public void hideWaitPrompt() {
        DialogUtil.hideWaitDialog();
    }

    @Override
    public void showErrorInfoPrompt(String message) {
        ToastUtil.showErrorInfoTip(message);
    }

    @Override
    public void showErrorInfoPrompt(int stringResourcesId) {
        ToastUtil.showErrorInfoTip(stringResourcesId);
    }

    @Override
    public void showSuccessInfoPrompt(String message) {
        ToastUtil.showSuccessInfoTip(message);
    }

    @Override
    public void showSuccessInfoPrompt(int stringResourcesId) {

    }

    @Override
    public void setCountNumberViewColor(int colorValue) {
        tvPlayerNoteSize.setTextColor(colorValue);
    }

    @Override
    public void updateCountNumber(String content) {
        tvPlayerNoteSize.setText(content);
    }

    @Override
    public void setEditText(String content) {
        // Null becomes an empty string, so setSelection gets length 0. The cursor is always put
        // after the last character.
        content = content == null ? "" : content;
        editPlayerNote.setText(content);
        editPlayerNote.setSelection(content.length());
    }

    @Override
    public void setNoteId(String noteId) {
        // Stores the id from the presenter in the note, so closeView returns it along with the
        // note.
        mPlayerNote.id = noteId;
    }

    @Override
    public void closeView() {
        Intent intent =new Intent();
        // The result carries the whole note, including the content and id set on this screen,
        // under RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT with result code 11.
        intent.putExtra(RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT,mPlayerNote);
        setResult(RESULT_CODE_KEY_PLAYER_NOTE_EDIT,intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition on every finish, including the
        // one from closeView.
        overridePendingTransition(0, 0);
    }
}
