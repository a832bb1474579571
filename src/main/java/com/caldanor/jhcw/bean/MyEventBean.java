/*
 * Wraps a page of events: a total plus rows. Each row has a numeric id, a title, a String status,
 * the creator's name, a creation time and a cover image.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//我的事件列表
public class MyEventBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * Independent of rows.size(); nothing here ties the two together.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * Id and title use the will prefix, as CommunityBean rows do.
             */
            private int willId;
            private String willTitle;
            /**
             * Status is a String here, unlike the int status in HangRenovateBean rows.
             */
            private String status;
            private String createName;
            private String createTime;
            private String coverImage;

            public int getWillId() {
                return willId;
            }

            public String getWillTitle() {
                return willTitle;
            }

            public String getStatus() {
                return status;
            }

            public String getCreateName() {
                return createName;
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
