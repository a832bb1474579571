/*
 * Holds a two-level tree: each top entry has a value, a text and a list of child entries, and each
 * child has only a value and a text, so the tree stops there.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//街道-社区词典
public class StreetCommunityDictionaryBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String value;
        private String text;
        /**
         * Null unless filled, so callers must check before iterating.
         */
        private List<ChildrenBean> children;

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String value;
            private String text;

            public String getValue() {
                return value;
            }

            public String getText() {
                return text;
            }
        }
    }
}
