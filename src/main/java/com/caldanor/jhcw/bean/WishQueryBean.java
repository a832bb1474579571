/*
 * Serializable set of wish search filters: name, street, type, status and community, all strings.
 * Instances are filled through the constructor or setters, and any filter not supplied stays null.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//愿望搜索 查询条件
public class WishQueryBean implements Serializable {
    /**
     * Altering this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private String wishName;//愿望名称
    private String street;//所属街道
    private String wishType;//愿望类型
    private String wishStatus;//愿望状态
    private String community;//所属社区


    public WishQueryBean() {
    }

    /**
     * The arguments run name, type, status, street, community. This differs from the field order,
     * where street comes second, so positional callers must follow the constructor order.
     */
    public WishQueryBean(String wishName, String wishType, String wishStatus, String street, String community) {
        this.wishName = wishName;
        this.wishType = wishType;
        this.wishStatus = wishStatus;
        this.street = street;
        this.community = community;
    }

    public String getWishName() {
        return wishName;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getWishType() {
        return wishType;
    }

    public void setWishType(String wishType) {
        this.wishType = wishType;
    }

    public String getWishStatus() {
        return wishStatus;
    }

    public void setWishStatus(String wishStatus) {
        this.wishStatus = wishStatus;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
