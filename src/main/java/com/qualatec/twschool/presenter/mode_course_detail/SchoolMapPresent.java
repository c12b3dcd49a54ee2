/*
 * Shows one named campus on a Baidu map beside the user's position and fills the campus name,
 * distance and address views. The constructor reads the cached position under "my_location" and
 * looks up the campus record by name, then places a marker and centres the map on it. When no
 * position is cached it asks CommonUtil for a new one, and a later fillUI call picks the cached
 * position up. The route, phone and distance code all read mSchoolInfo and the two LatLng fields,
 * so they depend on the campus having been found.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.fragment.mode_course_detail.CallPhoneDialogFragment;
import com.qualatec.twschool.ui.mode_course_detail.ISchoolMapView;
import com.qualatec.twschool.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolMapPresent implements ISchoolMapPresent {

    private ISchoolMapView mView;
    private BaiduMap mBaiduMap;
    private String mSchoolName;

    //我的位置
    private LatLng mLocationLatLng;
    //学校的位置
    private LatLng mSchoolLatLng;

    private NativeSchoolInfo.SchoolInfo mSchoolInfo;
    // 定位精度圈的填充色和边框色
    private final int accuracyCircleFillColor = 0xFFFFFF;
    private final int accuracyCircleStrokeColor = 0xFFFFFF;
    // 定位图标
    private final BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.course_detail_map_location);

    private final BitmapDescriptor mSchoolMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.course_detail_map_school);

    /**
     * Holds the markers added by addSchoolMarker; the click handler opens a bubble only for
     * markers in this list.
     */
    private List<Marker> mSchoolMarkerList = new ArrayList<>();

    /**
     * initData runs here, so the view's map view must already exist.
     */
    public SchoolMapPresent(ISchoolMapView mView, String schoolName) {
        this.mView = mView;
        mSchoolName = schoolName;
        initData();
    }

    private void initData() {
        initMap();
        // A null result means no position is cached yet.
        String locationData = AppContext.get("my_location", null);
        mLocationLatLng = CommonUtil.string2LanLng(locationData);
        if (mLocationLatLng == null) {
            CommonUtil.requestLocation();
        } else {
            updateMyPosition(mLocationLatLng);
        }
        mSchoolInfo = CommonUtil.getNativeSchoolInfo(mSchoolName);
        // When no campus matches the name, no marker is placed, the map is not centred, the text
        // is not filled and mSchoolLatLng stays null.
        if (mSchoolInfo != null) {
            mSchoolLatLng = CommonUtil.string2LanLng(mSchoolInfo.point);
            addSchoolMarker(mSchoolLatLng);
            updateBaiduMapPosition(mSchoolLatLng);
            fillUI();
        }
    }

    private void initMap() {
        mView.getMapView().showZoomControls(false);
        // 隐藏比例尺
        mView.getMapView().showScaleControl(false);

        mBaiduMap = mView.getMapView().getMap();
        // Zoom 14 is the starting view; updateBaiduMapPosition later zooms to 18 on the campus.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(update);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker,
                accuracyCircleFillColor, accuracyCircleStrokeColor));
        // A bubble view is built for each click, but the campus name is shown above the marker (y
        // offset -47) only when the clicked marker is one of ours. Returning true marks every
        // marker click as handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //过滤,判断 Maker 是否是自己需要显示的点击事件，防止出现其他干扰
                TextView tv = new TextView(AppContext.getInstance());
                tv.setBackgroundResource(R.drawable.map_info_bg);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                for (Marker mark : mSchoolMarkerList) {
                    if (marker != mark) {
                        continue;
                    }
                    tv.setText(mSchoolName);
                    tv.setTextColor(AppContext.getInstance().getResources().getColor(R.color.text_default));
                    LatLng ll = marker.getPosition();
                    InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tv), ll, -47, null);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                    break;
                }
                return true;
            }
        });
    }

    /**
     * 添加学校标志
     */
    private void addSchoolMarker(LatLng location) {
        OverlayOptions markerOne = new MarkerOptions().position(location).icon(mSchoolMarker).zIndex(0).draggable(true);
        ((MarkerOptions) markerOne).animateType(MarkerOptions.MarkerAnimateType.grow);
        // The added overlay is kept so the click handler can tell our markers apart.
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOne);
        mSchoolMarkerList.add(marker);
    }


    private void updateMyPosition(LatLng currentLocationLatLng) {
        MyLocationData locData = new MyLocationData.Builder().latitude(currentLocationLatLng.latitude)
                .longitude(currentLocationLatLng.longitude).build();
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * Animates the map centre to the point at zoom 18.
     */
    private void updateBaiduMapPosition(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // 要移动的点
        builder.target(latLng).zoom(18.0f);
        // 改变地图状态,动画移动
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 到这个校区去
     */
    @Override
    public void gotoSchool() {
        // Opens a driving route in the Baidu map app from the user's position to the campus;
        // either point is null when the position or the campus is missing. Exceptions are printed,
        // and finish always runs afterwards.
        LatLng startLatLng = mLocationLatLng;
        LatLng endLatLng = mSchoolLatLng;
        RouteParaOption para = new RouteParaOption()
                .startPoint(startLatLng)
                .endPoint(endLatLng)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_no_subway);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, AppContext.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BaiduMapRoutePlan.finish(AppContext.getInstance());
        }
    }

    /**
     * 获取校区电话号码
     */
    @Override
    public String getSchoolPhoneNumber() {
        // Requires the campus lookup to have succeeded, because mSchoolInfo is null otherwise.
        return mSchoolInfo.tel;
    }

    /**
     * 填充UI
     */
    @Override
    public void fillUI() {
        // Tries the cached position again if none was loaded at construction.
        if (mLocationLatLng == null) {
            String locationData = AppContext.get("my_location", null);
            mLocationLatLng = CommonUtil.string2LanLng(locationData);
            if (mLocationLatLng != null) {
                updateMyPosition(mLocationLatLng);
            }
        }
        // The campus is looked up again by name on every call.
        mSchoolInfo = CommonUtil.getNativeSchoolInfo(mSchoolName);
        if (mSchoolInfo != null) {
            mView.getSchoolNameView().setText(mSchoolInfo.schoolName);
            // A missing distance is computed from the two positions and written back onto the
            // campus record, so later calls reuse it.
            if (TextUtils.isEmpty(mSchoolInfo.distance)) {
                mSchoolInfo.distance = CommonUtil.getDistance(mLocationLatLng, mSchoolLatLng);
            }
            String distance = "";
            // The address line shows "distance | address", or the address alone when no distance
            // is known.
            if (!TextUtils.isEmpty(mSchoolInfo.distance)) {
                distance = mSchoolInfo.distance + " | " + mSchoolInfo.address;
            } else {
                distance = mSchoolInfo.address;
            }

            mView.getSchoolAddressView().setText(distance);
        }
    }

    @Override
    public void showCallPhoneDialog() {
        CallPhoneDialogFragment fragment = new CallPhoneDialogFragment();
        // Passes the campus record's phone list to the dialog, so mSchoolInfo must be non-null.
        fragment.setData(mSchoolInfo.phoneList);
        fragment.show(mView.getSuportManager(), "callPhone");
    }
}
