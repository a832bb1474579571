/*
 * Holds a list reply of published volunteer services: data wraps a total and rows, and each row
 * gives an id, title, status label and picture URL.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//我发布的志愿服务
public class MyPublishVolunteerBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stored apart from rows; nothing here keeps it equal to rows.size().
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
            private String statusLabel;
            /**
             * Kept as a plain string; this class neither checks nor builds the URL.
             */
            private String picUrl;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getStatusLabel() {
                return statusLabel;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
