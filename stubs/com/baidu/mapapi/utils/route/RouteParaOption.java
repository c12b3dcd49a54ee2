// Stand-in for the Baidu map SDK (not served): start/end points of a route to plan in the Baidu Maps app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

    /**
     * 公交策略
     */
    public enum EBusStrategyType {
        bus_no_subway
    }

    LatLng mStartPoint;
    LatLng mEndPoint;
    EBusStrategyType mBusStrategyType;

    public RouteParaOption startPoint(LatLng startPoint) {
        mStartPoint = startPoint;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        mEndPoint = endPoint;
        return this;
    }

    public RouteParaOption busStrategyType(EBusStrategyType type) {
        mBusStrategyType = type;
        return this;
    }
}
