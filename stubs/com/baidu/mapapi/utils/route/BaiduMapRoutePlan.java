// Stand-in for the Baidu map SDK (not served): hands a driving route to the Baidu Maps app through its public URI.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    private BaiduMapRoutePlan() {
    }

    /**
     * Opens the Baidu Maps app on a driving route. Throws IllegalArgumentException without an end
     * point, and ActivityNotFoundException when the app is not installed; callers catch both.
     */
    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        if (option == null || option.mEndPoint == null) {
            throw new IllegalArgumentException("route end point is null");
        }
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving");
        // 没有起点时由百度地图使用当前位置
        if (option.mStartPoint != null) {
            uri.append("&origin=").append(point(option.mStartPoint));
        }
        uri.append("&destination=").append(point(option.mEndPoint));
        uri.append("&coord_type=bd09ll");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    public static void finish(Context context) {
    }

    private static String point(LatLng latLng) {
        return latLng.latitude + "," + latLng.longitude;
    }
}
