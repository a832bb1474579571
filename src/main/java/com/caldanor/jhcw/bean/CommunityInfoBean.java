/*
 * Wraps a page of community entries: a total plus rows. Each row gives a community's id, name,
 * child community names, volunteer and group counts, and a logo string.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//社区信息列表
public class CommunityInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Independent of rows.size(); nothing here links the two.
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
            private String communityName;
            /**
             * Children carry only a name and no id, unlike the children in AreaBean.
             */
            private List<ChildrenBean> children;
            /**
             * The counts are plain ints, so a value that is never set reads as 0 rather than null.
             */
            private int volunteerNumber;
            private int voluntaryGroupNumber;
            private String logo;

            public int getId() {
                return id;
            }

            public String getCommunityName() {
                return communityName;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public int getVolunteerNumber() {
                return volunteerNumber;
            }

            public int getVoluntaryGroupNumber() {
                return voluntaryGroupNumber;
            }

            public String getLogo() {
                return logo;
            }

            public static class ChildrenBean {
                private String communityName;

                public String getCommunityName() {
                    return communityName;
                }
            }
        }
    }
}
