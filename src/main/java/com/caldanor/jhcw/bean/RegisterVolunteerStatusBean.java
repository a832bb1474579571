/*
 * Wraps a registration status reply whose data carries one status string, not interpreted here.
 */
package com.caldanor.jhcw.bean;

//志愿者注册状态
public class RegisterVolunteerStatusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
