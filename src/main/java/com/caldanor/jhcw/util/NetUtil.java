/*
 * Reports network state from the active network that ConnectivityManager gives. When there is no
 * manager or no active network, both checks return false.
 */
package com.caldanor.jhcw.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态, from the active network that ConnectivityManager reports.
 */
public class NetUtil {

    /**
     * 网络是否已连接
     */
    public static boolean isNetConn(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isConnected requires the link to be up and able to carry data.
        return info != null && info.isConnected();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // isAvailable only asks whether the network could be used, which can be true before the
        // link is connected.
        return info != null && info.isAvailable();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
