/*
 * Wraps a page of point records: a total plus rows, each with a content text, a score and a
 * creation time.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//积分管理明细
public class IntegralManageBillBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String content;
            /**
             * Score is a signed int; nothing here limits it to positive values.
             */
            private int score;
            private String createTime;

            public String getContent() {
                return content;
            }

            public int getScore() {
                return score;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
