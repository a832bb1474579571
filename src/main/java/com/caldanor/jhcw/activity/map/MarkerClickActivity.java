/*
 * Shows sentry-box locations on an AMap view, centres on the device's position, and passes a
 * chosen point to an installed navigation app. onCreate sets up the shared Handler, the map and
 * its listeners, then starts a single location fix and the sentry-box list request. Replies to the
 * two GetHelper requests reach handleMessage, which either draws one marker per listed box or
 * opens a PoiDialog of keyword results. Tapping a marker's info window or a dialog entry leads to
 * goNavi, which offers Gaode, Baidu and Tencent route links. The map view and location client are
 * tied to the activity lifecycle.
 */
package com.caldanor.jhcw.activity.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.MapBean;
import com.caldanor.jhcw.bean.PoiBean;
import com.caldanor.jhcw.bean.PoiQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.map.util.MapUtil;
import com.caldanor.jhcw.netHelper.GetHelper;
import com.caldanor.jhcw.util.OpenAppUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.dialog.MapDialog;
import com.caldanor.jhcw.view.dialog.PoiDialog;

import java.util.ArrayList;
import java.util.List;

public class MarkerClickActivity extends AppCompatActivity implements View.OnClickListener, AMap.OnMarkerClickListener, Handler.Callback, AMap.OnInfoWindowClickListener {

    private final String TAG = "jhcw_TracePatrolA-";
    private MapView mapView;

    /**
     * Taken from mapView in initView; every map call below depends on initView having run first.
     */
    private AMap aMap;
    private Button btnLoc,btnZoomOut,btnZoomIn;
    private TextView tvQuery;
    /**
     * Created in initEntity before any request is made; this activity is its callback, so replies
     * arrive in handleMessage.
     */
    private Handler handler;
    private EditText etQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker_click);
        // The handler must exist before the requests below, and initView must run before initData
        // because setMapAttr and drawMarker both use aMap.
        initEntity();
        initView(savedInstanceState);
        initData();
        getCurLngLat();
        getPoiList();
    }

    /**
     * Configured once in setupLocationStyle; the position dot actually shown is a separate marker
     * that locationListener adds.
     */
    private MyLocationStyle myLocationStyle;

    /**
     * 查询岗亭列表
     */
    private void getPoiQueryList() {
        String keyword = etQuery.getText().toString().trim();
        // An empty or all-blank keyword stops here with a prompt, and no request is sent.
        if(TextUtils.isEmpty(keyword)){
            ToastHelper.showShort(this,"请输入岗亭名称");
            return;
        }

        // 100068 is the code handleMessage switches on to route this reply to dealPoiQueryList.
        new GetHelper<PoiQueryBean>(this,handler, UrlConstant.poiQueryUrl, 100068,
                100068,PoiQueryBean.class, TAG,"获取岗亭查询列表")
                .param("keyword",keyword)
                .execute();
    }

    private void getPoiList() {
        // Unfiltered list; its reply is routed by code 100067 to dealPoiList, which draws the
        // markers.
        new GetHelper<PoiBean>(this,handler, UrlConstant.poiUrl, 100067,
                100067,PoiBean.class, TAG,"获取岗亭列表")
                .execute();
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void initData() {
        setMapAttr();       //设置地图属性
        drawMarker();       //设置标签信息窗点击监听
    }

    /**
     * 设置标签信息窗的点击监听
     */
    private void drawMarker(){
        // Only info-window taps are registered here; they reach goNavi through onInfoWindowClick.
        aMap.setOnInfoWindowClickListener(this);
    }

    private void initView(Bundle savedInstanceState) {
        findViewById(R.id.rl_marker_click_back).setOnClickListener(this);

        mapView = findViewById(R.id.mv_marker_click_map);
        // The MapView needs this call before getMap and before the pause, resume and destroy calls
        // forwarded at the bottom of the class.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        btnLoc = findViewById(R.id.btn_marker_click_loc);
        btnLoc.setOnClickListener(this);
        btnZoomOut = findViewById(R.id.btn_marker_click_zoom_out);
        btnZoomOut.setOnClickListener(this);
        btnZoomIn = findViewById(R.id.btn_marker_click_zoom_in);
        btnZoomIn.setOnClickListener(this);
        tvQuery = findViewById(R.id.tv_marker_click_query);
        tvQuery.setOnClickListener(this);

        etQuery = findViewById(R.id.et_marker_click_query);
    }

    /***
     * 设置一些amap的属性
     */
    private void setMapAttr(){
        // 是否支持旋转
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // 显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        setupLocationStyle();
    }

    private void setupLocationStyle(){
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        aMap.setMyLocationStyle(myLocationStyle);

        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.gps_point));


        // 自定义精度范围的圆形边框颜色  都为0  相当于 隐藏
        myLocationStyle.strokeColor(Color.argb(0,0,0,255));
        //自定义精度范围的圆形边框宽度  0 相当于 隐藏
        myLocationStyle.strokeWidth(0);

        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,255));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        myLocationStyle.myLocationType(6);

        // 隐藏定位层
        aMap.setMyLocationEnabled(false);
        // 设置地图缩放控件是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_marker_click_back:
                finish();
                break;
            case R.id.btn_marker_click_loc:
                // Requests one fresh fix; getCurLngLat discards any earlier client first.
                getCurLngLat();
                break;
            // btnZoomOut drives mapZoomOut, which raises the zoom level, while btnZoomIn drives
            // mapZoomIn, which lowers it.
            case R.id.btn_marker_click_zoom_out:
                mapZoomOut();
                break;
            case R.id.btn_marker_click_zoom_in:
                mapZoomIn();
                break;
            case R.id.tv_marker_click_query:
                getPoiQueryList();
                break;
            default:
                break;
        }
    }

    /**
     * 地图縮小
     */
    private void mapZoomIn() {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        float zoom = cameraPosition.zoom;
        LatLng latLng = cameraPosition.target;
        // One level down around the current centre, e.g. 4 becomes 3. At 3 or below btnZoomIn is
        // disabled. Strictly between 3 and 19, btnZoomOut is re-enabled.
        float zoom2 = zoom - 1F;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom2));

        if(zoom2 <= 3){
            btnZoomIn.setEnabled(false);
        }else if(zoom2 < 19){
            btnZoomOut.setEnabled(true);
        }
    }

    /**
     * 地图放大
     */
    private void mapZoomOut() {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        float zoom = cameraPosition.zoom;
        LatLng latLng = cameraPosition.target;
        // One level up, e.g. 18 becomes 19, which disables btnZoomOut. Between 3 and 19, btnZoomIn
        // is re-enabled. Both checks use the requested level, not the level the animation ends at.
        float zoom2 = zoom + 1F;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom2));

        if(zoom2 >= 19){
            btnZoomOut.setEnabled(false);
        }else if(zoom2 > 3){
            btnZoomIn.setEnabled(true);
        }

    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // These values match the codes passed to GetHelper in getPoiList and getPoiQueryList; any
        // other what is ignored.
        switch (msg.what) {
            case 100067: //  获取岗亭列表
                dealPoiList(msg.obj);
                break;
            case 100068: //  获取岗亭查询列表
                dealPoiQueryList(msg.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which the plain
        // Handler made in initEntity does not override.
        return false;
    }

    /**
     * 查询Poi点
     *
     * @param obj
     */
    private void dealPoiQueryList(Object obj) {
        try{
            // Only a reply with code 0 opens the dialog; any other code leaves the screen
            // unchanged.
            PoiQueryBean poiQueryBean = (PoiQueryBean)obj;
            if(poiQueryBean.getCode() == 0 ){
                PoiDialog poiDialog = new PoiDialog(this, poiQueryBean);
                poiDialog.setOnPoiClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... objects) {
                        try{
                            // objects[0] is used as an index into poiQueryBean.getData(). A bad
                            // index, a missing comma or a non-numeric part ends in the catch,
                            // which shows the invalid-coordinate toast.
                            int poiIndex  = (int)objects[0];
                            String coordInfo = poiQueryBean.getData().get(poiIndex).getSentryBoxCoordinate();
                            String[] latLngStr = coordInfo.split(",");
                            double lat = Double.parseDouble(latLngStr[0]);
                            double lng = Double.parseDouble(latLngStr[1]);
                            String sentryName = poiQueryBean.getData().get(poiIndex).getSentryBoxName();
                            goNavi(lng,lat,sentryName);
                        }catch (Exception e){
                            ToastHelper.showShort(MarkerClickActivity.this,"岗亭坐标无效");
                        }
                    }
                });
                poiDialog.show();
            }
        }catch (Exception e){

        }
    }

    /**
     * 岗亭列表
     *
     * @param obj
     */
    private void dealPoiList(Object obj) {
        try{
            PoiBean poiBean = (PoiBean)obj;
            if(poiBean.getCode() == 0 ){
                for(int i = 0 ; i < poiBean.getData().size() ; i++){
                    try{
                        // Here the text is read as "longitude,latitude": for "120.15,30.28", lng
                        // is 120.15 and lat is 30.28. A missing second part or unparsable number
                        // throws, and the inner catch skips only that box, so the loop goes on.
                        String coordInfo = poiBean.getData().get(i).getSentryBoxCoordinate();
                        String[] latLngStr = coordInfo.split(",");
                        double lat = Double.parseDouble(latLngStr[1]);
                        double lng = Double.parseDouble(latLngStr[0]);
                        LatLng coordinate = new LatLng(lat, lng);

                        MarkerOptions markerOption = new MarkerOptions();
                        // 设置 坐标 位置
                        markerOption.position(coordinate);
                        // 设置 位置 标题
                        markerOption.title(poiBean.getData().get(i).getSentryBoxName());
                        // The title set just above is what onInfoWindowClick later passes as the
                        // destination name.
                        markerOption.visible(true);
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                                getResources(), R.mipmap.icon_loc_volunteer)));

                        aMap.addMarker(markerOption);
                    }catch (Exception e){

                    }
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Toast.makeText(this,"您点击了Marker",Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * Passes latitude, longitude and the marker title to goNavi in goNavi's parameter order; the
     * title comes from dealPoiList.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        //导航到该标签位置
        goNavi(marker.getPosition().latitude,marker.getPosition().longitude,marker.getTitle());
    }

    /**
     * 选择已安装的地图应用进行导航
     */
    private void goNavi(double tLat,double tLng,String tTitle){
        try{
            // Filled with three entries, one per checked package, each holding only whether that
            // app is installed. The listeners below check the same flags again before launching
            // anything.
            List<MapBean> list = new ArrayList<>();
            //查询手机是否安装有高德地图
            final boolean isGaodeInstall = OpenAppUtil.checkPackInfo(this,"com.autonavi.minimap");
            // 查询是否安装有百度地图应用
            final boolean isBaiduInstall = OpenAppUtil.checkPackInfo(this,"com.baidu.BaiduMap");
            //查询是否安装有腾讯地图
            final boolean isTencentInstall = OpenAppUtil.checkPackInfo(this,"com.tencent.map");
            list.add(new MapBean(isGaodeInstall));
            list.add(new MapBean(isBaiduInstall));
            list.add(new MapBean(isTencentInstall));
            MapDialog mapDialog = new MapDialog(this,list);
            mapDialog.setOnGaodeClickListener(new MyCallback() {
                @Override
                public void exec(Object... objects) {
                    if (isGaodeInstall) {
                        // Uri.encode keeps a name containing &, = or spaces from breaking the
                        // query string; the coordinates are appended as plain doubles.
                        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + tLat + "&dlon=" + tLng +
                                "&dname=" + Uri.encode(tTitle) + "&dev=1&t=1");
                        Intent intent =new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }else{
                        ToastHelper.showShort(MarkerClickActivity.this,"高德地图未下载，请去应用市场下载高德地图后使用");
                    }
                }
            });
            mapDialog.setOnBaiduClickListener(new MyCallback() {
                @Override
                public void exec(Object... objects) {
                    if (isBaiduInstall) {
                        // Only the Baidu link converts the target with MapUtil.gaoDeToBaidu first;
                        // the Gaode and Tencent links use the coordinates unchanged.
                        double[] curCoordinate = MapUtil.gaoDeToBaidu(tLng, tLat);
                        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + curCoordinate[1] + "," + curCoordinate[0] + "|name:" + Uri.encode(tTitle) + "&mode=driving");
                        Intent intent =new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }else {
                        ToastHelper.showShort(MarkerClickActivity.this,"百度地图未下载，请去应用市场下载百度地图后使用");
                    }
                }
            });
            mapDialog.setOnTencentClickListener(new MyCallback() {
                @Override
                public void exec(Object... objects) {
                    if (isTencentInstall) {
                        // The start fields are left empty and tocoord is written as latitude then
                        // longitude.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive" +
                                "&from=" + "&fromcoord=" + "&to=" + Uri.encode(tTitle) + "&tocoord=" + tLat + "," + tLng + "&policy=0" +
                                "&referer=appName"));
                        startActivity(intent);
                    }else{
                        ToastHelper.showShort(MarkerClickActivity.this,"腾讯地图未下载，请去应用市场下载腾讯地图后使用");
                    }
                }
            });
            mapDialog.show();
        }catch (Exception e){

        }

    }

    /**
     * locationClient is replaced on each getCurLngLat call and released in onDestroy. curLat and
     * curLng hold the last successful fix and stay 0.0 until one arrives.
     */
    private AMapLocationClient locationClient;
    private Marker locMarker;
    private double curLng = 0.0,curLat = 0.0;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * 获取当前位置经纬度
     *
     */
    private void getCurLngLat() {
        // Destroys the previous client so repeated taps on the locate button do not leave several
        // clients running.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(locationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(1000);      // 单位是毫秒
        // With once-location set, the client delivers a single result, so the 1000 ms interval
        // does not feed the listener repeated fixes.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(mLocationOption);
        locationClient.startLocation();
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            try{
                // A null location or a non-zero error code is ignored, which leaves curLat,
                // curLng, the camera and the old marker as they were.
                if (null != location && location.getErrorCode() == 0) {
                    curLat = location.getLatitude();
                    curLng = location.getLongitude();

                    // Centers on the fix at zoom 16. Each good fix replaces the previous
                    // position marker.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLat, curLng), 16f));

                    //在地图上添加一个Marker
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(curLat, curLng));
                    markerOptions.visible(true);
                    markerOptions.icon(BitmapDescriptorFactory.
                            fromBitmap(BitmapFactory.
                                    decodeResource(MarkerClickActivity.this.getResources(),
                                            R.drawable.gps_point)));
                    if (locMarker != null) {
                        locMarker.remove();
                    }
                    locMarker = aMap.addMarker(markerOptions);
                }

            }catch (Exception e){

            }
        }
    };

    /***************************************地图生命周期************************************/
    @Override
    protected void onPause() {
        // Pause and resume are forwarded so the MapView stops and restarts along with the
        // activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The location client is released and cleared before the map view is destroyed.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
