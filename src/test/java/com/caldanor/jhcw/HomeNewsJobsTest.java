/*
 * Drives the app's public screens under Robolectric against the stub server and checks that
 * counters, lists and web pages match the server's tables. Each test starts MainActivity or
 * another screen, taps through it with the base class's helpers, and compares the bound row texts
 * with expected rows. Those expected rows are recomputed from server.table data with the filters
 * and orderings the screens are expected to use, such as newest first by createtime. An OkHttp
 * interceptor installed before each test records every address sent and every address answered, so
 * tests can assert which pages and query parameters the app asked for.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.activity.CommunityInfoActivity;
import com.caldanor.jhcw.activity.CommunityInfoQueryActivity;
import com.caldanor.jhcw.activity.CultureJhQueryActivity;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.MsgNotifyActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.NewTimesActivity;
import com.caldanor.jhcw.activity.NewTimesQueryActivity;
import com.caldanor.jhcw.activity.NewsActivity;
import com.caldanor.jhcw.activity.PeopleWillQueryActivity;
import com.caldanor.jhcw.activity.SnapShotActivity;
import com.caldanor.jhcw.activity.SnapShotQueryActivity;
import com.caldanor.jhcw.activity.elseOhther.DailyBadHabitStatisticsActivity;
import com.caldanor.jhcw.activity.elseOhther.UndoActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.view.dialog.GridSelectorDialog;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Home, news, culture, practice center, portals, community analysis, public opinion, reports, snapshots. */
public class HomeNewsJobsTest extends JobTestBase {
    /** Addresses the app asked for, and those answered. */
    private final List<String> sent = new CopyOnWriteArrayList<>(), answered = new CopyOnWriteArrayList<>();

    /**
     * Replaces OkGo's shared client with a copy of it that has one more interceptor, so every
     * request made after this point, from any screen, passes through it.
     */
    @Before
    public void logRequests() {
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // Recorded before the call proceeds, so a request whose call throws is in sent but
            // never in answered.
            sent.add(chain.request().url().toString());
            okhttp3.Response response = chain.proceed(chain.request());
            // Added only once a response has come back; search() relies on this to know that a
            // reply has actually arrived.
            answered.add(chain.request().url().toString());
            return response;
        }).build());
    }

    /**
     * Home counters come from the server's tables, the news preview shows the first four merged
     * news items, and each menu entry either opens its screen or shows a login prompt.
     */
    @Test
    public void homeShowsCountsNewsAndOpensMenuEntries() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Expected counts: volunteers whose status is "2" and teams whose auditStatus is "1",
        // compared as strings because the views hold text.
        String volunteers = "" + where("volunteers", "status", "2").size(), teams = "" + where("teams", "auditStatus", "1").size();
        // Only the volunteer counter is waited for; the team and activity counters are asserted
        // straight after, without waiting.
        waitFor("counts", () -> text(main, R.id.tv_home_volunteer_num).equals(volunteers));
        assertEquals(teams, text(main, R.id.tv_home_volunteer_team_num));
        // Activities are items of type "1" whose status is anything but "0".
        long activities = server.table("items").stream().filter(x -> !"0".equals("" + x.get("status")) && "1".equals("" + x.get("type"))).count();
        assertEquals("" + activities, text(main, R.id.tv_home_volunteer_activity_num));
        RecyclerView list = main.findViewById(R.id.plv_home_item);
        List<Map<String, Object>> news = news("3315979", "3315967", "7740");
        waitFor("news preview", () -> rows(list).size() == 4);
        for (int i = 0; i < 4; i++) assertTrue(rows(list).get(i).contains("" + news.get(i).get("title")));
        // The second value of each pair is matched against the started activity's class name or,
        // when nothing was started, against the latest dialog's text.
        String[][] menu = {{"文明抓拍", "SnapShotActivity"}, {"微心愿", "TinyWishActivity"}, {"红黑榜", "RedBlackRankActivity"},
                {"风采展示", "IntegralStatisticsActivity"}, {"志愿服务", "VolunteerItemPublicActivity"},
                {"动态管理", "请登录工作人员、巡查人员或职能部门角色"}, {"挂牌整治", "请登录工作人员、巡查人员或职能部门角色"},
                {"社区分析", "请登录工作人员账号"}};
        for (String[] m : menu) {
            menu(main, m[0]);
            Intent opened = shadowOf(main).getNextStartedActivity();
            // getNextStartedActivity also consumes the intent, so the next entry in the loop sees
            // only its own start.
            String what = opened != null ? opened.getComponent().getClassName() : dialogText();
            assertTrue(m[0] + " -> " + what, what.contains(m[1]));
        }
        // Row 1 is the second-newest item, so its id must appear in the page address.
        tapRow(list, 1);
        assertEquals(server.baseUrl() + "/app/html/civilization_JH_new.html?civilizationId=" + news.get(1).get("id"), pageUrl(main));
    }

    /**
     * Pages of 11 rows load on scroll until the news total is reached, and after that no further
     * page is requested.
     */
    @Test
    public void newsListPagesToItsTotalAndOpensAnItem() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.ll_home_new_more));
        NewsActivity screen = next(main, NewsActivity.class);
        RecyclerView list = screen.findViewById(R.id.plv_base_lv_item_item);
        List<Map<String, Object>> news = news("3315979", "3315967", "7740");
        waitFor("page 1", () -> rows(list).size() == 11);
        for (int i = 0; i < 11; i++) {
            Map<String, Object> n = news.get(i);
            // Each row shows title, source and time in this order; texts() joins them with '|'.
            assertTrue(rows(list).get(i), rows(list).get(i).contains(n.get("title") + "|" + n.get("from") + "|" + n.get("createtime")));
        }
        // The first scroll brings page 2, giving 22 rows, and the second brings the rest; this
        // passes only if the total is more than 22 and at most 33.
        for (int shown : new int[]{22, news.size()}) {
            scrollToEnd(list);
            waitFor(shown + " rows", () -> rows(list).size() == shown);
        }
        // The page number travels as the p query parameter.
        assertTrue(sent.stream().anyMatch(u -> u.contains("&p=2&")) && sent.stream().anyMatch(u -> u.contains("&p=3&")));
        scrollToEnd(list);
        assertTrue(texts(list).contains("没有更多了"));
        // With every item shown, a further scroll must only show the end footer.
        assertFalse("asked past the total", sent.stream().anyMatch(u -> u.contains("&p=4&")));
        assertEquals(news.size(), rows(list).size());
        // Row 25 comes from the third page, so tapping it proves that appended rows keep their own
        // ids.
        tapRow(list, 25);
        assertEquals(server.baseUrl() + "/app/html/civilization_JH_new.html?civilizationId=" + news.get(25).get("id"), pageUrl(screen));
    }

    /**
     * The culture tab lists channel 3315979 first, the notices tab lists channel 7735, and a
     * search stays within the channel that is shown.
     */
    @Test
    public void cultureChannelsListAndSearchTheShownChannel() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_culture));
        // shown() is needed because the culture tab's pages reuse the same list id.
        waitFor("first channel", () -> rows(shown(main, R.id.plv_base_lv_item_item)).size() == 11);
        assertTrue(rows(shown(main, R.id.plv_base_lv_item_item)).get(0).contains("" + news("3315979").get(0).get("title")));
        tap(main.findViewById(R.id.rb_culture_notify));
        waitFor("notices", () -> rows(shown(main, R.id.plv_base_lv_item_item)).size() == news("7735").size());
        tap(main.findViewById(R.id.rl_culture_query));
        CultureJhQueryActivity query = next(main, CultureJhQueryActivity.class);
        search(main, query, "第2期");
        waitFor("found", () -> rows(shown(main, R.id.plv_base_lv_item_item)).size() == 1);
        assertTrue(rows(shown(main, R.id.plv_base_lv_item_item)).get(0).contains("通知公告第2期"));
        // The search request carries t=search together with the notices channel id, not the first
        // channel's id.
        assertTrue(sent.stream().anyMatch(u -> u.contains("t=search") && u.contains("id=7735")));
    }

    /**
     * Each practice-center tab lists one civilization subType, "1" for the first tab and "2" for
     * policy theory, and a search filters the shown tab.
     */
    @Test
    public void practiceCenterListsEachTabAndSearches() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_home_new_time));
        NewTimesActivity center = next(main, NewTimesActivity.class);
        waitFor("culture dynamic", () -> rows(shown(center, R.id.plv_base_lv_item_item)).size() == civilization("1").size());
        tap(center.findViewById(R.id.rb_new_time_policy_theory));
        waitFor("policy theory", () -> rows(shown(center, R.id.plv_base_lv_item_item)).size() == civilization("2").size());
        tap(center.findViewById(R.id.rl_new_time_query));
        NewTimesQueryActivity query = next(center, NewTimesQueryActivity.class);
        type(query, R.id.et_new_time_query_item_name, "纪实");
        tap(query.findViewById(R.id.tv_new_time_query_confirm));
        result(center, query);
        waitFor("found", () -> rows(shown(center, R.id.plv_base_lv_item_item)).size() == 1);
        // get() fails the test if no subType "2" title contains the keyword.
        Map<String, Object> found = civilization("2").stream().filter(c -> ("" + c.get("civilizationTitle")).contains("纪实")).findFirst().get();
        assertTrue(rows(shown(center, R.id.plv_base_lv_item_item)).get(0).contains("" + found.get("civilizationTitle")));
        tapRow(shown(center, R.id.plv_base_lv_item_item), 0);
        assertEquals(server.baseUrl() + "/app/html/civilization_JH.html?civilizationId=" + found.get("civilizationId"), pageUrl(center));
    }

    /**
     * Outside portals first send the user to LoginActivity, tagged so the login leads back to a
     * web page; once logged in, each entry loads its fixed address in the web screen.
     */
    @Test
    public void outsidePortalsNeedALoginAndOpenInTheWebScreen() {
        MainActivity main = start(MainActivity.class, new Intent());
        menu(main, "云岭先锋");
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("TOKEN_WEB", gate.getStringExtra("JUMP_TYPE"));
        // Any logged-in role is enough here; the ordinary user role is used.
        login("13800000005", "普通用户");
        String[][] portals = {{"云岭先锋", "http://www.ynylxf.cn/"}, {"学习强国", "https://www.xuexi.cn/"},
                {"文明实践", "https://yunnanshenji.ynwmsj.cn/wmsj-jing-hong-wx/?regionId=MjYx"}};
        for (String[] p : portals) {
            menu(main, p[0]);
            assertEquals(p[1], pageUrl(main));
        }
    }

    /**
     * Staff can filter communities by street and volunteer count, open one, and choose it as the
     * current community from its page.
     */
    @Test
    public void communityAnalysisFiltersAndChoosesTheCurrentCommunity() throws Exception {
        // Logging in before MainActivity starts lets the staff-only entry open its screen instead
        // of the login prompt.
        login("13800000002", "工作人员");
        MainActivity main = start(MainActivity.class, new Intent());
        // Taken before leaving Home so that it can be tapped once the chosen community is set.
        View homeCommunity = main.findViewById(R.id.ll_home_community);
        menu(main, "社区分析");
        CommunityInfoActivity info = next(main, CommunityInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.plv_base_lv_item_item);
        // One row per community in the table, and the header's community total equals the same
        // count.
        waitFor("communities", () -> rows(list).size() == server.table("communities").size());
        waitFor("totals", () -> text(info, R.id.tv_community_info_header_community_num).equals("" + server.table("communities").size()));
        assertEquals("" + where("volunteers", "status", "2").size(), text(info, R.id.tv_community_info_header_volunteer_num));
        tap(info.findViewById(R.id.rl_community_info_query));
        CommunityInfoQueryActivity query = next(info, CommunityInfoQueryActivity.class);
        ViewGroup counts = query.findViewById(R.id.flow_community_info_query_volunteer_num);
        waitFor("volunteer counts", () -> counts.getChildCount() == 3);
        // Taps the zone field until the street selector opens, because that dialog can only open
        // once the street list has arrived.
        waitFor("streets", () -> {
            query.findViewById(R.id.et_community_info_query_zone).performClick();
            return ShadowDialog.getLatestDialog() instanceof GridSelectorDialog;
        });
        // Confirming without turning the wheel chooses the first street.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_grid_selector_confirm).performClick();
        Map<String, Object> street = server.table("streets").get(0);
        assertEquals(street.get("communityName"), text(query, R.id.et_community_info_query_zone));
        // The first volunteer-count option is sent as volunteerNumber=0-10, as asserted below.
        counts.getChildAt(0).performClick();
        tap(query.findViewById(R.id.tv_community_info_query_confirm));
        result(info, query);
        List<Map<String, Object>> inStreet = where("communities", "streetId", "" + street.get("id"));
        waitFor("street's communities", () -> rows(list).size() == inStreet.size());
        assertTrue(sent.stream().anyMatch(u -> u.contains("regionId=" + street.get("id")) && u.contains("volunteerNumber=0-10")));
        tapRow(list, 0);
        MyWebActivity page = next(info, MyWebActivity.class);
        WebView webView = page.findViewById(R.id.wv_my_web_web);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/app/html/Community_information.html?id=" + inStreet.get(0).get("id") + "&status=1"));
        // Fetches the page's HTML from the stub server and takes the argument its script passes to
        // getCommunityLoc.
        Matcher choose = Pattern.compile("getCommunityLoc\\('([^']*)'\\)").matcher(get(url));
        assertTrue(choose.find());
        // Calls the page's JavaScript bridge method by reflection, as the page's script would,
        // because the shadow WebView runs no script.
        Object hook = shadowOf(webView).getJavascriptInterface("androidJsHook");
        hook.getClass().getMethod("getCommunityLoc", String.class).invoke(hook, choose.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing closes both the web page and the community list.
        assertTrue(page.isFinishing() && info.isFinishing());
        // The choice is kept in preferences as the community's name.
        assertEquals(inStreet.get(0).get("communityName"), SpUtil.getInstance(main).getString("SP_CUR_COMMUNITY", ""));
        tap(homeCommunity);
        assertEquals(url, pageUrl(main));
    }

    /**
     * The opinion tab lists every will, and a title search lists its matches newest first by
     * willId.
     */
    @Test
    public void publicOpinionListsAndSearches() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_community));
        RecyclerView list = main.findViewById(R.id.plv_community_item);
        waitFor("opinions", () -> rows(list).size() == server.table("wills").size());
        tap(main.findViewById(R.id.ll_community_query));
        PeopleWillQueryActivity query = next(main, PeopleWillQueryActivity.class);
        type(query, R.id.et_people_will_query_name, "扰民");
        tap(query.findViewById(R.id.tv_people_will_query_confirm));
        result(main, query);
        // Negating the parsed willId sorts descending; for example ids 5, 9 and 7 come out as 9,
        // 7, 5.
        List<Map<String, Object>> found = server.table("wills").stream().filter(w -> ("" + w.get("willTitle")).contains("扰民"))
                .sorted(Comparator.comparing(w -> -Long.parseLong("" + w.get("willId")))).collect(Collectors.toList());
        waitFor("found", () -> rows(list).size() == found.size());
        assertTrue(rows(list).get(0).contains("" + found.get(0).get("willTitle")));
        tapRow(list, 0);
        assertEquals(server.baseUrl() + "/app/html/Social_sentiment.html?willId=" + found.get(0).get("willId"), pageUrl(main));
    }

    /**
     * Reporting needs a login; once logged in, the report form page opens, and what it posts
     * appears at the top of the snapshot list.
     */
    @Test
    public void reportingAnEventOpensItsFormAndTheReportIsListed() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_community));
        tap(main.findViewById(R.id.rl_community_snap_shop));
        assertTrue(dialogText().contains("请登录账号"));
        login("13800000004", "志愿者");
        tap(main.findViewById(R.id.rl_community_snap_shop));
        String form = server.baseUrl() + "/app/html/Social_event_reporting.html";
        assertEquals(form, pageUrl(main));
        // what the form page posts
        assertTrue(pagePost("/h5/publish?page=Social_event_reporting",
                "willTitle=井盖缺失&willType=4&willSource=0&address=景洪市勐泐大道&content=井盖缺失").contains("\"code\":0"));
        // The snapshot menu entry sits on Home, so the Home tab is shown again first.
        tap(main.findViewById(R.id.rl_main_bottom_home));
        menu(main, "文明抓拍");
        SnapShotActivity snaps = next(main, SnapShotActivity.class);
        RecyclerView list = snaps.findViewById(R.id.plv_base_lv_item_item);
        // The new report must be the first row, which means the list is ordered newest first.
        waitFor("the report listed", () -> !rows(list).isEmpty() && rows(list).get(0).contains("井盖缺失"));
        tap(snaps.findViewById(R.id.iv_snap_shot_camera));
        assertEquals(form, pageUrl(snaps));
    }

    /**
     * Without a login the camera button is hidden, and the list holds the wills whose willSource
     * is "0".
     */
    @Test
    public void snapshotsListAndSearch() {
        MainActivity main = start(MainActivity.class, new Intent());
        menu(main, "文明抓拍");
        SnapShotActivity snaps = next(main, SnapShotActivity.class);
        assertFalse(snaps.findViewById(R.id.iv_snap_shot_camera).isShown());
        RecyclerView list = snaps.findViewById(R.id.plv_base_lv_item_item);
        waitFor("snapshots", () -> rows(list).size() == where("wills", "willSource", "0").size());
        tap(snaps.findViewById(R.id.rl_snap_shot_query));
        SnapShotQueryActivity query = next(snaps, SnapShotQueryActivity.class);
        type(query, R.id.et_snap_shot_query_name, "路");
        tap(query.findViewById(R.id.tv_snap_shot_query_confirm));
        result(snaps, query);
        List<Map<String, Object>> found = where("wills", "willSource", "0").stream()
                .filter(w -> ("" + w.get("willTitle")).contains("路")).collect(Collectors.toList());
        waitFor("found", () -> rows(list).size() == found.size());
        // The last match in table order is expected as the top row, because the list shows newest
        // first.
        Map<String, Object> newest = found.get(found.size() - 1);
        assertTrue(rows(list).get(0).contains("" + newest.get("willTitle")));
        tapRow(list, 0);
        assertEquals(server.baseUrl() + "/app/html/civilization_snapshot.html?id=" + newest.get("willId"), pageUrl(snaps));
    }

    /**
     * Each tab counts the habits created within its last 7, 30 or 365 days, how many of them were
     * fined, and shows one row per distinct name.
     */
    @Test
    public void badHabitStatisticsCountWeekMonthAndYear() {
        DailyBadHabitStatisticsActivity stats = start(DailyBadHabitStatisticsActivity.class, new Intent());
        int[][] tabs = {{R.id.rl_daily_bad_habit_statistics_week, 7}, {R.id.rl_daily_bad_habit_statistics_month, 30},
                {R.id.rl_daily_bad_habit_statistics_year, 365}};
        for (int[] tab : tabs) {
            tap(stats.findViewById(tab[0]));
            // from is an ISO date, and comparing the strings lexically orders ISO dates by date,
            // so any createTime that starts with a date on or after from passes the filter.
            String from = LocalDate.now().minusDays(tab[1]).toString();
            List<Map<String, Object>> habits = server.table("habits").stream()
                    .filter(h -> ("" + h.get("createTime")).compareTo(from) >= 0).collect(Collectors.toList());
            long punished = habits.stream().filter(h -> "1".equals("" + h.get("punish"))).count();
            // Each tab holds views with the same ids, so only the shown one is read.
            waitFor(tab[1] + " days", () -> ((TextView) shown(stats, R.id.tv_daily_bad_habit_year_total_num)).getText().toString().equals("" + habits.size()));
            assertEquals("" + punished, ((TextView) shown(stats, R.id.tv_daily_bad_habit_year_fine_num)).getText().toString());
            assertEquals(habits.stream().map(h -> h.get("name")).distinct().count(), rows(shown(stats, R.id.plv_base_lv_item_item)).size());
        }
    }

    /**
     * Notices list channel 7735; a blank search lists everything again through the plain list
     * request.
     */
    @Test
    public void noticesListSearchAndAnEmptySearchListsAllAgain() {
        MsgNotifyActivity notices = start(MsgNotifyActivity.class, new Intent());
        RecyclerView list = notices.findViewById(R.id.plv_base_lv_item_item);
        List<Map<String, Object>> all = news("7735");
        waitFor("notices", () -> rows(list).size() == all.size());
        tap(notices.findViewById(R.id.rl_msg_notify_query));
        search(notices, next(notices, CultureJhQueryActivity.class), "第3期");
        waitFor("found", () -> rows(list).size() == 1 && rows(list).get(0).contains("通知公告第3期"));
        tap(notices.findViewById(R.id.rl_msg_notify_query));
        // Cleared so that the check below sees only requests caused by the blank search.
        sent.clear();
        // A keyword of only spaces must count as empty and bring back the whole list with t=list.
        search(notices, next(notices, CultureJhQueryActivity.class), "  ");
        waitFor("all again", () -> rows(list).size() == all.size());
        assertTrue(sent.stream().anyMatch(u -> u.contains("t=list") && u.contains("id=7735")));
        tapRow(list, 0);
        assertEquals(server.baseUrl() + "/app/html/civilization_JH_new.html?civilizationId=" + all.get(0).get("id"), pageUrl(notices));
    }

    /**
     * JUMP_TYPE chooses the placeholder's title, and its complete button closes the screen.
     */
    @Test
    public void placeholderScreenShowsItsTitleAndCloses() {
        UndoActivity undo = start(UndoActivity.class, new Intent().putExtra("JUMP_TYPE", "WISH_TREE_PUBLISH"));
        assertEquals("发布微心愿", text(undo, R.id.tv_undo_title));
        tap(undo.findViewById(R.id.btn_undo_complete));
        assertTrue(undo.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Types the keyword on the culture query screen once its dictionary is in, confirms, and hands the result back. */
    private void search(Activity caller, CultureJhQueryActivity query, String keyword) {
        // OkHttp's dispatcher pool reports how many calls are still running.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) OkGo.getInstance().getOkHttpClient().dispatcher().executorService();
        // Waits until a jh_civilization reply has been answered and no call is running, then idles
        // the looper so the reply's callback has run before the keyword is typed.
        waitFor("dictionary", () -> answered.stream().anyMatch(u -> u.contains("jh_civilization")) && pool.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that the next search waits for a fresh dictionary reply rather than this one.
        answered.clear();
        type(query, R.id.et_culture_jh_query_name, keyword);
        tap(query.findViewById(R.id.tv_culture_jh_query_confirm));
        result(caller, query);
    }

    /**
     * Scrolling to the last adapter position, footer included, is what starts the next page; the
     * short idle lets the resulting work post.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Values are compared as strings, so numeric and text fields both match, and a missing key
     * reads as "null".
     */
    private static List<Map<String, Object>> where(String table, String key, String value) {
        return server.table(table).stream().filter(x -> value.equals("" + x.get(key))).collect(Collectors.toList());
    }

    /** The portal's news of these channels, newest first. */
    private static List<Map<String, Object>> news(String... channels) {
        // List.of rejects null channel ids.
        List<String> in = List.of(channels);
        // createtime is compared as a string, and items with equal times keep their table order
        // because a sort on an ordered stream is stable.
        return server.table("news").stream().filter(n -> in.contains("" + n.get("channel")))
                .sorted(Comparator.comparing((Map<String, Object> n) -> "" + n.get("createtime")).reversed()).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> civilization(String subType) {
        return where("civilization", "subType", subType);
    }

    /**
     * A plain GET to the stub server that reads the whole body as UTF-8.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
