/*
 * Holds a team ranking reply whose data is a list beside total, unlike the beans that wrap rows
 * inside a DataBean. Each entry has a group name, photo, actual volunteer count, the ints yearCo
 * and co, and btnCreateFlag. Reflection sets these values, so an unset flag reads false.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿团队风采排行
public class VolunteerTeamStatisticsBean {
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String groupName;
        private String photo;
        private int actualVolunteerNum;
        private int yearCo;
        private int co;
        private boolean btnCreateFlag;

        public String getGroupName() {
            return groupName;
        }

        public String getPhoto() {
            return photo;
        }

        public int getActualVolunteerNum() {
            return actualVolunteerNum;
        }

        public int getYearCo() {
            return yearCo;
        }

        public int getCo() {
            return co;
        }

        public boolean isBtnCreateFlag() {
            return btnCreateFlag;
        }
    }
}
