// Stand-in for the Baidu map SDK (not served): the map widget; shows an empty area (no tiles are rendered).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap mBaiduMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    // No controls are drawn, so there is nothing to show or hide.
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    // Nothing renders, so pause and resume have no work to stop or restart.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mBaiduMap.clear();
    }
}
