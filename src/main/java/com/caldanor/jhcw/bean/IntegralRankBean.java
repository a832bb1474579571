/*
 * Wraps a ranking reply: a total, ranked rows of name, score and avatar, and a curData entry for
 * one person with that person's row number.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//积分排名
public class IntegralRankBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * Rows carry no position field; only their order in the list ranks them here.
         */
        private List<RowsBean> rows;
        /**
         * curData repeats the row fields and adds rowNo, which the rows themselves do not carry.
         */
        private CurDataBean curData;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public CurDataBean getCurData() {
            return curData;
        }

        public static class RowsBean {
            private String fullName;
            private int totalscore;
            private String avatar;

            public String getFullName() {
                return fullName;
            }

            public int getTotalscore() {
                return totalscore;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public static class CurDataBean {
            /**
             * rowNo is an int, so a value that is never set reads as 0.
             */
            private int rowNo;
            private String fullName;
            private int totalscore;
            private String avatar;

            public int getRowNo() {
                return rowNo;
            }

            public String getFullName() {
                return fullName;
            }

            public int getTotalscore() {
                return totalscore;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
