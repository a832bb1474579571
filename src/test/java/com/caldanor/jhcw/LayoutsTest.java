/*
 * Smoke-tests inflation by starting every activity the app's manifest declares, then showing each
 * dialog class on a started MainActivity. open builds each activity with the extras EXTRAS lists
 * for it, which extras looks up by class name. It then taps whichever TABS views the screen has
 * and clicks the first marker of any map. After each step it calls settle, so queued HTTP calls
 * and main-looper messages finish before the next step. Failures are collected rather than thrown,
 * so one crash does not hide the rest, and the one assertion at the end compares that list with
 * empty.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageBillActivity;
import com.caldanor.jhcw.bean.IntegralMangeDetailBean;
import com.caldanor.jhcw.bean.MapBean;
import com.caldanor.jhcw.bean.PoiQueryBean;
import com.caldanor.jhcw.bean.RegisterVolunteerBean;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.perm.dialog.MyPermDialog;
import com.caldanor.jhcw.view.dialog.*;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Every layout inflates through its screen's own code: each manifest activity, its tabs' fragments, list rows, dialogs. */
public class LayoutsTest extends JobTestBase {
    /** Extras each onCreate reads, as its callers pass them. */
    private static final Object[][] EXTRAS = {
            {"VerifyCodeActivity", "VERIFY_CODE_TYPE", "REGISTER", "USER_PHONE", "13800000099", "USER_PWD", "123456"},
            {"ResetPwdActivity", "USER_PHONE", "13800000013", "VERIFY_CODE", "123456"},
            {"MyIntegralActivity", "MY_INTEGRAL_SCORE", "20"},
            {"RegisterVolunteerStatusActivity", "REGISTER_VOLUNTEER_STATUS", "3"},
            {"RegisterVolunteerTeamStatusActivity", "REGISTER_VOLUNTEER_STATUS", "2"},
            {"RegisterVolunteerOneActivity", "REGISTER_VOLUNTEER_TYPE", "REGISTER_VOLUNTEER_TYPE_ADD", "REGISTER_VOLUNTEER", new RegisterVolunteerBean()},
            {"RegisterVolunteerTwoActivity", "REGISTER_VOLUNTEER_TYPE", "REGISTER_VOLUNTEER_TYPE_ADD", "REGISTER_VOLUNTEER", new RegisterVolunteerBean()},
            {"RegisterVolunteerThreeActivity", "REGISTER_VOLUNTEER_TYPE", "REGISTER_VOLUNTEER_TYPE_ADD", "REGISTER_VOLUNTEER", new RegisterVolunteerBean()},
            {"RegisterVolunteerTeamOneActivity", "REGISTER_VOLUNTEER_TEAM_TYPE", "REGISTER_VOLUNTEER_TEAM_TYPE_ADD", "REGISTER_VOLUNTEER", new RegisterVolunteerTeamBean()},
            {"RegisterVolunteerTeamTwoActivity", "REGISTER_VOLUNTEER_TEAM_TYPE", "REGISTER_VOLUNTEER_TEAM_TYPE_ADD", "REGISTER_VOLUNTEER", new RegisterVolunteerTeamBean()},
            {"RegisterVolunteerTeamThreeActivity", "REGISTER_VOLUNTEER_TEAM_TYPE", "REGISTER_VOLUNTEER_TEAM_TYPE_ADD", "REGISTER_VOLUNTEER", new RegisterVolunteerTeamBean()},
            {"RegisterVolunteerTeamFourActivity", "REGISTER_VOLUNTEER_TEAM_TYPE", "REGISTER_VOLUNTEER_TEAM_TYPE_ADD", "REGISTER_VOLUNTEER", new RegisterVolunteerTeamBean()},
            {"WishClaimActivity", "JUMP_TYPE", "WISH_CLAIM", "WISH_TYPE", "communityId", "WISH_ID", "1"},
            {"MyWebActivity", "JUMP_TYPE", "COMMON_WEB", "WEB_TYPE", "COMMUNITY_INFO_DETAIL", "WEB_INTENT_TYPE", "WEB_INTENT_NORMAL",
                    "WEB_URL", UrlConstant.communityInfoHtml, "WEB_TITLE", "社区详情", "WEB_PARAMS", "?id=1&status=1"},
            {"IntegralManageDetailActivity", "INTEGRAL_MANAGE_DETAIL_CONTENT",
                    new Gson().fromJson("{userId:'13',name:'多角色',integralNum:'20'}", IntegralMangeDetailBean.class)},
            {"IntegralManageBillActivity", "INTEGRAL_MANAGE_USER_ID", "13"},
            {"PersonalInfoActivity", "IS_VOLUNTEER", "1", "NICKNAME", "多角色", "HEAD_PORTRAIT", ""},
            {"UndoActivity", "JUMP_TYPE", "JH_WISH_TREE"},
            {"PhoneMailActivity", "JUMP_TYPE", "PHONE_MAIL"},
            {"WishQueryActivity", "WISH_QUERY_TYPE", "WISH_QUERY_TYPE_SQUARE"},
            {"VolunteerItemPublicActivity", "JUMP_TYPE", "VOLUNTEER_ITEM_PUBLIC", "VOLUNTEER_TYPE", "VOLUNTEER_TYPE_ITEM"},
    };
    /** Tabs that show another fragment class than the one a screen opens on. */
    private static final int[] TABS = {R.id.rl_main_bottom_culture, R.id.rl_main_bottom_volunteer, R.id.rl_main_bottom_community,
            R.id.rl_main_bottom_mine, R.id.ll_volunteer_volunteer_team, R.id.rl_jh_wish_tree_wish_claim, R.id.rl_jh_wish_tree_my_wish,
            R.id.rl_my_publish_volunteer, R.id.rl_my_publish_wish, R.id.tv_integral_statistics_recruitment,
            R.id.tv_volunteer_item_undeal, R.id.tv_my_event_all, R.id.tv_my_event_undeal};

    /**
     * Runs under three logins in turn, each set by login before the open calls it affects; every
     * open shares the same failed list, so the final assertion reports every broken screen at
     * once, each as its class name followed by the exception text.
     */
    @Test
    public void everyScreenTabListAndDialogInflates() throws Exception {
        // The first pass over all activities runs under the 志愿团体 role, and that role decides which
        // role-gated rows and tabs get inflated during that pass.
        login("13800000013", "志愿团体");
        List<String> failed = new ArrayList<>();
        // With GET_ACTIVITIES the activities array holds one ActivityInfo per manifest activity;
        // info.name is the fully qualified class name, which open resolves with Class.forName and
        // which extras matches by its simple-name suffix.
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            open(info.name, failed);
        }
        // rows that only these roles get: integral management (社区人员), the eight envoys on the Mine tab (志愿者)
        login("13800000013", "社区人员");
        // Both integral management screens are started again after the role switch, so the rows
        // they show only to this role are inflated as well.
        open(IntegralManageActivity.class.getName(), failed);
        open(IntegralManageBillActivity.class.getName(), failed);
        login("13800000013", "志愿者");
        // The returned MainActivity is the context for every dialog below, and for the ones that
        // take it, the source of the window manager.
        Activity a = open(MainActivity.class.getName(), failed);
        // These dialogs are built and shown outside open's try block, so an exception here fails
        // the test at once instead of being added to failed.
        new EditorDialog(a).show();
        new FileSelectorDialog(a).show();
        new GridSelectorDialog(a).show();
        // One true and two false MapBean entries are passed, so the dialog binds both values of
        // the flag within a single list.
        new MapDialog(a, Arrays.asList(new MapBean(true), new MapBean(false), new MapBean(false))).show();
        new MyDialog(a).show();
        // NormalDialog, SelectorDialog, VerDialog and VersionDialog take the window manager and a
        // gravity and are driven through initDialog rather than show.
        new NormalDialog(a, a.getWindowManager(), Gravity.CENTER).initDialog();
        new PicSelectorDialog(a).show();
        // The PoiQueryBean is parsed from inline JSON with code 0 and a single data row, so the
        // dialog's list has one row to inflate.
        new PoiDialog(a, new Gson().fromJson("{code:0,data:[{sentryBoxName:'岗亭'}]}", PoiQueryBean.class)).show();
        new PromptDialog(a).show();
        new QrCodeDialog(a).show();
        new SelectorDialog(a, a.getWindowManager(), Gravity.BOTTOM).initDialog();
        new VerDialog(a, a.getWindowManager(), Gravity.CENTER).initDialog();
        new VersionDialog(a, a.getWindowManager(), Gravity.CENTER).initDialog();
        new WebDialog(a).show();
        new MyPermDialog(a).show();
        // Lets any work the dialogs started finish, so a failure it causes surfaces before the
        // list of failures is checked.
        settle();
        // Comparing against an empty list puts every recorded failure into the assertion message.
        assertEquals(Collections.emptyList(), failed);
    }

    /** Starts the screen with the extras its callers pass, taps its tabs, lets its lists fill; notes a crash. */
    private static Activity open(String name, List<String> failed) {
        // extras returns an empty Bundle for activities that have no EXTRAS row, so those start
        // with a bare Intent.
        Intent intent = new Intent().putExtras(extras(name));
        try {
            // setup drives the activity through create, start, resume and visible, so its layout
            // and any fragments it attaches are inflated here; a name that is not an Activity
            // makes asSubclass throw ClassCastException, which the catch records.
            Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Requests fired while the screen starts must finish, and their list rows inflate,
            // before any tab is tapped.
            settle();
            // Every TABS id is tried on every screen; an id the layout lacks gives null and is
            // skipped. Each tap is followed by settle, so the tab's fragment and its rows exist
            // before the next tab replaces them.
            for (int id : TABS) {
                if (screen.findViewById(id) != null) {
                    tap(screen.findViewById(id));
                    settle();
                }
            }
            // These are the map view ids of three different screens; only the ones the current
            // screen contains are used.
            for (int id : new int[]{R.id.mv_marker_click_map, R.id.mv_poi_keyword_search_map, R.id.map}) {
                // A view with one of these ids is cast to MapView, and a failed cast lands in the
                // catch like any other crash.
                AMap map = screen.findViewById(id) == null ? null : ((MapView) screen.findViewById(id)).getMap();
                // Only the first marker is clicked; a map that has no markers yet is left alone.
                if (map != null && !map.getMarkers().isEmpty()) map.clickMarker(map.getMarkers().get(0)); // its info window or dialog
                settle();
            }
            // A screen that starts without an exception but leaves the content frame empty still
            // counts as a failure, and it is still returned.
            if (((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() == 0) failed.add(name + ": no content");
            return screen;
        } catch (Throwable e) {
            e.printStackTrace();
            failed.add(name + ": " + e);
            // null tells the caller that the screen did not start.
            return null;
        }
    }

    /**
     * Merges every EXTRAS row whose name matches into one Bundle; after the activity name at index
     * 0, each row holds alternating keys and values.
     */
    private static Bundle extras(String activity) {
        Bundle bundle = new Bundle();
        for (Object[] row : EXTRAS) {
            // The match requires a dot before the name, so
            // com.caldanor.jhcw.activity.MyWebActivity matches the row MyWebActivity, while a
            // class named OtherMyWebActivity does not.
            if (!activity.endsWith("." + row[0])) continue;
            // Rows must have odd length; for a seven-element row, i takes 1, 3 and 5, pairing
            // row[1] with row[2], row[3] with row[4] and row[5] with row[6].
            for (int i = 1; i < row.length; i += 2) {
                // Strings are stored with putString so that string reads find them; any other
                // value must be Serializable, as the beans here are, or the cast throws
                // ClassCastException.
                if (row[i + 1] instanceof String) bundle.putString((String) row[i], (String) row[i + 1]);
                else bundle.putSerializable((String) row[i], (Serializable) row[i + 1]);
            }
        }
        return bundle;
    }

    /** Runs the main looper until no request is under way and no reply waits. */
    private static void settle() {
        // OkGo's shared OkHttpClient runs its calls on the dispatcher's executor, and the cast to
        // ThreadPoolExecutor exposes its submitted and completed task counts.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) OkGo.getInstance().getOkHttpClient().dispatcher().executorService();
        // Both conditions must hold at the same moment: a finished call posts its reply to the
        // main looper, and a looper message may start another call, so checking only one side
        // could stop too early.
        waitFor("replies", () -> pool.getTaskCount() == pool.getCompletedTaskCount() && shadowOf(Looper.getMainLooper()).isIdle());
        // Then moves the paused looper's clock forward 100 ms, so work posted with a delay inside
        // that window also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
