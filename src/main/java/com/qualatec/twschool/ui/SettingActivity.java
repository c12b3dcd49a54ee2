/*
 * Drives the settings screen: it restores stored preferences onto toggle views, shows the cache
 * size and reacts to taps on the rows and switches. initView registers the activity itself as
 * click listener for the interactive views and copies boolean flags from AppContext into each
 * view's selected state; initData then fills in the cache size. onClick dispatches by view id, and
 * each toggle writes the new state to both the view and the same AppContext key, so the two stay
 * in step across visits. Clearing the cache, calling the service line and logging out each pass
 * through a confirm dialog, and the call can also complete later in onRequestPermissionsResult.
 */
package com.qualatec.twschool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.FileUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;

public class SettingActivity extends BaseFragmentActivity {
	/** 拨打电话的请求码 **/
	private static final int REQUEST_PHONE_PRESSION_CODE = 100;
	
	@Bind(R.id.go_back)
    ViewGroup goBack;
    /** 清除缓存 **/
	@Bind(R.id.rl_clear_cache)
	RelativeLayout rlSuggestionFeedback;
	/** 客服电话 **/
	@Bind(R.id.rl_service_tel)
	RelativeLayout rlServiceTel;
	/**
	 * Its current text is the number that both dial paths put after tel:.
	 */
	@Bind(R.id.tv_telephone)
	TextView tvTelephone;
	/** 关于我们 **/
	@Bind(R.id.rl_about_us)
	RelativeLayout rlAboutUs;
	@Bind(R.id.tv_cache_size)
	TextView tvCacheSize;
	/** 移动互联网播放开关 **/
	@Bind(R.id.iv_update_version_internet_load_switch)
	ImageView ivMoveInternetPlaySwitch;
	/** 移动互联网上传view **/
	@Bind(R.id.rl_move_internet_play_upload)
	View playUpload;
	/** 移动互联网下载上传 **/
	@Bind(R.id.iv_move_internet_download_switch)
	ImageView iv_move_internet_download_switch;
	/** 移动网络直播开关 **/
	@Bind(R.id.iv_move_internet_play_switch)
	ImageView iv_move_internet_play_switch;
	/** 清晰度--极速 **/
	@Bind(R.id.tv_video_definition_primary)
	TextView tvVideoDefinitionPrimary;
	/** 清晰度--流畅 **/
	@Bind(R.id.tv_video_definition_fluency)
	TextView tvVideoDefinitionFluency;
	/** 安全退出 **/
	@Bind(R.id.btn_login_out)
	Button btnLoginOut;
	
    @Override
    public void initView() {
    	// The fields used here come from binding, so this method relies on the binder having run
    	// already.
    	super.initView();
    	rlSuggestionFeedback.setOnClickListener(this);
    	rlServiceTel.setOnClickListener(this);
    	rlAboutUs.setOnClickListener(this);
    	btnLoginOut.setOnClickListener(this);
        goBack.setOnClickListener(this);
		ivMoveInternetPlaySwitch.setOnClickListener(this);
		iv_move_internet_download_switch.setOnClickListener(this);
		iv_move_internet_play_switch.setOnClickListener(this);
		// 仅 userType 为 1 时显示移动互联网直播开关
		if (UserManager.getInstance().getLoginUserType(true) == 1) {
			iv_move_internet_play_switch.setVisibility(View.VISIBLE);
		} else {
			iv_move_internet_play_switch.setVisibility(View.GONE);
		}
		tvVideoDefinitionFluency.setOnClickListener(this);
		tvVideoDefinitionPrimary.setOnClickListener(this);
		// A stored true, and an absent key through the default, selects the fluency label; false
		// selects the primary label. Either way exactly one of the two labels is selected.
		if (AppContext.get("videoDefinitionPrimary", true)) {
			tvVideoDefinitionFluency.setSelected(true);
			tvVideoDefinitionPrimary.setSelected(false);
		} else {
			tvVideoDefinitionFluency.setSelected(false);
			tvVideoDefinitionPrimary.setSelected(true);
		}
		// Each network switch reads its own key and shows off when nothing has been stored yet.
		ivMoveInternetPlaySwitch.setSelected(AppContext.get("moveInternetPlay",
				false));
		iv_move_internet_download_switch.setSelected(AppContext.get("moveInternetDownloadUpload",
				false));
		iv_move_internet_play_switch.setSelected(AppContext.get("app_config_move_internet_live",
				false));
    }
    
    @Override
    public void initData() {
    	super.initData();
		// The cache size is computed once here; while the screen stays open only cleanCache
		// changes the label.
		fullUI();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void onClick(View v) {
		// Every listener registered in initView routes here, so the view id alone decides the
		// action; ids without a case are ignored.
		switch (v.getId()) {
            // 关闭
            case R.id.go_back:
    			finish();
                break;
    		// 清除缓存
    		case R.id.rl_clear_cache:
				cleanCache();
    			break;
    		// 关于我们
    		case R.id.rl_about_us:
				UIHelper.showAboutActivity(this);
    			break;
    		// 服务电话
    		case R.id.rl_service_tel:
				// Without a SIM the confirm dialog is skipped and only a toast is shown.
				if (TDevice.getSimState(mContext)){
					DialogUtil.showConfirmDialog(true, this, null, getString(R.string.tip_confirm_call_me), getString(R.string.make_sure), getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Dials only when the permission check passes; otherwise nothing dials
							// here, and request code 100 is what onRequestPermissionsResult
							// matches to dial the same number later.
							if (TDevice.checkPhonePermission(SettingActivity.this, REQUEST_PHONE_PRESSION_CODE)) {
								// ACTION_DIAL opens the dialer with the number filled in and
								// leaves placing the call to the user; for example, text 12345
								// gives the URI tel:12345.
								Intent intenta = new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:" + tvTelephone.getText().toString()));
								intenta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intenta);
							}
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
				} else {
					ToastUtil.showToast("无SIM卡，无法拨打电话");
				}
    			break;
    		// 安全退出
    		case R.id.btn_login_out:
    			logout();
    			break;
			// 移动互联网播放开关
			case R.id.iv_update_version_internet_load_switch:
				// Each toggle flips the selected state and stores the matching boolean under its
				// key. For example, a selected switch becomes unselected and moveInternetPlay is
				// stored as false, which the next initView restores.
				if (ivMoveInternetPlaySwitch.isSelected()) {
					ivMoveInternetPlaySwitch.setSelected(false);
					AppContext.set("moveInternetPlay", false);

				} else {
					ivMoveInternetPlaySwitch.setSelected(true);
					AppContext.set("moveInternetPlay", true);

				}
				break;
			// 移动网络下载上传开关
			case R.id.iv_move_internet_download_switch:
				if (iv_move_internet_download_switch.isSelected()) {
					iv_move_internet_download_switch.setSelected(false);
					AppContext.set("moveInternetDownloadUpload", false);

				} else {
					iv_move_internet_download_switch.setSelected(true);
					AppContext.set("moveInternetDownloadUpload", true);

				}
				break;
			// 移动互联网直播开关
			case R.id.iv_move_internet_play_switch:
				if (iv_move_internet_play_switch.isSelected()) {
					iv_move_internet_play_switch.setSelected(false);
					AppContext.set("app_config_move_internet_live", false);

				} else {
					iv_move_internet_play_switch.setSelected(true);
					AppContext.set("app_config_move_internet_live", true);

				}
				break;
			case R.id.tv_video_definition_primary:
				// A stored false already means the primary label is selected, so the tap returns
				// without touching views or storage; otherwise primary is selected and false is
				// stored. With no stored value the default true lets the switch go through.
				if (!AppContext.get("videoDefinitionPrimary", true)) {
					return;
				}
				tvVideoDefinitionFluency.setSelected(false);
				tvVideoDefinitionPrimary.setSelected(true);
				AppContext.set("videoDefinitionPrimary", false);
				break;

			case R.id.tv_video_definition_fluency:
				// Mirror of the case above: a stored true means fluency is already selected and
				// the method returns; otherwise fluency is selected and true is stored.
				if (AppContext.get("videoDefinitionPrimary", false)) {
					return;
				}
				tvVideoDefinitionFluency.setSelected(true);
				tvVideoDefinitionPrimary.setSelected(false);
				AppContext.set("videoDefinitionPrimary", true);
				break;
    		default:
    			break;
        }
    }

	/**
	 * 退出登录
	 */
	private void logout() {
		// Passes the logout wording as string resource ids; handleLogout resolves them with
		// getString.
		handleLogout(R.string.tip_confirm_logout_info, R.string.logout, R.string.stay_here);
	}
	
	/**
	 * 处理退出登录
	 * 
	 * @param contentId 确认信息
	 * @param confirmTextId 确认按钮
	 * @param cancelId 取消按钮
	 */
	private void handleLogout(int contentId, int confirmTextId, int cancelId) {
		// Confirm logs out through UserManager, shows a success toast, opens the login screen and
		// finishes this activity so it is not left behind in the back stack; the cancel listener
		// does nothing itself.
		DialogUtil.showConfirmDialog(true, this, null, getString(contentId),
				getString(confirmTextId), getString(cancelId),new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        UserManager.getInstance().logout();
                        ToastUtil.showSuccessInfoTip(getString(R.string.tip_logout_success));
						UIHelper.showLoginActivity(getApplicationContext());
                        SettingActivity.this.finish();
                    }
                }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
	}

    /**
     * 初始化界面操作
     */
    private void fullUI() {
        // 缓存大小
        long cachSize = AppContext.getInstance().caculateCacheSize();
        // Any size above zero is formatted by FileUtil; zero or a negative value shows the
        // cache_size string instead.
        String cache = "";
        if (cachSize > 0) {
            cache = FileUtil.formatFileSize(cachSize);
            tvCacheSize.setText(cache);
        } else {
            cache = getString(R.string.cache_size);
            tvCacheSize.setText(cache);
        }
    }

    /** 清除缓存 **/
	private void cleanCache() {
		DialogUtil.showConfirmDialog(true,this,null,getString(R.string.tip_confirm_clean_cache),getString(R.string.make_sure),getString(R.string.cancel),new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	// After clearing, the label is set straight to the cache_size string instead of
		    	// recomputing the size, which matches what fullUI shows for zero.
		    	UIHelper.clearAppCache(SettingActivity.this);
                tvCacheSize.setText(R.string.cache_size);
		        dialog.dismiss();
		    }
		}, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    }
		});
	}

	/**
	 * 多个权限授予情况是一一对应的
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Only request code 100 is handled here; other codes go to the superclass. Dialing needs
		// exactly one result and that result granted, so an empty grantResults array and a denial
		// both end in the rejection toast.
		if (requestCode == REQUEST_PHONE_PRESSION_CODE) {
			//如果用户取消，则permissions为空，grantResults也为空
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intenta = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tvTelephone.getText().toString()));
				intenta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intenta);
			} else {
				//用户点击拒绝
				ToastUtil.showToast("应用所需权限被拒绝，请允许后再尝试开启！");
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}
}
