/*
 * Wraps a local article listing whose data keeps paging apart from the items. pagedata gives the
 * total, and list gives each article's id, title, source, creation time and thumbnail.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//文明景洪(本地)文章列表
public class CultureJhLocalBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The total sits one level deeper than in the other list beans, under pagedata rather than
         * beside the rows.
         */
        private PagedataBean pagedata;
        private List<ListBean> list;

        public PagedataBean getPagedata() {
            return pagedata;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class PagedataBean {
            private int total;

            public int getTotal() {
                return total;
            }
        }

        public static class ListBean {
            private int id;
            private String title;
            private String from;
            /**
             * createtime is all lower case here, unlike createTime elsewhere, so the getter name
             * differs too.
             */
            private String createtime;
            private String thumb;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getFrom() {
                return from;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
