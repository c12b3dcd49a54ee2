// Stand-in for the Baidu map SDK (not served): how to make a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    /**
     * 标注出现时的动画
     */
    public enum MarkerAnimateType {
        none, grow
    }

    LatLng mPosition;
    BitmapDescriptor mIcon;
    int mZIndex;
    boolean mDraggable;
    MarkerAnimateType mAnimateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker position can not be null");
        }
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        mAnimateType = type != null ? type : MarkerAnimateType.none;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (mPosition == null) {
            throw new IllegalStateException("marker position not set");
        }
        // The Marker gets only the position; the icon and other options set here are dropped,
        // unlike in the Baidu SDK.
        return new Marker(this);
    }
}
