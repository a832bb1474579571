/*
 * Clears stored login state and announces the logout through an object bound to one Activity.
 * logoutOrKicked blanks four SpUtil keys, sends one intent both through LocalBroadcastManager and
 * as a global broadcast, then finishes the activity unless it is the MainActivity.
 */
package com.caldanor.jhcw.util;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldanor.jhcw.activity.MainActivity;

public class LoginUtil {
    private Activity context;


    public LoginUtil(Activity context) {
        this.context = context;
    }

    //********************************退出登录或被踢下线************************************************************

    public void logoutOrKicked() {
        try {
            if (context == null) return;
            // Keys are overwritten with "" rather than removed, so readers that pass a default get
            // an empty string back, not their default.
            SpUtil.getInstance(context).save("SP_TOKEN", "");
            SpUtil.getInstance(context).save("SP_USER_TYPE", "");
            SpUtil.getInstance(context).save("SP_USER_PWD", "");
            SpUtil.getInstance(context).save("SP_COMMUNITY_INFO", "");
            //发送退出登录通知
            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
            intent.putExtra("SP_REFRESH_TYPE", "SP_REFRESH_LOGIN");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            context.sendBroadcast(intent);
            if (!(context instanceof MainActivity)) {
                context.finish();
            }
        } catch (Exception e) {
        }

    }
}
