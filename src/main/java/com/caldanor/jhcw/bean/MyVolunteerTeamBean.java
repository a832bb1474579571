package com.caldanor.jhcw.bean;

import java.util.List;

//我的志愿团队
public class MyVolunteerTeamBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String groupName;
            private int actualVolunteerNum;
            private String trainSatisfaction;
            private String cooperationSatisfactio;
            private String planCompliance;
            private String teamLogo;

            public int getId() {
                return id;
            }

            public String getGroupName() {
                return groupName;
            }

            public int getActualVolunteerNum() {
                return actualVolunteerNum;
            }

            public String getTrainSatisfaction() {
                return trainSatisfaction;
            }

            public String getCooperationSatisfactio() {
                return cooperationSatisfactio;
            }

            public String getPlanCompliance() {
                return planCompliance;
            }

            public String getTeamLogo() {
                return teamLogo;
            }
        }
    }
}
