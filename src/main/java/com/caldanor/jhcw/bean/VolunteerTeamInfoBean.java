/*
 * Holds a volunteer team's registration record: a reply code and msg, and under data the
 * registration status and reason, team name and ids, and unit type, area and community, each as a
 * code with a separate name. It also holds the company, address, postcode, founding date, details,
 * logo, contact and person-in-charge details, and the list of service types. Values are set only
 * by reflection, so an absent string is null and an absent int is 0. Only getters exist, so
 * nothing here changes the record after parsing.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿团队注册信息
public class VolunteerTeamInfoBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String reason;
        /**
         * An int code; when unset it reads as 0, which cannot be told apart from a real 0.
         */
        private int registrationStatus;
        private String groupName;
        private String groupId;
        private String liaisonGroup;
        /**
         * unitType and unitTypeName come as a pair: a code with its own name. area/areaName and
         * community/communityName follow the same pattern, and nothing here derives a name from
         * its code.
         */
        private String unitType;
        private String unitTypeName;
        private String companyName;
        private String area;
        private String areaName;
        private String community;
        private String communityName;
        private String address;
        private String postcode;
        private String establishedDate;
        private String details;
        private String teamLogo;
        private String contactName;
        private String cellPhone;
        /**
         * isCellPhone and isContactPhoneNumber are int flags, not booleans, each kept beside the
         * number it belongs to.
         */
        private int isCellPhone;
        private String contactPhoneNumber;
        private int isContactPhoneNumber;
        private String contactQq;
        private String nameOfPersonInCharge;
        private String responsiblePersonId;
        private String personInCharge;
        /**
         * Each entry pairs a service type value with its label; the list is null when absent.
         */
        private List<ServiceTypeListBean> serviceTypeList;

        public String getReason() {
            return reason;
        }

        public int getRegistrationStatus() {
            return registrationStatus;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getLiaisonGroup() {
            return liaisonGroup;
        }

        public String getUnitType() {
            return unitType;
        }

        public String getUnitTypeName() {
            return unitTypeName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getArea() {
            return area;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCommunity() {
            return community;
        }

        public String getCommunityName() {
            return communityName;
        }

        public String getAddress() {
            return address;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getEstablishedDate() {
            return establishedDate;
        }

        public String getDetails() {
            return details;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public String getContactName() {
            return contactName;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public int getIsCellPhone() {
            return isCellPhone;
        }

        public String getContactPhoneNumber() {
            return contactPhoneNumber;
        }

        public int getIsContactPhoneNumber() {
            return isContactPhoneNumber;
        }

        public String getContactQq() {
            return contactQq;
        }

        public String getNameOfPersonInCharge() {
            return nameOfPersonInCharge;
        }

        public String getResponsiblePersonId() {
            return responsiblePersonId;
        }

        public String getPersonInCharge() {
            return personInCharge;
        }

        public List<ServiceTypeListBean> getServiceTypeList() {
            return serviceTypeList;
        }

        /**
         * Uses serviceTypeValue and serviceTypeLabel instead of the dictValue/dictLabel names of
         * the dictionary beans, so it needs its own reading code.
         */
        public static class ServiceTypeListBean {
            private String serviceTypeValue;
            private String serviceTypeLabel;

            public String getServiceTypeValue() {
                return serviceTypeValue;
            }

            public String getServiceTypeLabel() {
                return serviceTypeLabel;
            }
        }
    }
}
