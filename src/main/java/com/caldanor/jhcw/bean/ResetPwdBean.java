/*
 * Holds a password-reset reply: a status code and a message.
 */
package com.caldanor.jhcw.bean;

//重置密码结果
public class ResetPwdBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
