/*
 * Holds the dictionary reply for registration choices: code, message and a data object with four
 * lists, each entry a display label and a value. The four entry types have identical fields but
 * are separate classes, so a list of one cannot be passed where another is expected without
 * converting.
 */
package com.caldanor.jhcw.bean;

import java.util.List;

//注册志愿者词典
public class RegisterVolunteerDictionaryBean {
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
        /**
         * The underscore in this name is carried into its getter; if the data is matched by field
         * name, renaming it leaves the list null.
         */
        private List<OccupationStatusBean> occupation_status;
        private List<NationBean> nation;
        private List<PoliticBean> politic;
        private List<EducationBean> education;

        public List<OccupationStatusBean> getOccupation_status() {
            return occupation_status;
        }

        public List<NationBean> getNation() {
            return nation;
        }

        public List<PoliticBean> getPolitic() {
            return politic;
        }

        public List<EducationBean> getEducation() {
            return education;
        }

        /**
         * Each entry keeps a label and a value, the same pairing RegisterVolunteerBean holds as
         * code and Label fields.
         */
        public static class OccupationStatusBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class NationBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class PoliticBean {
            private String dictLabel;
            private String dictValue;

            public String getDictLabel() {
                return dictLabel;
            }

            public String getDictValue() {
                return dictValue;
            }
        }

        public static class EducationBean {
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
