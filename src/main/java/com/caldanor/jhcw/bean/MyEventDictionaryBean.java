/*
 * Wraps a dictionary reply: a status code, a message and label-value pairs listed under
 * popular_will_type.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//事件类型词典
public class MyEventDictionaryBean {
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
        private List<PopularWillTypeBean> popular_will_type;

        public List<PopularWillTypeBean> getPopular_will_type() {
            return popular_will_type;
        }

        public static class PopularWillTypeBean {
            /**
             * Each entry pairs a shown label with a value; both are Strings, so a reader must
             * convert numeric values.
             */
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
