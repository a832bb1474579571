/*
 * Holds a reply of volunteer projects: data wraps a total and rows, and each row pairs the
 * project's own details with a join date and a join status label. Each row also carries two
 * boolean flags; this class only stores them and decides nothing from them.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//我的志愿项目
public class MyVolunteerItemBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Not derived from rows, so it can differ from rows.size(); nothing here links the two.
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String title;
            private String organizer;
            private String serviceCategoryLabel;
            private String statusLabel;
            /**
             * Dates stay as strings in whatever format they arrive in; no parsing happens in this
             * class.
             */
            private String publishDate;
            private String joinDate;
            private String joinStatusLabel;
            private String picUrl;
            /**
             * Both flags default to false, so a row whose data lacks them reads as off.
             */
            private boolean btnSummaryCheck;
            private boolean btnCancel;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getOrganizer() {
                return organizer;
            }

            public String getServiceCategoryLabel() {
                return serviceCategoryLabel;
            }

            public String getStatusLabel() {
                return statusLabel;
            }

            public String getPublishDate() {
                return publishDate;
            }

            public String getJoinDate() {
                return joinDate;
            }

            public String getJoinStatusLabel() {
                return joinStatusLabel;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public boolean isBtnSummaryCheck() {
                return btnSummaryCheck;
            }

            public boolean isBtnCancel() {
                return btnCancel;
            }
        }
    }
}
