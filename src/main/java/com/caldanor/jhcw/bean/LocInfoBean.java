/*
 * Serializable location record with an area name, an address and latitude and longitude doubles,
 * filled through setters only.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//定位信息
public class LocInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String aoiName;
    private String address;
    /**
     * Doubles default to 0.0, so an unset position reads as 0, 0 rather than as missing.
     */
    private double lat;
    private double lng;

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
