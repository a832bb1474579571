/*
 * Wraps a dictionary reply whose data holds a list of label-value pairs under query_number.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//社区志愿者数量词典
public class CommunityVolunteerNumBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QueryNumberBean> query_number;

        public List<QueryNumberBean> getQuery_number() {
            return query_number;
        }

        /**
         * Each entry pairs a display label with its value.
         */
        public static class QueryNumberBean {
            private String dictLabel;
            /**
             * Label and value are both Strings; no numeric conversion happens here.
             */
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }
    }
}
