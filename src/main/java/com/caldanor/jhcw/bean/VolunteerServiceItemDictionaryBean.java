/*
 * Holds the dictionaries for querying volunteer items: a reply code and msg, and under data three
 * lists of dictLabel/dictValue pairs, for project status, group sign-up range and project service
 * object. The three pair classes have the same shape but are separate types, one for each list.
 * Values are set only by reflection, so a list that is absent from the reply stays null.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿项目查询词典
public class VolunteerServiceItemDictionaryBean {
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
     * The field names keep their underscores because they name the fields that reflection fills.
     */
    public static class DataBean {
        private List<ActiProjStatusNormalBean> acti_proj_status_normal;
        private List<VoluntaryGroupSignUpRangeBean> voluntary_group_sign_up_range;
        private List<VolunteerProjectServiceObjectBean> volunteer_project_service_object;

        public List<ActiProjStatusNormalBean> getActi_proj_status_normal() {
            return acti_proj_status_normal;
        }

        public List<VoluntaryGroupSignUpRangeBean> getVoluntary_group_sign_up_range() {
            return voluntary_group_sign_up_range;
        }

        public List<VolunteerProjectServiceObjectBean> getVolunteer_project_service_object() {
            return volunteer_project_service_object;
        }

        /**
         * A label/value pair of strings, each null when absent.
         */
        public static class ActiProjStatusNormalBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class VoluntaryGroupSignUpRangeBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class VolunteerProjectServiceObjectBean {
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
