/*
 * Callbacks for pre-Android-6 devices and for permissions already granted.
 */
package com.caldanor.jhcw.perm.callback;

/**
 * @Description 权限处理回调
 */

public interface MyPermDealCallback {

    void onPerm6Before();

    void onPerm6AfterGranted();
}
