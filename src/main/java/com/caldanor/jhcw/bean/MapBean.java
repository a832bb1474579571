/*
 * Mutable holder for one boolean flag, set by the constructor and changed through setInstall.
 */
package com.caldanor.jhcw.bean;

public class MapBean {
    boolean isInstall;

    public MapBean(boolean isInstall) {
        this.isInstall = isInstall;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }
}
