/*
 * Holds an activity sign-in reply carrying only an int code.
 */
package com.caldanor.jhcw.bean;

//志愿活动签到结果
public class VolunteerActivitySignBean {
    private int code;

    public int getCode() {
        return code;
    }
}
