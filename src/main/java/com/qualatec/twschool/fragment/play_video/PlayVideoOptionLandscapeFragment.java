/*
 * Builds the landscape control layer of the video screen, whose layout holds floating containers
 * for group chat, seekbar, "more" panel and guide. initView binds the base class's container
 * fields to the landscape containers and adds chat and seekbar child fragments through the
 * activity's fragment manager. After 100 ms it enlarges the chat panel, and it registers a touch
 * listener with the activity so horizontal flings show or hide the tools panel. initData registers
 * a receiver that hides the guide layer opened by showGuid; onDestroyView unregisters the receiver
 * and touch listener and removes both child fragments.
 */
package com.qualatec.twschool.fragment.play_video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qualatec.twschool.R;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.TDevice;

/**
 * 横向UI
 */
public class PlayVideoOptionLandscapeFragment extends PlayVideoOptionBaseFragment implements GestureDetector.OnGestureListener {
    /**
     * Created in initData and reset to null on unregister, so null means no receiver is currently
     * registered.
     */
    private MyLandscapeReceiver mMyLandscapeReceiver;

    public PlayVideoGroupChatLandscapeFragment mGroupChatLandscapeFragment = null;
    public PlayVideoSeekbarLandscapeFragment mSeekbarLandscapeFragment = null;
    public PlayVideoMoreLandscapeFragment mPlayVideoMoreFragment = null;
    private PlayVideoGuidFragment mPlayVideoGuidFragment = null;

    public RelativeLayout rl_tools_view;
    public FrameLayout float_layer_guid_landscape_container;

    /**
     * Fed only through mOnTouchListener; this fragment is its own listener and only onFling does
     * any work.
     */
    public GestureDetector mGestureDetector = new GestureDetector(this.getActivity(), this);
    /**
     * Registered with the activity at the end of initView and removed in onDestroyView, so the
     * activity stops forwarding touches once the view is gone; returns whatever the detector
     * reports.
     */
    public PlayVideoFrameActivity.MyOnTouchListener mOnTouchListener = new PlayVideoFrameActivity.MyOnTouchListener() {
        @Override
        public boolean onTouch(MotionEvent ev) {
            return mGestureDetector.onTouchEvent(ev);
        }
    };

    @Override
    public void initView(View view) {
        super.initView(view);
        rl_tools_view = (RelativeLayout) view.findViewById(R.id.rl_tools_view);
        // Points the base class's shared container fields at the landscape ids, so inherited
        // methods act on these views.
        float_layer_group_chat_container = (FrameLayout) view.findViewById(R.id.float_layer_group_chat_landscape_container);
        float_layer_seekbar_container = (FrameLayout) view.findViewById(R.id.float_layer_seekbar_landscape_container);
        float_layer_play_video_more_container = (FrameLayout) view.findViewById(R.id.float_layer_play_video_more_landscape_container);
        float_layer_guid_landscape_container = (FrameLayout) view.findViewById(R.id.float_layer_guid_landscape_container);

        mGroupChatLandscapeFragment = new PlayVideoGroupChatLandscapeFragment();
        mSeekbarLandscapeFragment = new PlayVideoSeekbarLandscapeFragment();
        // Both children go into the activity's fragment manager, not a child manager, so
        // onDestroyView must remove them itself; commitAllowingStateLoss commits even after state
        // is saved, at the cost of the change not surviving a restore.
        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().add(R.id.float_layer_group_chat_landscape_container, mGroupChatLandscapeFragment).commitAllowingStateLoss();
        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().add(R.id.float_layer_seekbar_landscape_container, mSeekbarLandscapeFragment).commitAllowingStateLoss();

        rl_fragment_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFragmentClick();
            }
        });
        // Runs after 100 ms so the chat container has been laid out; before layout
        // getMeasuredHeight returns 0 and every panel would be resized.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // After this block tempWidth always holds the shorter screen side and
                    // tempHeight the longer one, whichever way the device reports them.
                    float tempWidth = TDevice.getScreenHeight();
                    float tempHeight = TDevice.getScreenWidth();
                    if (tempHeight < tempWidth) {
                        tempHeight = TDevice.getScreenHeight();
                        tempWidth = TDevice.getScreenWidth();
                    }
                    int measuredHeight = float_layer_group_chat_container.getMeasuredHeight();
                    // The panel targets 70% of the short side in height and 30% of the long side
                    // in width; on a 1920x1080 screen that is 756 by 576 pixels.
                    int tempHight = (int) (tempWidth * 7f / 10f);
                    // Only enlarges: a panel already measured at 756 pixels or taller keeps its
                    // layout.
                    if (measuredHeight < tempHight) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) float_layer_group_chat_container.getLayoutParams();
                        layoutParams.height = tempHight;
                        layoutParams.width = (int) (tempHeight * 3f / 10f);
                        float_layer_group_chat_container.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 100);

        ((PlayVideoFrameActivity) getActivity()).registerMyOnTouchListener(mOnTouchListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver and touch listener are released before the child fragments are removed, so
        // neither a broadcast nor a swipe reaches this fragment while its view is being torn down.
        unregisterLandscapeReceiver();
        ((PlayVideoFrameActivity) getActivity()).unregisterMyOnTouchListener(mOnTouchListener);

        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction()
                .remove(mGroupChatLandscapeFragment).commitAllowingStateLoss();
        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction()
                .remove(mSeekbarLandscapeFragment).commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        super.initData();
        // The receiver is registered here, after base data setup, and stays registered until
        // onDestroyView.
        initLandscapeReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_landscape;
    }

    /*************************
     * 广播相关(收到引导关闭广播后隐藏引导层)
     **************************/
    private void initLandscapeReceiver() {
        mMyLandscapeReceiver = new MyLandscapeReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string must match the one the sender broadcasts; the receiver is registered
        // on the activity, not on the fragment.
        filter.addAction("PlayVideoGuidClose");
        mPlayVideoFrameActivity.registerReceiver(mMyLandscapeReceiver, filter);
    }

    /**
     * 注销广播接收者
     */
    private void unregisterLandscapeReceiver() {
        // The null check makes a second call a no-op; unregistering a receiver that is not
        // registered would throw IllegalArgumentException.
        if (mMyLandscapeReceiver != null) {
            mPlayVideoFrameActivity.unregisterReceiver(mMyLandscapeReceiver);
            mMyLandscapeReceiver = null;
        }
    }

    public class MyLandscapeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, so the check matters only if the filter gains more
            // actions.
            if (intent.getAction().equalsIgnoreCase("PlayVideoGuidClose")) {
                float_layer_guid_landscape_container.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setFloatLayerPlayVidoeMore(boolean isShow) {
        super.setFloatLayerPlayVidoeMore(isShow);
        if (isShow) {
            // The "more" fragment is created and attached once; later shows only reveal the
            // container and replay the slide animation.
            if (mPlayVideoMoreFragment == null) {
                mPlayVideoMoreFragment = new PlayVideoMoreLandscapeFragment();
                mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().replace(R.id.float_layer_play_video_more_landscape_container, mPlayVideoMoreFragment).commitAllowingStateLoss();
            }
            float_layer_play_video_more_container.setVisibility(View.VISIBLE);
            CommonUtil.translateAnimationRight(true, float_layer_play_video_more_container);
        } else {
            // The slide-out animation is started before the container is set to GONE.
            CommonUtil.translateAnimationRight(false, float_layer_play_video_more_container);
            float_layer_play_video_more_container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setGroupChatContentVisibal(boolean visibal) {
        super.setGroupChatContentVisibal(visibal);
        // Chat visibility and record deletion are passed on to the landscape chat child after the
        // base handling.
        mGroupChatLandscapeFragment.setGroupChatContentVisibal(visibal);
    }

    @Override
    protected void delGroupChatOneRecordById(String userId) {
        super.delGroupChatOneRecordById(userId);
        mGroupChatLandscapeFragment.delOneChatRecordById(userId);
    }

    /**
     * 横屏的时候，点击全屏区域，用户取消“更多功能”的显示
     */
    public void onFragmentClick() {
        // In landscape a tap on the frame only asks the presenter to hide the "more" panel; the
        // tools panel is left as it is.
        mPlayVideoPresenter.moreSettingHide();
    }

    public void flingLeft() {
        // Swipes act only while the device is in landscape, because this layer may still be
        // attached in the other orientation.
        if (TDevice.isLandscape()) {
            if (rl_tools_view.getVisibility() == View.VISIBLE) {
                // When the presenter returns true the tools panel stays visible, so this swipe
                // only closes the "more" panel.
                if (mPlayVideoPresenter.moreSettingHide()) {
                    return;
                }
                CommonUtil.translateAnimationRight(false, rl_tools_view);
                rl_tools_view.setVisibility(View.GONE);
            }
        }
    }

    public void flingRight() {
        if (TDevice.isLandscape()) {
            // Shows the tools panel only if it is hidden, so repeated swipes do not replay the
            // slide-in animation.
            if (rl_tools_view.getVisibility() != View.VISIBLE) {
                rl_tools_view.setVisibility(View.VISIBLE);
                CommonUtil.translateAnimationRight(true, rl_tools_view);
            }
        }
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Only horizontal distance counts; vertical movement and both velocities are ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // While the seekbar is being dragged, no swipe is handled, so dragging the seekbar does
        // not move the tools panel.
        if (mPlayVideoPresenter.getSeekbarDragStatus()) {
            return false;
        }
        try {
            // Start x minus end x: negative when the finger moves right, positive when it moves
            // left.
            float x1 = e1.getX() - e2.getX();
            // The threshold is 89 pixels: a swipe from x=100 to x=300 gives -200 and calls
            // flingLeft, which hides the tools panel, while 300 to 100 gives 200 and calls
            // flingRight, which shows it.
            if (x1 < -89) {
                flingLeft();
                return true;
            } else if (x1 > 89) {
                flingRight();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void showGiveGiftPromatByScreen(int giftId) {
        // The base class calls this for every gift; only the landscape layer shows the prompt
        // while the device is in landscape.
        if (TDevice.isLandscape()) {
            showGiveGiftPromat(giftId);
        }
    }

    public void showGuid() {
        // The same guide instance is reused; replace attaches it to the guide container again, and
        // the receiver above hides the container when the close broadcast arrives.
        FragmentTransaction beginTransaction = mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction();
        if (mPlayVideoGuidFragment == null) {
            mPlayVideoGuidFragment = new PlayVideoGuidFragment();
        }
        beginTransaction.replace(R.id.float_layer_guid_landscape_container, mPlayVideoGuidFragment).commitAllowingStateLoss();
        float_layer_guid_landscape_container.setVisibility(View.VISIBLE);
    }
}
