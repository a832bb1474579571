package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.VolunteerItemActivity;
import com.caldanor.jhcw.activity.VolunteerItemPublicActivity;
import com.caldanor.jhcw.activity.VolunteerItemQueryActivity;
import com.caldanor.jhcw.activity.VolunteerServiceItemQueryActivity;
import com.caldanor.jhcw.activity.VolunteerServiceTeamQueryActivity;
import com.caldanor.jhcw.activity.VolunteerTeamActivity;
import com.caldanor.jhcw.activity.VolunteerTeamPublicActivity;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.WheelView;
import com.caldanor.jhcw.view.dialog.QrCodeDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class VolunteerJobsTest extends JobTestBase {

    /** The app keeps preferences, the last tap time and a toast in static fields: each test starts afresh. */
    @Before
    public void freshStatics() {
        ReflectionHelpers.setStaticField(SpUtil.class, "sp", null);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -500L);
        ReflectionHelpers.setStaticField(ToastHelper.class, "toast", null);
    }

    @Test
    public void volunteerTabListsItemsWithPagingFilterAndDetail() throws Exception { // J23
        login("13800000006", "志愿团体");
        for (int i = 1; i <= 12; i++) publish("zyfw_fbxx", "分页项目" + i, "2"); // 招募中 now holds 16
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_volunteer));
        waitFor("即将开始", () -> rows(shown(main, R.id.plv_base_lv_item_item)) == 3);
        assertTrue(texts(shown(main, R.id.plv_base_lv_item_item)).contains("儿童安全知识讲座"));

        tap(shown(main, R.id.rl_volunteer_item_public_recruitment));
        PullToLoadRecyclerView list = shown(main, R.id.plv_base_lv_item_item);
        waitFor("first page", () -> rows(list) == 15);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> rows(list) == 16);

        tap(main.findViewById(R.id.rl_volunteer_query));
        VolunteerServiceItemQueryActivity query = next(main, VolunteerServiceItemQueryActivity.class);
        View scope = query.findViewById(R.id.flow_volunteer_service_item_apply_scope);
        waitFor("dictionary", () -> texts(scope).contains("社区居民"));
        tapText(scope, "社区居民");
        tap(query.findViewById(R.id.tv_volunteer_service_item_confirm));
        answer(main, query);
        waitFor("filtered", () -> rows(list) == 2);
        assertTrue(texts(list).contains("残障人士康复陪伴"));

        tap(row(list, 0));
        assertEquals(server.baseUrl() + "/app/html/zyfw_item_detail.html?id=7", page(main));
    }

    @Test
    public void publishingAnItemOrActivityOpensItsFormPage() throws Exception { // J24
        login("13800000006", "志愿团体");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(shown(main, R.id.ll_home_volunteer_item_num));
        VolunteerItemPublicActivity items = next(main, VolunteerItemPublicActivity.class);
        tap(items.findViewById(R.id.rl_volunteer_item_public_recruitment));
        PullToLoadRecyclerView list = shown(items, R.id.plv_base_lv_item_item);
        waitFor("recruiting items", () -> rows(list) == 2);
        tap(items.findViewById(R.id.iv_base_publish));
        assertEquals(server.baseUrl() + "/app/html/zyfw_fbxx.html", page(items));
        publish("zyfw_fbxx", "新发布的志愿项目", "1");
        pull(list);
        waitFor("published item", () -> rows(list) == 3 && texts(list).contains("新发布的志愿项目"));

        tap(shown(main, R.id.ll_home_volunteer_activity_num));
        VolunteerItemPublicActivity activities = next(main, VolunteerItemPublicActivity.class);
        tap(activities.findViewById(R.id.iv_base_publish));
        assertEquals(server.baseUrl() + "/app/html/zyfw_way_activList.html", page(activities));
    }

    @Test
    public void volunteerTeamsListFilterAndDetail() { // J25
        MainActivity main = start(MainActivity.class, new Intent());
        tap(shown(main, R.id.ll_home_volunteer_team_num));
        VolunteerTeamPublicActivity teams = next(main, VolunteerTeamPublicActivity.class);
        PullToLoadRecyclerView list = teams.findViewById(R.id.plv_volunteer_team_item);
        waitFor("teams", () -> rows(list) == 3);
        tap(row(list, 0));
        assertEquals(server.baseUrl() + "/app/html/zyfw_group_detail.html?id=3", page(teams));

        tap(main.findViewById(R.id.rl_main_bottom_volunteer));
        tap(main.findViewById(R.id.ll_volunteer_volunteer_team));
        PullToLoadRecyclerView tab = shown(main, R.id.plv_base_lv_item_item);
        waitFor("team tab", () -> rows(tab) == 3 && texts(tab).contains("曼景兰邻里互助队"));
        tap(main.findViewById(R.id.rl_volunteer_query));
        VolunteerServiceTeamQueryActivity query = next(main, VolunteerServiceTeamQueryActivity.class);
        View types = query.findViewById(R.id.flow_volunteer_service_team_team_type);
        waitFor("dictionary", () -> texts(types).contains("社会组织"));
        tap(query.findViewById(R.id.et_volunteer_service_team_item_team_zone));
        Dialog zones = ShadowDialog.getLatestDialog();
        ((WheelView) zones.findViewById(R.id.wheel_grid_selector_content)).setSelection(2);
        tap(zones.findViewById(R.id.tv_grid_selector_confirm));
        assertEquals("嘎栋街道", ((TextView) query.findViewById(R.id.et_volunteer_service_team_item_team_zone)).getText().toString());
        tapText(types, "社会组织");
        tap(query.findViewById(R.id.tv_volunteer_service_team_confirm));
        answer(main, query);
        waitFor("filtered teams", () -> rows(tab) == 1 && texts(tab).contains("澜沧江环保志愿队"));
    }

    @Test
    public void myVolunteerTeams() { // J26
        login("13800000004", "志愿者");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_mine));
        tap(shown(main, R.id.ll_mine_volunteer_team));
        VolunteerTeamActivity mine = next(main, VolunteerTeamActivity.class);
        PullToLoadRecyclerView list = mine.findViewById(R.id.plv_base_lv_item_item);
        waitFor("my teams", () -> rows(list) == 1 && texts(list).contains("景洪市阳光志愿服务队"));
        tap(row(list, 0));
        assertEquals(server.baseUrl() + "/app/html/zyfw_group_detail.html?id=1", page(mine));
    }

    @Test
    public void myVolunteerItemsPublishedAndJoinedWithCancelling() { // J27
        login("13800000006", "志愿团体");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_mine));
        tap(shown(main, R.id.ll_mine_volunteer_item));
        VolunteerItemActivity mine = next(main, VolunteerItemActivity.class);
        PullToLoadRecyclerView published = shown(mine, R.id.plv_base_lv_item_item);
        waitFor("published items", () -> rows(published) == 5 && texts(published).contains("儿童安全知识讲座"));
        tap(row(published, 0).findViewById(R.id.tv_my_volunteer_item_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_my_confirm));
        waitFor("cancelled on the server", () -> server.table("items").get(11).get("status").equals(0L));
        assertEquals(4, rows(published));

        tap(mine.findViewById(R.id.rl_volunteer_item_query));
        VolunteerItemQueryActivity query = next(mine, VolunteerItemQueryActivity.class);
        View status = query.findViewById(R.id.flow_volunteer_service_item_item_status);
        waitFor("dictionary", () -> texts(status).contains("招募中"));
        tapText(status, "招募中");
        tap(query.findViewById(R.id.tv_volunteer_service_item_confirm));
        answer(mine, query);
        waitFor("recruiting only", () -> rows(published) == 2 && texts(published).contains("关爱留守儿童读书会"));

        tap(mine.findViewById(R.id.tv_volunteer_item_undeal));
        PullToLoadRecyclerView joined = shown(mine, R.id.plv_base_lv_item_item);
        waitFor("joined and organised items", () -> rows(joined) == 5);
        tap(row(joined, 1).findViewById(R.id.rl_my_volunteer_particular_item_item_sign));
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
    }

    /** Posts a publish form as the H5 page's script does, with the app's token. */
    private static void publish(String page, String title, String memberRange) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/h5/publish?page=" + page).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", SpUtil.getInstance(RuntimeEnvironment.getApplication()).getString("SP_TOKEN", ""));
        c.getOutputStream().write(("title=" + URLEncoder.encode(title, "UTF-8") + "&serviceCategory=1&memberRange=" + memberRange
                + "&serviceTarget=1&planJoinNum=10&address=" + URLEncoder.encode("景洪", "UTF-8") + "&content=x").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    /** Opens the web page `from` started last and gives the address it loads. */
    private static String page(Activity from) {
        MyWebActivity web = next(from, MyWebActivity.class);
        return shadowOf((WebView) web.findViewById(R.id.wv_my_web_web)).getLastLoadedUrl();
    }

    /** Hands the caller the result the called screen finished with, as Android does. */
    private static void answer(Activity caller, Activity called) {
        assertTrue(called.isFinishing());
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        waitFor("result", () -> true);
    }

    /** Pulls the list down from its top and lets go, as a finger does. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int y : new int[]{150, 300, 400}) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** The view of data row i of a pull-to-load list, scrolled into sight. */
    private static View row(PullToLoadRecyclerView list, int i) {
        list.scrollToPosition(i + 1);
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i + 1) != null);
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** Data rows of a pull-to-load list (its adapter adds the refresh header and the footer). */
    private static int rows(PullToLoadRecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : Math.max(0, list.getAdapter().getItemCount() - 2);
    }

    /** The shown view with this id: hidden tabs hold views with the same ids. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Activity activity, int id) {
        return (T) find(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
    }

    /** Taps the shown text, or the clickable view around it. */
    private static void tapText(View root, String text) {
        View v = find(root, x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
        while (!v.isClickable()) v = (View) v.getParent();
        tap(v);
    }

    private static View find(View root, java.util.function.Predicate<View> what) {
        if (what.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), what);
                if (v != null) return v;
            }
        }
        return null;
    }
}
