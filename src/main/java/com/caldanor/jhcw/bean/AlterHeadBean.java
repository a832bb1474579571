/*
 * Carries the reply to an avatar change: a status code, a message, and a data part that holds the
 * avatar string.
 */
package com.caldanor.jhcw.bean;

//修改头像结果
public class AlterHeadBean {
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
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
