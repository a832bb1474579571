/*
 * Holds a patrol-list reply whose data is a list of entries, each with an id, an integer status, a
 * department name, a responsible person, a phone number and a user name.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//巡查列表
public class PatrolBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Raw int; this class attaches no meaning to its values.
         */
        private int status;
        private String deptName;
        private String responsible;
        private String phone;
        private String userName;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getResponsible() {
            return responsible;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }
    }
}
