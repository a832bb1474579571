/*
 * Shows MyPermDialog after a permission is refused. The listener set on that dialog opens the
 * system details page for this app, where the user can grant the permission by hand.
 */
package com.caldanor.jhcw.perm.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.caldanor.jhcw.perm.callback.MyPermCallback;
import com.caldanor.jhcw.perm.dialog.MyPermDialog;

/**
 * 权限被拒后: MyPermDialog offers to open this app's settings screen, where the permission can be
 * granted by hand.
 */
public class PermConfigHelper {

    public static void showPermConfigDialog(final Activity activity) {
        MyPermDialog dialog = new MyPermDialog(activity);
        dialog.setConfigClickListener(new MyPermCallback() {
            @Override
            public void exec(Object... args) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: uri with this app's package name makes
                // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        // The listener is set before show, so it is in place once the dialog is visible.
        dialog.show();
    }
}
