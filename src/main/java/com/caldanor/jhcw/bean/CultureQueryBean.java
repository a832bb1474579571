/*
 * Serializable search filter that holds one name, which can be replaced after construction.
 */
package com.caldanor.jhcw.bean;

import java.io.Serializable;

//文明景洪 查询条件
public class CultureQueryBean implements Serializable {
    /**
     * A fixed id stops Java from deriving one from the class shape, so small edits don't break
     * reading older serialized copies.
     */
    private static final long serialVersionUID = 1L;
    private String name;

    public CultureQueryBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
