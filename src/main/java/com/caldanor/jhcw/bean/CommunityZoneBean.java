/*
 * Wraps a list of zones, each a String id and a community name, with no total or status code.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//社区所属区域列表
public class CommunityZoneBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * Same id-and-name shape as AreaBean rows, but without children.
             */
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
