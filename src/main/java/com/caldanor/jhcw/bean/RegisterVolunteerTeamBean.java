/*
 * Serializable record of a volunteer team registration. It holds account, organisation, contact
 * and person-in-charge details, plus a list of service types made of value/label pairs. Every
 * field is a String set independently through its own setter, with no validation and no link
 * between related fields. The nested ServiceTypeListBean is also Serializable, so the whole bean,
 * list included, can be serialized as long as the List implementation supports it.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;
import java.util.List;

//注册志愿者团队
public class RegisterVolunteerTeamBean implements Serializable {
    /**
     * Altering this value stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * Stored separately from communityLabel, and nothing here keeps the two consistent when one of
     * them is changed.
     */
    private String community;//社区
    private String userName;//用户名
    private String pwd;//密码
    /**
     * Free-form string; no set of allowed status values is enforced here.
     */
    private String registerStatus;//注册状态
    private String contactTeam;//联系人团队
    private String teamNo;//组织编号
    private String chargeUnitType;//隶属单位类别
    private String chargeUnitName;//隶属单位名称
    private String zone;//所在区域
    private String detailAddress;//详细地址
    private String postcode;//邮政编码
    /**
     * A date kept as text, with no format checked or parsed here.
     */
    private String establishDate;//成立日期
    private String contactName;//联系人
    private String contactPhone;//联系人手机号
    /**
     * A separate string from contactPhone, so changing the phone number does not reset this
     * status.
     */
    private String contactPhoneStatus;//联系人手机号 认证状态
    private String contactTelephone;//联系固话
    /**
     * Like contactPhoneStatus, this is independent of the number it describes and is not cleared
     * when contactTelephone changes.
     */
    private String contactTelephoneStatus;//联系固话  认证状态
    private String communityLabel;//社区
    /**
     * Set apart from zone; the two can diverge because no setter updates both.
     */
    private String zoneLabel;//所在区域
    private String teamName;//团队名称
    private String teamLogo;//团队logo
    /**
     * Paired with chargeUnitType only by name; each has its own setter.
     */
    private String chargeUnitTypeLabel;//隶属单位类别
    private String detail;//简介
    private String contactQq;//联系qq
    private String volunteerType;//志愿者类型
    private String chargeName;//负责人姓名
    private String chargeIdNo;//负责人身份证号
    private String chargePhone;//负责人电话
    /**
     * Null until setServiceTypeList is called, so callers iterating it must handle null.
     */
    private List<ServiceTypeListBean> serviceTypeList;//服务类型多选框

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * bean's list.
     */
    public List<ServiceTypeListBean> getServiceTypeList() {
        return serviceTypeList;
    }

    public void setServiceTypeList(List<ServiceTypeListBean> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    public String getChargeUnitTypeLabel() {
        return chargeUnitTypeLabel;
    }

    public void setChargeUnitTypeLabel(String chargeUnitTypeLabel) {
        this.chargeUnitTypeLabel = chargeUnitTypeLabel;
    }

    public String getZoneLabel() {
        return zoneLabel;
    }

    public void setZoneLabel(String zoneLabel) {
        this.zoneLabel = zoneLabel;
    }

    public String getCommunityLabel() {
        return communityLabel;
    }

    public void setCommunityLabel(String communityLabel) {
        this.communityLabel = communityLabel;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getContactQq() {
        return contactQq;
    }

    public void setContactQq(String contactQq) {
        this.contactQq = contactQq;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(String registerStatus) {
        this.registerStatus = registerStatus;
    }

    public String getContactTeam() {
        return contactTeam;
    }

    public void setContactTeam(String contactTeam) {
        this.contactTeam = contactTeam;
    }

    public String getTeamNo() {
        return teamNo;
    }

    public void setTeamNo(String teamNo) {
        this.teamNo = teamNo;
    }

    public String getChargeUnitType() {
        return chargeUnitType;
    }

    public void setChargeUnitType(String chargeUnitType) {
        this.chargeUnitType = chargeUnitType;
    }

    public String getChargeUnitName() {
        return chargeUnitName;
    }

    public void setChargeUnitName(String chargeUnitName) {
        this.chargeUnitName = chargeUnitName;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getEstablishDate() {
        return establishDate;
    }

    public void setEstablishDate(String establishDate) {
        this.establishDate = establishDate;
    }

    public String getVolunteerType() {
        return volunteerType;
    }

    public void setVolunteerType(String volunteerType) {
        this.volunteerType = volunteerType;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactPhoneStatus() {
        return contactPhoneStatus;
    }

    public void setContactPhoneStatus(String contactPhoneStatus) {
        this.contactPhoneStatus = contactPhoneStatus;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public String getContactTelephoneStatus() {
        return contactTelephoneStatus;
    }

    public void setContactTelephoneStatus(String contactTelephoneStatus) {
        this.contactTelephoneStatus = contactTelephoneStatus;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public String getChargeIdNo() {
        return chargeIdNo;
    }

    public void setChargeIdNo(String chargeIdNo) {
        this.chargeIdNo = chargeIdNo;
    }

    public String getChargePhone() {
        return chargePhone;
    }

    public void setChargePhone(String chargePhone) {
        this.chargePhone = chargePhone;
    }

    /**
     * Exposes the shared serial version constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }


    /**
     * Static nested class, so it can be created without an outer instance. Its only constructor
     * needs both strings, so there is no no-arg constructor.
     */
    public static class ServiceTypeListBean implements Serializable {
        /**
         * The value and label are separate fields. The setters change them one at a time, with no
         * check that they still match.
         */
        private String serviceTypeValue;
        private String serviceTypeLabel;

        public ServiceTypeListBean(String serviceTypeValue, String serviceTypeLabel) {
            this.serviceTypeValue = serviceTypeValue;
            this.serviceTypeLabel = serviceTypeLabel;
        }

        public String getServiceTypeValue() {
            return serviceTypeValue;
        }

        public void setServiceTypeValue(String serviceTypeValue) {
            this.serviceTypeValue = serviceTypeValue;
        }

        public String getServiceTypeLabel() {
            return serviceTypeLabel;
        }

        public void setServiceTypeLabel(String serviceTypeLabel) {
            this.serviceTypeLabel = serviceTypeLabel;
        }
    }

}
