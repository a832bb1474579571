// Stand-in for the AMap SDK's AMap: keeps markers, camera and listeners; clickMarker / clickMap / clickInfoWindow stand for taps on a map that is not drawn.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private static final float MIN_ZOOM = 3F;
    private static final float MAX_ZOOM = 19F;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // Until moved, the camera looks at Beijing's centre from city level.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10F);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Marker infoWindowMarker; // 当前显示信息窗的Marker
    private View infoWindowView;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        hideInfoWindow();
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        cameraPosition = new CameraPosition(update.target, zoom);
    }

    // Nothing is drawn, so an animated move ends where it starts: at once.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The marker whose info window is shown, or null.
     */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /**
     * A tap on a marker: the marker click listener gets it; unless it returns true, the marker's
     * info window is shown.
     */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /**
     * A tap on the map at a point where there is no marker.
     */
    public void clickMap(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    /**
     * A tap on the info window that is shown; without one it does nothing. The views an info
     * window adapter gives are children of the MapView, so their own click listeners can be
     * tapped too.
     */
    public void clickInfoWindow() {
        if (infoWindowMarker != null && onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    /**
     * Called by Marker.remove().
     */
    public void removeMarker(Marker marker) {
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        markers.remove(marker);
    }

    /**
     * Called by Marker.showInfoWindow(): one info window at a time, made by the info window
     * adapter if one is set.
     */
    public void showInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        infoWindowMarker = marker;
        if (infoWindowAdapter != null) {
            infoWindowView = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindowView == null) {
                infoWindowView = infoWindowAdapter.getInfoContents(marker);
            }
            if (infoWindowView != null) {
                mapView.addView(infoWindowView);
            }
        }
    }

    private void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }
}
