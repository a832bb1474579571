/*
 * Holds a reply with a status code, a message and one data object carrying three publish counters;
 * each int is 0 if never filled.
 */
package com.caldanor.jhcw.bean;

//我的发布数量
public class MyPublishNumBean {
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
     * Static, so it can be built on its own without an enclosing reply object.
     */
    public static class DataBean {
        private int volunteerServiceTotal;
        private int miniwishTotal;
        private int popularWillCount;

        public int getVolunteerServiceTotal() {
            return volunteerServiceTotal;
        }

        public int getMiniwishTotal() {
            return miniwishTotal;
        }

        public int getPopularWillCount() {
            return popularWillCount;
        }
    }
}
