/*
 * Shows one school's details on a map screen and hands the work to a SchoolMapPresent built from
 * the "school_name" intent extra. The presenter reaches the map, name and address views and the
 * fragment manager through the getters. This activity only routes clicks on the phone text and the
 * go-to-school row to it. A receiver registered in initData and unregistered in onDestroy asks the
 * presenter to refill the screen whenever a location-refresh broadcast arrives, so those two calls
 * must stay paired.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mapapi.map.MapView;
import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.presenter.mode_course_detail.ISchoolMapPresent;
import com.qualatec.twschool.presenter.mode_course_detail.SchoolMapPresent;

/**
 * 校区信息
 */
public class SchoolMapActivity extends BaseFragmentActivity implements ISchoolMapView {

    @Bind(R.id.map_view)
    MapView mapView;

    @Bind(R.id.ll_go_to_school)
    LinearLayout llGoToSchool;

    @Bind(R.id.tv_school_name)
    TextView tvSchoolName;

    @Bind(R.id.tv_school_address)
    TextView tvSchoolAddress;

    @Bind(R.id.tv_school_phone)
    TextView tvSchoolPhone;

    private ISchoolMapPresent mPresent;

    @Override
    public void initView() {
        super.initView();
        // The activity itself is the listener, and onClick tells the two views apart by id.
        tvSchoolPhone.setOnClickListener(this);
        llGoToSchool.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gn100.action.REFRESH_LOCATION");
        registerReceiver(mReceiver, intentFilter);
        String schoolName = getIntent().getStringExtra("school_name");
        mPresent = new SchoolMapPresent(this, schoolName);
    }


    /**
     * Kept as a field so the same instance is passed to both registerReceiver and
     * unregisterReceiver; any action other than the refresh is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.gn100.action.REFRESH_LOCATION":
                    mPresent.fillUI();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown, matching the registration in initData;
        // without it the receiver would stay registered after the activity is gone.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_map;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_school_phone:
                mPresent.showCallPhoneDialog();
                break;
            case R.id.ll_go_to_school:
                mPresent.gotoSchool();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.school_map;
    }

    @Override
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public TextView getSchoolNameView() {
        return tvSchoolName;
    }

    @Override
    public TextView getSchoolAddressView() {
        return tvSchoolAddress;
    }

    @Override
    public FragmentManager getSuportManager() {
        return getSupportFragmentManager();
    }
}
