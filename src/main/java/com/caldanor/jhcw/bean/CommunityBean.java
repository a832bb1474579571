/*
 * Wraps one page of a listing: a total count plus rows. Each row has an id, a title, view and
 * comment counts, a creation time and a cover image.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//社情民意列表
public class CommunityBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read on its own; nothing here ties it to rows.size().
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
            /**
             * The id is numeric, unlike the String ids in AreaBean and CommunityZoneBean.
             */
            private int willId;
            private String willTitle;
            private int viewNum;
            private int commentNum;
            /**
             * Time and cover image stay raw strings; no parsing happens here.
             */
            private String createTime;
            private String coverImage;

            public int getWillId() {
                return willId;
            }

            public String getWillTitle() {
                return willTitle;
            }

            public int getViewNum() {
                return viewNum;
            }

            public int getCommentNum() {
                return commentNum;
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
