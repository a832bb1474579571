// Stand-in for the AMap location SDK's AMapLocationClient: reports the place set by the jhcw.location setting instead of locating the device.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class AMapLocationClient {

    /**
     * System property "lat,lng,address,aoiName" (GCJ-02 degrees; address and AOI name may be
     * left out). Its default is the citizens' square in Jinghong, Xishuangbanna, Yunnan.
     */
    public static final String SETTING = "jhcw.location";
    public static final String DEFAULT_LOCATION = "22.0094,100.7977,云南省西双版纳傣族自治州景洪市宣慰大道中段,景洪市民广场";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports one location to the listener on the main thread.
     */
    public void startLocation() {
        handler.post(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }

    // The real client lets the page's geolocation go through it; here the page is only accepted.
    public void startAssistantLocation(WebView webView) {
    }

    public void stopAssistantLocation() {
    }

    private static AMapLocation readLocation() {
        String[] parts = System.getProperty(SETTING, DEFAULT_LOCATION).split(",", 4);
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        String address = parts.length > 2 ? parts[2].trim() : "";
        String aoiName = parts.length > 3 ? parts[3].trim() : "";
        return new AMapLocation(lat, lng, address, aoiName, 0);
    }
}
