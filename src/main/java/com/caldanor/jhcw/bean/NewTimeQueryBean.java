/*
 * Carries one mutable name used as a query filter; it is Serializable with a fixed version id, so
 * serialized copies stay readable while that id is unchanged.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//新时代文明实践 查询条件
public class NewTimeQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public NewTimeQueryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
