/*
 * Carries a password-change reply as a status code and a message.
 */
package com.caldanor.jhcw.bean;

//修改密码结果
public class AlterPwdBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
