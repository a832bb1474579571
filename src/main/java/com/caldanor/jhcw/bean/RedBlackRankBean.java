/*
 * Holds a ranking reply: data wraps a total and rows, each row giving a department name and three
 * per-colour light counts.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//红黑榜
public class RedBlackRankBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * Not derived from rows.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * No combined count is stored; a caller wanting one adds the three, e.g. red 2, yellow 1
         * and green 5 give 8.
         */
        public static class RowsBean {
            private String signDeptName;
            private int redLightCount;
            private int yellowLightCount;
            private int greenLightCount;

            public String getSignDeptName() {
                return signDeptName;
            }

            public int getRedLightCount() {
                return redLightCount;
            }

            public int getYellowLightCount() {
                return yellowLightCount;
            }

            public int getGreenLightCount() {
                return greenLightCount;
            }
        }
    }
}
