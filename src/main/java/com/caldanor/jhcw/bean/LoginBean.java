/*
 * Carries a login reply: a status code, a message and a data part with a token string and a role
 * key.
 */
package com.caldanor.jhcw.bean;

//登录结果
public class LoginBean {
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
        private String token;
        /**
         * The role key stays a raw String; no role checks happen here.
         */
        private String roleKey;

        public String getToken() {
            return token;
        }

        public String getRoleKey() {
            return roleKey;
        }
    }
}
