/*
 * Serializable holder for one chosen File, set through its only accessor, a setter.
 */
package com.caldanor.jhcw.bean;

import java.io.File;
import java.io.Serializable;

//选中的文件
public class FileBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private File file;

    public void setFile(File file) {
        this.file = file;
    }
}
