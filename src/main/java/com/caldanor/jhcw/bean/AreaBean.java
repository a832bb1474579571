/*
 * Models a reply with a status code, a message, and a two-level tree of area rows, each with child
 * communities that share the same id and name fields.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//区域(街道)列表及其下属社区
public class AreaBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Starts as null; nothing in this class assigns a list.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String id;
            private String communityName;
            /**
             * Children repeat the row's id-and-name shape but hold no further children, so the
             * tree stops at two levels.
             */
            private List<ChildrenBean> children;

            public String getId() {
                return id;
            }

            public String getCommunityName() {
                return communityName;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String id;
                private String communityName;

                public String getId() {
                    return id;
                }

                public String getCommunityName() {
                    return communityName;
                }
            }
        }
    }
}
