// Stand-in for the Baidu map SDK (not served): the map controller of a MapView; keeps overlays, camera and location state, draws no tiles.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private OnMarkerClickListener mOnMarkerClickListener;
    private InfoWindow mInfoWindow;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) return null;
        Overlay overlay = options.createOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        mMapStatus = update.applyTo(mMapStatus);
    }

    /**
     * Nothing is drawn, so the animation ends at once in the new camera.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    /**
     * Ignored while the location layer is disabled.
     */
    public void setMyLocationData(MyLocationData data) {
        if (!mMyLocationEnabled) return;
        mMyLocationData = data;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * Only one info window shows at a time; a new one replaces the old.
     */
    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    /**
     * Called by MapView.onDestroy: the map holds nothing afterwards.
     */
    void clear() {
        mOverlays.clear();
        mInfoWindow = null;
        mMyLocationData = null;
        mOnMarkerClickListener = null;
    }
}
