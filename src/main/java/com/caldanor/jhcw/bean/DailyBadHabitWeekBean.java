/*
 * Holds weekly counts: an overall total and punish count, plus per-name entries that carry their
 * own total and punish counts.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//陋习统计(周)
public class DailyBadHabitWeekBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int total;
        private int punish;
        /**
         * The entry type already uses the name DataBean, so the wrapper type is DataBeanX, and
         * getData() returns a different type at each level.
         */
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public int getPunish() {
            return punish;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private int total;
            private int punish;

            public String getName() {
                return name;
            }

            public int getTotal() {
                return total;
            }

            public int getPunish() {
                return punish;
            }
        }
    }
}
