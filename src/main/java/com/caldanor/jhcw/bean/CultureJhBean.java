/*
 * Wraps a page of practice articles: a total plus rows. Each row has a numeric id, a title, a type
 * label, the issuing department, a creation time and a brief picture string.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//新时代文明实践列表
public class CultureJhBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stands apart from rows; nothing here checks it against rows.size().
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
             * The id is an int, so an id that is never set reads as 0.
             */
            private int civilizationId;
            private String civilizationTitle;
            private String civilizationType;
            private String createDept;
            /**
             * Time and picture arrive as raw strings; formatting and image loading are left to
             * callers.
             */
            private String createTime;
            private String briefPic;

            public int getCivilizationId() {
                return civilizationId;
            }

            public String getCivilizationTitle() {
                return civilizationTitle;
            }

            public String getCivilizationType() {
                return civilizationType;
            }

            public String getCreateDept() {
                return createDept;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getBriefPic() {
                return briefPic;
            }
        }
    }
}
