/*
 * Carries the reply to a nickname change: a status code, a message, and a data part that holds the
 * new user name.
 */
package com.caldanor.jhcw.bean;

//修改昵称结果
public class AlterNicknameBean {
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
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
