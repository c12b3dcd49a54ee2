/*
 * Builds the portrait control layer of the video screen. initView binds the base container fields
 * to the portrait containers, adds group chat and seekbar child fragments through the activity's
 * fragment manager, and sizes a spacer view to a 16:9 area across the screen width. A tap on the
 * frame hides the "more" panel and toggles the top and bottom bars, and the switch icon asks the
 * presenter to go to landscape. Chat overrides forward to the portrait chat child and swap the
 * express icon; onDestroyView removes both children again.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.TDevice;

/**
 * 竖向UI
 */
public class PlayVideoOptionPortraitFragment extends PlayVideoOptionBaseFragment {

    @Bind(R.id.play_video_virtual_view)
    View play_video_virtual_view;
    @Bind(R.id.iv_landscape_switch)
    ImageView iv_landscape_switch;

    public PlayVideoGroupChatPortraitFragment mGroupChatPortraitFragment = null;
    public PlayVideoSeekbarPortraitFragment mSeekbarPortraitFragment = null;
    public PlayVideoMorePortraitFragment mPlayVideoMoreFragment = null;

    @Override
    public void initView(View view) {
        super.initView(view);

        // Reuses the base class's container fields with the portrait ids, so inherited methods act
        // on these views.
        float_layer_group_chat_container = (FrameLayout) view.findViewById(R.id.float_layer_group_chat_portrait_container);
        float_layer_seekbar_container = (FrameLayout) view.findViewById(R.id.float_layer_seekbar_portrait_container);
        float_layer_play_video_more_container = (FrameLayout) view.findViewById(R.id.float_layer_play_video_more_portrait_container);

        mGroupChatPortraitFragment = new PlayVideoGroupChatPortraitFragment();
        mSeekbarPortraitFragment = new PlayVideoSeekbarPortraitFragment();
        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().add(R.id.float_layer_group_chat_portrait_container, mGroupChatPortraitFragment).commitAllowingStateLoss();
        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().add(R.id.float_layer_seekbar_portrait_container, mSeekbarPortraitFragment).commitAllowingStateLoss();

        // Must run after the view fields are bound, since it reads the spacer view's layout
        // params.
        updateVirtualViewHight();

        rl_fragment_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFragmentClick();
            }
        });

        iv_landscape_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch goes through the activity's presenter, not the one held by the base
                // class.
                mPlayVideoFrameActivity.mPlayVideoPresenter.switchToLancscape();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_portrait;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The children were added to the activity's manager, so they are removed here explicitly.
        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().remove(mGroupChatPortraitFragment).commitAllowingStateLoss();
        mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().remove(mSeekbarPortraitFragment).commitAllowingStateLoss();
    }

    @Override
    public void setFloatLayerPlayVidoeMore(boolean isShow) {
        super.setFloatLayerPlayVidoeMore(isShow);
        if (isShow) {
            // Created and attached once; later calls only show the container and slide it up from
            // the bottom.
            if (mPlayVideoMoreFragment == null) {
                mPlayVideoMoreFragment = new PlayVideoMorePortraitFragment();
                mPlayVideoFrameActivity.getSupportFragmentManager().beginTransaction().replace(R.id.float_layer_play_video_more_portrait_container, mPlayVideoMoreFragment).commitAllowingStateLoss();
            }
            float_layer_play_video_more_container.setVisibility(View.VISIBLE);
            CommonUtil.translateAnimationButtom(true, float_layer_play_video_more_container);
        } else {
            CommonUtil.translateAnimationButtom(false, float_layer_play_video_more_container);
            float_layer_play_video_more_container.setVisibility(View.GONE);

        }
    }

    public void updateVirtualViewHight() {
        // A 16:9 area across the screen width: a 1080 pixel wide screen gives 1080 * 9 / 16 =
        // 607.5, truncated to 607.
        float screenWidth = TDevice.getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) play_video_virtual_view.getLayoutParams();
        layoutParams.height = (int) (screenWidth * 9f / 16f);
        play_video_virtual_view.setLayoutParams(layoutParams);
    }

    @Override
    protected void setGroupChatExpressAllForbidStatus(boolean isForbid) {
        super.setGroupChatExpressAllForbidStatus(isForbid);
        // The all-members and single-member forbid overrides set the same icon pair: unable when
        // forbidden, enable otherwise.
        if (isForbid) {
            ivChatExpress.setImageResource(R.drawable.video_play_protrait_express_unable);
        } else {
            ivChatExpress.setImageResource(R.drawable.video_play_protrait_express_enable);
        }
    }

    @Override
    protected void setGroupChatExpressIForbidStatus(boolean isForbid) {
        super.setGroupChatExpressIForbidStatus(isForbid);
        if (isForbid) {
            ivChatExpress.setImageResource(R.drawable.video_play_protrait_express_unable);
        } else {
            ivChatExpress.setImageResource(R.drawable.video_play_protrait_express_enable);
        }
    }

    @Override
    protected void setGroupChatContentVisibal(boolean visibal) {
        super.setGroupChatContentVisibal(visibal);
        mGroupChatPortraitFragment.setGroupChatContentVisibal(visibal);
        // Visible chat shows the enable icon; hidden chat shows the third, "visual" icon, whatever
        // the forbid state.
        if (visibal) {
            ivChatExpress.setImageResource(R.drawable.video_play_protrait_express_enable);
        } else {
            ivChatExpress.setImageResource(R.drawable.video_play_protrait_express_visual);
        }
    }

    @Override
    protected void delGroupChatOneRecordById(String userId) {
        super.delGroupChatOneRecordById(userId);
        mGroupChatPortraitFragment.delOneChatRecordById(userId);
    }

    @Override
    protected void showGiveGiftPromatByScreen(int giftId) {
        // The base class calls this for every gift; only the portrait layer shows the prompt while
        // the device is in portrait.
        if (TDevice.isPortrait()) {
            showGiveGiftPromat(giftId);
        }
    }

    /**
     * 竖向的时候，点击全屏区域，用户取消“更多功能”的显示
     */
    public void onFragmentClick() {
        //用户点击以获得响应
        mPlayVideoPresenter.moreSettingHide();
        //点按底部控制器
        clickVideoViewOprationResponse();
    }

    /**
     * Toggles on the top bar's visibility: when it is shown, the seekbar, top bar and both live
     * indicators are all hidden.
     */
    private void clickVideoViewOprationResponse() {
        if (top_bar_ll.getVisibility() == View.VISIBLE) {
            float_layer_seekbar_container.setVisibility(View.GONE);
            top_bar_ll.setVisibility(View.GONE);

            selfGetZaiLl.setVisibility(View.GONE);
            onlineNumLl.setVisibility(View.GONE);
        } else {
            // When showing again, recorded video gets the seekbar and a live broadcast gets the
            // two live indicators instead; the top bar is shown in both cases.
            if (!mPlayVideoPresenter.isLiveBroadcast()) {
                float_layer_seekbar_container.setVisibility(View.VISIBLE);
            } else {
                selfGetZaiLl.setVisibility(View.VISIBLE);
                onlineNumLl.setVisibility(View.VISIBLE);
            }

            top_bar_ll.setVisibility(View.VISIBLE);
        }
    }
}
