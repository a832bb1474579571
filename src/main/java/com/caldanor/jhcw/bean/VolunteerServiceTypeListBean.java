/*
 * Holds the dictionary of volunteer service types: a reply code and msg, and under data one list
 * of dictLabel/dictValue string pairs. Values are set only by reflection, so the list is null if
 * absent.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿者服务类型词典
public class VolunteerServiceTypeListBean {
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
         * The mixed-case name stays as it is, because reflection matches fields by name.
         */
        private List<VolunteerServiceTypeBean> volunteerService_type;

        public List<VolunteerServiceTypeBean> getVolunteerService_type() {
            return volunteerService_type;
        }

        public static class VolunteerServiceTypeBean {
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
