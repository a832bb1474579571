/*
 * Collects a volunteer registration form as one serializable object: login name and password,
 * identity details, and several choices each kept twice, as a code field and a matching Label
 * field for display. Service types are held both as a single serviceType string and as a list of
 * value/name pairs; the class does not keep the two in step, so code that changes one must update
 * the other. All fields are mutable through setters, and nothing here validates them.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;
import java.util.List;

//注册志愿者
public class RegisterVolunteerBean implements Serializable {
    /**
     * Declared explicitly so the id does not shift when members change; streams written before a
     * compatible change still load, with new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * userName and pwd have setters but no getters, so outside code can write them but can read
     * them back only through reflection or serialization.
     */
    private String userName;
    private String pwd;
    private String name;
    private String idCardNo;
    private String sex;
    private String birthday;
    private String phone;
    /**
     * Each of these code fields has a Label twin; setting one does not set the other, so callers
     * must fill both to keep them consistent.
     */
    private String education;
    private String educationLabel;
    private String occupation;
    private String occupationLabel;
    private String politicsStatus;
    private String politicsStatusLabel;
    private String nation;
    private String nationLabel;
    private String nativePlace;
    private String residentialZone;
    private String detailAddress;
    private String serviceArea;
    private String serviceAreaLabel;
    private String community;
    private String communityLabel;
    private String serviceType;
    /**
     * For the object to serialize, the list placed here must itself be serializable, e.g. an
     * ArrayList; a non-serializable List fails with NotSerializableException.
     */
    private List<ServiceTypeListBean> serviceTypeList;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducationLabel() {
        return educationLabel;
    }

    public void setEducationLabel(String educationLabel) {
        this.educationLabel = educationLabel;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOccupationLabel() {
        return occupationLabel;
    }

    public void setOccupationLabel(String occupationLabel) {
        this.occupationLabel = occupationLabel;
    }

    public String getPoliticsStatus() {
        return politicsStatus;
    }

    public void setPoliticsStatus(String politicsStatus) {
        this.politicsStatus = politicsStatus;
    }

    public String getPoliticsStatusLabel() {
        return politicsStatusLabel;
    }

    public void setPoliticsStatusLabel(String politicsStatusLabel) {
        this.politicsStatusLabel = politicsStatusLabel;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationLabel() {
        return nationLabel;
    }

    public void setNationLabel(String nationLabel) {
        this.nationLabel = nationLabel;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getResidentialZone() {
        return residentialZone;
    }

    public void setResidentialZone(String residentialZone) {
        this.residentialZone = residentialZone;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public String getServiceAreaLabel() {
        return serviceAreaLabel;
    }

    public void setServiceAreaLabel(String serviceAreaLabel) {
        this.serviceAreaLabel = serviceAreaLabel;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunityLabel() {
        return communityLabel;
    }

    public void setCommunityLabel(String communityLabel) {
        this.communityLabel = communityLabel;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<ServiceTypeListBean> getServiceTypeList() {
        return serviceTypeList;
    }

    /**
     * Stores the caller's list object as is; later changes to that list show up in this bean.
     */
    public void setServiceTypeList(List<ServiceTypeListBean> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    /**
     * Serializable so it can sit in the outer list when the form is serialized. It declares no
     * serialVersionUID, so the JVM computes one from the class shape and editing its members
     * changes that id.
     */
    public static class ServiceTypeListBean implements Serializable {
        /**
         * Has no getter, so only the name is readable through this class; the value is set once by
         * the constructor.
         */
        private String serviceTypeValue;
        private String serviceTypeName;

        public ServiceTypeListBean(String serviceTypeValue, String serviceTypeName) {
            this.serviceTypeValue = serviceTypeValue;
            this.serviceTypeName = serviceTypeName;
        }

        public String getServiceTypeName() {
            return serviceTypeName;
        }
    }
}
