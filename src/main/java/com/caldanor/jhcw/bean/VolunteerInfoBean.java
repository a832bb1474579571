/*
 * Holds a volunteer's stored registration details: one data object with a reason string, identity
 * fields, code-and-Name pairs for education, occupation, political status, nation, service area
 * and community, address text and a list of service types. It mirrors the form in
 * RegisterVolunteerBean but with different field names and no setters, so it is read-only through
 * this class.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿者注册信息
public class VolunteerInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Free text, not interpreted in this class.
         */
        private String reason;
        private String fullName;
        /**
         * Spelled idcardNo, unlike idCardNo in RegisterVolunteerBean; likewise fullName versus
         * name, gender versus sex and birthDate versus birthday, so no field-name match carries
         * these values between the two classes.
         */
        private String idcardNo;
        private String gender;
        private String birthDate;
        private String phone;
        /**
         * Each code field has a Name twin; both are filled independently and nothing here checks
         * that they agree.
         */
        private String education;
        private String educationName;
        private String occupation;
        private String occupationName;
        private String politic;
        private String politicName;
        private String nation;
        private String nationName;
        private String hometown;
        private String addr;
        private String addrDetail;
        private String serviceArea;
        private String serviceAreaName;
        private String serviceCommunity;
        private String serviceCommunityName;
        /**
         * Null until filled; getServiceTypeList returns this same list object.
         */
        private List<ServiceTypeListBean> serviceTypeList;

        public String getReason() {
            return reason;
        }

        public String getFullName() {
            return fullName;
        }

        public String getIdcardNo() {
            return idcardNo;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getPhone() {
            return phone;
        }

        public String getEducation() {
            return education;
        }

        public String getEducationName() {
            return educationName;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getOccupationName() {
            return occupationName;
        }

        public String getPolitic() {
            return politic;
        }

        public String getPoliticName() {
            return politicName;
        }

        public String getNation() {
            return nation;
        }

        public String getNationName() {
            return nationName;
        }

        public String getHometown() {
            return hometown;
        }

        public String getAddr() {
            return addr;
        }

        public String getAddrDetail() {
            return addrDetail;
        }

        public String getServiceArea() {
            return serviceArea;
        }

        public String getServiceAreaName() {
            return serviceAreaName;
        }

        public String getServiceCommunity() {
            return serviceCommunity;
        }

        public String getServiceCommunityName() {
            return serviceCommunityName;
        }

        public List<ServiceTypeListBean> getServiceTypeList() {
            return serviceTypeList;
        }

        /**
         * Unlike RegisterVolunteerBean.ServiceTypeListBean, this type is not Serializable and
         * exposes both value and name through getters.
         */
        public static class ServiceTypeListBean {
            private String serviceTypeValue;
            private String serviceTypeName;

            public String getServiceTypeValue() {
                return serviceTypeValue;
            }

            public String getServiceTypeName() {
                return serviceTypeName;
            }
        }
    }
}
