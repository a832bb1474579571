/*
 * Holds a bare top-level list of honors, each with a type label and an icon string.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//八大使者荣誉
public class EightEnvoyBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String honorTypeLabel;
        private String icon;

        public String getHonorTypeLabel() {
            return honorTypeLabel;
        }

        public String getIcon() {
            return icon;
        }
    }
}
