/*
 * Wraps a team registration status reply whose data carries one int audit status, 0 by default.
 */
package com.caldanor.jhcw.bean;

//志愿团队注册状态
public class RegisterVolunteerTeamStatusBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int auditStatus;

        public int getAuditStatus() {
            return auditStatus;
        }
    }
}
