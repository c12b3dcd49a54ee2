/*
 * Lists a video's notes in a RecyclerView hosted by PlayerNoteActivity, either as the student's
 * own editable notes or as the teacher's read-only notes. initData reads the flags, a preloaded
 * note list and a target note from the arguments. If that list is empty, it asks the activity to
 * fetch notes. fillData, showNoData, showNetworkError and the other display methods then let a
 * caller update the view as results arrive. The host context must implement
 * OnListFragmentInteractionListener, which onAttach checks, and the fragment and its adapter both
 * hold references to the note list.
 */
package com.qualatec.twschool.fragment.mode_note;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.ui.mode_note.PlayerNoteActivity;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 * <p>
 * <p>
 * 播放器的笔记列表页
 */
public class PlayerNoteFragment extends CommonFragment {

    /**
     * Argument keys read in initData; the note list and the target note are stored as Serializable
     * values.
     */
    public static final String EXTRA_KEY_IS_EDIT = "EXTRA_KEY_IS_EDIT";        //是否编辑
    public static final String EXTRA_KEY_IS_RECORD = "EXTRA_KEY_IS_RECORD";  //是否点播
    public static final String EXTRA_KEY_NOTE_LIST = "EXTRA_KEY_NOTE_LIST";    //笔记列表
    public static final String EXTRA_KEY_TARGET_NOTE = "EXTRA_KEY_TARGET_NOTE";    //目标笔记

    private OnListFragmentInteractionListener mListener;
    private PlayerNoteRecyclerViewAdapter mPlayerNoteRecyclerViewAdapter;
    private PlayerNoteActivity mActivity;
    private LinearLayoutManager mLayoutManager;

    @Bind(R.id.player_note_list)
    RecyclerView playerNoteList;

    @Bind(R.id.player_note_list_empty)
    EmptyLayout emptyLayout;
    @Bind(R.id.ll_add_note)
    ViewGroup addNoteView;

    private boolean isEdit;
    private boolean isRecord;
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> mNoteList;
    private PlayerNoteListResult.ResultEntity.ItemsEntity mTargetNote;

    /**
     * Checked in writeNote: once mNoteList holds 50 or more entries, no new note can be started.
     */
    private final int MAX_NOTE_SIZE = 50;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PlayerNoteFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_note_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The fragment itself handles both clicks; onClick tells them apart by id, handling
        // btn_reload and ll_add_note.
        emptyLayout.setOnLayoutClickListener(this);
        addNoteView.setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(mContext);
        playerNoteList.setLayoutManager(mLayoutManager);
    }

    @Override
    public void initData() {
        super.initData();
        // The cast fails if the host is not a PlayerNoteActivity; that activity supplies the video
        // status, play times and plan id used later.
        mActivity = (PlayerNoteActivity) getActivity();
        // Missing boolean keys read as false, so a fragment without these flags behaves as a
        // read-only, non-recorded list.
        isEdit = getArguments().getBoolean(EXTRA_KEY_IS_EDIT);
        isRecord = getArguments().getBoolean(EXTRA_KEY_IS_RECORD);
        mNoteList = (List<PlayerNoteListResult.ResultEntity.ItemsEntity>) getArguments().getSerializable(EXTRA_KEY_NOTE_LIST);
        mTargetNote = (PlayerNoteListResult.ResultEntity.ItemsEntity) getArguments().getSerializable(EXTRA_KEY_TARGET_NOTE);

        // The adapter gets the same isEdit and isRecord flags, which decide which time view and
        // which edit controls each row shows.
        mPlayerNoteRecyclerViewAdapter = new PlayerNoteRecyclerViewAdapter(mActivity.getVideoStatus(), isEdit, isRecord, mListener);
        playerNoteList.setAdapter(mPlayerNoteRecyclerViewAdapter);

        // A preloaded list is shown and scrolled at once; only an empty or absent list triggers a
        // request to the activity.
        if (mNoteList != null && !mNoteList.isEmpty()) {
            fillData(mNoteList);
            scrollToPosition();
        } else {
            if (isEdit) {
                //如果是学生笔记，自己可以写，显示写笔记View
                addNoteView.setVisibility(View.VISIBLE);
                mActivity.requestStudentNoteData();
            } else {
                //如果是老师笔记，自己不可写，隐藏写笔记View
                addNoteView.setVisibility(View.GONE);
                mActivity.requestTeacherNoteData();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here means a host without the interface is found as soon as the fragment is
        // attached, not at the first click.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the fragment's reference is cleared; the adapter keeps the listener it was given in
        // initData.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload repeats the request that initData chose: student notes when isEdit is true,
            // teacher notes otherwise.
            case R.id.btn_reload:
                if (isEdit) {
                    mActivity.requestStudentNoteData();
                } else {
                    mActivity.requestTeacherNoteData();
                }
                break;
            case R.id.ll_add_note:
                writeNote();
                break;
            default:
                break;
        }
    }

    /**
     * 选中当前播放的笔记(滚动定位)
     */
    public void scrollToPosition() {
        // Finds the index of the target note, matching by id for student notes and by playTimeTmp
        // for teacher notes. If nothing matches, i ends equal to the list size (for example 4 for
        // a 4-item list), and that index is passed on.
        if (mTargetNote != null && mNoteList != null) {
            int i = 0;
            for (PlayerNoteListResult.ResultEntity.ItemsEntity entity : mNoteList) {
                if (isEdit) {
                    if (entity.id.equals(mTargetNote.id)) break;
                } else {
                    if (entity.playTimeTmp.equals(mTargetNote.playTimeTmp)) break;
                }
                i++;
            }
            mLayoutManager.scrollToPosition(i);
        }
    }

    public void showNetworkLoading() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    public void showNetworkError() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    public void showNoData() {
        if (emptyLayout != null) {
            // The empty text differs between the student's own notes and the teacher's notes.
            emptyLayout.setNoDataContent(isEdit ? "随手记下，收获无限" : "老师没有添加注释");
            emptyLayout.setNoDataImag(R.drawable.page_no_data_icon);
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.dismiss();
        }
    }

    /**
     * 向列表中填充数据
     */
    public void fillData(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList) {
        // A null or empty list shows the no-data placeholder and leaves the current list and the
        // adapter contents unchanged.
        if (noteList != null && !noteList.isEmpty()) {
            hideEmptyLayout();
            // From here the fragment and the adapter refer to this same list object.
            PlayerNoteFragment.this.mNoteList = noteList;
            // Exceptions from filling or scrolling are caught and printed, so they do not
            // propagate to the caller.
            try {
                mPlayerNoteRecyclerViewAdapter.fillData(mNoteList);
                scrollToPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showNoData();
        }
    }

    /**
     * 执行删除
     */
    public void deleteItem(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        // mNoteList must be non-null here; removal uses the item's equals, first in the fragment's
        // list and then in the adapter's list.
        mNoteList.remove(item);
        mPlayerNoteRecyclerViewAdapter.deleteItem(item);
        mPlayerNoteRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 执行修改
     */
    public void updateItem(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        // Every entry whose id equals item.id takes the new content; no other field is copied.
        for (PlayerNoteListResult.ResultEntity.ItemsEntity entity : mNoteList) {
            if (entity.id.equals(item.id)) {
                entity.content = item.content;
            }
        }
        mPlayerNoteRecyclerViewAdapter.updateItem(item);
        mPlayerNoteRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 写注释
     */
    public void writeNote() {
        // Login is checked first; a logged-out user is sent to the login screen and nothing else
        // happens.
        if (!UserManager.getInstance().isLogin()) {
            UIHelper.showLoginActivity(getContext());
            return;
        }
        // A null list counts as being under the limit.
        if (mNoteList != null && mNoteList.size() >= MAX_NOTE_SIZE) {
            ToastUtil.showToast("笔记达到" + MAX_NOTE_SIZE + "条上限，无法添加");
            return;
        }

        PlayerNoteListResult.ResultEntity.ItemsEntity entity = new PlayerNoteListResult.ResultEntity.ItemsEntity();
        // For live video (status 2), the note time is seconds since the live start: network time
        // in ms divided by 1000, minus getLiveStartTime. For example, 1,000,600,000 ms and a start
        // of 1,000,000 give 600. Otherwise status 3 is used with the play position in ms divided
        // by 1000, so 95,500 ms becomes 95.
        if ("2".equals(mActivity.getVideoStatus())) { //2.直播
            entity.videoStatus = "2";
            //系统当前时间 - 直播开始时间 = 录播时间
            entity.playTimeTmp = String.valueOf(DateTimeUtil.getNetworkTime() / 1000 - mActivity.getLiveStartTime());
        } else {
            entity.videoStatus = "3";
            entity.playTimeTmp = String.valueOf(mActivity.getCurrentTimeMillis() / 1000);
        }
        entity.planId = mActivity.getPlanId();

        // Nothing is added to the list here; the edit screen receives the new, unsaved entity.
        UIHelper.showPlayerNoteEditActivity(mActivity, 12, entity);
    }

    /**
     * Implemented by the host activity; the adapter calls these methods from row, edit and delete
     * clicks.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentClick(PlayerNoteListResult.ResultEntity.ItemsEntity item);

        void onListFragmentDelete(PlayerNoteListResult.ResultEntity.ItemsEntity item);

        void onListFragmentEdit(PlayerNoteListResult.ResultEntity.ItemsEntity item);
    }
}
