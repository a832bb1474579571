/*
 * Holds the community list for wishes, whose data is a list of entries, each with an id, a pId
 * string, a name and an int co. Unset strings are null and co reads as 0.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//心愿社区列表
public class WishCommunityBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pId;
        private String name;
        private int co;

        public String getId() {
            return id;
        }

        public String getPId() {
            return pId;
        }

        public String getName() {
            return name;
        }

        public int getCo() {
            return co;
        }
    }
}
