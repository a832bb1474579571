/*
 * Holds the dictionaries for querying volunteer teams: a reply code and msg, and under data four
 * lists of dictLabel/dictValue pairs, for project area, service category, group type and query
 * number. Each list has its own pair class with the same two string fields. The fields are set
 * only by reflection, so a list absent from the reply stays null and must be checked before use.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿团队查询词典
public class VolunteerServiceTeamDictionaryBean {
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

    /**
     * The four lists are independent, and any one can be empty or null without affecting the
     * others.
     */
    public static class DataBean {
        private List<VoluntaryGroupProjectAreaBean> voluntary_group_project_area;
        private List<VoluntaryGroupServiceCategoryBean> voluntary_group_service_category;
        private List<VoluntaryGroupTypeBean> voluntary_group_type;
        private List<QueryNumberBean> query_number;

        public List<VoluntaryGroupProjectAreaBean> getVoluntary_group_project_area() {
            return voluntary_group_project_area;
        }

        public List<VoluntaryGroupServiceCategoryBean> getVoluntary_group_service_category() {
            return voluntary_group_service_category;
        }

        public List<VoluntaryGroupTypeBean> getVoluntary_group_type() {
            return voluntary_group_type;
        }

        public List<QueryNumberBean> getQuery_number() {
            return query_number;
        }

        public static class VoluntaryGroupProjectAreaBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class VoluntaryGroupServiceCategoryBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class VoluntaryGroupTypeBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        /**
         * This class has the same two fields as the other pair classes but is a distinct type, so
         * its list cannot hold their elements.
         */
        public static class QueryNumberBean {
            private String dictLabel;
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
