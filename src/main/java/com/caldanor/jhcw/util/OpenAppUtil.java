/*
 * Launches another installed app's launcher activity, or reports whether an app is installed.
 * openPackage joins two helpers: getPackageContext gets a Context for the target package and
 * getAppOpenIntentByPackageName builds an intent naming its launcher activity. The activity is
 * started, with an extra added, only when both are non-null. checkPackInfo stands alone and
 * answers by whether PackageManager finds the package.
 */
package com.caldanor.jhcw.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class OpenAppUtil {

    public static Intent getAppOpenIntentByPackageName(Context context, String pkgName) {
        // Get the packagemanager reference.

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);


        // Lists every launcher activity on the device; the loop takes the first whose package
        // matches, so an app with several launcher entries yields whichever is returned first.
        List<ResolveInfo> possibleActivitys = pm.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);

        String className = null;
        Intent resultIntent = null;
        for (int i = 0; i < possibleActivitys.size(); i++) {
            ResolveInfo info = possibleActivitys.get(i);
            if (info.activityInfo.packageName.equals(pkgName)) {
                className = info.activityInfo.name;
                break;
            }
        }
        // No match, because the app is absent or has no launcher activity, gives null, which
        // openPackage treats as failure.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        // Set both the package and class name of the launcher activity.
        resultIntent = intent;

        // Setting the component makes the intent explicit, so only that activity receives it;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        resultIntent.setComponent(new ComponentName(pkgName, className));
        return resultIntent;
    }

    public static Context getPackageContext(Context context, String pkgName) {
        Context pkgContext = null;

        // The caller's own package reuses the given context; any other goes through
        // createPackageContext, and a missing package leaves null after the stack trace prints.
        if (context.getPackageName().equals(pkgName)) {
            pkgContext = context;
        } else {
            // Create the package Context.
            try {
                pkgContext = context.createPackageContext(pkgName,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pkgContext;
    }

    /**
     * 打开其他程序包
     *
     * @param packageName 程序包名称
     */
    public static boolean openPackage(Context context, String packageName) {
        Context pkgContext = getPackageContext(context, packageName);

        Intent intent = getAppOpenIntentByPackageName(context, packageName);

        // Either lookup failing returns false without starting anything.
        if (pkgContext != null && intent != null) {
            intent.putExtra("openMoudle", "serviceHall");
            pkgContext.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * 检查应用是否已安装
     */
    public static boolean checkPackInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for no extra details; NameNotFoundException leaves packageInfo null, so
            // the result is false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
