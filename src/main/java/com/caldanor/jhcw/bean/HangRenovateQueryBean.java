/*
 * Serializable set of renovation search filters: unit name, renovation type and description, all
 * plain strings. Values come from the constructor or setters, and unset fields stay null.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//整治信息 查询参数类
public class HangRenovateQueryBean implements Serializable {
    /**
     * Altering this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private String unitName;//住户单位
    private String renovateType;//施工类型
    private String renovateDesc;//施工内容简介


    public HangRenovateQueryBean() {
    }

    /**
     * The arguments are assigned in the same order the fields are declared.
     */
    public HangRenovateQueryBean(String unitName, String renovateType, String renovateDesc) {
        this.unitName = unitName;
        this.renovateType = renovateType;
        this.renovateDesc = renovateDesc;
    }



    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }



    public String getRenovateType() {
        return renovateType;
    }

    public void setRenovateType(String renovateType) {
        this.renovateType = renovateType;
    }

    public String getRenovateDesc() {
        return renovateDesc;
    }

    public void setRenovateDesc(String renovateDesc) {
        this.renovateDesc = renovateDesc;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
