/*
 * Holds a team registration result reply: a status code and message.
 */
package com.caldanor.jhcw.bean;

//注册志愿团队结果
public class RegisterVolunteerTeamResultBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
