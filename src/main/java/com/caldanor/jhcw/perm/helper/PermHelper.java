/*
 * Requests Android runtime permissions and turns the outcome into listener calls. getInstance
 * hands out one shared helper tied to a context; callers set the deal and result listeners, then
 * call execute. Devices below Android 6, or permissions already held, go straight to the deal
 * listener; otherwise the system prompt is shown, and its grant array has to be passed to
 * onRequestPermResult for the result listener to fire.
 */
package com.caldanor.jhcw.perm.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.caldanor.jhcw.perm.callback.MyPermDealCallback;
import com.caldanor.jhcw.perm.callback.MyPermResultCallback;

/**
 * @Description 动态权限帮助类：请求权限+处理权限
 */

public class PermHelper {

    private Context context;
    private MyPermResultCallback onPermResultListener;
    private MyPermDealCallback onPermDealListener;
    private static PermHelper permHelper;

    public PermHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * One shared instance, replaced whenever the context object differs; replacement drops
     * listeners set on the old one.
     */
    public static PermHelper getInstance(Context context) {
        synchronized (PermHelper.class) {
            if (permHelper == null) {
                permHelper = new PermHelper(context);
            } else {
                // Identity comparison: a different Context object, even for the same screen,
                // creates a fresh helper.
                if (permHelper.getContext() != context) {
                    permHelper = null;
                    permHelper = new PermHelper(context);
                }
            }
        }
        return permHelper;
    }

    public void execute(String[] permissions, int code) {
        // Before Android 6 (API 23) permissions are granted at install, so no check is made and
        // only onPerm6Before is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dynamicImpowerPerm(permissions, code);
        } else {
            if (onPermDealListener != null) {
                onPermDealListener.onPerm6Before();
            }
        }
    }

    public void dynamicImpowerPerm(String[] permissions, int code) {
        // Set true when at least one permission is not yet granted; for example camera granted and
        // storage missing gives true and triggers the request.
        boolean isGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            int pSvc = ContextCompat.checkSelfPermission(context, permissions[i]);
            if (pSvc != PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }
        if (isGranted) {
            // Requests the whole array, already-granted entries included; the context must be an
            // Activity, and the system returns the result to that activity with the given code.
            ActivityCompat.requestPermissions((Activity) context, permissions, code);
        } else {
            // 已经授权过的处理
            if (onPermDealListener != null) {
                onPermDealListener.onPerm6AfterGranted();
            }
        }
    }

    /**
     * 处理请求权限结果
     *
     * @param grantResults 结果
     */
    public void onRequestPermResult(int[] grantResults) {
        // An empty result array (request cancelled) counts as denied.
        boolean isDenied = grantResults.length == 0;
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                // One denial among grants, for example [GRANTED, DENIED], makes the whole request
                // count as denied.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isDenied = true;
                }
            }
        }
        if (isDenied) {
            if (onPermResultListener != null) {
                onPermResultListener.onPermDenied();
            }
        } else {
            if (onPermResultListener != null) {
                onPermResultListener.onPermGranted();
            }
        }
    }

    /**
     * Returns this so both listeners can be set in one chain after getInstance.
     */
    public PermHelper setOnPermResultListener(MyPermResultCallback onPermResultListener) {
        this.onPermResultListener = onPermResultListener;
        return this;
    }

    public PermHelper setOnPermDealListener(MyPermDealCallback onPermDealListener) {
        this.onPermDealListener = onPermDealListener;
        return this;
    }
}
