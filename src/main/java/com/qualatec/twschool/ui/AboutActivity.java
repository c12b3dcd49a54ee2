/*
 * Shows the app name and version, an update-check row and a toggle for a preference named
 * app_config_version_update_internet_download. initView wires clicks and restores the toggle from
 * AppContext. initData fills in the version text and the new-version marker. onClick dispatches on
 * the view id: it goes back, forces an update check, flips and persists the toggle, or opens the
 * network-line dialog.
 */
package com.qualatec.twschool.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UpdateManager;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.TDevice;

/**
 * 关于
 */
public class AboutActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.iv_about)
    ImageView ivAbout;
    @Bind(R.id.new_version)
    ImageView new_version;
    @Bind(R.id.tv_app_name)
    TextView tvAppName;
    @Bind(R.id.tv_app_version)
    TextView tvAppVersion;
    @Bind(R.id.tv_update_version)
    TextView tv_update_version;
    @Bind(R.id.rl_update_version)
    RelativeLayout rlUpdateVersion;
    @Bind(R.id.iv_update_version_internet_load_switch)
    ImageView ivupdateInternetDownloadSwitch;

    @Bind(R.id.rl_change_line)
    RelativeLayout rlChnageLine;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        goBack.setOnClickListener(this);
        rlUpdateVersion.setOnClickListener(this);
        ivupdateInternetDownloadSwitch.setOnClickListener(this);
        // The line row is hidden, so its click case is reachable only if something makes it
        // visible again.
        rlChnageLine.setVisibility(View.GONE);
        rlChnageLine.setOnClickListener(this);
        // Reads the persisted flag, defaulting to false, so the switch shows the state saved by
        // the last toggle in onClick.
        ivupdateInternetDownloadSwitch.setSelected(AppContext.get("app_config_version_update_internet_download", false));
    }

    @Override
    public void initData() {
        tvAppVersion.setText(String.format(getString(R.string.current_version), TDevice.getVersionName()));
        checkVeroion();
    }

    private void checkVeroion() {
        // A missing property parses as false, as does any value other than "true"
        // (case-insensitive), so the row then shows the check-for-updates label.
        if (Boolean.parseBoolean(AppContext.getInstance().getProperty("app_config_has_new_version"))) {
            tv_update_version.setText("版本");
            new_version.setVisibility(View.VISIBLE);
        } else {
            tv_update_version.setText("检查更新");
            new_version.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_update_version://更新
                //把上次检查更新的时间设为13小时之前
                AppContext.set("versionUpdateTime", String.valueOf(DateTimeUtil.getNetworkTime() - 46800000L));
                new UpdateManager(this).checkUpdate(true);
                break;
            case R.id.iv_update_version_internet_load_switch:
                // Selection state and the stored preference are changed together, so the next
                // initView restores the same state.
                if (ivupdateInternetDownloadSwitch.isSelected()) {
                    ivupdateInternetDownloadSwitch.setSelected(false);
                    AppContext.set("app_config_version_update_internet_download", false);
                } else {
                    ivupdateInternetDownloadSwitch.setSelected(true);
                    AppContext.set("app_config_version_update_internet_download", true);
                }
                break;
            case R.id.rl_change_line://设置网络线路
                setNetWorkView();
                break;
        }
    }

    /**
     * Inflates view_network_config into a plain Dialog and shows it; the looked-up views get no
     * listeners here.
     */
    private void setNetWorkView() {
        Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.view_network_config, null);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        EditText etOid = (EditText) view.findViewById(R.id.et_oid);
        CheckBox cb_release = (CheckBox) view.findViewById(R.id.checkBox1);
        CheckBox cb_test = (CheckBox) view.findViewById(R.id.checkBox2);
        CheckBox cb_dev = (CheckBox) view.findViewById(R.id.checkBox3);

        dialog.setContentView(view);
        dialog.show();
    }
}
