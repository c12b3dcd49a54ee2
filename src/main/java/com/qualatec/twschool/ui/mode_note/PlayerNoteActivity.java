/*
 * Shows two note lists for one video plan, student notes and teacher notes, each a
 * PlayerNoteFragment swapped in one container, and hands the user's choice or changes back to the
 * launching screen as an activity result. initData reads the plan id, video status, playback time
 * and target note from the launching intent, builds both fragments' arguments, creates the
 * presenter and adds both pages through setSelected. The IPlayerNoteView callbacks forward
 * loading, error, empty and data states to the matching fragment. Fragment callbacks either return
 * a tapped note, open the edit screen, or ask the presenter to delete; closeView returns the
 * collected deletions and additions.
 */
package com.qualatec.twschool.ui.mode_note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.fragment.mode_note.PlayerNoteFragment;
import com.qualatec.twschool.presenter.mode_note.IPlayerNotePresenter;
import com.qualatec.twschool.presenter.mode_note.PlayerNotePresenter;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerNoteActivity extends BaseFragmentActivity implements PlayerNoteFragment.OnListFragmentInteractionListener, IPlayerNoteView {

    private static final String TAG = "PlayerNoteActivity";

    /**
     * Result code 1 carries a single tapped note under RESULT_EXTRA_KEY_PLAYER_NOTE; it is set
     * only by onListFragmentClick.
     */
    public static final int RESULT_CODE_KEY_PLAYER_NOTE = 1;
    public static final String RESULT_EXTRA_KEY_PLAYER_NOTE = "RESULT_EXTRA_KEY_PLAYER_NOTE";

    /**
     * Result code 2 is set by closeView and carries both the deleted and the added note lists,
     * under the two keys that follow.
     */
    public static final int RESULT_CODE_KEY_PLAYER_NOTE_DELETE = 2;
    public static final String RESULT_EXTRA_KEY_PLAYER_NOTE_DELETE = "RESULT_EXTRA_KEY_PLAYER_NOTE_DELETE";
    public static final String RESULT_EXTRA_KEY_PLAYER_NOTE_ADD = "RESULT_EXTRA_KEY_PLAYER_NOTE_ADD";


    public static final String EXTRA_KEY_TARGET_STUDENT_NOTE = "EXTRA_KEY_TARGET_STUDENT_NOTE";
    public static final String EXTRA_KEY_PLAN_ID = "EXTRA_KEY_PLAN_ID";
    public static final String EXTRA_KEY_VIDEO_STATUS = "EXTRA_KEY_VIDEO_STATUS";
    public static final String EXTRA_KEY_CURRENT_TIME_MILLIS = "EXTRA_KEY_CURRENT_TIME_MILLIS";
    public static final String EXTRA_KEY_LIVE_START_TIME = "EXTRA_KEY_LIVE_START_TIME";
    /**
     * The tab index is also the fragment tag, as String.valueOf(index), so "0" tags the student
     * page and "1" the teacher page.
     */
    private static final int TAB_INDEX_IDLE = -1;
    private static final int TAB_INDEX_STUDENT_NOTE = 0;
    private static final int TAB_INDEX_TEACHER_NOTE = 1;
    /**
     * Starts idle, so that the first setSelected call in initData is not skipped by the same-tab
     * guard.
     */
    private int mCurrentTabIndex = TAB_INDEX_IDLE;
    // 来自于播放器交互结果的相关数据
    private int mCurrentTimeMillis;
    private int mLiveStartTime;
    private String mPlanId;
    private String mVideoStatus;
    private PlayerNoteListResult.ResultEntity.ItemsEntity mTargetNote;

    // 已删除和已新增的笔记列表
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> mDeleteNoteList = new ArrayList<>();
    /**
     * Filled from edit results (request code 12) and by deleteItem; closeView returns both lists,
     * which grow for as long as the screen is open.
     */
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> mAddNoteList = new ArrayList<>();

    // 数据源列表
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> mStudentNoteList = new ArrayList<>();
    /**
     * These list instances go into the fragments' arguments in initData.
     */
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> mTeacherNoteList = new ArrayList<>();

    @Bind(R.id.ll_player_note_tab)
    LinearLayout llPlayerNoteTab;
    @Bind(R.id.tv_tab_student_note)
    TextView tvTabStudentNote;
    @Bind(R.id.tv_tab_teacher_note)
    TextView tvTabTeacherNote;
    @Bind(R.id.iv_player_note_close)
    ImageView ivPlayerNoteClose;
    @Bind(R.id.fl_player_note_container)
    FrameLayout flPlayerNoteContainer;

    private FragmentManager mFragmentManager;
    private PlayerNoteFragment mStudentNoteFragment;
    private PlayerNoteFragment mTeacherNoteFragment;

    private IPlayerNotePresenter mPlayerNotePresenter;

    @Override
    protected int getLayoutId() {
        // Chosen from the orientation at creation time; both layouts must hold the ids that the
        // view binder requires.
        return TDevice.isLandscape() ? R.layout.activity_player_note_landscape : R.layout.activity_player_note_portrait;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imgData) {
        super.onActivityResult(requestCode, resultCode, imgData);
        TLog.analytics(TAG, "onActivityResult requestCode = " + requestCode + " , resultCode = " + resultCode + " imgData = " + imgData);
        switch (requestCode) {
            // A new note comes back: it is recorded for closeView, and the whole student list is
            // requested again rather than the note being inserted locally.
            case 12:
                if (11 == resultCode) {
                    PlayerNoteListResult.ResultEntity.ItemsEntity itemsEntity = (PlayerNoteListResult.ResultEntity.ItemsEntity) imgData.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT");
                    mAddNoteList.add(itemsEntity);
                    requestStudentNoteData();
                }
                break;
            // Request code 13 is the one onListFragmentEdit uses, so the edited note replaces its
            // entry in the student list through updateItem.
            case 13:
                if (11 == resultCode) {
                    PlayerNoteListResult.ResultEntity.ItemsEntity itemsEntity = (PlayerNoteListResult.ResultEntity.ItemsEntity) imgData.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT");
                    updateItem(itemsEntity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();

        // The activity is the click listener for all three views; onClick tells them apart by id.
        tvTabStudentNote.setOnClickListener(this);
        tvTabTeacherNote.setOnClickListener(this);
        ivPlayerNoteClose.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Missing int extras default to 0, and missing string or serializable extras are null;
        // getVideoStatus maps a null or empty status to "3".
        mPlanId = getIntent().getStringExtra(EXTRA_KEY_PLAN_ID);
        mVideoStatus = getIntent().getStringExtra(EXTRA_KEY_VIDEO_STATUS);
        mCurrentTimeMillis = getIntent().getIntExtra(EXTRA_KEY_CURRENT_TIME_MILLIS, 0);
        mLiveStartTime = getIntent().getIntExtra(EXTRA_KEY_LIVE_START_TIME, 0);
        mTargetNote = (PlayerNoteListResult.ResultEntity.ItemsEntity) getIntent().getSerializableExtra(EXTRA_KEY_TARGET_STUDENT_NOTE);

        mFragmentManager = getSupportFragmentManager();
        mStudentNoteFragment = new PlayerNoteFragment();
        Bundle studentNoteArgs = new Bundle();
        studentNoteArgs.putBoolean("EXTRA_KEY_IS_EDIT", true);
        // Both pages get the same record flag: false when the status is "2", true for every other
        // value, including null.
        if ("2".equals(mVideoStatus)) {
            studentNoteArgs.putBoolean("EXTRA_KEY_IS_RECORD", false);
        } else {
            studentNoteArgs.putBoolean("EXTRA_KEY_IS_RECORD", true);
        }
        // The student page is editable; the teacher page, built below with EXTRA_KEY_IS_EDIT
        // false, is read-only.
        studentNoteArgs.putSerializable("EXTRA_KEY_NOTE_LIST", (Serializable) mStudentNoteList);
        studentNoteArgs.putSerializable("EXTRA_KEY_TARGET_NOTE", mTargetNote);
        mStudentNoteFragment.setArguments(studentNoteArgs);

        mTeacherNoteFragment = new PlayerNoteFragment();
        Bundle teacherNoteArgs = new Bundle();
        teacherNoteArgs.putBoolean("EXTRA_KEY_IS_EDIT", false);
        if ("2".equals(mVideoStatus)) {
            teacherNoteArgs.putBoolean("EXTRA_KEY_IS_RECORD", false);
        } else {
            teacherNoteArgs.putBoolean("EXTRA_KEY_IS_RECORD", true);
        }
        teacherNoteArgs.putSerializable("EXTRA_KEY_NOTE_LIST", (Serializable) mTeacherNoteList);
        teacherNoteArgs.putSerializable("EXTRA_KEY_TARGET_NOTE", mTargetNote);
        mTeacherNoteFragment.setArguments(teacherNoteArgs);

        // Created after both fragments exist, because every view callback below dereferences
        // mStudentNoteFragment or mTeacherNoteFragment.
        mPlayerNotePresenter = new PlayerNotePresenter(this);
        // 先添加教师笔记页，再切换到学生笔记页
        setSelected(TAB_INDEX_TEACHER_NOTE);
        setSelected(TAB_INDEX_STUDENT_NOTE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_student_note:
                setSelected(TAB_INDEX_STUDENT_NOTE);
                break;
            case R.id.tv_tab_teacher_note:
                setSelected(TAB_INDEX_TEACHER_NOTE);
                break;
            case R.id.iv_player_note_close:
                closeView();
                break;
            default:
                break;
        }
    }

    @Override
    public void setSelected(int index) {
        // Reselecting the current tab, or passing the idle index, leaves the transaction unstarted
        // and the tab views unchanged.
        if (mCurrentTabIndex == index || TAB_INDEX_IDLE == index) {
            return;
        }

        // A page found by its tag has already been added and only needs to be shown again; a
        // missing one is added below under that tag.
        Fragment showFragment = mFragmentManager.findFragmentByTag(String.valueOf(index));
        Fragment addFragment = null;
        boolean alreadyExists = showFragment != null;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment hideFragment = null;

        // Only indexes 0 and 1 pick a page to show; the other page is looked up by tag so that it
        // can be hidden if it has been added. Trace from initData: selecting 1 finds no tag "1"
        // and no tag "0", so it adds the teacher page. Selecting 0 then hides "1" and adds the
        // student page. A later tap on the teacher tab finds "1", hides "0" and shows the teacher
        // page.
        switch (index) {
            case TAB_INDEX_STUDENT_NOTE:
                addFragment = mStudentNoteFragment;
                hideFragment = mFragmentManager.findFragmentByTag(String.valueOf(TAB_INDEX_TEACHER_NOTE));
                break;
            case TAB_INDEX_TEACHER_NOTE:
                addFragment = mTeacherNoteFragment;
                hideFragment = mFragmentManager.findFragmentByTag(String.valueOf(TAB_INDEX_STUDENT_NOTE));
                break;
        }
        if (null != hideFragment) {
            transaction.hide(hideFragment);
        }
        if (!alreadyExists) {
            transaction.add(R.id.fl_player_note_container, addFragment, String.valueOf(index));
        } else {
            transaction.show(addFragment);
        }
        // Runs at once, so that the next switch finds this page by its tag, and is allowed even
        // after state has been saved, at the cost of possibly losing it on restore.
        transaction.commitNowAllowingStateLoss();
        // Updated only after the commit, so deleteItem acts on the page now showing.
        mCurrentTabIndex = index;

        TLog.analytics(TAG, String.valueOf(mCurrentTabIndex == TAB_INDEX_TEACHER_NOTE));

        // The tab strip is enabled only while the teacher page is current; each tab's selected
        // state marks the current page.
        llPlayerNoteTab.setEnabled(mCurrentTabIndex == TAB_INDEX_TEACHER_NOTE);
        tvTabTeacherNote.setSelected(mCurrentTabIndex == TAB_INDEX_TEACHER_NOTE);
        tvTabStudentNote.setSelected(mCurrentTabIndex == TAB_INDEX_STUDENT_NOTE);

    }

    @Override
    public void requestStudentNoteData() {
        mPlayerNotePresenter.requestStudentData(mPlanId, mVideoStatus);
    }

    @Override
    public void requestTeacherNoteData() {
        mPlayerNotePresenter.requestTeacherData(mPlanId);
    }

    @Override
    public void showStudentNoteRequestData() {
        mStudentNoteFragment.showNetworkLoading();
    }

    @Override
    public void showTeacherNoteRequestData() {
        mTeacherNoteFragment.showNetworkLoading();
    }

    @Override
    public void showStudentNoteRequestError() {
        mStudentNoteFragment.showNetworkError();
    }

    @Override
    public void showTeacherNoteRequestError() {
        mTeacherNoteFragment.showNetworkError();
    }

    @Override
    public void onListFragmentClick(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        TLog.analytics(TAG, "click : " + item.toString());
        // When the status is "2", tapping a note does nothing and the screen stays open.
        if ("2".equals(mVideoStatus)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_KEY_PLAYER_NOTE, item);
        setResult(RESULT_CODE_KEY_PLAYER_NOTE, intent);
        finish();
    }

    @Override
    public void onListFragmentEdit(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        TLog.analytics(TAG, "edit : " + item.toString());
        // The edit screen gets the plan id and video status on the item itself, and its result
        // returns under request code 13.
        item.planId = mPlanId;
        item.videoStatus = mVideoStatus;
        UIHelper.showPlayerNoteEditActivity(PlayerNoteActivity.this, 13, item);
    }

    @Override
    public void onListFragmentDelete(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        TLog.analytics(TAG, "delete : " + item.toString());
        // Stamps the current status on the item before handing it to the presenter.
        item.videoStatus = mVideoStatus;
        mPlayerNotePresenter.deleteItem(item);

    }

    @Override
    public void closeView() {
        Intent intent = new Intent();
        // Sent even when both lists are empty, so the launching screen always gets result code 2
        // on close.
        intent.putExtra(RESULT_EXTRA_KEY_PLAYER_NOTE_DELETE, (Serializable) mDeleteNoteList);
        intent.putExtra(RESULT_EXTRA_KEY_PLAYER_NOTE_ADD, (Serializable) mAddNoteList);
        setResult(RESULT_CODE_KEY_PLAYER_NOTE_DELETE, intent);
        finish();
    }

    @Override
    public void showStudentNoteNoData() {
        mStudentNoteFragment.showNoData();
    }

    @Override
    public void showTeacherNoteNoData() {
        mTeacherNoteFragment.showNoData();
    }

    @Override
    public void fillStudentNoteData(List<PlayerNoteListResult.ResultEntity.ItemsEntity> itemsList) {
        mStudentNoteFragment.fillData(itemsList);
    }

    @Override
    public void fillTeacherNoteData(List<PlayerNoteListResult.ResultEntity.ItemsEntity> itemsList) {
        mTeacherNoteFragment.fillData(itemsList);
    }

    @Override
    public void showWaitPrompt(String message) {
        DialogUtil.showWaitDialog(this, message, false);
    }

    @Override
    public void showWaitPrompt(int messageId) {
        DialogUtil.showWaitDialog(this, messageId, false);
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
    public void showErrorInfoPrompt(int messageId) {
        ToastUtil.showErrorInfoTip(messageId);
    }

    @Override
    public void showSuccessInfoPrompt(String message) {
        ToastUtil.showSuccessInfoTip(message);
    }

    @Override
    public void showSuccessInfoPrompt(int messageId) {
        ToastUtil.showSuccessInfoTip(messageId);
    }

    @Override
    public void deleteItem(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        // Removes the note from whichever page is current when the call arrives and records it for
        // closeView; while the index is idle, nothing is removed or recorded.
        switch (mCurrentTabIndex) {
            case TAB_INDEX_STUDENT_NOTE:
                mStudentNoteFragment.deleteItem(item);
                mDeleteNoteList.add(item);
                break;
            case TAB_INDEX_TEACHER_NOTE:
                mTeacherNoteFragment.deleteItem(item);
                mDeleteNoteList.add(item);
                break;
        }
    }

    @Override
    public void updateItem(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        // A null note, for example when the edit result lacks the extra, is ignored; otherwise
        // only the student page is updated.
        if (null == item) {
            return;
        }
        mStudentNoteFragment.updateItem(item);

    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the screen close without a transition, whichever path
        // finishes it.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getVideoStatus() {
        // TextUtils.isEmpty treats both null and "" as empty, so callers always get a non-empty
        // status.
        return TextUtils.isEmpty(mVideoStatus) ? "3" : mVideoStatus;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public int getCurrentTimeMillis() {
        return mCurrentTimeMillis;
    }

    public int getLiveStartTime() {
        return mLiveStartTime;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
