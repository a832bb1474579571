/*
 * Holds a volunteer ranking reply. Under data are a total, the ranked rows (each with full name,
 * group name, photo, total times and total score) and curData, a separate entry with its own
 * rowNo. curData has the same kinds of fields as a row, but it names its picture avatar instead of
 * photo, so code that shows both must read different getters. Values are set only by reflection,
 * and ints left unset read as 0.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿者风采排行
public class VolunteerStatisticsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RowsBean> rows;
        /**
         * Kept apart from rows with its own rowNo; it is null when not set.
         */
        private CurDataBean curData;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public CurDataBean getCurData() {
            return curData;
        }

        public static class RowsBean {
            private String fullName;
            private String groupName;
            private String photo;
            private int totaltimes;
            private int totalscore;

            public String getFullName() {
                return fullName;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getPhoto() {
                return photo;
            }

            public int getTotaltimes() {
                return totaltimes;
            }

            public int getTotalscore() {
                return totalscore;
            }
        }

        public static class CurDataBean {
            /**
             * rowNo is the only position field; rows carry none, so their rank is their list
             * order.
             */
            private int rowNo;
            private String fullName;
            private String groupName;
            private String avatar;
            private int totaltimes;
            private int totalscore;

            public int getRowNo() {
                return rowNo;
            }

            public String getFullName() {
                return fullName;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getTotaltimes() {
                return totaltimes;
            }

            public int getTotalscore() {
                return totalscore;
            }
        }
    }
}
