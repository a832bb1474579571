/*
 * Holds a registration reply of a status code and a message.
 */
package com.caldanor.jhcw.bean;

//注册结果
public class RegisterBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
