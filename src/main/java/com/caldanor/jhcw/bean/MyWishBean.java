/*
 * Holds a wish-list reply: data wraps a total and rows, and each row gives an id, title, category
 * and status labels, a take date, a picture URL and four boolean flags. Nothing here derives one
 * field from another; the class only exposes what was filled in.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//我的心愿
public class MyWishBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Separate from rows; no check keeps it equal to rows.size().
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
            private String categoryLabel;
            /**
             * Text date, not parsed here.
             */
            private String takeDate;
            private String statusLabel;
            private String picUrl;
            /**
             * All four flags start false, so any flag absent from the filled data reads as false.
             */
            private boolean btnCancel;
            private boolean btnSummaryCheck;
            private boolean btnSignSymbol;
            private boolean btnSignCheck;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCategoryLabel() {
                return categoryLabel;
            }

            public String getTakeDate() {
                return takeDate;
            }

            public String getStatusLabel() {
                return statusLabel;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public boolean isBtnCancel() {
                return btnCancel;
            }

            public boolean isBtnSummaryCheck() {
                return btnSummaryCheck;
            }

            public boolean isBtnSignSymbol() {
                return btnSignSymbol;
            }

            public boolean isBtnSignCheck() {
                return btnSignCheck;
            }
        }
    }
}
