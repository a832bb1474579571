// Stand-in for the AMap location SDK's AMapLocation: one reported place.
package com.amap.api.location;

/**
 * Values are fixed at construction here; the SDK class extends Location and has setters.
 */
public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final String address;
    private final String aoiName;
    private final int errorCode;

    AMapLocation(double latitude, double longitude, String address, String aoiName, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.aoiName = aoiName;
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
