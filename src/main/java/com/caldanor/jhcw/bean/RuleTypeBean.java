/*
 * Describes one selectable login role by name, code and role id, all fixed at construction, plus a
 * select flag that is the only value changed afterwards, through setSelect.
 */
package com.caldanor.jhcw.bean;

//登录角色
public class RuleTypeBean {
    private String name;
    private String code;
    private String roleId;
    private boolean select;

    public RuleTypeBean(String name, String code, String roleId, boolean select) {
        this.name = name;
        this.code = code;
        this.roleId = roleId;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRoleId() {
        return roleId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
