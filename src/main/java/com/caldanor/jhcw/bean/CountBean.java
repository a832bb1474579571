/*
 * Holds the home-screen totals: volunteers, volunteer groups and two activity-item counts.
 */
package com.caldanor.jhcw.bean;

//首页志愿统计数目
public class CountBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All four counts are ints, so any that are never set read as 0.
         */
        private int volunteerNum;
        private int voluntaryGroupNum;
        /**
         * Item1 and Item2 are separate counters; there is no field for their sum.
         */
        private int activItem1Num;
        private int activItem2Num;

        public int getVolunteerNum() {
            return volunteerNum;
        }

        public int getVoluntaryGroupNum() {
            return voluntaryGroupNum;
        }

        public int getActivItem1Num() {
            return activItem1Num;
        }

        public int getActivItem2Num() {
            return activItem2Num;
        }
    }
}
