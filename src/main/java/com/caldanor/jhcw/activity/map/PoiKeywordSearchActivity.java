/*
 * Lets the user search for a place on the map or tap a point, and returns the chosen address and
 * coordinates to the activity that launched it. Typing in the keyword field requests input tips
 * that fill a drop-down list; picking a tip or pressing search runs a POI keyword query whose
 * results are drawn as an overlay. A map tap or a tap on a marker's info window starts a
 * reverse-geocode lookup, and the shared markerType field tells onRegeocodeSearched whether to
 * place a tap marker or to ask for confirmation. Confirming writes MAP_LOC_POI, MAP_LOC_LNG and
 * MAP_LOC_LAT extras into the launching intent, sets RESULT_OK and finishes. On start, a one-shot
 * location fix centers the camera and marks the device position.
 */
package com.caldanor.jhcw.activity.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.map.util.AMapUtil;
import com.caldanor.jhcw.activity.map.util.PoiOverlay;
import com.caldanor.jhcw.adapter.PoiSearchAdapter;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.PoiSearchBean;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图中Poi关键字搜索及选点。
 */
public class PoiKeywordSearchActivity extends FragmentActivity implements TextWatcher,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, View.OnClickListener, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Assigned once in initView; the null check there keeps the map, listeners and geocoder from
     * being set up twice.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * Latest POI query sent; onPoiSearched draws only a result whose query equals this one, so a
     * late response from an earlier search is dropped.
     */
    private PoiSearch.Query query;
    /**
     * Created on the first search and reused afterwards; only its message changes per search.
     */
    private ProgressDialog pgSearchDialog = null;

    private EditText etKeywordSearch;
    private EditText etCity;

    /**
     * Marker whose info window was last opened, or the newest tap marker; its position is the
     * coordinate returned on confirm.
     */
    private Marker clickMarker; //点击触发的坐标点
    /**
     * At most one tap marker is kept: each new tap result removes the previous one before adding.
     */
    private Marker tapMarker; //地图点击添加的坐标点

    private GeocodeSearch geocodeSearch;

    private AMapLocationClient locationClient;

    private RelativeLayout rlItem; //关键字下拉布局
    private ListView lvItem; //关键字下拉

    //poi提示搜索结果
    private PoiSearchAdapter poiSearchAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new tips.
     */
    private List<PoiSearchBean> poiSearchList;

    //关键字搜索词
    private String keyWord = "";

    /**
     * Set right before each reverse-geocode request and read when the async result arrives: click
     * places a tap marker, refresh opens the confirm dialog.
     */
    private String markerType; //Marker类型
    private String markerTypeRefresh = "markerTypeRefresh";
    private String markerTypeClick = "markerTypeClick";

    /**
     * Set by onMarkerClick and reset on every map click, so a map click that follows a marker
     * click skips its lookup once.
     */
    private boolean isMarkerClick = false; //是否触发了点击的Marker

    /**
     * The reverse-geocode callback does not get the tapped point back here, so it is kept for
     * positioning the tap marker.
     */
    private LatLng clickLatLng; //点击触发的坐标点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_keyword_search);
        // initView must come first so aMap exists before the location listener uses it, and
        // initEntity must run before setLvAdapter, which binds poiSearchList.
        initView(savedInstanceState);
        initEntity();
        getCurLngLat();
        setLvAdapter();
    }

    /**
     * Binds the tip list to the drop-down; choosing a tip copies its name into the keyword field
     * and starts a full POI search.
     */
    private void setLvAdapter() {
        poiSearchAdapter = new PoiSearchAdapter(PoiKeywordSearchActivity.this, poiSearchList);
        lvItem.setAdapter(poiSearchAdapter);
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                etKeywordSearch.setText(poiSearchList.get(position).getName());
                // setText above fires onTextChanged, which makes the drop-down visible and
                // requests tips again, so hiding it has to come after setText.
                rlItem.setVisibility(View.GONE);
                search();
            }
        });
    }

    /**
     * 初始化实体类
     */
    private void initEntity() {
        // Must exist before setLvAdapter; onGetInputtips clears and refills this same instance.
        poiSearchList = new ArrayList<>();
    }

    /**
     * 初始化基础view
     */
    private void initView(Bundle savedInstanceState) {
        //点击监听
        findViewById(R.id.rl_poi_keyword_search_back).setOnClickListener(this);
        //隐藏listview
        rlItem = findViewById(R.id.rl_poi_keyword_search_item);
        // Stays hidden until the first non-empty keyword text arrives.
        rlItem.setVisibility(View.GONE);
        lvItem = findViewById(R.id.lv_poi_keyword_search_item);
        //地图
        if (aMap == null) {
            mapView = findViewById(R.id.mv_poi_keyword_search_map);
            // The map view needs the saved state before getMap is called.
            mapView.onCreate(savedInstanceState); //此方法必须重写
            aMap = mapView.getMap();
            //地图点击
            aMap.setOnMapClickListener(this);
            // One geocoder serves both map taps and info-window taps; every result comes back to
            // onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            //初始化地图
            setUpMap();
        }
    }

    /**
     * 设置页面监听
     */
    private void setUpMap() {
        //点击监听
        findViewById(R.id.tv_poi_keyword_search_search).setOnClickListener(this);
        //输入框监听
        etKeywordSearch = findViewById(R.id.atv_poi_keyword_search_keyWord);
        // Every text change in this field sends its own input-tips request.
        etKeywordSearch.addTextChangedListener(this);
        etCity = findViewById(R.id.et_poi_keyword_search_city);
        //Marker
        aMap.setOnMarkerClickListener(this);
        // With this adapter set, getInfoWindow builds the whole window for every marker.
        aMap.setInfoWindowAdapter(this);

    }

    /**
     * 开始进行poi搜索
     */
    public void search() {

        // The keyword is kept in a field because showProgressDialog also puts it in its message.
        keyWord = AMapUtil.checkEditText(etKeywordSearch);

        // An empty keyword only shows a toast; no query and no progress dialog are started.
        if (TextUtils.isEmpty(keyWord)) {
            ToastHelper.showShort(this, "请输入搜索关键字");
            return;
        } else {
            doSearchQuery();
        }
    }

    /**
     * 开始搜索
     */
    protected void doSearchQuery() {

        // The dialog is not cancelable and stays up until onPoiSearched dismisses it.
        showProgressDialog(); // 显示进度框
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query(keyWord, "", etCity.getText().toString());
        // Only page 0 with at most 10 items is requested; this activity never asks for later
        // pages.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码

        // A new PoiSearch is built per search; matching is done through the query field, not
        // through this object.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // 异步poi查询API
        poiSearch.searchPOIAsyn();
    }

    /**
     * 响应地图中的maker点击事件
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // Read by onMapClick so that the matching map click does not start its own lookup.
        isMarkerClick = true;

        clickMarker = marker;
        marker.showInfoWindow();
        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    /**
     * 自定义infowinfow窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {

        // A fresh view is inflated on every call, filled from the marker's title and snippet.
        View view = getLayoutInflater().inflate(R.layout.layout_marker_item, null);

        RelativeLayout rlLayout = view.findViewById(R.id.rl_marker_item_layout);
        TextView tvTitle = view.findViewById(R.id.tv_marker_item_title);
        TextView tvSnippet = view.findViewById(R.id.tv_marker_item_snippet);

        tvTitle.setText(marker.getTitle());
        tvSnippet.setText(marker.getSnippet());

        // Tapping the window reverse-geocodes the marker's position with the refresh type, which
        // leads to the confirm dialog.
        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markerType = markerTypeRefresh;

                //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                LatLonPoint latLonPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                // Looks 500 metres around the point, using AMap coordinates.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
                //异步查询
                geocodeSearch.getFromLocationAsyn(query);

            }
        });
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the full window.
        return null;
    }

    /**
     * 显示选择城市
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        // Builds one toast text: a header line plus one line per city, so two cities give three
        // lines.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastHelper.showShort(this, infomation);

    }

    /**
     * 监听编辑框文字改变开始动作
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 监听编辑框文字改变ing动作
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Text that is empty after trimming sends no request and leaves the drop-down visibility
        // unchanged.
        String newText = s.toString().trim();
        if (!AMapUtil.IsEmptyOrNullString(newText)) {
            rlItem.setVisibility(View.VISIBLE);
            // The city field narrows the tips; responses can arrive in any order, and each one
            // refills the shared list.
            InputtipsQuery inputquery = new InputtipsQuery(newText, etCity.getText().toString());
            Inputtips inputTips = new Inputtips(PoiKeywordSearchActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    /**
     * 监听编辑框文字改变结束动作
     */
    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Dismissed first so the dialog closes on every outcome, including a dropped stale result.
        dismissProgressDialog(); // 隐藏对话框
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for an older query falls through with no message.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing removes every overlay, including the current-position marker
                        // and any tap marker, before the new results are drawn.
                        aMap.clear();// 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        // Suggested cities are shown only when the search found no POIs.
                        showSuggestCity(suggestionCities);
                    } else {
                        ToastHelper.showShort(this, R.string.no_result);
                    }
                }
            } else {
                ToastHelper.showShort(this, R.string.no_result);
            }
        } else {
            // A failed search shows only the raw numeric error code.
            ToastHelper.showShort(this, String.valueOf(rcode));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //返回
            case R.id.rl_poi_keyword_search_back:
                this.finish();
                break;

            //搜索
            case R.id.tv_poi_keyword_search_search:
                search();
                break;

            default:
                break;
        }
    }

    /**
     * 关键字提示结果回调
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {

        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
            // The list is cleared only on success, so a failed request keeps the previous tips
            // visible.
            poiSearchList.clear();

            for (int i = 0; i < tipList.size(); i++) {
                poiSearchList.add(new PoiSearchBean(tipList.get(i).getName()));
            }

            if (poiSearchAdapter == null) {
                setLvAdapter();
            } else {
                poiSearchAdapter.notifyDataSetChanged();
            }

        } else {
            ToastHelper.showShort(this, String.valueOf(rCode));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        try {
            // A click right after a marker click only resets the flag.
            if (!isMarkerClick) {
                markerType = markerTypeClick;

                // Saved for onRegeocodeSearched, which places the tap marker here.
                clickLatLng = latLng;

                //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);

                //异步查询
                geocodeSearch.getFromLocationAsyn(query);
            }

            // Reset on every map click, whether or not a lookup was started.
            isMarkerClick = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * Handles reverse-geocode results from both a map tap and an info-window tap, and markerType
     * picks the outcome. A failed lookup or any exception ends the handler with a no-result
     * message.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        //解析result获取地址描述信息
        try {
            // A failed lookup or a missing result returns early with a no-result toast.
            if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
                ToastHelper.showShort(this, R.string.no_result);
                return;
            }
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

            String formatAddress = regeocodeAddress.getFormatAddress();

            String poi;

            // Fallback text when the city step below does not apply: a 20-character address keeps
            // its last 8 characters, and 12 or fewer characters are kept whole.
            if (formatAddress.length() > 12) {
                poi = formatAddress.substring(12, formatAddress.length());
            } else {
                poi = formatAddress;
            }

            //先提取城市，然后去掉城市以前的东西
            try {
                if (!TextUtils.isEmpty(regeocodeAddress.getCity())) {
                    // split treats the city name as a regex; the text after its last match becomes
                    // poi, e.g. "AcityB" with city "city" gives "B". Because trailing empty
                    // strings are dropped, an address ending in the city gives the text before it,
                    // and a split that throws keeps the fallback above.
                    String[] arrays = formatAddress.split(regeocodeAddress.getCity());
                    poi = arrays[arrays.length - 1];
                }
            } catch (Exception e) {

            }

            //Marker
            {
                // A map tap result places the marker; a refresh result from an info-window tap
                // asks for confirmation.
                if (TextUtils.equals(markerType, markerTypeClick)) {

                    // Removing the old tap marker keeps only one on the map.
                    if (tapMarker != null) {
                        tapMarker.remove();
                    }

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(clickLatLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_loc_empty)));
                    markerOptions.title(poi);
                    tapMarker = aMap.addMarker(markerOptions);
                    // Making the tap marker the clicked marker means a confirm from its info
                    // window returns this position, and showing the window lets the user tap it
                    // right away.
                    clickMarker = tapMarker;
                    clickMarker.showInfoWindow();
                } else if (TextUtils.equals(markerType, markerTypeRefresh)) {
                    //创建弹出窗口
                    NormalDialog dialog = new NormalDialog(PoiKeywordSearchActivity.this, getWindowManager(), Gravity.CENTER);
                    dialog.initDialog();
                    dialog.setTitleText("选中位置");
                    dialog.setCancelText("取消");
                    dialog.setConfirmText("确定");
                    dialog.setContentText("位置：" + poi);
                    // poi is reassigned above, so the anonymous callback needs this final copy.
                    final String finalPoi = poi;
                    dialog.setOnConfirmClickListener(new MyCallback() {
                        @Override
                        public void exec(Object... args) {
                            // The launching intent is reused as the result; coordinates come from
                            // clickMarker and are turned into strings by concatenation, so 36.5
                            // becomes "36.5".
                            Intent intent = PoiKeywordSearchActivity.this.getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString("MAP_LOC_POI", finalPoi);
                            bundle.putString("MAP_LOC_LNG", clickMarker.getPosition().longitude + "");
                            bundle.putString("MAP_LOC_LAT", clickMarker.getPosition().latitude + "");
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            PoiKeywordSearchActivity.this.finish();
                        }
                    });
                    dialog.setOnCancelClickListener(new MyCallback() {
                        @Override
                        public void exec(Object... args) {
                            dialog.setDismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while building the address or marker ends with the same no-result
            // toast.
            ToastHelper.showShort(this, R.string.no_result);
        }
    }

    /**
     * 地址获取
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            try {
                // A null location or a non-zero error code leaves the camera and markers
                // unchanged.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        double lat = amapLocation.getLatitude();
                        double lng = amapLocation.getLongitude();

                        //当前位置Marker
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
                        // Adds a position marker titled with the located address; a later
                        // aMap.clear from a POI search removes it too.
                        MarkerOptions options = new MarkerOptions();
                        options.position(new LatLng(lat, lng));
                        options.visible(true);
                        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gps_point)));
                        options.title(amapLocation.getAddress());
                        aMap.addMarker(options);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 获取当前用户所在坐标点
     */
    private void getCurLngLat() {
        //声明AMapLocationClient类对象
        locationClient = new AMapLocationClient(this);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption locationOption = null;
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //设置为高精度定位模式
        locationOption = new AMapLocationClientOption();
        // A single high-accuracy fix is requested; its result goes to locationListener.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(1000);
        //单次定位
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // The dialog is created once and then reshown with the current keyword.
        if (pgSearchDialog == null) {
            pgSearchDialog = new ProgressDialog(this);
        }
        pgSearchDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pgSearchDialog.setIndeterminate(false);
        pgSearchDialog.setCancelable(false);
        pgSearchDialog.setMessage("正在搜索:\n" + keyWord);
        pgSearchDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dismissProgressDialog() {
        // Does nothing when no search has created the dialog yet.
        if (pgSearchDialog != null) {
            pgSearchDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle through these forwarding calls.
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
        // The location client is released before the map view is destroyed.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
}
