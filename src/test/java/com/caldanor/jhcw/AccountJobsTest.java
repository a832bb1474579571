/*
 * Robolectric tests that drive the account, profile, settings and Mine-tab screens by tapping
 * views and typing into fields. They then check toasts, dialogs, started intents, saved
 * preferences and rows of the server object inherited from JobTestBase. Checks the app makes by
 * itself are asserted straight after the tap, while anything that depends on the server goes
 * through waitFor with a named condition. next(from, type) reaches the screen opened from another
 * one. Two private helpers read the server: smsCode requests and returns a verification code, and
 * count totals table rows for the Mine tab's numbers.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.elseOhther.AboutUsActivity;
import com.caldanor.jhcw.activity.elseOhther.AlterPwdActivity;
import com.caldanor.jhcw.activity.elseOhther.PersonalInfoActivity;
import com.caldanor.jhcw.activity.elseOhther.PhoneMailActivity;
import com.caldanor.jhcw.activity.elseOhther.SettingActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.activity.operate.RegisterActivity;
import com.caldanor.jhcw.activity.operate.ResetPwdActivity;
import com.caldanor.jhcw.activity.operate.RetrievePwdActivity;
import com.caldanor.jhcw.activity.operate.VerifyCodeActivity;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.view.ScrollGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipFile;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Account, profile, settings and the Mine tab, and the code 700 path. */
public class AccountJobsTest extends JobTestBase {

    /** The check on start prompts with the server's newest version; Settings > About checks again and downloads it. */
    @Test
    public void appUpdateOnStartAndFromAbout() throws Exception {
        // The release note is what the dialogs below are matched on, and 1.2.7 is newer than the
        // installed 1.2.6, so a prompt is expected.
        server.setNewestVersion("1.2.7", "1.2.7 版：新增消息提醒");
        MainActivity main = start(MainActivity.class, new Intent());
        // The start-up check runs without any tap and answers later, so the test waits for the
        // prompt instead of asserting it at once.
        waitFor("prompt on start", () -> dialogText().contains("1.2.7 版：新增消息提醒"));
        // Cancel here, so the download checked at the end is the one started from the About
        // screen's prompt.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_my_cancel));
        tap(main.findViewById(R.id.rl_main_bottom_mine));
        tap(main.findViewById(R.id.ll_mine_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        tap(setting.findViewById(R.id.ll_setting_about_us));
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        // Kept so the About prompt can be told apart from the start-up prompt, which also contains
        // the release note.
        Dialog onStart = ShadowDialog.getLatestDialog();
        tap(about.findViewById(R.id.ll_about_app_update));
        // Both parts are needed, because the text alone would already match the cancelled start-up
        // dialog.
        waitFor("prompt in About", () -> ShadowDialog.getLatestDialog() != onStart && dialogText().contains("新增消息提醒"));
        // Confirm starts the download; once the file is saved, the app hands it to the installer
        // as a started activity.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_my_confirm));
        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found, since
        // getNextStartedActivity takes that intent off the queue.
        waitFor("install hand-off", () -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        // The package-archive MIME type is what marks this intent as the install hand-off.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is expected at jhzf/jhzf.apk under external storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "jhzf/jhzf.apk");
        // Opening the file as a zip and reading AndroidManifest.xml shows the whole package
        // arrived and that it is the one served for 1.2.7.
        try (ZipFile zip = new ZipFile(apk)) { // the server's package for 1.2.7
            assertEquals("stub update package 1.2.7",
                    new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Only a newer version is offered, 2.0 after the installed 1.2.6; a download that fails ends its progress and says so. */
    @Test
    public void updateOnlyToANewerVersionAndAFailedDownloadIsTold() throws Exception {
        // The newest version equals the installed 1.2.6, so the check must report the app as
        // current instead of prompting.
        server.setNewestVersion("1.2.6", "1.2.6 版");
        AboutUsActivity about = start(AboutUsActivity.class, new Intent());
        tap(about.findViewById(R.id.ll_about_app_update));
        // String.valueOf turns the toast's CharSequence into a String so that equals can match it.
        waitFor("up to date", () -> "已是最新版本，无需更新".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        server.setNewestVersion("2.0", "2.0 版");
        // With that file in place the download cannot create its folder, so every download attempt
        // below fails.
        Files.write(new File(Environment.getExternalStorageDirectory(), "jhzf").toPath(), new byte[0]); // a file where the download's folder goes
        // A fresh MainActivity runs the start-up check again, and this time it sees 2.0.
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor("prompt on start", () -> dialogText().contains("2.0 版"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_my_confirm));
        // Taken right after confirm, so this is the download's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Both the closed progress dialog and the failure toast are required; the toast alone
        // would pass even if the progress stayed on screen.
        waitFor("failure told", () -> !progress.isShowing() && "下载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Cleared so the check after the second attempt cannot be satisfied by the first failure's
        // toast.
        ShadowToast.reset();
        // The About screen started at the top of the test is still alive, and it checks again.
        tap(about.findViewById(R.id.ll_about_app_update));
        // Comparing with the progress dialog makes sure the dialog read here is a new one, the
        // About prompt.
        waitFor("prompt in About", () -> ShadowDialog.getLatestDialog() != progress && dialogText().contains("2.0 版"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_my_confirm));
        Dialog again = ShadowDialog.getLatestDialog();
        // The blocking file is still there, so the download from About fails and reports the
        // failure the same way.
        waitFor("failure told in About", () -> !again.isShowing() && "下载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** From Mine > personal info while logged out: a wrong phone format and a wrong password are refused, then the login goes through. */
    @Test
    public void logInWithPhonePasswordAndRole() {
        // Built through a controller so the test can pause and resume MainActivity after logging
        // in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(main.findViewById(R.id.rl_main_bottom_mine));
        tap(main.findViewById(R.id.rl_mine_personal_info));
        LoginActivity login = next(main, LoginActivity.class);
        // This phone number has only ten digits, so the app refuses it before sending any request;
        // that is why the toast is checked with no wait.
        type(login, R.id.etd_login_phone, "1380000004");
        type(login, R.id.et_login_pwd, "123456");
        tap(login.findViewById(R.id.btn_login_login));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // A well-formed phone number with the wrong password reaches the server, and the server's
        // refusal comes back as a toast.
        logIn(login, "13800000004", "654321", "志愿者");
        waitFor("server's refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "13800000004", "123456", "志愿者");
        // A non-empty token is the sign that the login succeeded.
        waitFor("token", () -> !token().isEmpty());
        // The saved password must not contain the typed text.
        assertFalse(SpUtil.getInstance(login).getString("SP_USER_PWD", "").contains("123456")); // kept only as a hash
        // A successful login closes LoginActivity itself.
        assertTrue(login.isFinishing());
        // The pause and resume give the Mine tab a chance to refresh its header from the saved
        // account.
        controller.pause().resume();
        // The header lists the phone number followed by the role.
        waitFor("Mine shows the account", () -> texts(main.findViewById(R.id.rl_mine_personal_info)).contains("13800000004|志愿者"));
    }

    /** Without tapping a role: the first role is taken and saved, and a typed phone survives a pause. */
    @Test
    public void logInWithTheFirstRoleUntapped() {
        // Opened directly, without MainActivity, so the pause and resume apply to the login
        // screen.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ScrollGridView roles = login.findViewById(R.id.sgv_register_volunteer_three_item);
        // The role grid is filled after loading; the test waits for it so a first role exists to
        // fall back on.
        waitFor("role list", () -> roles.getAdapter() != null);
        type(login, R.id.etd_login_phone, "13800000001");
        // The typed phone number must still be in its field after this pause and resume.
        controller.pause().resume();
        assertEquals("13800000001", text(login, R.id.etd_login_phone));
        type(login, R.id.et_login_pwd, "123456");
        tap(login.findViewById(R.id.btn_login_login));
        waitFor("token", () -> !token().isEmpty());
        // 社区人员 is the first role in the loaded list, and it is saved even though it was never
        // tapped.
        assertEquals("社区人员", SpUtil.getInstance(login).getString("SP_USER_TYPE", ""));
    }

    /** Register; a repeated password that doesn't match and a wrong SMS code are refused first. */
    @Test
    public void registerWithSmsCode() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login.findViewById(R.id.tv_login_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.etd_register_phone, "13900000001");
        type(register, R.id.etd_register_pwd, "abc123");
        // The repeated password differs only in its last character, and the app refuses it on its
        // own.
        type(register, R.id.etd_register_repwd, "abc124");
        tap(register.findViewById(R.id.btn_register_next));
        assertEquals("密码前后输入不一致", ShadowToast.getTextOfLatestToast());
        // No next screen was started, so the mismatch stopped the flow.
        assertNull(shadowOf(register).getNextStartedActivity());
        type(register, R.id.etd_register_repwd, "abc123");
        tap(register.findViewById(R.id.btn_register_next));
        VerifyCodeActivity verify = next(register, VerifyCodeActivity.class);
        // The real code is read from the server's record of sent SMS messages.
        String sms = smsCode(verify, "13900000001");
        // Picks a code that is sure to differ from the sent one: 000000, or 111111 if the real
        // code happens to be 000000.
        type(verify, R.id.vcv_verify_code_code, sms.equals("000000") ? "111111" : "000000");
        tap(verify.findViewById(R.id.btn_verify_code_next));
        waitFor("server's refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.vcv_verify_code_code, sms);
        tap(verify.findViewById(R.id.btn_verify_code_next));
        // Registration counts as done once the server has a user for this phone number.
        waitFor("registered", () -> server.userByPhone("13900000001") != null);
        // The password saved for the new user is the one typed in both fields.
        assertEquals("abc123", server.userByPhone("13900000001").get("password"));
        // Registering returns to a login screen with the new phone number already filled in.
        LoginActivity again = next(verify, LoginActivity.class);
        assertEquals("13900000001", text(again, R.id.etd_login_phone));
    }

    /** Reset a forgotten password with an SMS code; a too-short password is refused first. */
    @Test
    public void resetForgottenPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login.findViewById(R.id.tv_login_forget_pwd));
        RetrievePwdActivity retrieve = next(login, RetrievePwdActivity.class);
        type(retrieve, R.id.etd_retrieve_pwd_phone, "13800000005");
        tap(retrieve.findViewById(R.id.btn_retrieve_pwd_next));
        VerifyCodeActivity verify = next(retrieve, VerifyCodeActivity.class);
        // The correct code goes in right away, because this test's refusal case is the password
        // length.
        type(verify, R.id.vcv_verify_code_code, smsCode(verify, "13800000005"));
        tap(verify.findViewById(R.id.btn_verify_code_next));
        ResetPwdActivity reset = next(verify, ResetPwdActivity.class);
        // Four characters is one short of the minimum of five named in the toast, so the app
        // refuses the password locally.
        type(reset, R.id.etd_reset_pwd_pwd, "1234");
        tap(reset.findViewById(R.id.btn_reset_complete));
        assertEquals("密码长度大于等于5，小于等于20的数字或者字母", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.etd_reset_pwd_pwd, "newpass5");
        tap(reset.findViewById(R.id.btn_reset_complete));
        // The server's row holds the new password once the reset request has gone through.
        waitFor("reset", () -> "newpass5".equals(server.userByPhone("13800000005").get("password")));
        // A finished reset leads back to the login screen.
        next(reset, LoginActivity.class);
    }

    /** Mine > Settings > change password; the app logs out, and the new password logs in. */
    @Test
    public void changePasswordThenLogInAgain() {
        MainActivity main = mine("13800000004", "志愿者");
        tap(main.findViewById(R.id.ll_mine_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        tap(setting.findViewById(R.id.ll_setting_alter_pwd));
        AlterPwdActivity alter = next(setting, AlterPwdActivity.class);
        // Only the old password is filled in, and it is wrong; the toast is asserted without
        // waiting, so the app checks this by itself.
        type(alter, R.id.et_alter_pwd_old, "654321");
        tap(alter.findViewById(R.id.btn_alter_pwd_submit));
        assertEquals("请填写正确原始密码！", ShadowToast.getTextOfLatestToast());
        type(alter, R.id.et_alter_pwd_old, "123456");
        // The new password is typed twice so it passes the match check.
        type(alter, R.id.et_alter_pwd_new, "abc789");
        type(alter, R.id.et_alter_pwd_renew, "abc789");
        tap(alter.findViewById(R.id.btn_alter_pwd_submit));
        // The server holds the new password once the change request completes.
        waitFor("changed", () -> "abc789".equals(server.userByPhone("13800000004").get("password")));
        // Changing the password ends the session and opens the login screen.
        LoginActivity login = next(alter, LoginActivity.class);
        // The stored token is empty, so the old session is gone.
        assertEquals("", token());
        // The same account logs in again with the new password and the same role.
        logIn(login, "13800000004", "abc789", "志愿者");
        waitFor("token", () -> !token().isEmpty());
    }

    /** Mine > Settings: clearing the cache drops the size shown; logging out opens LoginActivity and clears the Mine tab. */
    @Test
    public void settingsClearCacheAndLogOut() throws Exception {
        MainActivity main = mine("13800000004", "志愿者");
        // 5000 bytes in the cache folder give the settings screen a non-zero size to clear.
        Files.write(new File(main.getCacheDir(), "page.cache").toPath(), new byte[5000]);
        tap(main.findViewById(R.id.ll_mine_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        TextView size = setting.findViewById(R.id.tv_setting_cache);
        // The size shown before clearing, kept so it can be compared afterwards.
        String before = size.getText().toString();
        tap(setting.findViewById(R.id.ll_setting_clear_cache));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, size.getText().toString());
        // After clearing, the size reads exactly 0 M.
        assertEquals("0 M", size.getText().toString());
        // A second clear finds nothing and says so, instead of reporting success again.
        tap(setting.findViewById(R.id.ll_setting_clear_cache));
        assertEquals("无需清除", ShadowToast.getTextOfLatestToast());
        tap(setting.findViewById(R.id.btn_setting_logout));
        next(setting, LoginActivity.class);
        // Logging out closes Settings as well as opening LoginActivity.
        assertTrue(setting.isFinishing());
        assertEquals("", token());
        // The MainActivity left behind Settings updates its header to the logged-out text.
        waitFor("Mine logged out", () -> texts(main.findViewById(R.id.rl_mine_personal_info)).contains("未登录"));
    }

    /** Mine > personal info: volunteer details, a new nickname, and a new avatar from the camera, uploaded. */
    @Test
    public void personalInfoNicknameAndAvatar() throws Exception {
        MainActivity main = mine("13800000004", "志愿者");
        tap(main.findViewById(R.id.rl_mine_personal_info));
        PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        // The volunteer detail section is shown for this role.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_personal_info_layout).getVisibility());
        // Its contents arrive from the server, so the test waits for the phone number to appear.
        waitFor("volunteer details", () -> texts(info.findViewById(R.id.ll_personal_info_layout)).contains("13800000004"));
        tap(info.findViewById(R.id.ll_personal_info_alter_nickname));
        // The nickname editor opens as a dialog, which is then the latest dialog shown.
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_dialog_my_content)).setText("刘小志");
        // Confirming sends the nickname, and both the screen and the server's userName change.
        tap(editor.findViewById(R.id.rl_dialog_editor_confirm));
        waitFor("nickname", () -> "刘小志".equals(text(info, R.id.tv_personal_info_nickname)));
        assertEquals("刘小志", server.userByPhone("13800000004").get("userName"));
        tap(info.findViewById(R.id.rl_personal_info_head));
        // Chooses the camera in the picture-source dialog, which starts an image-capture intent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_add_camera_hand));
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] photo = "a photo from the camera".getBytes(StandardCharsets.UTF_8);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera app writes its picture there
        // The test writes the photo under jhcw/ in external storage, named by the last segment of
        // that URI, so the activity finds it after the result.
        Files.write(new File(Environment.getExternalStorageDirectory(), "jhcw/" + output.getLastPathSegment()).toPath(), photo);
        // The result is RESULT_OK with no data, so the app must take the picture from the output
        // file it chose, not from the result intent.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // After the upload, the user's avatar is a server address containing /files/up.
        waitFor("avatar", () -> String.valueOf(server.userByPhone("13800000004").get("avatar")).contains("/files/up"));
        // Fetching that address must return exactly the bytes written, which shows the file was
        // uploaded unchanged.
        try (InputStream served = new URL((String) server.userByPhone("13800000004").get("avatar")).openStream()) {
            assertArrayEquals(photo, served.readAllBytes());
        }
    }

    /** The Mine tab shows the account, its counts and the eight-envoy medals; a staff role gets the to-do row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so the header's height is the avatar's
    public void mineTabSummaryBadgesAndMedals() {
        // User 13 logs in as a volunteer; the counts below are checked against rows whose userId
        // or createBy is 13.
        MainActivity main = mine("13800000013", "志愿者");
        View head = main.findViewById(R.id.rl_mine_personal_info);
        // A message count of 1 shows the header data has loaded before the other numbers are read.
        waitFor("counts", () -> "1".equals(text(main, R.id.tv_mine_my_msg_num)));
        assertTrue(texts(head).contains("13800000013|志愿者"));
        View avatar = main.findViewById(R.id.civ_mine_head); // the whole circle inside the header's drawn area
        // The avatar must have a height and must end above the header's bottom padding, so it is
        // not cut off.
        assertTrue(avatar.getHeight() > 0 && avatar.getBottom() <= head.getHeight() - head.getPaddingBottom());
        // Points are the sum of this user's score rows, which is what count returns for the scores
        // table.
        assertEquals("" + count("scores", 13, "userId"), text(main, R.id.tv_mine_my_integral_num));
        // The published count is the total of items, wishes and wills created by this user.
        assertEquals("" + (count("items", 13, "createBy") + count("wishes", 13, "createBy") + count("wills", 13, "createBy")),
                text(main, R.id.tv_mine_my_publish_num));
        // The to-do row is hidden for a volunteer.
        assertEquals(View.GONE, main.findViewById(R.id.ll_mine_my_wait_deal).getVisibility());
        ScrollGridView medals = main.findViewById(R.id.sgv_mine_eight_envoy_item);
        waitFor("medals", () -> medals.getAdapter() != null);
        // There are eight medals, one per envoy.
        assertEquals(8, medals.getAdapter().getCount());
        // The eighth medal, at index 7, reads 法治使者 and nothing else.
        assertEquals("法治使者|", texts(medals.getAdapter().getView(7, null, medals)));

        // A second MainActivity, logged in as staff.
        MainActivity staff = mine("13800000002", "工作人员");
        waitFor("to-do count", () -> ("" + count("todos", 2, "roleId")).equals(text(staff, R.id.tv_mine_wait_deal_num)));
        // The badge on the bottom Mine icon, read by reflection from its num field, shows the same
        // total.
        waitFor("Mine tab badge", () -> count("todos", 2, "roleId")
                == (int) ReflectionHelpers.getField(staff.findViewById(R.id.iv_main_bottom_mine), "num"));
        assertEquals(View.VISIBLE, staff.findViewById(R.id.ll_mine_my_wait_deal).getVisibility());
        // Staff do not see the medal section.
        assertEquals(View.GONE, staff.findViewById(R.id.ll_mine_eight_envoy_my_medal).getVisibility());
    }

    /** Community tab > contact us > the phone number opens the dialer. */
    @Test
    public void contactByPhone() {
        MainActivity main = mine("13800000005", "普通用户");
        tap(main.findViewById(R.id.rl_main_bottom_community));
        tap(main.findViewById(R.id.rl_community_other_way));
        PhoneMailActivity phone = next(main, PhoneMailActivity.class);
        // Tapping the number starts a dial intent rather than placing a call.
        tap(phone.findViewById(R.id.tv_phone_mail_phone));
        Intent dial = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI keeps the number's dash character unchanged.
        assertEquals("tel:0100—5550123", dial.getData().toString());
    }

    /** Mine > messages: a volunteer gets the prompt; a volunteer team opens the page, which lists its messages. */
    @Test
    public void messagesByRole() throws Exception {
        MainActivity main = mine("13800000006", "志愿者");
        tap(main.findViewById(R.id.ll_mine_my_msg));
        // A volunteer is refused with a dialog that names the allowed roles.
        assertTrue(dialogText().contains("请登录志愿团队、职能部门、工作人员或巡查人员角色"));
        // No page was started for the refused role.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The same phone number logs in again, this time as a volunteer team.
        login("13800000006", "志愿团体");
        tap(main.findViewById(R.id.ll_mine_my_msg));
        // The team opens the message list page.
        assertTrue(pageUrl(main).endsWith("/html/msgList.html"));
        // The page's data is fetched straight from the server with the app's token, to check that
        // the team's message is there.
        HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl() + "/h5/messages").openConnection();
        page.setRequestProperty("Authorization", token());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("您的志愿团体已通过审核"));
        }
    }

    /** Code 700: a newer login of the same user elsewhere ends the token; the app's next request logs out and opens LoginActivity. */
    @Test
    public void endedTokenLogsOut() throws Exception {
        // Logged in once, so the app holds a token for this user.
        login("13800000004", "志愿者");
        // the same user logs in on another phone (password sent as Base64, as the app sends it)
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/api/user/auth")
                .post(new FormBody.Builder().add("phonenumber", "13800000004").add("password", "MTIzNDU2").add("roleId", "4").build())
                .build()).execute().close();
        // A newly started MainActivity sends a request with the old token, and the server answers
        // it with code 700.
        MainActivity main = start(MainActivity.class, new Intent());
        // The app clears the token when it gets that answer.
        waitFor("logged out", () -> token().isEmpty());
        // It then opens the login screen from MainActivity.
        next(main, LoginActivity.class);
    }

    /** Taps the countdown button and reads the SMS the server sent. */
    private static String smsCode(VerifyCodeActivity verify, String phone) {
        // Tapping the countdown button is what asks the server to send the code.
        tap(verify.findViewById(R.id.tbtn_login_time));
        // The code is sent later, so the test waits for it before reading it.
        waitFor("SMS code", () -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    /** How many rows of a server table have this number in the field (for scores: their sum). */
    private static long count(String table, long value, String field) {
        long n = 0;
        for (Map<String, Object> row : server.table(table)) {
            // Rows where the field is missing or is not a number are skipped.
            if (row.get(field) instanceof Number && ((Number) row.get(field)).longValue() == value) {
                // Score rows add their score and rows of other tables add one each; for example,
                // score rows of 5 and 3 for user 13 give 8.
                n += table.equals("scores") ? ((Number) row.get("score")).longValue() : 1;
            }
        }
        return n;
    }
}
