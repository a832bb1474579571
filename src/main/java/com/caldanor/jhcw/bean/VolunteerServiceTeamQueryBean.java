/*
 * Serializable set of volunteer team fields: zone, name, service type, team type and member count,
 * all strings. It is used both as search conditions and for creating, editing or registering a
 * team. The fields come from the five-argument constructor or setters, and any field left unset
 * stays null.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//志愿者服务管理 --  查询条件---新增修改注册
public class VolunteerServiceTeamQueryBean implements Serializable {
    /**
     * Altering this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    private String teamZone;//所属区域
    private String teamName;//团队名称
    private String serviceType;//服务类型
    private String teamType;//团队类型
    /**
     * The member count is kept as a String, so it is not parsed or range-checked here.
     */
    private String teamNum;//人员数量


    public VolunteerServiceTeamQueryBean() {
    }

    /**
     * The arguments follow the field declaration order: zone, name, service type, team type, then
     * member count.
     */
    public VolunteerServiceTeamQueryBean(String teamZone, String teamName, String serviceType, String teamType, String teamNum) {
        this.teamZone = teamZone;
        this.teamName = teamName;
        this.serviceType = serviceType;
        this.teamType = teamType;
        this.teamNum = teamNum;
    }

    public String getTeamZone() {
        return teamZone;
    }

    public void setTeamZone(String teamZone) {
        this.teamZone = teamZone;
    }


    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTeamType() {
        return teamType;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }

    public String getTeamNum() {
        return teamNum;
    }

    public void setTeamNum(String teamNum) {
        this.teamNum = teamNum;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
