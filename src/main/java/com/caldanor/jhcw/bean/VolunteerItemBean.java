/*
 * Holds one page of a volunteer item list reply. Under data it carries a total and the page's
 * rows, each with an id, a title, label strings, a planned join number and a picture URL. The
 * class has no setters or constructor, so its values can only be set by reflection, as a parser
 * given the class would do. Fields left unset stay 0 or null.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//志愿项目列表
public class VolunteerItemBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * The list may be null when it is not filled, so check it before iterating.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String title;
            private String memberRangeLabel;
            private String serviceTargetLabel;
            private int planJoinNum;
            private String serviceCategoryLabel;
            private String statusLabel;
            private String picUrl;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMemberRangeLabel() {
                return memberRangeLabel;
            }

            public String getServiceTargetLabel() {
                return serviceTargetLabel;
            }

            public int getPlanJoinNum() {
                return planJoinNum;
            }

            public String getServiceCategoryLabel() {
                return serviceCategoryLabel;
            }

            public String getStatusLabel() {
                return statusLabel;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
