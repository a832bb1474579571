/*
 * Holds a pending-items reply with a total and rows; each row has an id, an integer type, a title
 * and a creation time string.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//我的待办
public class MyWaitDealBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        /**
         * An int code whose values this class does not interpret.
         */
        private int type;
        private String title;
        private String createTime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
