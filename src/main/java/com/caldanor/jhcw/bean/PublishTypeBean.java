/*
 * Pairs a title with an int icon resource id; the class offers getters only.
 */
package com.caldanor.jhcw.bean;

//发布类型
public class PublishTypeBean {
    private String title;
    private int iconRes;

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
