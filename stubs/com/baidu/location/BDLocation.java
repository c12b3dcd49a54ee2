// Stand-in for the Baidu location SDK (not served): one location result (coordinates plus result type).
package com.baidu.location;

public class BDLocation {

    /**
     * 服务端定位失败
     */
    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    // Double.MIN_VALUE marks "no coordinate".
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private int locType = TypeServerError;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
