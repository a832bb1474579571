/*
 * Logs network changes taken from broadcasts. Wi-Fi state changes log the raw state integer, and
 * connectivity changes log whether a mobile or Wi-Fi link came up or went down, labelled by
 * getConnectionType. Registering the receiver for these actions is up to the caller.
 */
package com.caldanor.jhcw.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.LinearLayout;

//网络状态接收类
public class NetWorkChangReceiver extends BroadcastReceiver {
    LinearLayout linearlayout;

    public NetWorkChangReceiver(LinearLayout linearlayout) {
        this.linearlayout = linearlayout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Falls back to 0 when the extra is absent.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("TAG", "wifiState:" + wifiState);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo parcelableExtra = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo.State state = parcelableExtra.getState();
                // A connect is logged only when the state is CONNECTED, the network is available
                // and the type is Wi-Fi or mobile; every other state goes to the else branch,
                // which logs for any type.
                if (NetworkInfo.State.CONNECTED == state && parcelableExtra.isAvailable()) {
                    if (parcelableExtra.getType() == ConnectivityManager.TYPE_WIFI || parcelableExtra.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i("TAG", getConnectionType(parcelableExtra.getType()) + "连上");
                    }
                } else {
                    // For types other than mobile or Wi-Fi the label is "", so only the suffix is
                    // logged.
                    Log.i("TAG", getConnectionType(parcelableExtra.getType()) + "断开");
                }
            }
        }

    }

    /**
     * TYPE_MOBILE and TYPE_WIFI get labels; any other type yields an empty string.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }


}
