/*
 * Holds the data for registering one wish: name, type, contact person and phone, street code,
 * activity address with its longitude and latitude, pickup time, content and cover image. Every
 * field is a String, with no parsing or validation. Unlike the wish query bean, this class does
 * not implement Serializable. It can be built empty and filled by setters, or built in one step
 * with the eleven-argument constructor.
 */
package com.caldanor.jhcw.bean;

//愿望注册
public class WishRegisterBean {
    private String wishName;//愿望名称
    private String wishType;//愿望类型
    private String contacts;//联系人
    private String contactPhone;//联系人电话
    /**
     * Holds the street's code, not its display name.
     */
    private String street;//所属街道CODE
    private String activityAddress;//活动地址
    /**
     * Longitude and latitude are kept as separate strings. Nothing here checks that they are
     * numeric or that both are set together.
     */
    private String lng;//活动地址 经度
    private String lat;//活动地址 纬度
    /**
     * The pickup time is free text, and no date or time format is enforced.
     */
    private String acquireTime;//上门获取时间
    private String wishContent;//愿望内容
    private String coverImg;//封面照片

    /**
     * Leaves every field null until its setter is called.
     */
    public WishRegisterBean() {
    }

    /**
     * Eleven positional String arguments, with longitude passed before latitude. Swapping
     * neighbouring arguments compiles without error but stores values in the wrong fields, so
     * callers must match this order exactly.
     */
    public WishRegisterBean(String wishName, String wishType, String contacts, String contactPhone, String street,
                            String activityAddress, String lng, String lat, String acquireTime, String wishContent, String coverImg) {
        this.wishName = wishName;
        this.wishType = wishType;
        this.contacts = contacts;
        this.contactPhone = contactPhone;
        this.street = street;
        this.activityAddress = activityAddress;
        this.lng = lng;
        this.lat = lat;
        this.acquireTime = acquireTime;
        this.wishContent = wishContent;
        this.coverImg = coverImg;

    }


    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getWishContent() {
        return wishContent;
    }

    public void setWishContent(String wishContent) {
        this.wishContent = wishContent;
    }

    public String getWishName() {
        return wishName;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getWishType() {
        return wishType;
    }

    public void setWishType(String wishType) {
        this.wishType = wishType;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAcquireTime() {
        return acquireTime;
    }

    public void setAcquireTime(String acquireTime) {
        this.acquireTime = acquireTime;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
