/*
 * Holds a role list reply: code, message and a list of entries each giving a role id and role
 * name, both as strings rather than numbers.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//角色权限列表
public class RuleAuthBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String roleId;
        private String roleName;

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
