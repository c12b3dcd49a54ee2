/*
 * Runs a map screen for picking a school: it plots each stored school as a marker, shows the
 * user's position, and records the school chosen from the view's list. The constructor first
 * disables the confirm button and reads the last stored location and the school list from
 * AppContext. It then sets up the map, registers the location listener, adds the markers and
 * centers on the known position. Location fixes arrive through MyLocationListenner, which replaces
 * locData and recenters the map. updateSelectedSchool enables confirmation and moves the map to
 * the chosen school, and onDestroy removes the listener from the shared location service.
 */
package com.qualatec.twschool.presenter.mode_course_detail;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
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
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.ui.mode_course_detail.ISchoolSelectView;
import com.qualatec.twschool.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolSelectPresenter implements ISchoolSelectPresenter {

    private ISchoolSelectView mView;
    private MyLocationData locData;

    private List<NativeSchoolInfo.SchoolInfo> mSchoolList;
    private BaiduMap mBaiduMap;

    private NativeSchoolInfo.SchoolInfo mSelectedSchoolInfo;

    public SchoolSelectPresenter(ISchoolSelectView view) {
        mView = view;
        initView();
        initData();
        initMap();
    }


    private void initView() {
        mView.getMakeSureView().setEnabled(false);
    }


    private void initData() {
        // The stored location is "longitude,latitude", so "116.40,39.91" gives longitude 116.40
        // and latitude 39.91; any other shape leaves locData null.
        String myLocationString = AppContext.get("my_location", null);
        if (!TextUtils.isEmpty(myLocationString))  {
            String[] latlng = myLocationString.split(",");
            if (latlng.length == 2) {
                MyLocationData.Builder builder = new MyLocationData.Builder();
                builder.longitude(Double.valueOf(latlng[0]));
                builder.latitude(Double.valueOf(latlng[1]));
                locData = builder.build();
            }
        }
        // Falls back to an empty NativeSchoolInfo when nothing is stored; only its one2one list is
        // used.
        NativeSchoolInfo nativeSchoolinfo = (NativeSchoolInfo) AppContext.get("native_school_info", new NativeSchoolInfo());
        List<NativeSchoolInfo.SchoolInfo> schoolInfoList = nativeSchoolinfo.one2one;
        mSchoolList = schoolInfoList;

    }

    private void initMap() {
        // 隐藏缩放控件
        mView.getMapView().showZoomControls(false);
        // 不显示比例尺控件
        mView.getMapView().showScaleControl(false);

        mBaiduMap = mView.getMapView().getMap();

        // Starts at zoom 14; refreshMyLocation zooms in to 18 once a position is known.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(mapStatusUpdate);

        //当前位置
        mBaiduMap.setMyLocationEnabled(true);
        // The marker icon and colors are fields declared below the constructor, but their
        // initializers run before the constructor body, so they are already set here.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor));

        //mark 点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // A click on a school marker opens an info window showing its title. Returning true
            // consumes every marker click, including ones not in mSchoolMarkerList, which then
            // show nothing.
            @Override
            public boolean onMarkerClick(Marker marker) {
                TextView infoView = new TextView(AppContext.getInstance());
                infoView.setBackgroundResource(R.drawable.map_info_bg);
                infoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                for (Marker schoolMarker : mSchoolMarkerList) {
                    if (marker == schoolMarker) {
                        infoView.setText(schoolMarker.getTitle());
                        infoView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.text_default));
                        //自定义信息窗的监听
                        InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                            }
                        };
                        //设置自定义信息窗口的一些属性，如图标，位置，偏移指针
                        LatLng ll = marker.getPosition();

                        // The window is drawn from the TextView as a bitmap and anchored at the
                        // marker with a y offset of -47, placing it above the icon.
                        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), ll, -47, infoWindowClickListener);
                        //展示自定义View
                        mBaiduMap.showInfoWindow(infoWindow);
                        break;
                    }
                }
                return true;
            }
        });

        //地理位置获取监听
        AppContext.getInstance().locationService.registerListener(myListener);
        // Asks for a GPS-enabled fix in Baidu bd09ll coordinates; a scan span of 0 requests a
        // single location rather than periodic updates.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        AppContext.getInstance().locationService.setLocationOption(option);
        // The location service is app-wide, so it is stopped first if it is running and then
        // started again with these options.
        if (AppContext.getInstance().locationService.isStart()) {
            AppContext.getInstance().locationService.stop();
        }
        AppContext.getInstance().locationService.start();

        //学校marker 标点
        for (NativeSchoolInfo.SchoolInfo item : mSchoolList) {
            //标点
            if (TextUtils.isEmpty(item.point)) {
                continue;
            }
            // Points use the same "longitude,latitude" order as the stored location; empty or
            // malformed points get no marker.
            String[] ll = item.point.split(",");
            if (ll.length != 2) {
                continue;
            }
            double la = Double.valueOf(ll[1]);
            double lo = Double.valueOf(ll[0]);
            // location
            LatLng mLatLng = new LatLng(la, lo);

            OverlayOptions option1 = new MarkerOptions()
                    .position(mLatLng)
                    .icon(mSchoolMarker)
                    .zIndex(0).draggable(true);
            ((MarkerOptions) option1).animateType(MarkerOptions.MarkerAnimateType.grow);

            // Markers are kept in mSchoolMarkerList so the click listener can match a clicked
            // marker by identity.
            Marker marker = (Marker) (mBaiduMap.addOverlay(option1));
            marker.setTitle(item.schoolName);
            mSchoolMarkerList.add(marker);
        }

        // Centers on the stored location if initData read one.
        refreshMyLocation();
    }


    @Override
    public void refreshMyLocation() {
        // Nothing happens until a location is known, either stored or from the listener.
        if (locData == null) return;

        mBaiduMap.setMyLocationData(locData);

        // Moves the camera to this position at zoom 18, then calls CommonUtil.requestLocation.
        LatLng ll = new LatLng(locData.latitude,
                locData.longitude);
        updateBaiduMapPosition(ll);

        //请求定位
        CommonUtil.requestLocation();
    }


    @Override
    public void onDestroy() {
        // The listener is an inner class holding this presenter, so without this call the app-wide
        // service would keep calling into it after the screen is gone.
        AppContext.getInstance().locationService.unregisterListener(myListener);
    }

    private void updateBaiduMapPosition(LatLng ll) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    @Override
    public void updateSelectedSchool(NativeSchoolInfo.SchoolInfo schoolInfo) {
        // Choosing the current school again does nothing. Otherwise the old school's isSelected
        // flag is cleared, the confirm button is enabled, and the map moves to the new school's
        // point.
        if (mSelectedSchoolInfo == schoolInfo) return;

        if (mSelectedSchoolInfo != null)
            mSelectedSchoolInfo.isSelected = false;
        mSelectedSchoolInfo = schoolInfo;
        mView.getMakeSureView().setEnabled(true);
        //改变地图位置中心
        LatLng lantLng = CommonUtil.string2LanLng(mSelectedSchoolInfo.point);
        updateBaiduMapPosition(lantLng);
    }

    @Override
    public void makeSure() {
        // Only closes the view; the choice stays readable through getSelectedSchoolInfo.
        mView.close();
    }

    @Override
    public List<NativeSchoolInfo.SchoolInfo> getSchoolList() {
        return mSchoolList;
    }

    @Override
    public NativeSchoolInfo.SchoolInfo getSelectedSchoolInfo() {
        return mSelectedSchoolInfo;
    }

    @Override
    public LatLng getLocalPosition() {
        // Null while no location is known, so the distance comes out as the failed (empty) one.
        return locData == null ? null : new LatLng(locData.latitude, locData.longitude);
    }


    // 定位当前位置
    private final BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.course_detail_map_location);

    /**
     * Android colors are ARGB, so 0xffffff has an alpha of 0 and the accuracy circle's fill and
     * stroke are fully transparent.
     */
    private final int accuracyCircleFillColor = 0xffffff;
    private final int accuracyCircleStrokeColor = 0xffffff;

    private final BitmapDescriptor mSchoolMarker = BitmapDescriptorFactory
            .fromResource(R.drawable.course_detail_map_school);

    /**
     * Registered in initMap and removed in onDestroy.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private List<Marker> mSchoolMarkerList = new ArrayList<>();


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {

        /**
         * A null fix is ignored. Otherwise only latitude and longitude are kept, replacing any
         * stored location, and the map is recentered through refreshMyLocation.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            refreshMyLocation();
        }
    }
}
