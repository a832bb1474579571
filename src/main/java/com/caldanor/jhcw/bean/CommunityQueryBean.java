/*
 * Serializable set of community search filters: volunteer count, name and zone, all held as
 * strings. It can be filled through the constructor or through setters, and any field left unset
 * stays null.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//社区创建-----社区信息  查询条件
public class CommunityQueryBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances of this class fail to deserialize.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * Kept as a String, so no numeric check is done here.
     */
    private String communityVolunteerNum;//社区志愿者数量
    private String communityName;//社区名称
    private String communityZone;//所属区域


    public CommunityQueryBean() {
    }

    /**
     * The arguments are name, zone, then volunteer count, which is not the order the fields are
     * declared in; positional callers must follow this order.
     */
    public CommunityQueryBean(String communityName, String communityZone, String communityVolunteerNum) {
        this.communityName = communityName;
        this.communityZone = communityZone;
        this.communityVolunteerNum = communityVolunteerNum;
    }

    public String getCommunityVolunteerNum() {
        return communityVolunteerNum;
    }

    public void setCommunityVolunteerNum(String communityVolunteerNum) {
        this.communityVolunteerNum = communityVolunteerNum;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityZone() {
        return communityZone;
    }

    public void setCommunityZone(String communityZone) {
        this.communityZone = communityZone;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
