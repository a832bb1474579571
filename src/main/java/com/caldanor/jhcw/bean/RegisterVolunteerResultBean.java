/*
 * Holds a registration result reply of a status code and message.
 */
package com.caldanor.jhcw.bean;

//注册志愿者(团队)结果
public class RegisterVolunteerResultBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
