/*
 * Immutable menu item that pairs a title with an int icon resource id, both fixed in the
 * constructor.
 */
package com.caldanor.jhcw.bean;

//首页菜单
public class MenuBean {
    private String title;
    private int iconRes;

    public MenuBean(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
