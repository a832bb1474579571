/*
 * Wraps a dictionary reply: a status code, a message and a list of category labels under
 * jh_civilization.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//文明景洪类型词典
public class CultureJhDictionaryBean {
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
        private List<JhCivilizationBean> jh_civilization;

        public List<JhCivilizationBean> getJh_civilization() {
            return jh_civilization;
        }

        public static class JhCivilizationBean {
            /**
             * Entries carry only a label and no value field, unlike the other dictionary beans in
             * this package.
             */
            private String dictLabel;

            public String getDictLabel() {
                return dictLabel;
            }
        }
    }
}
