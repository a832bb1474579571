/*
 * Tests staff and resident jobs reached from the Home and Mine tabs: points and rankings,
 * redeeming points, the red/black list, hang-sign rectification, dynamic management, to-dos,
 * events, publications and role prompts. Each test logs in as a role, moves between screens by
 * tapping, takes each new activity with next and waits on shown, the visible text, because lists
 * fill from the test server asynchronously. Screens that open web pages are checked by fetching
 * the page over HTTP in page. Query screens hand their filter back through result. collect
 * flattens the view tree so the helpers can find rows, pickers and the nth view of a type.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.activity.DynamicManageActivity;
import com.caldanor.jhcw.activity.HangRenovateActivity;
import com.caldanor.jhcw.activity.HangRenovateQueryActivity;
import com.caldanor.jhcw.activity.HangRenovateRankActivity;
import com.caldanor.jhcw.activity.IntegralRankActivity;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.MyEventActivity;
import com.caldanor.jhcw.activity.MyEventQueryActivity;
import com.caldanor.jhcw.activity.MyIntegralActivity;
import com.caldanor.jhcw.activity.MyPublishActivity;
import com.caldanor.jhcw.activity.MyWaitDealActivity;
import com.caldanor.jhcw.activity.RedBlackRankActivity;
import com.caldanor.jhcw.activity.SnapShotQueryActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageBillActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageDetailActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageQueryActivity;
import com.caldanor.jhcw.view.WheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.Map;
import java.util.Scanner;

/** Points, rankings, governance and staff work, from the app's Home and Mine tabs. A tall screen shows whole lists. */
@Config(qualifiers = "h2000dp")
public class StaffJobsTest extends JobTestBase {

    /**
     * Switches the ranking scope by tapping the community, street and city tabs in turn; each wait
     * checks for a row that only that scope should show, written as rank and name joined by '|'.
     */
    @Test
    public void myPointsAndRanking() {
        MainActivity main = mine("13800000004", "志愿者");
        waitFor("score", () -> shown(main).contains("20|我的积分"));
        tap(main.findViewById(R.id.ll_mine_my_integral));
        MyIntegralActivity points = next(main, MyIntegralActivity.class);
        waitFor("history", () -> shown(points).contains("兑换纪念品|积分兑换"));
        assertTrue(shown(points).contains("当前积分|20|") && shown(points).contains("参加社区助老上门服务"));
        tap(points.findViewById(R.id.rl_my_integral_rank));
        IntegralRankActivity rank = next(points, IntegralRankActivity.class);
        waitFor("community", () -> shown(rank).contains("我的排名|1|刘志愿|积分：|20|") && shown(rank).contains("杨团长"));
        // A name missing from the community scope but expected in the street scope below shows
        // that the tab really changed the query.
        assertFalse(shown(rank).contains("多角色"));
        tap(rank.findViewById(R.id.rl_integral_rank_street));
        waitFor("street", () -> shown(rank).contains("3|多角色"));
        assertFalse(shown(rank).contains("玉香"));
        tap(rank.findViewById(R.id.rl_integral_rank_city));
        waitFor("city", () -> shown(rank).contains("2|玉香|积分：|17|"));
    }

    @Test
    public void staffRedeemsPointsAndSeesLedger() {
        IntegralManageDetailActivity detail = volunteer("岩温");
        assertTrue(shown(detail).contains("岩温|景洪市阳光志愿服务队|当前积分|16|身份证号|532**************4|手机号码|138*********|"));
        type(detail, R.id.et_integral_manage_detail_convert_integral, "6");
        type(detail, R.id.et_integral_manage_detail_convert_pwd, "123456");
        type(detail, R.id.et_integral_manage_detail_remark, "兑换雨伞");
        tap(detail.findViewById(R.id.tv_integral_manage_detail_submit));
        waitFor("redeemed", () -> dialogText().contains("兑换成功"));
        // Matches against the table's toString form, so the stored map's key names and their order
        // must match exactly.
        assertTrue(server.table("scores").toString().contains("userId=9, score=-6, categoryLabel=积分兑换, content=兑换雨伞"));
        tap(detail.findViewById(R.id.rl_integral_manage_detail_bill));
        IntegralManageBillActivity bill = next(detail, IntegralManageBillActivity.class);
        waitFor("ledger", () -> shown(bill).contains("兑换雨伞"));
        assertTrue(shown(bill).contains("-6|完成心愿：想要一箱牛奶"));
    }

    @Test
    public void redeemMistakesAreCaught() {
        IntegralManageDetailActivity detail = volunteer("岩温");
        type(detail, R.id.et_integral_manage_detail_convert_integral, "17"); // more than the 16 held
        // The check runs while the amount is typed, before any submit: 17 against 16 held shows
        // the toast and clears the field.
        assertEquals("兑换积分不能大于所得总积分且大于0", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(detail, R.id.et_integral_manage_detail_convert_integral));
        type(detail, R.id.et_integral_manage_detail_convert_integral, "5");
        tap(detail.findViewById(R.id.tv_integral_manage_detail_submit));
        // With a valid amount but no password, submit stops with this toast.
        assertEquals("请输入兑换积密码", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_integral_manage_detail_convert_pwd, "654321");
        tap(detail.findViewById(R.id.tv_integral_manage_detail_submit));
        // The wrong password is refused by the server, so the toast arrives later and is polled
        // for.
        waitFor("refused", () -> "兑换密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no -5 row may exist for this volunteer in scores.
        assertFalse(server.table("scores").toString().contains("userId=9, score=-5"));
    }

    @Test
    public void redBlackList() {
        MainActivity main = start(MainActivity.class, new Intent());
        menu(main, "红黑榜");
        RedBlackRankActivity rank = next(main, RedBlackRankActivity.class);
        // Each row is expected in shown's '|'-joined order as rank, unit and three counts, with
        // the next rank following immediately.
        waitFor("ranking", () -> shown(rank).contains("1|江北片区|1|1|0|2|曼听路商户|1|0|0|"));
        assertTrue(shown(rank).contains("5|告庄商户|0|1|0|"));
    }

    @Test
    public void hangSignRectification() throws Exception {
        login("13800000002", "工作人员");
        MainActivity main = start(MainActivity.class, new Intent());
        menu(main, "挂牌整治");
        HangRenovateActivity hang = next(main, HangRenovateActivity.class);
        // The default tab lists signs of every state; the advance tab then keeps the sign still in
        // progress and drops 夜市环境卫生.
        waitFor("all signs", () -> shown(hang).contains("夜市环境卫生") && shown(hang).contains("曼听路占道经营"));
        tap(hang.findViewById(R.id.rl_hang_renovate_advance));
        waitFor("in progress", () -> shown(hang).contains("江北违规搭建") && !shown(hang).contains("夜市环境卫生"));
        tap(hang.findViewById(R.id.rl_hang_renovate_query));
        HangRenovateQueryActivity query = next(hang, HangRenovateQueryActivity.class);
        // The typed description is cleared by reset, so only the type chosen below filters the
        // list.
        type(query, R.id.et_hang_renovate_query_item_desc, "无此说明");
        tap(query.findViewById(R.id.tv_hang_renovate_query_reset));
        // The types load from the server, so each poll taps the field again until the selector
        // dialog shows the wanted option.
        waitFor("types", () -> {
            tap(query.findViewById(R.id.et_hang_renovate_query_item_type));
            return dialogText().contains("乱搭乱建");
        });
        // Selection index 1 on the wheel is the type that the field must show after confirming.
        View types = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) types.findViewById(R.id.wheel_grid_selector_content)).setSelection(1);
        tap(types.findViewById(R.id.tv_grid_selector_confirm));
        assertEquals("乱搭乱建", text(query, R.id.et_hang_renovate_query_item_type));
        tap(query.findViewById(R.id.tv_hang_renovate_query_confirm));
        // Hands the query screen's result to the list screen, which reloads with the filter
        // applied.
        result(hang, query);
        waitFor("filtered", () -> shown(hang).contains("勐泐大道乱搭建|") && !shown(hang).contains("告庄占道摆摊"));
        tapRow(hang, "勐泐大道乱搭建");
        // The detail page's URL carries the sign id and its renovate type.
        assertTrue(page(hang).contains("hang_sign_detail.html?id=6&type=2"));
        tap(hang.findViewById(R.id.iv_hang_renovate_publish));
        String publish = page(hang);
        assertTrue(publish.contains("hang_sign_add.html") && publish.contains("整治说明"));
        // Posts the publish form's fields straight to the server's page endpoint, as the fetched
        // form would, and expects a reply containing code 0.
        assertTrue(pagePost("/h5/publish?page=hang_sign_add", "signTitle=江北堆放建材&unitName=江北片区&renovateType=2&renovateDesc=限期清理&address=江北")
                .contains("\"code\":0"));
        tap(hang.findViewById(R.id.rl_hang_renovate_rank));
        HangRenovateRankActivity rank = next(hang, HangRenovateRankActivity.class);
        waitFor("rank", () -> shown(rank).contains("1|江北片区|2|1|2|曼听路商户|1|0|"));
    }

    @Test
    public void dynamicManagement() throws Exception {
        // The patrol role first sees passed summaries; the feedback tab swaps the list, so one
        // department appears and another disappears.
        login("13800000008", "巡查人员");
        MainActivity main = start(MainActivity.class, new Intent());
        menu(main, "动态管理");
        DynamicManageActivity manage = next(main, DynamicManageActivity.class);
        waitFor("passed", () -> shown(manage).contains("卫生健康局") && shown(manage).contains("市场监管局"));
        assertFalse(shown(manage).contains("住建局"));
        tapRow(manage, "城市管理局");
        assertTrue(page(manage).contains("lhzf_summary_flow.html?summaryId=2&status=8"));
        tap(manage.findViewById(R.id.rl_dynamic_manage_patrol_feedback));
        waitFor("feedback", () -> shown(manage).contains("住建局") && !shown(manage).contains("市场监管局"));
        tapRow(manage, "生态环境局");
        assertTrue(page(manage).contains("lhzf2_zgfk_jcxx.html?summaryId=6&status=6"));

        // For the department role the same menu entry opens a conference page directly, so page is
        // read from MainActivity without next.
        login("13800000007", "职能部门");
        MainActivity dept = start(MainActivity.class, new Intent());
        menu(dept, "动态管理");
        String conference = page(dept);
        assertTrue(conference.contains("lhzf_conference.html?roleType=2") && conference.contains("占道经营专项整治会"));
    }

    @Test
    public void myToDoOpensEachKindsPage() throws Exception {
        // Indexed by a to-do's type; entries 0 and 4 start empty, and entry 4 is set for each role
        // below because that type opens a different page per role.
        String[] pages = {"", "sqmy_event_check", "hang_sign_detail", "zyfw_item_check", "", "wish_check", "volunteer_check",
                "zyfw_group_check", "lhzf_meeting_summary_respond", "lhzf_meeting_detail", "lhzf2_zgfk_jcxx"};
        String[][] staff = {{"13800000002", "工作人员", "2", "lhzf_meeting_detail"}, {"13800000007", "职能部门", "7",
                "lhzf_meeting_receive_detail"}, {"13800000008", "巡查人员", "8", ""}};
        // Declared outside the loop so that the last role's to-do screen stays available for the
        // search after the loop.
        MyWaitDealActivity todo = null;
        for (String[] s : staff) {
            MainActivity main = mine(s[0], s[1]);
            tap(main.findViewById(R.id.ll_mine_my_wait_deal));
            todo = next(main, MyWaitDealActivity.class);
            MyWaitDealActivity list = todo;
            // Waits for the list's end text, so every row has loaded before the server's rows are
            // tapped.
            waitFor("to-dos", () -> shown(list).contains("没有更多了"));
            pages[4] = s[3];
            for (Map<String, Object> t : server.table("todos")) {
                // Only to-dos whose roleId matches the role are expected on this screen;
                // String.valueOf compares a number or a string stored as roleId alike.
                if (!String.valueOf(t.get("roleId")).equals(s[2])) continue;
                tapRow(todo, (String) t.get("title"));
                String url = page(todo);
                int type = ((Number) t.get("type")).intValue();
                // For example, a to-do of type 5 with id 3 must open a URL containing
                // /wish_check.html? and =3.
                assertTrue(url, url.contains("/" + pages[type] + ".html?") && url.contains("=" + t.get("id")));
            }
        }
        // The search runs on the to-do screen of the last role in staff.
        tap(todo.findViewById(R.id.rl_snap_shot_query));
        SnapShotQueryActivity query = next(todo, SnapShotQueryActivity.class);
        type(query, R.id.et_snap_shot_query_name, "生态");
        tap(query.findViewById(R.id.tv_snap_shot_query_confirm));
        result(todo, query);
        MyWaitDealActivity list = todo;
        waitFor("searched", () -> shown(list).contains("生态环境局整改反馈") && !shown(list).contains("住建局"));
    }

    @Test
    public void myEventsAndAppealsPerRole() throws Exception {
        // Staff see the events they are related to; the query screen then narrows them by service
        // type and by a ten-day window from 150 to 140 days ago.
        MainActivity main = mine("13800000002", "工作人员");
        tap(main.findViewById(R.id.ll_mine_people_will));
        MyEventActivity events = next(main, MyEventActivity.class);
        waitFor("related", () -> shown(events).contains("人行道被占用") && shown(events).contains("夜市油烟扰民"));
        tap(events.findViewById(R.id.tv_my_event_query));
        MyEventQueryActivity query = next(events, MyEventQueryActivity.class);
        // Service types load into the flow layout asynchronously, so the test waits for the one it
        // taps.
        waitFor("types", () -> texts(query.findViewById(R.id.flow_my_event_all_query_service_type)).contains("交通出行"));
        tapText(query.findViewById(R.id.flow_my_event_all_query_service_type), "交通出行");
        date(query, R.id.et_my_event_all_query_date_start, LocalDate.now().minusDays(150));
        date(query, R.id.et_my_event_all_query_date_end, LocalDate.now().minusDays(140));
        // The start field shows the chosen date in LocalDate.toString form, yyyy-MM-dd.
        assertEquals(LocalDate.now().minusDays(150).toString(), text(query, R.id.et_my_event_all_query_date_start));
        tap(query.findViewById(R.id.tv_my_event_all_query_confirm));
        result(events, query);
        waitFor("filtered", () -> shown(events).contains("共享单车乱停放") && !shown(events).contains("人行道被占用"));
        assertFalse(shown(events).contains("夜市油烟扰民"));
        // The undealt tab keeps open events only, dropping those already handled.
        tap(events.findViewById(R.id.tv_my_event_undeal));
        waitFor("undealt", () -> shown(events).contains("曼听路口垃圾堆放") && !shown(events).contains("绿化带被踩踏"));
        tapRow(events, "曼听路口垃圾堆放");
        assertTrue(page(events).contains("sqmy_event_check_for_office.html?willId=1"));

        MainActivity resident = mine("13800000004", "志愿者");
        tap(resident.findViewById(R.id.ll_mine_people_will));
        MyEventActivity mine = next(resident, MyEventActivity.class);
        waitFor("my reports", () -> shown(mine).contains("排水沟堵塞") && shown(mine).contains("绿化带被踩踏"));
        // A resident sees only their own reports, and the view with id rl_my_event_layout is not
        // shown to them.
        assertFalse(shown(mine).contains("人行道被占用") || mine.findViewById(R.id.rl_my_event_layout).isShown());
        tapRow(mine, "排水沟堵塞");
        assertTrue(page(mine).contains("popular_will_detail.html?willId=6"));
    }

    @Test
    public void myPublicationsWithCounts() throws Exception {
        MainActivity main = mine("13800000006", "志愿团体");
        // Mine shows the group's publication total next to its label before the publications
        // screen is opened.
        waitFor("post total", () -> shown(main).contains("5|我的发布"));
        tap(main.findViewById(R.id.ll_mine_my_publish));
        MyPublishActivity publish = next(main, MyPublishActivity.class);
        // Counts appear per category in the order shown; the volunteer tab then lists the group's
        // items.
        waitFor("counts", () -> shown(publish).contains("5|志愿服务|0|微心愿|0|社情民意|"));
        tap(publish.findViewById(R.id.rl_my_publish_volunteer));
        waitFor("items", () -> shown(publish).contains("澜沧江畔清洁行动") && shown(publish).contains("儿童安全知识讲座"));
        tapRow(publish, "老年人智能手机课堂");
        assertTrue(page(publish).contains("zyfw_item_detail.html?id=9"));

        MainActivity resident = mine("13800000004", "志愿者");
        tap(resident.findViewById(R.id.ll_mine_my_publish));
        MyPublishActivity mine = next(resident, MyPublishActivity.class);
        waitFor("reports", () -> shown(mine).contains("微心愿|3|社情民意|") && shown(mine).contains("绿化带被踩踏"));
        // A resident's publications screen has no volunteer-service category at all.
        assertFalse(shown(mine).contains("志愿服务"));
        tapRow(mine, "绿化带被踩踏");
        assertTrue(page(mine).contains("popular_will_detail.html?willId=12"));
    }

    @Test
    public void rolesWithoutTheRightGetPrompts() {
        // Drains every activity start recorded so far, so the final assertNull sees only starts
        // caused by the taps below.
        MainActivity main = mine("13800000004", "志愿者");
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        // This role does not see the to-do entry.
        assertFalse(main.findViewById(R.id.ll_mine_my_wait_deal).isShown());
        tap(main.findViewById(R.id.ll_mine_integral_manage));
        // A restricted entry shows a prompt dialog naming the required role instead of opening its
        // screen.
        assertTrue(dialogText().contains("请登录社区人员角色"));
        tap(main.findViewById(R.id.rl_main_bottom_home));
        menu(main, "动态管理");
        assertTrue(dialogText().contains("请登录工作人员、巡查人员或职能部门角色"));
        // Dismisses the first prompt, so the next check reads the prompt raised by the second tap.
        ShadowDialog.getLatestDialog().dismiss();
        menu(main, "挂牌整治");
        assertTrue(dialogText().contains("请登录工作人员、巡查人员或职能部门角色"));
        // None of the refused taps started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        MainActivity dept = mine("13800000007", "职能部门");
        // The department role has no points entry on Mine, but it can open hang-sign
        // rectification, where the publish button stays hidden.
        assertFalse(dept.findViewById(R.id.ll_mine_my_integral).isShown());
        tap(dept.findViewById(R.id.rl_main_bottom_home));
        menu(dept, "挂牌整治");
        HangRenovateActivity hang = next(dept, HangRenovateActivity.class);
        assertFalse(hang.findViewById(R.id.iv_hang_renovate_publish).isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** Community staff: Mine → 积分管理, filtered by name, → the volunteer's redeem page. */
    private static IntegralManageDetailActivity volunteer(String name) {
        // Logs in as 社区人员, the role that may open points management, and narrows the list to the
        // one volunteer through the query screen.
        MainActivity main = mine("13800000001", "社区人员");
        tap(main.findViewById(R.id.ll_mine_integral_manage));
        IntegralManageActivity list = next(main, IntegralManageActivity.class);
        // Waits until the unfiltered list shows both a name that the filter will remove and the
        // wanted name.
        waitFor("volunteers", () -> shown(list).contains("杨团长") && shown(list).contains(name));
        tap(list.findViewById(R.id.rl_integral_manage_query));
        IntegralManageQueryActivity query = next(list, IntegralManageQueryActivity.class);
        type(query, R.id.et_integral_manage_query_name, name);
        tap(query.findViewById(R.id.tv_integral_manage_query_confirm));
        result(list, query);
        // The filter counts as applied once the name that does not match is gone.
        waitFor("filtered", () -> !shown(list).contains("杨团长"));
        tapRow(list, name);
        return next(list, IntegralManageDetailActivity.class);
    }

    /** Picks a date on the date picker the field opens, as the wheels are turned, and confirms. */
    private static void date(Activity a, int field, LocalDate day) {
        // Tapping the field opens the picker dialog; its NumberPickers are taken as year, month
        // and day, in tree order.
        tap(a.findViewById(field));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth()};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = nth(picker, NumberPicker.class, i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // setValue alone does not notify the listener, so onValueChange is called by hand with
            // the old and new values, as a user's scroll would, so whatever the dialog tracks
            // through its listener sees the change.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        tapText(picker, "确定");
    }

    /** The i-th view of the type in the tree, in order. */
    private static <T extends View> T nth(View root, Class<T> type, int i) {
        // Lists every view under root, root included, parent before children; filtering keeps that
        // order, so i = 0 is the first match met. An index past the count throws
        // IndexOutOfBoundsException.
        java.util.List<View> all = new java.util.ArrayList<>();
        collect(root, all);
        all.removeIf(v -> !type.isInstance(v));
        return type.cast(all.get(i));
    }

    /**
     * Depth-first, visiting each parent before its children and the children in index order.
     */
    private static void collect(View v, java.util.List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** Taps the row of a shown list that shows the text. */
    private static void tapRow(Activity a, String text) {
        java.util.List<View> all = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        for (View v : all) {
            // A row is a shown view whose direct parent is a RecyclerView; the first such row in
            // tree order whose text contains the given text is tapped, so when two rows match, the
            // earlier one wins.
            if (v.isShown() && v.getParent() instanceof RecyclerView && texts(v).contains(text)) {
                tap(v);
                return;
            }
        }
        // On a miss, the failure prints everything shown so the missing row can be traced.
        fail("no row " + text + " in " + shown(a));
    }

    /** Follows the screen to the page it opened (MyWebActivity) and fetches that page as the WebView would: its address and HTML. */
    private static String page(Activity from) throws Exception {
        // pageUrl gives the address of the page that the screen opened.
        String url = pageUrl(from);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails with the URL as the message.
        assertEquals(url, 200, c.getResponseCode());
        // The \A delimiter makes Scanner return the whole body as one token, and an empty body
        // makes next throw NoSuchElementException; the URL and the body are joined by a newline so
        // callers can match either one.
        return url + "\n" + new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * All visible text of the window as one string from texts, which the waits and assertions on
     * screen content check against.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
