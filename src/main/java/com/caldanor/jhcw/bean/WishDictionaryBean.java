/*
 * Holds the wish type and wish status dictionaries: a reply code and msg, and under data two lists
 * of dictLabel/dictValue string pairs. The two pair classes share one shape but are separate
 * types, each tied to its own list. Values are set only by reflection, so a list absent from the
 * reply stays null.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//心愿类型、状态词典
public class WishDictionaryBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WishTypeBean> wish_type;
        private List<WishStatusBean> wish_status;

        /**
         * The type and status lists are read separately and may differ in length.
         */
        public List<WishTypeBean> getWish_type() {
            return wish_type;
        }

        public List<WishStatusBean> getWish_status() {
            return wish_status;
        }

        public static class WishTypeBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class WishStatusBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }
    }
}
