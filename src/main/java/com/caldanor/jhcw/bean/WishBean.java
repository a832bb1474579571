/*
 * Holds one page of the wish square list. Under data it carries a total and the page's rows, each
 * with an id, title, category and status labels, join start date, picture URL and btnTakeFlag.
 * Values are set only by reflection, so an unset flag reads false and unset strings are null.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//心愿广场列表
public class WishBean {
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
            private int id;
            private String title;
            private String categoryLabel;
            /**
             * The date stays a string; nothing here parses it or checks its format.
             */
            private String joinStartDate;
            private String statusLabel;
            private String picUrl;
            private boolean btnTakeFlag;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCategoryLabel() {
                return categoryLabel;
            }

            public String getJoinStartDate() {
                return joinStartDate;
            }

            public String getStatusLabel() {
                return statusLabel;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public boolean isBtnTakeFlag() {
                return btnTakeFlag;
            }
        }
    }
}
