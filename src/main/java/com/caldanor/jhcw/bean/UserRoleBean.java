/*
 * Holds a user-roles reply whose data is a list of entries carrying only a role name.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//用户角色列表
public class UserRoleBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String roleName;

        public String getRoleName() {
            return roleName;
        }
    }
}
