/*
 * Drives the map screens end to end against the test server. The tests cover service-box markers
 * with a route handed to an installed map app, a keyword search whose picked place goes back to
 * the hosting web page, and a page asking to show a place. Each test reaches its screen through
 * taps or through WebHostJobsTest's page helpers, then checks AMap state such as markers, camera
 * and info window. marker and titles look markers up by their titles, so the assertions depend on
 * the titles the screens give them.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.map.MarkerClickActivity;
import com.caldanor.jhcw.activity.map.PoiKeywordSearchActivity;
import com.caldanor.jhcw.activity.map.PoiMapActivity;
import com.caldanor.jhcw.view.dialog.PoiDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Service boxes on the map, picking a place and showing a place. */
public class MapJobsTest extends JobTestBase {

    @Test
    public void serviceBoxesOnMapHandOffToInstalledMapApp() {
        // Registering a PackageInfo for this package name makes the first choice in the app dialog
        // appear installed, while the other two keep the not-installed suffix, as the asserted
        // dialog text shows.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_volunteer));
        tap(main.findViewById(R.id.ll_volunteer_poi_around_search));
        MarkerClickActivity map = next(main, MarkerClickActivity.class);
        AMap aMap = ((MapView) map.findViewById(R.id.mv_marker_click_map)).getMap();
        // Waits for one marker per row in the server's boxes table plus one extra marker for the
        // location, so five boxes would mean six markers.
        waitFor("boxes and location", () -> aMap.getMarkers().size() == server.table("boxes").size() + 1);
        assertEquals(16f, aMap.getCameraPosition().zoom, 0);

        Marker box = marker(aMap, "曼听公园志愿服务岗亭");
        aMap.clickMarker(box);
        assertEquals(box, aMap.getInfoWindowMarker());
        // Clicking the info window of the marker just opened brings up the app-choice dialog,
        // which is read back as the latest dialog.
        aMap.clickInfoWindow();
        Dialog apps = ShadowDialog.getLatestDialog();
        assertEquals("高德地图|百度地图(未安装)|腾讯地图(未安装)|取消|", texts(apps.getWindow().getDecorView()));
        tap(apps.findViewById(R.id.tv_dialog_map_gaode));
        // The started intent's URI carries the box's coordinates as dlat and dlon and its
        // URI-encoded title as dname.
        assertEquals("amapuri://route/plan/?dlat=21.9968&dlon=100.8065&dname=" + Uri.encode("曼听公园志愿服务岗亭") + "&dev=1&t=1",
                shadowOf(map).getNextStartedActivity().getData().toString());

        // The search is answered asynchronously, so the test polls until the latest dialog is a
        // PoiDialog.
        type(map, R.id.et_marker_click_query, "江北");
        tap(map.findViewById(R.id.tv_marker_click_query));
        waitFor("search results", () -> ShadowDialog.getLatestDialog() instanceof PoiDialog);
        ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_poi_item);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("江北广场志愿服务岗亭|景洪市江北广场东侧|", texts(found.getAdapter().getView(0, null, found)));
        // Picking position 0 chooses the single result and opens a map-choice dialog for it; the
        // same entry then routes to that result's coordinates.
        found.performItemClick(null, 0, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_map_gaode));
        assertTrue(shadowOf(map).getNextStartedActivity().getData().toString().startsWith("amapuri://route/plan/?dlat=22.0131&dlon=100.7963&"));
    }

    @Test
    public void keywordSearchPicksPlaceForThePage() {
        MyWebActivity web = WebHostJobsTest.reportPage();
        WebHostJobsTest.js(web, "androidJsHook", "openMap");
        // peek leaves the intent queued so next can still take it; the peeked intent is kept to
        // deliver the picker's result back under it later.
        Intent opened = shadowOf(web).peekNextStartedActivity();
        PoiKeywordSearchActivity picker = next(web, PoiKeywordSearchActivity.class);
        type(picker, R.id.atv_poi_keyword_search_keyWord, "公园");
        ListView tips = picker.findViewById(R.id.lv_poi_keyword_search_item);
        // Tips arrive asynchronously, so the test polls the adapter until it has rows.
        waitFor("tips", () -> tips.getAdapter().getCount() > 0);
        assertEquals("曼听公园|孔雀湖公园|澜沧江江滨公园|", texts(tips));
        tap(picker.findViewById(R.id.tv_poi_keyword_search_search));
        AMap aMap = ((MapView) picker.findViewById(R.id.mv_poi_keyword_search_map)).getMap();
        // The search button turns the query into markers on the map; the test waits for the four
        // whose titles are asserted next.
        waitFor("result markers", () -> aMap.getMarkers().size() == 4);
        assertEquals("曼听公园 孔雀湖公园 澜沧江江滨公园 景洪总佛寺", titles(aMap));
        Marker temple = marker(aMap, "景洪总佛寺");
        aMap.clickMarker(temple);
        aMap.clickMap(new LatLng(22.0, 100.8)); // taken for the marker's own tap, as the screen expects
        // The second map click drops a new marker at the tapped point, which raises the count from
        // 4 to 5 once the info window has moved off the temple marker.
        aMap.clickMap(new LatLng(22.0, 100.8));
        waitFor("tapped place", () -> aMap.getInfoWindowMarker() != temple);
        assertEquals(5, aMap.getMarkers().size());

        aMap.clickMarker(marker(aMap, "孔雀湖公园"));
        // Tapping the info-window layout of the selected marker opens a normal dialog that shows
        // the marker's address for confirmation.
        tap(picker.findViewById(R.id.rl_marker_item_layout));
        Dialog chosen = ShadowDialog.getLatestDialog();
        assertTrue(texts(chosen.getWindow().getDecorView()).contains("选中位置|位置：勐泐大道与宣慰大道交叉口|"));
        tap(chosen.findViewById(R.id.rl_dialog_normal_confirm));
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver a finished activity's result by itself, so the test passes
        // the picker's result code and intent to the web activity under the original intent.
        shadowOf(web).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The place goes back to the page as a nativeMapPoi call with addr, lat and lng separated
        // by semicolons, the same form the locMaPoi call below takes.
        assertEquals("javascript:nativeMapPoi('addr=勐泐大道与宣慰大道交叉口;lat=22.0061;lng=100.7963')",
                shadowOf(WebHostJobsTest.webView(web)).getLastLoadedUrl());
    }

    @Test
    public void pageShowsPlaceOnMap() {
        MyWebActivity web = WebHostJobsTest.reportPage();
        // The argument string in addr=...;lat=...;lng=... form becomes the marker's title and
        // position, as the assertions below check.
        WebHostJobsTest.js(web, "androidJsHook", "locMaPoi", "addr=孔雀湖公园;lat=22.0061;lng=100.7963");
        PoiMapActivity map = next(web, PoiMapActivity.class);
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        Marker place = marker(aMap, "孔雀湖公园");
        assertEquals(22.0061, place.getPosition().latitude, 0);
        assertEquals(100.7963, place.getPosition().longitude, 0);
        assertEquals(22.0061, aMap.getCameraPosition().target.latitude, 0);
        float zoom = aMap.getCameraPosition().zoom;
        tap(map.findViewById(R.id.btn_poi_map_zoom_out));
        // The button raises the zoom by exactly 1, whatever level the screen started at.
        assertEquals(zoom + 1, aMap.getCameraPosition().zoom, 0);
    }

    /**
     * Returns the first marker whose title matches exactly; if none does, it fails with the list
     * of titles that were present.
     */
    private static Marker marker(AMap aMap, String title) {
        for (Marker m : aMap.getMarkers()) if (title.equals(m.getTitle())) return m;
        throw new AssertionError("no marker " + title + " in " + titles(aMap));
    }

    /**
     * Joins the titles in getMarkers order with single spaces and no leading space; a marker with
     * a null title contributes the text null.
     */
    private static String titles(AMap aMap) {
        StringBuilder out = new StringBuilder();
        for (Marker m : aMap.getMarkers()) out.append(out.length() > 0 ? " " : "").append(m.getTitle());
        return out.toString();
    }
}
