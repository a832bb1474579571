/*
 * Holds a phone-check reply: code, message and a boolean data result, false by default.
 */
package com.caldanor.jhcw.bean;

//注册志愿者 手机号检查
public class RegisterVolunteerCheckBean {
    private int code;
    private String msg;
    private boolean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isData() {
        return data;
    }
}
