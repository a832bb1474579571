/*
 * Holds a post-list reply: a status code and a list of entries, each with a name and a coordinate
 * string.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//岗亭列表
public class PoiBean {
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
        /**
         * One string; this class neither splits nor parses it.
         */
        private String sentryBoxCoordinate;

        public String getSentryBoxName() {
            return sentryBoxName;
        }

        public String getSentryBoxCoordinate() {
            return sentryBoxCoordinate;
        }
    }
}
