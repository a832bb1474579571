/*
 * Holds a dictionary reply whose data has one hang_sign_type list of label/value entries; there is
 * no code or message field.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//整治类型词典
public class RenovateTypeDictionaryBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HangSignTypeBean> hang_sign_type;

        public List<HangSignTypeBean> getHang_sign_type() {
            return hang_sign_type;
        }

        /**
         * Another label/value entry type, distinct from the other dictionary classes' entries.
         */
        public static class HangSignTypeBean {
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
