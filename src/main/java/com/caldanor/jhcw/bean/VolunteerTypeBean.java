/*
 * One choice in a multi-select list of volunteer service types: a name and code fixed at
 * construction, plus a select flag, which is the only field that can change afterwards.
 */
package com.caldanor.jhcw.bean;

//志愿服务类型(可多选)
public class VolunteerTypeBean {
    private String name;
    private String code;
    private boolean select;

    public VolunteerTypeBean(String name, String code, boolean select) {
        this.name = name;
        this.code = code;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
