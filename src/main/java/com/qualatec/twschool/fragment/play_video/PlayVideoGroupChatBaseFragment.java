/*
 * Keeps the live room's group chat in one list, mChatList, which lives as long as the fragment and
 * is the same list the adapter shows. initView builds the RecyclerView in code and adds it to the
 * subclass's root view. initData registers a receiver on the host activity that feeds broadcast
 * records into addOneChatRecord, and onDestroyView unregisters it. initReceiver does nothing
 * unless initView has already set mPlayVideoFrameActivity. The list is capped and trimmed from the
 * oldest end, and the visibility flag is stored and also pushed to the adapter when one exists.
 */
package com.qualatec.twschool.fragment.play_video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.twschool.adapter.PlayVideoGroupChatAdapter;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 直播间群聊消息列表(横竖屏共用逻辑, 子类只提供布局).
 * <p>
 * 列表放在子类布局的根容器里. 新消息通过广播ACTION_PLAY_VIDEO_GROUP_CHAT_ADD_RECORD到达
 * (extra ACTION_PLAY_VIDEO_GROUP_CHAT_ADD_RECORD_INFO 为 WebSocketEnty.ResultEntity),
 * 其他同学消息是否可见、删除某人的聊天记录由选项页面直接调用本类方法.
 */
public abstract class PlayVideoGroupChatBaseFragment extends CommonFragment {

    public static final String ACTION_ADD_RECORD = "ACTION_PLAY_VIDEO_GROUP_CHAT_ADD_RECORD";
    public static final String EXTRA_ADD_RECORD_INFO = "ACTION_PLAY_VIDEO_GROUP_CHAT_ADD_RECORD_INFO";

    /**
     * 最多保留的消息条数, 超出时丢掉最早的
     */
    private static final int MAX_RECORD_COUNT = 200;

    protected PlayVideoFrameActivity mPlayVideoFrameActivity = null;
    protected RecyclerView mChatRecyclerView;
    protected PlayVideoGroupChatAdapter mChatAdapter;
    protected LinearLayoutManager mLayoutManager;
    /**
     * The adapter receives this same instance, so adds and removes here are exactly what it
     * displays; final keeps that link fixed.
     */
    private final List<WebSocketEnty.ResultEntity> mChatList = new ArrayList<>();
    /**
     * 其他同学的消息内容是否可见, 在列表创建前设置的值也会生效
     */
    private boolean mIsContentVisibal = true;
    private BroadcastReceiver mReceiver;

    @Override
    public void initView(View view) {
        super.initView(view);
        // The cast throws if this fragment is placed in any other activity.
        mPlayVideoFrameActivity = (PlayVideoFrameActivity) getActivity();

        mChatRecyclerView = new RecyclerView(mPlayVideoFrameActivity);
        mChatRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mChatRecyclerView.setVerticalScrollBarEnabled(false);
        mLayoutManager = new LinearLayoutManager(mPlayVideoFrameActivity);
        // 新消息从底部往上堆
        mLayoutManager.setStackFromEnd(true);
        mChatRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter takes the flag's current value, which is how a value set before the view
        // exists takes effect.
        mChatAdapter = new PlayVideoGroupChatAdapter(mPlayVideoFrameActivity, mChatList, mIsContentVisibal);
        mChatRecyclerView.setAdapter(mChatAdapter);

        // If the root is not a ViewGroup, the list is never shown but still collects records.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(mChatRecyclerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void initData() {
        super.initData();
        initReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mReceiver is reset to null on unregister, so the next initData can register a fresh
        // receiver.
        unregisterReceiver();
    }

    /**
     * 添加一条聊天记录并滚动到最新(用户正在往上翻看时不打断)
     */
    public void addOneChatRecord(WebSocketEnty.ResultEntity record) {
        if (record == null) {
            return;
        }
        // This must be sampled before adding: afterwards, the last visible position is one below
        // the new last index, and the check would report "not at bottom".
        boolean atBottom = isAtBottom();
        mChatList.add(record);
        int removed = 0;
        while (mChatList.size() > MAX_RECORD_COUNT) {
            mChatList.remove(0);
            removed++;
        }
        // Without an adapter the record is still kept; an adapter created later shows it because
        // it shares the list.
        if (mChatAdapter == null) {
            return;
        }
        if (removed > 0) {
            // The removal is reported before the insert so the positions match the order in which
            // the list changed.
            mChatAdapter.notifyItemRangeRemoved(0, removed);
        }
        mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        if (atBottom && mChatRecyclerView != null) {
            // The list scrolls only if the user was already at the newest message.
            mChatRecyclerView.scrollToPosition(mChatList.size() - 1);
        }
    }

    /**
     * 其他同学的消息内容是否可见(老师设置"只有老师可聊天"时隐藏)
     */
    public void setGroupChatContentVisibal(boolean visibal) {
        mIsContentVisibal = visibal;
        if (mChatAdapter != null) {
            mChatAdapter.setContentVisibal(visibal);
        }
    }

    /**
     * 删除某个用户发出的全部聊天记录
     *
     * @param userId 发送者uid
     */
    public void delOneChatRecordById(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String id = userId.trim();
        boolean changed = false;
        Iterator<WebSocketEnty.ResultEntity> iterator = mChatList.iterator();
        while (iterator.hasNext()) {
            WebSocketEnty.ResultEntity record = iterator.next();
            // String.valueOf turns whatever getUf() returns into text, so it is compared with the
            // trimmed uid as a string.
            if (id.equals(String.valueOf(record.getUf()))) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                iterator.remove();
                changed = true;
            }
        }
        if (changed && mChatAdapter != null) {
            // A full refresh is used because the removed rows may be scattered through the list.
            mChatAdapter.notifyDataSetChanged();
        }
    }

    private boolean isAtBottom() {
        if (mLayoutManager == null || mChatList.isEmpty()) {
            // An empty list or no layout manager counts as "at bottom", so the first message
            // scrolls into view.
            return true;
        }
        int last = mLayoutManager.findLastVisibleItemPosition();
        // NO_POSITION, before the first layout, also counts as bottom.
        return last == RecyclerView.NO_POSITION || last >= mChatList.size() - 1;
    }

    private void initReceiver() {
        // Skips a second registration when initData runs again while a receiver is still active.
        if (mReceiver != null || mPlayVideoFrameActivity == null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_ADD_RECORD.equalsIgnoreCase(intent.getAction())) {
                    Serializable info = intent.getSerializableExtra(EXTRA_ADD_RECORD_INFO);
                    // The instanceof check drops null or wrongly typed extras.
                    if (info instanceof WebSocketEnty.ResultEntity) {
                        addOneChatRecord((WebSocketEnty.ResultEntity) info);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ADD_RECORD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so only broadcasts from
            // this app reach it.
            mPlayVideoFrameActivity.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mPlayVideoFrameActivity.registerReceiver(mReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            // Unregisters from the same activity it was registered on.
            mPlayVideoFrameActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
