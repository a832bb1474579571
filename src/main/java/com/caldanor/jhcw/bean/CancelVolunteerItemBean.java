/*
 * Carries the reply to cancelling a published item: a status code and a message.
 */
package com.caldanor.jhcw.bean;

//取消发布结果
public class CancelVolunteerItemBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
