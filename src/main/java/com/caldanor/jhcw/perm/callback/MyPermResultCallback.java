/*
 * Reports whether a runtime permission request ended granted or denied.
 */
package com.caldanor.jhcw.perm.callback;

/**
 * @Description 权限结果回调
 */

public interface MyPermResultCallback {

    void onPermGranted();

    void onPermDenied();
}
