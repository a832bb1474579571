/*
 * Holds a post-query reply shaped like PoiBean but with an address added to each entry; the two
 * DataBean types are distinct and not interchangeable.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//岗亭查询列表
public class PoiQueryBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sentryBoxName;
        private String sentryBoxAddress;
        /**
         * Kept whole as text; no parsing here.
         */
        private String sentryBoxCoordinate;

        public String getSentryBoxName() {
            return sentryBoxName;
        }

        public String getSentryBoxAddress() {
            return sentryBoxAddress;
        }

        public String getSentryBoxCoordinate() {
            return sentryBoxCoordinate;
        }
    }
}
