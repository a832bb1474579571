/*
 * Holds a dictionary reply of code, message and data with a single unit_type list of label/value
 * entries.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿团队 隶属单位类别词典
public class RegisterVolunteerTeamTwoDictionaryBean {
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
        private List<UnitTypeBean> unit_type;

        public List<UnitTypeBean> getUnit_type() {
            return unit_type;
        }

        /**
         * Same label/value shape as the entries in RegisterVolunteerDictionaryBean, but a separate
         * type that cannot be used in their place.
         */
        public static class UnitTypeBean {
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
