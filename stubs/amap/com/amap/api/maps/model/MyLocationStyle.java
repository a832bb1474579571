// Stand-in for the AMap SDK's MyLocationStyle: holds the location dot's look; nothing is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {

    /**
     * These values are kept but never read back; the SDK's class offers getters such as
     * getMyLocationType, which are absent here.
     */
    private BitmapDescriptor myLocationIcon;
    private int myLocationType;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
