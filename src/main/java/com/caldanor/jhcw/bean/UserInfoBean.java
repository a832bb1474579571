/*
 * Serializable snapshot of a user's profile data: avatar URL, role name and phone as strings, plus
 * four integer counters. It has only the default constructor, so every value arrives through
 * setters. Unset strings stay null, and unset counters stay 0.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//用户基本信息
public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
    private String headImgUrl;//用户头像 Url
    private String roleName;//角色名称即身份名称
    private String phone;//手机号码
    /**
     * The int counters default to 0, so a count that was never set cannot be told apart from a
     * real zero.
     */
    private int msgNum;//消息数目
    private int publishNum;//发布数目
    /**
     * The field name starts with a capital letter while its accessors use getIntegralScore and
     * setIntegralScore.
     */
    private int IntegralScore;//积分
    private int waitDealNum;//待办数目

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public int getIntegralScore() {
        return IntegralScore;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment already
     * targets the field without needing this.
     */
    public void setIntegralScore(int integralScore) {
        IntegralScore = integralScore;
    }

    public int getWaitDealNum() {
        return waitDealNum;
    }

    public void setWaitDealNum(int waitDealNum) {
        this.waitDealNum = waitDealNum;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
