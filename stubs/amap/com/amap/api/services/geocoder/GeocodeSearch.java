// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocodes from the stand-in's PoiTable instead of AMap's servers, answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiTable;

public class GeocodeSearch {

    public static final String AMAP = "autonavi"; // 高德坐标系 (GCJ-02)

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address and city of the table's place nearest to the point.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiTable.Row row = PoiTable.nearest(query.point.getLatitude(), query.point.getLongitude());
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(row.formatAddress(), row.city.name));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
