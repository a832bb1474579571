/*
 * Holds a personal-profile reply: one data object of display-ready strings such as name, gender,
 * birth date, phone, education, political status, nation, service area, community, hometown and
 * address. All values are text, the birth date included, and none has a setter, so the class
 * itself never changes them.
 */
package com.caldanor.jhcw.bean;

//个人资料
public class PersonalInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String and stays null when not filled, so callers showing these values must
     * handle null.
     */
    public static class DataBean {
        private String fullName;
        private String genderName;
        private String birthDate;
        private String phone;
        private String educationName;
        private String politicName;
        private String nationName;
        private String serviceAreaName;
        private String serviceCommunityName;
        private String hometown;
        private String addr;
        private String addrDetail;

        public String getFullName() {
            return fullName;
        }

        public String getGenderName() {
            return genderName;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getPhone() {
            return phone;
        }

        public String getEducationName() {
            return educationName;
        }

        public String getPoliticName() {
            return politicName;
        }

        public String getNationName() {
            return nationName;
        }

        public String getServiceAreaName() {
            return serviceAreaName;
        }

        public String getServiceCommunityName() {
            return serviceCommunityName;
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
    }
}
