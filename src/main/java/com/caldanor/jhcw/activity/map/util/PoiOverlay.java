/*
 * Puts a list of Pois on an AMap as markers and remembers those markers so it can take them off
 * again. It can also move the camera to frame every Poi. The constructor keeps the map and list by
 * reference. addToMap fills the marker list and removeFromMap empties it, while zoomToSpan reads
 * only the Pois, so it works whether or not markers were added.
 */
package com.caldanor.jhcw.activity.map.util;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上显示一组Poi点
 */
public class PoiOverlay {

    private AMap aMap;
    private List<PoiItem> pois;
    /**
     * Only markers this overlay created are kept here, so removeFromMap leaves any other markers
     * on the map alone.
     */
    private List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    /**
     * 每个Poi添加一个Marker，标题为名称，内容为地址
     */
    public void addToMap() {
        for (int i = 0; i < pois.size(); i++) {
            PoiItem poi = pois.get(i);
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet());
            // Keeps the returned Marker; a second addToMap call adds another marker per Poi, and
            // that set is tracked here too.
            markers.add(aMap.addMarker(options));
        }
    }

    /**
     * 去掉本图层添加的Marker
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing stops a later call from removing the same markers a second time.
        markers.clear();
    }

    /**
     * 移动地图到所有Poi范围的中心，缩放到能看到全部Poi
     */
    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        // The start values lie at or beyond the valid ranges, so for any in-range coordinate the
        // first Poi sets all four bounds.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (PoiItem poi : pois) {
            LatLonPoint point = poi.getLatLonPoint();
            minLat = Math.min(minLat, point.getLatitude());
            maxLat = Math.max(maxLat, point.getLatitude());
            minLng = Math.min(minLng, point.getLongitude());
            maxLng = Math.max(maxLng, point.getLongitude());
        }
        // 每放大一级，可见范围减半；一个点时用16级
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // Example: a 0.5 degree span gives log2(720) ≈ 9.49, which floors to zoom 9; a 0.001 span
        // gives about 18.46, which is capped at 16.
        float zoom = span == 0 ? 16 : (float) Math.min(16, Math.floor(Math.log(360 / span) / Math.log(2)));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
    }
}
