/*
 * Walks the volunteer features end to end against the test server. It covers listing, paging,
 * filtering and opening items and teams, publishing through H5 form posts, the personal lists with
 * cancellation and sign-in codes, the volunteer and team applications including a refused
 * re-application and a logo upload, and the points leaderboards. Each test either logs in with a
 * phone number and role or runs logged out. It opens screens by tapping, follows the activity each
 * tap starts, and waits on list sizes or texts because the data arrives asynchronously. The
 * private helpers at the end post forms, look up rows in the server's tables, drag pickers and
 * lists with synthetic touch events, and count the data rows of pull-to-load lists.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;

import com.caldanor.jhcw.activity.IntegralStatisticsActivity;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.VolunteerItemActivity;
import com.caldanor.jhcw.activity.VolunteerItemPublicActivity;
import com.caldanor.jhcw.activity.VolunteerItemQueryActivity;
import com.caldanor.jhcw.activity.VolunteerServiceItemQueryActivity;
import com.caldanor.jhcw.activity.VolunteerServiceTeamQueryActivity;
import com.caldanor.jhcw.activity.VolunteerTeamActivity;
import com.caldanor.jhcw.activity.VolunteerTeamPublicActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerCompleteActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerOneActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerStatusActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerThreeActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerTwoActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam.RegisterVolunteerTeamFourActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam.RegisterVolunteerTeamOneActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam.RegisterVolunteerTeamStatusActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam.RegisterVolunteerTeamThreeActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam.RegisterVolunteerTeamTwoActivity;
import com.caldanor.jhcw.bean.RegisterVolunteerBean;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.view.dialog.QrCodeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

public class VolunteerJobsTest extends JobTestBase {

    /**
     * Logs in as a team and posts twelve recruiting items before opening the volunteer tab. The
     * tab must show three upcoming items, a recruiting list loaded in pages of 15 and then 16, a
     * scope filter that narrows it to two rows, and the detail page of the first row.
     */
    @Test
    public void volunteerTabListsItemsWithPagingFilterAndDetail() throws Exception {
        login("13800000006", "志愿团体");
        for (int i = 1; i <= 12; i++) publish("zyfw_fbxx", "分页项目" + i, "2"); // 招募中 now holds 16
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.rl_main_bottom_volunteer));
        // size() is -1 while the list has no adapter, so waiting for exactly 3 also waits for the
        // first load.
        waitFor("即将开始", () -> size(shown(main, R.id.plv_base_lv_item_item)) == 3);
        assertTrue(texts(shown(main, R.id.plv_base_lv_item_item)).contains("儿童安全知识讲座"));

        // The recruiting list reference is taken after the sub-tab switch and reused by the later
        // paging, filter and detail steps.
        tap(shown(main, R.id.rl_volunteer_item_public_recruitment));
        PullToLoadRecyclerView list = shown(main, R.id.plv_base_lv_item_item);
        // The first page holds 15 of the 16 recruiting items.
        waitFor("first page", () -> size(list) == 15);
        // The last adapter position is the footer. Scrolling to it must load the second page,
        // which adds the one remaining row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("second page", () -> size(list) == 16);

        tap(main.findViewById(R.id.rl_volunteer_query));
        VolunteerServiceItemQueryActivity query = next(main, VolunteerServiceItemQueryActivity.class);
        View scope = query.findViewById(R.id.flow_volunteer_service_item_apply_scope);
        waitFor("dictionary", () -> texts(scope).contains("社区居民"));
        tapText(scope, "社区居民");
        tap(query.findViewById(R.id.tv_volunteer_service_item_confirm));
        // The query screen's result is handed back to main, and the same list must then reload
        // under the filter with two rows.
        result(main, query);
        waitFor("filtered", () -> size(list) == 2);
        assertTrue(texts(list).contains("残障人士康复陪伴"));

        tapRow(list, 0);
        // Row 0 after filtering must be item 7, whose detail page is opened in the web screen.
        assertEquals(server.baseUrl() + "/app/html/zyfw_item_detail.html?id=7", pageUrl(main));
    }

    @Test
    public void publishingAnItemOrActivityOpensItsFormPage() throws Exception {
        login("13800000006", "志愿团体");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(shown(main, R.id.ll_home_volunteer_item_num));
        VolunteerItemPublicActivity items = next(main, VolunteerItemPublicActivity.class);
        tap(items.findViewById(R.id.rl_volunteer_item_public_recruitment));
        PullToLoadRecyclerView list = shown(items, R.id.plv_base_lv_item_item);
        waitFor("recruiting items", () -> size(list) == 2);
        tap(items.findViewById(R.id.iv_base_publish));
        assertEquals(server.baseUrl() + "/app/html/zyfw_fbxx.html", pageUrl(items));
        publish("zyfw_fbxx", "新发布的志愿项目", "1");
        // The new row is looked for only after the pull gesture has refreshed the list.
        pull(list);
        waitFor("published item", () -> size(list) == 3 && texts(list).contains("新发布的志愿项目"));

        tap(shown(main, R.id.ll_home_volunteer_activity_num));
        VolunteerItemPublicActivity activities = next(main, VolunteerItemPublicActivity.class);
        tap(activities.findViewById(R.id.iv_base_publish));
        assertEquals(server.baseUrl() + "/app/html/zyfw_way_activList.html", pageUrl(activities));
    }

    /**
     * Runs logged out. The home team count opens a list of three teams whose first row opens group
     * 3. The volunteer tab's team sub-tab shows the same three, and filtering by zone option 2 and
     * the team type leaves one team.
     */
    @Test
    public void volunteerTeamsListFilterAndDetail() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(shown(main, R.id.ll_home_volunteer_team_num));
        VolunteerTeamPublicActivity teams = next(main, VolunteerTeamPublicActivity.class);
        PullToLoadRecyclerView list = teams.findViewById(R.id.plv_volunteer_team_item);
        waitFor("teams", () -> size(list) == 3);
        tapRow(list, 0);
        assertEquals(server.baseUrl() + "/app/html/zyfw_group_detail.html?id=3", pageUrl(teams));

        tap(main.findViewById(R.id.rl_main_bottom_volunteer));
        tap(main.findViewById(R.id.ll_volunteer_volunteer_team));
        PullToLoadRecyclerView tab = shown(main, R.id.plv_base_lv_item_item);
        waitFor("team tab", () -> size(tab) == 3 && texts(tab).contains("曼景兰邻里互助队"));
        tap(main.findViewById(R.id.rl_volunteer_query));
        VolunteerServiceTeamQueryActivity query = next(main, VolunteerServiceTeamQueryActivity.class);
        View types = query.findViewById(R.id.flow_volunteer_service_team_team_type);
        waitFor("dictionary", () -> texts(types).contains("社会组织"));
        // Option index 2 of the zone chooser must fill the field with that zone's name before the
        // team type is chosen.
        pick(query.findViewById(R.id.et_volunteer_service_team_item_team_zone), 2);
        assertEquals("嘎栋街道", text(query, R.id.et_volunteer_service_team_item_team_zone));
        tapText(types, "社会组织");
        tap(query.findViewById(R.id.tv_volunteer_service_team_confirm));
        result(main, query);
        // Both filters apply together, so one team remains out of three.
        waitFor("filtered teams", () -> size(tab) == 1 && texts(tab).contains("澜沧江环保志愿队"));
    }

    /**
     * As a volunteer, the personal team list holds one team, and its row opens the group detail
     * page for id 1.
     */
    @Test
    public void myVolunteerTeams() {
        MainActivity main = mine("13800000004", "志愿者");
        tap(shown(main, R.id.ll_mine_volunteer_team));
        VolunteerTeamActivity mine = next(main, VolunteerTeamActivity.class);
        PullToLoadRecyclerView list = mine.findViewById(R.id.plv_base_lv_item_item);
        waitFor("my teams", () -> size(list) == 1 && texts(list).contains("景洪市阳光志愿服务队"));
        tapRow(list, 0);
        assertEquals(server.baseUrl() + "/app/html/zyfw_group_detail.html?id=1", pageUrl(mine));
    }

    /**
     * As a team, the published list holds five items. Cancelling the first one through its confirm
     * dialog changes the server record. A status filter keeps two rows. On the joined tab, the
     * sign control of the second row opens a QR code dialog.
     */
    @Test
    public void myVolunteerItemsPublishedAndJoinedWithCancelling() {
        MainActivity main = mine("13800000006", "志愿团体");
        tap(shown(main, R.id.ll_mine_volunteer_item));
        VolunteerItemActivity mine = next(main, VolunteerItemActivity.class);
        PullToLoadRecyclerView published = shown(mine, R.id.plv_base_lv_item_item);
        waitFor("published items", () -> size(published) == 5 && texts(published).contains("儿童安全知识讲座"));
        // The first published row is item 12, which the server check below expects to be
        // cancelled.
        tap(row(published, 0).findViewById(R.id.tv_my_volunteer_item_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_my_confirm));
        // The server keeps status as a Long, so the value is compared with 0L; an Integer 0 would
        // not be equal.
        waitFor("cancelled on the server", () -> record("items", "id", "12").get("status").equals(0L));
        // Once the server record changes, the list holds one row fewer.
        assertEquals(4, size(published));

        tap(mine.findViewById(R.id.rl_volunteer_item_query));
        VolunteerItemQueryActivity query = next(mine, VolunteerItemQueryActivity.class);
        View status = query.findViewById(R.id.flow_volunteer_service_item_item_status);
        waitFor("dictionary", () -> texts(status).contains("招募中"));
        tapText(status, "招募中");
        tap(query.findViewById(R.id.tv_volunteer_service_item_confirm));
        result(mine, query);
        // Of the four remaining items, the status filter keeps the two that are recruiting.
        waitFor("recruiting only", () -> size(published) == 2 && texts(published).contains("关爱留守儿童读书会"));

        // The undeal tab swaps in another list, so the visible list is looked up again after the
        // tap.
        tap(mine.findViewById(R.id.tv_volunteer_item_undeal));
        PullToLoadRecyclerView joined = shown(mine, R.id.plv_base_lv_item_item);
        waitFor("joined and organised items", () -> size(joined) == 5);
        tap(row(joined, 1).findViewById(R.id.rl_my_volunteer_particular_item_item_sign));
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
    }

    /**
     * A user whose application was refused sees the refusal status and reapplies. Apart from the
     * password, every step passes without typing data again because the forms are filled from the
     * saved application.
     */
    @Test
    public void refusedApplicantReappliesOnThePrefilledData() { // 重新申请
        login("13800000012", "普通用户");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(shown(main, R.id.rl_home_register_volunteer));
        RegisterVolunteerStatusActivity status = next(main, RegisterVolunteerStatusActivity.class);
        assertEquals("审核不通过", text(status, R.id.tv_register_volunteer_status_status));
        // The reapply step uses the application the status screen loads into its
        // registerVolunteerBean field. The test reads that field by reflection and waits for the
        // id card number before tapping.
        waitFor("the application's data", () -> ReflectionHelpers.<RegisterVolunteerBean>getField(status, "registerVolunteerBean").getIdCardNo() != null);
        tap(status.findViewById(R.id.btn_register_volunteer_status_reapply));
        RegisterVolunteerOneActivity one = next(status, RegisterVolunteerOneActivity.class);
        type(one, R.id.et_register_volunteer_one_pwd, "123456");
        tap(one.findViewById(R.id.btn_register_volunteer_one_next));
        RegisterVolunteerTwoActivity two = next(one, RegisterVolunteerTwoActivity.class);
        assertEquals("孙申请", text(two, R.id.et_register_volunteer_two_name));
        // The community chooser is filled only after the communities of the saved service area
        // load. The field is tapped again on every check until the dialog lists the expected
        // community.
        waitFor("communities of the saved service area", () -> {
            tap(two.findViewById(R.id.et_register_volunteer_two_community));
            return dialogText().contains("曼贺社区");
        });
        // The dialog is closed without a choice, so the prefilled community stays.
        ShadowDialog.getLatestDialog().dismiss();
        tap(two.findViewById(R.id.tv_register_volunteer_two_next));
        RegisterVolunteerThreeActivity three = next(two, RegisterVolunteerThreeActivity.class);
        AdapterView<?> types = three.findViewById(R.id.sgv_register_volunteer_three_item);
        waitFor("service types", () -> types.getAdapter() != null);
        tap(three.findViewById(R.id.tv_register_volunteer_three_submit));
        RegisterVolunteerCompleteActivity done = next(three, RegisterVolunteerCompleteActivity.class);
        // A key other than back must leave the completion screen open.
        done.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(done.isFinishing());
        // The stored status is compared as the string "1".
        assertEquals("1", record("volunteers", "userId", "12").get("status"));
    }

    /**
     * A first attempt with a wrong password must be refused with a toast. The right password then
     * leads to the personal form, where the id card number fills the birthday, a one-row drag of
     * the day wheel moves it on by one day, and picker choices fill the rest. The stored record is
     * checked field by field, and the home entry then opens the pending status screen.
     */
    @Test
    public void applyingAsAVolunteerAfterAWrongPasswordThenSeeingTheStatus() {
        login("13800000005", "普通用户");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(shown(main, R.id.rl_home_register_volunteer));
        RegisterVolunteerOneActivity one = next(main, RegisterVolunteerOneActivity.class);
        assertEquals("13800000005", text(one, R.id.et_register_volunteer_one_username));
        type(one, R.id.et_register_volunteer_one_pwd, "654321");
        tap(one.findViewById(R.id.btn_register_volunteer_one_next));
        // The user stays on step one, and no next activity is taken until the second attempt
        // succeeds.
        waitFor("refusal", () -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(one, R.id.et_register_volunteer_one_pwd, "123456");
        tap(one.findViewById(R.id.btn_register_volunteer_one_next));

        RegisterVolunteerTwoActivity two = next(one, RegisterVolunteerTwoActivity.class);
        assertEquals("景洪市民广场", text(two, R.id.et_register_volunteer_two_detail_address)); // the location fix
        type(two, R.id.et_register_volunteer_two_name, "陈普通");
        tap(two.findViewById(R.id.rb_register_volunteer_two_woman));
        type(two, R.id.et_register_volunteer_two_id_card_no, "53280119850315002X");
        // The birthday is derived from the id card: characters 7 to 14, 19850315, give 1985-03-15.
        assertEquals("1985-03-15", text(two, R.id.et_register_volunteer_two_birthday));
        tap(two.findViewById(R.id.et_register_volunteer_two_birthday));
        // The first NumberPicker found in the dialog is the year wheel.
        View years = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), x -> x instanceof NumberPicker);
        // The year wheel's parent holds year, month and day, so child 2 is the day wheel.
        NumberPicker day = (NumberPicker) ((ViewGroup) years.getParent()).getChildAt(2);
        drag(day);
        // One row up moves the day from 15 to 16, which the confirmed field must show.
        waitFor("next day", () -> day.getValue() == 16);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("1985-03-16", text(two, R.id.et_register_volunteer_two_birthday));
        pick(two.findViewById(R.id.et_register_volunteer_two_education), 4);
        pick(two.findViewById(R.id.et_register_volunteer_two_occupation), 0);
        pick(two.findViewById(R.id.et_register_volunteer_two_service_area), 1);
        // Community options depend on the chosen service area, so they are picked after it, and
        // option 1 must be the community checked below.
        pick(two.findViewById(R.id.et_register_volunteer_two_community), 1);
        pick(two.findViewById(R.id.et_register_volunteer_two_politics_status), 2);
        pick(two.findViewById(R.id.et_register_volunteer_two_nation), 1);
        assertEquals("嘎兰社区", text(two, R.id.et_register_volunteer_two_community));
        type(two, R.id.et_register_volunteer_two_native_place, "云南景洪");
        type(two, R.id.et_register_volunteer_two_residential_zone, "嘎兰");
        tap(two.findViewById(R.id.tv_register_volunteer_two_next));

        RegisterVolunteerThreeActivity three = next(two, RegisterVolunteerThreeActivity.class);
        AdapterView<?> types = three.findViewById(R.id.sgv_register_volunteer_three_item);
        // The service-type grid is usable only once its adapter is set, after the types have
        // loaded.
        waitFor("service types", () -> types.getAdapter() != null);
        tapItem(types, "社区服务");
        tapItem(types, "环境保护");
        tap(three.findViewById(R.id.tv_register_volunteer_three_submit));
        RegisterVolunteerCompleteActivity done = next(three, RegisterVolunteerCompleteActivity.class);
        Map<String, Object> v = record("volunteers", "userId", "5");
        // The record pins what the form stored. Picker indexes are not the stored codes: education
        // option 4 is stored as 5. The woman button is stored as gender 1, the birth date is the
        // one after the drag, the two chosen service types are joined as "1,3", and the address
        // comes from the location.
        assertEquals("[5, 陈普通, 53280119850315002X, 1, 1985-03-16, 5, 1, 102, 1022, 3, 2, 1,3, 景洪市民广场, 1]", Arrays.asList(v.get("userId"),
                v.get("fullName"), v.get("idcardNo"), v.get("gender"), v.get("birthDate"), v.get("education"), v.get("occupation"),
                v.get("serviceArea"), v.get("serviceCommunity"), v.get("politic"), v.get("nation"), v.get("serviceType"),
                v.get("addrDetail"), v.get("status")).toString());

        // The same main instance is reused after the completion screen, since CLEAR_TOP returns to
        // it.
        backHome(done);
        tap(shown(main, R.id.rl_home_register_volunteer));
        RegisterVolunteerStatusActivity status = next(main, RegisterVolunteerStatusActivity.class);
        assertEquals("待审核,申请信息会在七个工作日内审核完成", text(status, R.id.tv_register_volunteer_status_status));
    }

    /**
     * A volunteer applies for a team over four steps. The team logo is made by answering the
     * camera intent with an image written at the requested path. The stored team record is
     * checked, along with the pending status screen.
     */
    @Test
    public void applyingAsAVolunteerTeamWithALogoThenSeeingTheStatus() throws Exception {
        login("13800000004", "志愿者");
        MainActivity main = start(MainActivity.class, new Intent());
        // The role list must reach preferences before the team registration entry is tapped.
        waitFor("role list", () -> SpUtil.getInstance(main).getString("SP_USER_ROLE_LIST", "").contains("志愿者"));
        tap(shown(main, R.id.rl_home_register_volunteer_team));
        RegisterVolunteerTeamOneActivity one = next(main, RegisterVolunteerTeamOneActivity.class);
        type(one, R.id.et_register_volunteer_team_one_pwd, "123456");
        tap(one.findViewById(R.id.btn_register_volunteer_team_one_next));

        RegisterVolunteerTeamTwoActivity two = next(one, RegisterVolunteerTeamTwoActivity.class);
        type(two, R.id.et_register_volunteer_team_two_team_name, "勐泐青年志愿队");
        tap(two.findViewById(R.id.rb_register_volunteer_team_two_register_status_yes));
        type(two, R.id.et_register_volunteer_two_contact_team, "景洪市志愿者协会");
        type(two, R.id.et_register_volunteer_team_two_team_no, "JH009");
        pick(two.findViewById(R.id.et_register_volunteer_team_two_charge_unit_type), 1);
        type(two, R.id.et_register_volunteer_team_two_charge_unit_name, "景洪市团委");
        pick(two.findViewById(R.id.et_register_volunteer_team_two_zone), 2);
        pick(two.findViewById(R.id.et_register_volunteer_team_two_community), 0);
        assertEquals("景洪市民广场", text(two, R.id.et_register_volunteer_team_two_detail_address));
        type(two, R.id.et_register_volunteer_team_two_postcode, "666100");
        tap(two.findViewById(R.id.et_register_volunteer_team_two_establish_date));
        // The date dialog is confirmed without a change, so whatever date it opened on is read
        // back and expected in the record.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        String founded = text(two, R.id.et_register_volunteer_team_two_establish_date);
        tap(two.findViewById(R.id.btn_register_volunteer_team_two_next));

        RegisterVolunteerTeamThreeActivity three = next(two, RegisterVolunteerTeamThreeActivity.class);
        AdapterView<?> types = three.findViewById(R.id.sgv_register_volunteer_team_three_item);
        waitFor("service categories", () -> types.getAdapter() != null);
        tapItem(types, "环境保护");
        type(three, R.id.et_register_volunteer_team_three_detail, "守护澜沧江");
        AdapterView<?> logo = three.findViewById(R.id.sgv_register_volunteer_team_three_img);
        // Clicking the first image cell opens the file selector dialog, whose camera option starts
        // a capture intent.
        logo.performItemClick(logo.getChildAt(0), 0, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_file_selector_camera));
        Intent camera = shadowOf(three).getNextStartedActivity();
        // The capture Uri's path begins with "/external". That prefix is cut off and the rest is
        // resolved under the external storage directory, where an 8x8 PNG is written.
        String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(); // file_paths.xml: external = storage root
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png",
                new File(Environment.getExternalStorageDirectory(), path.substring("/external".length()))); // the camera's picture
        // The result carries an empty intent, so the picture can only come from the EXTRA_OUTPUT
        // path.
        shadowOf(three).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Submitting waits until the latest dialog has closed after the upload.
        waitFor("logo uploaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        tap(three.findViewById(R.id.tv_register_volunteer_team_three_submit));

        RegisterVolunteerTeamFourActivity four = next(three, RegisterVolunteerTeamFourActivity.class);
        type(four, R.id.et_register_volunteer_team_four_contact_name, "刘志愿");
        type(four, R.id.et_register_volunteer_four_contact_phone, "13800000004");
        tap(four.findViewById(R.id.rb_register_volunteer_team_four_contact_phone_public_no));
        type(four, R.id.et_register_volunteer_team_four_qq, "10009");
        type(four, R.id.et_register_volunteer_team_four_charge_name, "刘志愿");
        type(four, R.id.et_register_volunteer_team_four_charge_id_card_no, "532801197811200039");
        type(four, R.id.et_register_volunteer_team_four_charge_phone, "13800000004");
        tap(four.findViewById(R.id.tv_register_volunteer_team_four_submit));
        RegisterVolunteerCompleteActivity done = next(four, RegisterVolunteerCompleteActivity.class);
        Map<String, Object> team = record("teams", "createBy", "4");
        // The record reflects each choice. The registered-yes button is stored as 2, unit type
        // option 1 as 2, and zone and community as codes 103 and 1031. The establishment date is
        // the one read back from the field, the environment category is stored as 2, and the
        // non-public phone as 0.
        assertEquals("[勐泐青年志愿队, 2, JH009, 2, 103, 1031, 景洪市民广场, " + founded + ", 2, 0, 0]", Arrays.asList(team.get("groupName"),
                team.get("registrationStatus"), team.get("groupId"), team.get("unitType"), team.get("area"), team.get("community"),
                team.get("address"), team.get("establishedDate"), team.get("serviceType"), team.get("isCellPhone"),
                team.get("auditStatus")).toString());
        String logoUrl = (String) team.get("teamLogo");
        // The logo URL must begin with the base URL in which "/app" is replaced by "/files/up".
        assertTrue(logoUrl, logoUrl.startsWith(server.baseUrl().replace("/app", "/files/up")));

        backHome(done);
        tap(shown(main, R.id.rl_home_register_volunteer_team));
        RegisterVolunteerTeamStatusActivity status = next(main, RegisterVolunteerTeamStatusActivity.class);
        // The pending text is searched for across the whole window rather than by a view id.
        assertTrue(texts(status.getWindow().getDecorView()).contains("待审核,申请信息会在七个工作日内审核完成"));
    }

    /**
     * As a team user, the 风采展示 entry opens the statistics screen. The header shows the top three
     * volunteers and the user's own rank and name, and scrolling loads the rest. The team tab
     * shows the top three teams, the user's team rank and name, and a count ending in 次/人.
     */
    @Test
    public void pointsStatisticsShowTheVolunteerAndTeamLeaderboards() {
        login("13800000006", "志愿团体");
        MainActivity main = start(MainActivity.class, new Intent());
        tapText(main.getWindow().getDecorView(), "风采展示");
        IntegralStatisticsActivity stats = next(main, IntegralStatisticsActivity.class);
        waitFor("podium", () -> "玉香".equals(text(stats, R.id.tv_volunteer_statistics_header_rank_one_name)));
        assertEquals("刘志愿|岩温|6|杨团长", text(stats, R.id.tv_volunteer_statistics_header_rank_two_name) + "|"
                + text(stats, R.id.tv_volunteer_statistics_header_rank_three_name) + "|"
                + text(stats, R.id.tv_volunteer_statistics_header_my_rank) + "|" + text(stats, R.id.tv_volunteer_statistics_header_my_name));
        PullToLoadRecyclerView volunteers = shown(stats, R.id.plv_base_lv_item_item);
        // Scrolling to the footer must load the remaining rows of the ranking.
        volunteers.scrollToPosition(volunteers.getAdapter().getItemCount() - 1);
        waitFor("the rest", () -> texts(volunteers).contains("多角色|") && texts(volunteers).contains("杨团长|"));

        tap(stats.findViewById(R.id.tv_integral_statistics_recruitment));
        waitFor("team podium", () -> "澜沧江环保志愿队".equals(text(stats, R.id.tv_volunteer_team_statistics_header_rank_one_team_name)));
        assertEquals("景洪市阳光志愿服务队|曼景兰邻里互助队|2|景洪市阳光志愿服务队",
                text(stats, R.id.tv_volunteer_team_statistics_header_rank_two_team_name) + "|"
                + text(stats, R.id.tv_volunteer_team_statistics_header_rank_three_team_name) + "|"
                + text(stats, R.id.tv_volunteer_team_statistics_header_my_rank) + "|"
                + text(stats, R.id.tv_volunteer_team_statistics_header_my_team_name));
        assertTrue(text(stats, R.id.tv_volunteer_team_statistics_header_my_content).endsWith("次/人"));
    }

    /** Posts a publish form as the H5 page's script does, with the app's token. */
    private static void publish(String page, String title, String memberRange) throws Exception {
        // The title and the address are URL-encoded as UTF-8 for the form body, while the other
        // fields are fixed. The reply must contain "code":0.
        assertTrue(pagePost("/h5/publish?page=" + page, "title=" + URLEncoder.encode(title, "UTF-8") + "&serviceCategory=1&memberRange="
                + memberRange + "&serviceTarget=1&planJoinNum=10&address=" + URLEncoder.encode("景洪", "UTF-8") + "&content=x").contains("\"code\":0"));
    }

    /** The store record whose field holds the value. */
    private static Map<String, Object> record(String table, String field, String value) {
        // Values are compared through String.valueOf, so a stored number 12 and the string "12"
        // both match; the first matching row is returned.
        for (Map<String, Object> x : server.table(table)) if (String.valueOf(x.get(field)).equals(value)) return x;
        // If no row matches, the test fails, and the message names the table, the field and the
        // value.
        throw new AssertionError("no " + table + " with " + field + "=" + value);
    }

    /** The completion screen's button goes back to the home screen that is still open (CLEAR_TOP). */
    private static void backHome(RegisterVolunteerCompleteActivity done) {
        tap(done.findViewById(R.id.btn_register_volunteer_complete_complete));
        Intent home = shadowOf(done).getNextStartedActivity();
        // Class name and flags are joined into one string so a single check covers both. It is
        // equal only when the flags are exactly CLEAR_TOP (67108864) with no other flag set.
        assertEquals(MainActivity.class.getName() + Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getComponent().getClassName() + home.getFlags());
    }

    /** Drags the picker's wheel up by one row (a third of its height), as a finger does. */
    private static void drag(NumberPicker picker) {
        // For a picker 150 px tall, x is the horizontal centre, y is 75 and d is 30 + 50 = 80. The
        // first 30 px move crosses the touch slop and the remaining 50 px is one row.
        int x = picker.getWidth() / 2, y = picker.getHeight() / 2, d = 30 + picker.getHeight() / 3;
        // The events are spread over 1.6 s to keep the release velocity low, so the wheel moves
        // one row on rather than flinging further.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 30, 0)); // past the touch slop
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y - d, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, y - d, 0));
    }

    /** Taps the grid item that shows the text. */
    private static void tapItem(AdapterView<?> grid, String text) {
        // Each item's view is built afresh from the adapter to read its text, while the click goes
        // to the laid-out child at the same index. Index i matches position i only while position
        // 0 is the first visible item, and every item that contains the text is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(text)) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        waitFor("tap", () -> true);
    }

    /** Pulls the list down from its top and lets go, as a finger does. */
    private static void pull(View list) {
        // All events share time t, and the finger moves 300 px down, from y 100 to 400, before it
        // lets go.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int y : new int[]{150, 300, 400}) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** Data rows of a pull-to-load list (its adapter adds the refresh header and the footer). */
    private static int size(PullToLoadRecyclerView list) {
        // Subtracting 2 removes the header and footer, so 17 adapter items count as 15. max keeps
        // an empty list at 0, and -1 marks a missing list or adapter, so a wait for 0 cannot pass
        // before loading.
        return list == null || list.getAdapter() == null ? -1 : Math.max(0, list.getAdapter().getItemCount() - 2);
    }
}
