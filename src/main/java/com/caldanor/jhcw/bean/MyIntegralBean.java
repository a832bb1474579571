/*
 * Holds a points-detail reply: a total and a list of entries, each with content, category label,
 * integer score and creation time as text.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//我的积分明细
public class MyIntegralBean {
    /**
     * Not tied to data.size(); nothing here computes it, so it stays 0 unless filled.
     */
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String categoryLabel;
        private int score;
        private String createTime;

        public String getContent() {
            return content;
        }

        public String getCategoryLabel() {
            return categoryLabel;
        }

        public int getScore() {
            return score;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
