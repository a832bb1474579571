/*
 * Serializable set of filters for searching volunteer service items: item name, status, apply
 * scope and service target, all as strings. The fields are filled by the four-argument constructor
 * or by setters, and any field not given stays null.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//志愿者服务管理 -- 服务项目 查询条件
public class VolunteerServiceItemQueryBean implements Serializable {
    /**
     * Altering this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -7060210544600464481L;


    private String itemName;//项目名称
    /**
     * Status is plain text; no allowed values are checked here.
     */
    private String itemStatus;//项目状态
    private String applyScope;//申领范围
    private String serviceTarget;//服务目标


    public VolunteerServiceItemQueryBean() {
    }

    /**
     * The constructor arguments follow the field declaration order, so each position maps directly
     * to the field of the same rank.
     */
    public VolunteerServiceItemQueryBean(String itemName, String itemStatus, String applyScope, String serviceTarget) {
        this.itemName = itemName;
        this.itemStatus = itemStatus;
        this.applyScope = applyScope;
        this.serviceTarget = serviceTarget;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getApplyScope() {
        return applyScope;
    }

    public void setApplyScope(String applyScope) {
        this.applyScope = applyScope;
    }

    public String getServiceTarget() {
        return serviceTarget;
    }

    public void setServiceTarget(String serviceTarget) {

        this.serviceTarget = serviceTarget;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
