/*
 * Holds the wish claim feed: under data a list of rows, each with only a name and a photo string.
 * It has no total like the paged list beans, so its size comes from the rows alone.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//心愿认领动态
public class WishClaimBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String name;
            private String photo;

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }
        }
    }
}
