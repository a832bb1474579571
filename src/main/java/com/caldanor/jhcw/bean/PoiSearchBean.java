/*
 * Wraps one search-suggestion name set at construction and never changed afterwards.
 */
package com.caldanor.jhcw.bean;

//关键字搜索提示
public class PoiSearchBean {
    private String name;

    public PoiSearchBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
