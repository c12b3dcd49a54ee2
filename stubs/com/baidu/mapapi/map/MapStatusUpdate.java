// Stand-in for the Baidu map SDK (not served): a change of the map's camera.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    private final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }

    /**
     * The camera after this update: parts left unset keep their current value.
     */
    MapStatus applyTo(MapStatus current) {
        return new MapStatus(mStatus.target != null ? mStatus.target : current.target,
                Float.isNaN(mStatus.zoom) ? current.zoom : clampZoom(mStatus.zoom));
    }

    private static float clampZoom(float zoom) {
        return Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
    }
}
