// Stand-in for the Baidu location SDK (not served): options of a location request.
package com.baidu.location;

public class LocationClientOption {

    private String coorType = "gcj02";
    private boolean openGps;
    /**
     * Less than 1000 ms means a single request; otherwise the request repeats every scanSpan ms.
     */
    private int scanSpan;

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
