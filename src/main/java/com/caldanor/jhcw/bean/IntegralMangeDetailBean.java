/*
 * Serializable, fully mutable record of one person in points management: user id, name, image
 * string, points, team, ID card number and phone, all Strings.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//积分管理 人员详情
public class IntegralMangeDetailBean implements Serializable {
    /**
     * Keeping this id fixed lets older serialized copies load after changes that leave the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String name;
    private String imgUrl;
    /**
     * Points are a String here, but IntegralManageBean rows carry totalscore as an int, so copying
     * between them needs a conversion.
     */
    private String integralNum;
    private String team;
    private String idCardNo;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(String integralNum) {
        this.integralNum = integralNum;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
