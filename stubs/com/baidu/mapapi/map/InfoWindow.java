// Stand-in for the Baidu map SDK (not served): a window shown above a map point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor mBitmapDescriptor;
    final LatLng mPosition;
    /**
     * Vertical offset in pixels; negative lifts the window up.
     */
    final int mYOffset;
    final OnInfoWindowClickListener mListener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        if (bitmapDescriptor == null || position == null) {
            throw new IllegalArgumentException("info window image and position can not be null");
        }
        mBitmapDescriptor = bitmapDescriptor;
        mPosition = position;
        mYOffset = yOffset;
        mListener = listener;
    }
}
