/*
 * Holds the street list for wishes as a list of entries under data, each with an id, a name and an
 * int co, like WishCommunityBean's entries but without pId.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//心愿街道列表
public class WishStreetBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private int co;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCo() {
            return co;
        }
    }
}
