/*
 * Holds three counts under data: communities, volunteer groups and volunteers. There are no
 * setters, so reflection sets the fields by name, and an unset count reads as 0.
 */
package com.caldanor.jhcw.bean;

//社区、志愿团体、志愿者数目
public class VolunteerNumBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int community_count;
        private int voluntary_group_number_count;
        private int volunteer_number_count;

        public int getCommunity_count() {
            return community_count;
        }

        public int getVoluntary_group_number_count() {
            return voluntary_group_number_count;
        }

        public int getVolunteer_number_count() {
            return volunteer_number_count;
        }
    }
}
