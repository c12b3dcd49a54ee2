// Stand-in for the Baidu map SDK (not served): a point marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng mPosition;
    private String mTitle;

    Marker(MarkerOptions options) {
        mPosition = options.mPosition;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
