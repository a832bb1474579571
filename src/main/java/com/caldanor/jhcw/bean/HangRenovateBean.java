/*
 * Wraps a page of entries: a total plus rows. Each row has a numeric id, a title, a type string,
 * an int status, a creation time and a cover image.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//挂牌整治列表
public class HangRenovateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read apart from rows; nothing here compares it with rows.size().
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
            private int signId;
            private String signTitle;
            private String signType;
            /**
             * Status is an int code while type is a String; the meaning of each status value is
             * not defined here.
             */
            private int signStatus;
            /**
             * Time and cover both stay raw strings.
             */
            private String createTime;
            private String coverImage;

            public int getSignId() {
                return signId;
            }

            public String getSignTitle() {
                return signTitle;
            }

            public String getSignType() {
                return signType;
            }

            public int getSignStatus() {
                return signStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCoverImage() {
                return coverImage;
            }
        }
    }
}
