/*
 * Holds a send-code reply: a status code and a message.
 */
package com.caldanor.jhcw.bean;

//发送验证码结果
public class VerifyCodeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
