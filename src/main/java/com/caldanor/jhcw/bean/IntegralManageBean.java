/*
 * Wraps a page of people for points management: a total plus rows. Each row has a user id, name,
 * photo, total score, group, ID card number and phone.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//积分管理列表
public class IntegralManageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * userId is a String and totalscore is an int, while IntegralMangeDetailBean keeps the
             * points as a String.
             */
            private String userId;
            private String fullName;
            private String photo;
            /**
             * The lower-case spelling carries into the getter name getTotalscore.
             */
            private int totalscore;
            private String groupName;
            /**
             * ID card number and phone are personal data held as plain strings.
             */
            private String idcardNo;
            private String phone;

            public String getUserId() {
                return userId;
            }

            public String getFullName() {
                return fullName;
            }

            public String getPhoto() {
                return photo;
            }

            public int getTotalscore() {
                return totalscore;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getIdcardNo() {
                return idcardNo;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
