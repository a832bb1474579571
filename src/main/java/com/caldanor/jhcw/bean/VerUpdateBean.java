/*
 * Holds a version-update reply whose data gives a name, a content text and a URL string; this
 * class compares no versions.
 */
package com.caldanor.jhcw.bean;

//版本更新
public class VerUpdateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String content;
        private String url;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
