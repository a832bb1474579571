/*
 * Shows a point passed in as MAP_LOC_POI, MAP_LOC_LAT and MAP_LOC_LNG string extras as a titled
 * marker, with custom locate and zoom buttons. onCreate reads the extras, styles the map, and
 * builds the marker; if the coordinates cannot be parsed, the marker stays null and a one-shot
 * location fix centers the camera instead. The locate button starts a fresh location client each
 * time, and its listener moves the camera to the fix, or to a fixed default point when the fix
 * fails, at zoom 16. The zoom buttons step the camera by one level and enable or disable each
 * other at levels 3 and 19.
 */
package com.caldanor.jhcw.activity.map;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.util.ClickUtil;

public class PoiMapActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "jhcw_MyMapA-";

    private MapView mapView;

    private RelativeLayout rlBack; //返回

    private AMap aMap;

    //定位蓝点样式
    private MyLocationStyle myLocationStyle;
    private Button btnXcLoc; //地图定位
    private Button btnZoomOut; //缩放++
    private Button btnZoomIn; //缩放--

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient;

    /**
     * Kept exactly as received; lat and lng are parsed only in initPoi.
     */
    private String poi;
    private String lat;
    private String lng;

    private BitmapDescriptor bitmapDescriptorStart;
    private MarkerOptions markerOptionsStart = null;
    /**
     * Stays null when initPoi fails, which is how onCreate decides to request the device location.
     */
    private Marker markerStart = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_map);
        // initView has to run first because hiddenMapText, setMapAttr and initPoi all use the map
        // it sets up.
        initView(savedInstanceState);
        getIntentData();
        hiddenMapText();
        setMapAttr();
        initPoi();
        // The fix arrives asynchronously and moves the camera to the device at zoom 16, so it is
        // only requested here when no point was passed in.
        if (markerStart == null) {
            getCurLoc();
        }
    }


    private void getIntentData() {
        try {
            // getStringExtra returns null for a missing extra; the nulls are handled when initPoi
            // parses them.
            poi = getIntent().getStringExtra("MAP_LOC_POI");
            lat = getIntent().getStringExtra("MAP_LOC_LAT");
            lng = getIntent().getStringExtra("MAP_LOC_LNG");
        } catch (Exception e) {

        }
    }

    private void initPoi() {
        try {

            AMap aMap = mapView.getMap();

            // lat + "" turns a missing value into the text "null", which parseDouble rejects; the
            // exception is thrown before addMarker, so markerStart stays null and nothing is
            // drawn.
            markerOptionsStart = new MarkerOptions();

            //当前地图可见范围中心点Marker
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat + ""), Double.parseDouble(lng + "")), aMap.getCameraPosition().zoom));
            // The camera has already moved to this point and kept its current zoom level.
            markerOptionsStart.position(new LatLng(Double.parseDouble(lat + ""), Double.parseDouble(lng + "")));
            markerOptionsStart.title(poi + "");
            /**
             * 设置markeroptions是否可被绘制。
             * true，显示标记。false，不显示标记。
             */
            markerOptionsStart.visible(true);

            bitmapDescriptorStart = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_loc));
            markerOptionsStart.icon(bitmapDescriptorStart);
            markerStart = aMap.addMarker(markerOptionsStart);

        } catch (Exception e) {

        }
    }

    /**
     * 隐藏地图信息
     */
    private void hiddenMapText() {
        aMap.getUiSettings().setLogoPosition(-50);//隐藏地图logo
    }

    /**
     * 初始化基础view
     */
    private void initView(Bundle savedInstanceState) {
        //返回
        rlBack = findViewById(R.id.rl_poi_map_back);
        rlBack.setOnClickListener(this);

        //地图
        mapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        //地图定位
        btnXcLoc = findViewById(R.id.btn_poi_map_loc);
        btnXcLoc.setOnClickListener(this);
        //地图++
        btnZoomOut = findViewById(R.id.btn_poi_map_zoom_out);
        btnZoomOut.setOnClickListener(this);
        //地图--
        btnZoomIn = findViewById(R.id.btn_poi_map_zoom_in);
        btnZoomIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Clicks that ClickUtil reports as too fast are ignored entirely.
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_poi_map_back:
                    finish();
                    break;

                //地图定位获取当前位置
                case R.id.btn_poi_map_loc:
                    // Each tap creates a new one-shot location request.
                    getCurLoc();
                    break;

                //地图放大
                case R.id.btn_poi_map_zoom_out:
                    // btnZoomOut raises the zoom level and btnZoomIn lowers it.
                    zoomOut();
                    break;

                //地图缩小
                case R.id.btn_poi_map_zoom_in:
                    zoomIn();
                    break;

            }
        }
    }

    /**
     * 地图缩小
     */
    private void zoomIn() {
        // Steps one level down, e.g. zoom 4 goes to 3, and 3 <= 3 disables btnZoomIn; zoom 10 goes
        // to 9, which re-enables btnZoomOut. Each button is disabled only here and re-enabled only
        // by the other one.
        CameraPosition cameraPosition = aMap.getCameraPosition();
        float zoom = cameraPosition.zoom;
        LatLng target = cameraPosition.target;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom - 1));
        if ((zoom - 1) <= 3) {
            btnZoomIn.setEnabled(false);
            return;
        }
        if ((zoom - 1) < 19) {
            btnZoomOut.setEnabled(true);
            return;
        }
    }

    /**
     * 地图放大
     */
    private void zoomOut() {
        // Steps one level up, e.g. zoom 18 goes to 19, which disables btnZoomOut; zoom 5 goes to
        // 6, and 6 > 3 re-enables btnZoomIn.
        CameraPosition cameraPosition = aMap.getCameraPosition();
        float zoom = cameraPosition.zoom;
        LatLng target = cameraPosition.target;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom + 1));
        if ((zoom + 1) >= 19) {
            btnZoomOut.setEnabled(false);
            return;
        }
        if ((zoom + 1) > 3) {
            btnZoomIn.setEnabled(true);
            return;
        }
    }

    /**
     * 初始化地图并定位
     */
    private void loc() {

        //设置地图属性
        setMapAttr();
    }

    /**
     * 设置地图显示属性
     */
    private void setMapAttr() {
        //禁止地图旋转手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();

        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.nobg));

        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        myLocationStyle.myLocationType(6);
        aMap.setMyLocationEnabled(false); //true 自动定位
        // The fully transparent stroke and fill set above hide the accuracy circle; the built-in
        // zoom controls are replaced by the custom buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大缩小按钮
    }

    /**
     * 获取当前坐标
     */
    private void getCurLoc() {
        //声明AMapLocationClient类对象
        //初始化定位
        if (null != mlocationClient) {
            // Destroying the previous client before replacing it leaves only one client active
            // after repeated locate taps.
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mlocationClient.setLocationListener(locationListener);
        //声明AMapLocationClientOption对象
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Shared by every client that getCurLoc creates; a null location does nothing.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            try {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        double lat = amapLocation.getLatitude();
                        double lng = amapLocation.getLongitude();

                        //移动地图
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));

                    } else {
                        //定位失败时移动到默认位置
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.65341, 117.119444), 16));
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    //在activity执行onResume时执行mapView.onResume()，重新绘制加载地图
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    //在activity执行onPause时执行mapView.onPause()，暂停地图的绘制
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
    protected void onDestroy() {
        // The map is destroyed first, then the location client is stopped and released, and any
        // exception there is ignored.
        mapView.onDestroy();
        super.onDestroy();
        try {
            if (null != mlocationClient) {
                mlocationClient.stopAssistantLocation();
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {

        }
    }
}
