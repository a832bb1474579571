/*
 * Carries a serializable query with a name and a type; name can be changed later, while type is
 * set only by the constructor and has no getter.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//社情民意 查询条件
public class SnapShotQueryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String type;

    public SnapShotQueryBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
