/*
 * Builds a more-options panel with share buttons, a choice between at most two stream resolutions,
 * and a grid of playback lines. initView must run once the fragment is attached, because it takes
 * the hosting PlayVideoFrameActivity and its presenter's plan info before setShareUI and
 * setResolutionUI read them. Each later choice goes back to that presenter: picking a resolution
 * or line calls it, then asks it to hide the panel. The grid adapter asks the presenter for the
 * list and the current index on every draw, so the fragment keeps no copy of the lines.
 */
package com.qualatec.twschool.fragment.play_video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100ImageListener;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_play_video.PlayPlanInfoResult;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.ShareUtils;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.NoScrollGridView;
import com.qualatec.twschool.wxapi.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

/**
 * Subclasses supply only getLayoutId; their layouts must carry every id bound below.
 */
public class PlayVideoMoreBaseFragment extends CommonFragment{
	@Bind(R.id.rl_wx_friends_share) LinearLayout rl_wx_friends_share;
	@Bind(R.id.rl_wx_circle_of_friends) LinearLayout rl_wx_circle_of_friends;
	@Bind(R.id.rl_qq_friends_share) LinearLayout rl_qq_friends_share;
	@Bind(R.id.rl_qq_Space_share) LinearLayout rl_qq_Space_share;
	
	@Bind(R.id.rb_play_video_more_resolution_source) RadioButton rb_play_video_more_resolution_source;
	@Bind(R.id.rb_play_video_more_resolution_flow) RadioButton rb_play_video_more_resolution_flow;
	
	@Bind(R.id.gv_play_video_more_line) NoScrollGridView gv_play_video_more_line;
	
	/**
	 * Set by a cast in initView, so the host activity must be a PlayVideoFrameActivity or a
	 * ClassCastException is thrown.
	 */
	private PlayVideoFrameActivity mActivity;
	
	/**
	 * May be null; setShareUI checks it and each nested part before use.
	 */
	private PlayPlanInfoResult mInfo;//接口返回数据
	
	@Override
	public void initView(View view) {
		// Must come first, because setShareUI, setResolutionUI and the adapter all reach the
		// presenter through mActivity.
		mActivity = (PlayVideoFrameActivity) getActivity();
		mInfo = mActivity.mPlayVideoPresenter.getPlanInfoReselt();
		
		setShareUI(view);
		
		setResolutionUI(view);
		
		// The adapter outlives a rebuilt view, so a second initView reuses it and only attaches it
		// to the new grid.
		if(mAdapter == null){
			mAdapter = new GVAdapter(mActivity);
		}
		gv_play_video_more_line.setAdapter(mAdapter);
	}

	/**
	 * Works out the image, title, text and link once, then captures the same final values in all
	 * four click listeners, so they reflect mInfo as it was when the view was built.
	 */
	private void setShareUI(View view) {
		//图片
		String thumbMed = "https://images.example/1,0cd32bccf3b6";
		if(mInfo != null && mInfo.course != null && mInfo.course.thumbMed != null && StringUtil.isUrl(mInfo.course.thumbMed)){
			thumbMed = mInfo.course.thumbMed;
		}
		
		final String imageUrl = thumbMed;
		final String shareContent;
		final String shareTitle;
		//内容
		if(mInfo != null && mInfo.course != null && mInfo.course.title != null){
			shareContent = "我正在" + mActivity.getString(R.string.app_name) + "学习" + mInfo.course.title + "，这节课太棒了，极力推荐，你也快来学吧~";
			shareTitle = mActivity.getString(R.string.app_name) + "-" +  mInfo.course.title;
		}else{
			shareContent = "我正在" + mActivity.getString(R.string.app_name) + "学习，极力推荐，你也快来学吧~";
			shareTitle = mActivity.getString(R.string.app_name);
		}
		//url
		final String shareUrl;
		// For example, a playUrl of "p" gives "p/?apptype=twschool"; with no plan or playUrl a
		// fixed site link is used instead.
		if(mInfo != null && mInfo.plan != null && mInfo.plan.playUrl != null){
			shareUrl = mInfo.plan.playUrl + "/?apptype=twschool";
		}else{
			shareUrl = "http://www.edu-site.example";
		}
		
		// Holds the same value as imageUrl: qqShare and qZoneShare take the URL string, while
		// wechatShare is handed a loaded bitmap.
		final String thumbUrl = thumbMed;
		
		
		//微信好友
		rl_wx_friends_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image loads only after the install check passes, and the share runs in
				// onLoadingComplete, so nothing is shared until the bitmap has arrived.
				if(Constants.isInstallWX(mActivity) == true){
					ImageLoader.getInstance().loadImage(imageUrl, new GN100ImageListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The first argument selects the share target: 0 here and 1 in the
							// next listener, with all other arguments the same.
							ShareUtils.wechatShare(0, mActivity, shareUrl, shareTitle, shareContent, loadedImage);
						}
					});
				}else{
					ToastUtil.showToast("你还没安装微信");
				}
			}
		});
		//微信朋友圈
		rl_wx_circle_of_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Constants.isInstallWX(mActivity) == true){
					ImageLoader.getInstance().loadImage(imageUrl, new GN100ImageListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							ShareUtils.wechatShare(1, mActivity, shareUrl, shareTitle, shareContent, loadedImage);
						}
					});
				}else{
					ToastUtil.showToast("你还没安装微信");
				}
			}
		});
		//QQ好友
		view.findViewById(R.id.rl_qq_friends_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These two rows skip the install check and pass snsPostListene as the result
				// callback.
				ShareUtils.qqShare(mActivity, shareTitle, shareContent, shareUrl, thumbUrl, snsPostListene);
			}
		});
		//QQ空间
		view.findViewById(R.id.rl_qq_Space_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.qZoneShare(mActivity, shareTitle, shareContent, shareUrl, thumbUrl, snsPostListene);
			}
		});
	}
	
	/**
	 * Static, so every instance shares it; both callbacks are empty, and share results are not
	 * acted on.
	 */
	private static  SocializeListeners.SnsPostListener snsPostListene = new SocializeListeners.SnsPostListener(){
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		}
	};
	
	/**
	 * Shows one button per stream for at most two streams: with one stream the second button is
	 * hidden, and with three or more the extra streams get no button. With a null or empty list
	 * neither button is touched, so both keep the visibility the layout gives them.
	 */
	private void setResolutionUI(View view) {
		List<PlayPlanInfoResult.StreamEntity> streamList = mActivity.mPlayVideoPresenter.getStreamList();
		if(streamList != null && streamList.size() > 0){
			rb_play_video_more_resolution_source.setVisibility(View.VISIBLE);
			rb_play_video_more_resolution_source.setText(streamList.get(0).name);
			if(streamList.size() > 1){
				rb_play_video_more_resolution_flow.setVisibility(View.VISIBLE);
				rb_play_video_more_resolution_flow.setText(streamList.get(1).name);
			}else{
				rb_play_video_more_resolution_flow.setVisibility(View.GONE);
			}
			
			// Index 0 checks the first button; any other index checks the second.
			if(mActivity.mPlayVideoPresenter.getCurrentDefinitionIdx() == 0){
				rb_play_video_more_resolution_source.setChecked(true);
			}else{
				rb_play_video_more_resolution_flow.setChecked(true);
			}
			
			// The listeners are attached after the initial setChecked, so restoring the current
			// choice does not count as a pick; only a change to checked triggers the presenter
			// calls.
			rb_play_video_more_resolution_source.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (true == isChecked){
						mActivity.mPlayVideoPresenter.handleDefinitionOptionStatus();//处理清晰度项的按钮状态
						mActivity.mPlayVideoPresenter.moreSettingHide();
					}
				}
			});
			rb_play_video_more_resolution_flow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (true == isChecked){
						mActivity.mPlayVideoPresenter.handleDefinitionOptionStatus();//处理清晰度项的按钮状态
						mActivity.mPlayVideoPresenter.moreSettingHide();
					}
				}
			});
			
		}
	}
	
	/**
	 * Created once in initView and kept across view rebuilds.
	 */
	private GVAdapter mAdapter;
	/**
	 * Reads from the presenter on every call: the RTMP list when isLiveBroadcast is true, the HLS
	 * list otherwise, so a mode change shows on the grid's next draw.
	 */
	private class GVAdapter extends BaseAdapter{
		private Context mContext;
		
		public GVAdapter(Context context) {
			mContext = context;
		}
		
		@Override
		public int getCount() {
			// Both lists must be non-null whenever the grid draws, since size is called on them
			// directly.
			return mActivity.mPlayVideoPresenter.isLiveBroadcast() ? mActivity.mPlayVideoPresenter.getRtmpList().size() : mActivity.mPlayVideoPresenter.getHlsList().size();
		}
		@Override
		public Object getItem(int position) {
			return mActivity.mPlayVideoPresenter.isLiveBroadcast() ? mActivity.mPlayVideoPresenter.getRtmpList().get(position) : mActivity.mPlayVideoPresenter.getHlsList().get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GVHolder holder = null;
			// The orientation layout is chosen only when a cell is first inflated; a recycled view
			// keeps the layout it was made with.
			if(convertView == null){
				if(TDevice.isLandscape()){
					convertView = View.inflate(mContext, R.layout.list_item_play_video_line_select_landscape, null);
				}else{
					convertView = View.inflate(mContext, R.layout.list_item_play_video_line_select_portrait, null);
				}
				holder = new GVHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (GVHolder) convertView.getTag();
			}
			// Position 0 gets a fixed main-line label; other cells count from 2, so position 2
			// gets a label built from 3 by StringUtil.foematInteger.
			if(position == 0){
				holder.list_item_line_select_cb.setText("主线");
			}else{
				holder.list_item_line_select_cb.setText("线路" + StringUtil.foematInteger(position + 1));
			}
			
			// Clearing the listener first matters for recycled cells: the old listener holds
			// another position, and the setChecked below would fire it and switch to that line.
			holder.list_item_line_select_cb.setOnCheckedChangeListener(null);
			// The checked state comes from the presenter's current line index, not from the
			// button, so after each draw only the current line shows as checked.
			if(mActivity.mPlayVideoPresenter.getCurrentCdnLineIdx() == position){
				holder.list_item_line_select_cb.setChecked(true);
			}else{
				holder.list_item_line_select_cb.setChecked(false);
			}
			
			holder.list_item_line_select_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						mActivity.mPlayVideoPresenter.switchVideoLine(position);
						// Invalidating redraws every cell, so each cell rereads
						// getCurrentCdnLineIdx after switchVideoLine and the earlier choice loses
						// its check.
						notifyDataSetInvalidated();
						mActivity.mPlayVideoPresenter.moreSettingHide();
					}
				}
			});
			
			return convertView;
		}
	}
	/**
	 * Holds one cell's button and is stored as the view's tag, so recycled cells skip the lookup.
	 */
	static class GVHolder{
		@Bind(R.id.list_item_line_select_cb) RadioButton list_item_line_select_cb;

		public GVHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
