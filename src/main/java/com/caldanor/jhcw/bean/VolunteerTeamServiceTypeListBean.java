/*
 * Holds the dictionary of team service categories: a reply code and msg, and under data one list
 * of dictLabel/dictValue string pairs. The list has the same key and pair shape as
 * voluntary_group_service_category in VolunteerServiceTeamDictionaryBean, but it is a separate
 * type, so elements of one cannot go into the other's list.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿团队服务类型词典
public class VolunteerTeamServiceTypeListBean {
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
        private List<VoluntaryGroupServiceCategoryBean> voluntary_group_service_category;

        public List<VoluntaryGroupServiceCategoryBean> getVoluntary_group_service_category() {
            return voluntary_group_service_category;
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
    }
}
