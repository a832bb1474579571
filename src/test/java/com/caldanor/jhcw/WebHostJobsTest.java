/*
 * Drives MyWebActivity the way a user and its hosted page would, and checks what the app does in
 * response. The page helper logs in, opens the web screen from MainActivity tabs and then calls
 * loaded, which fires onPageStarted so that the JavaScript bridge serves data for that page. The
 * js helper then calls methods on the "androidJsHook" and "titleBack" bridge objects by
 * reflection, and choose hands the WebChromeClient a file-input request. Results are checked
 * against the shadowed WebView, started intents, dialogs, toasts, shared preferences and rows of
 * the stub server's tables.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.caldanor.jhcw.activity.CommunityInfoActivity;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.TinyWishActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.zxing.activity.QrcodeCaptureActivity;
import com.caldanor.jhcw.zxing.camera.CameraManager;
import com.caldanor.jhcw.zxing.util.CodeUtils;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** MyWebActivity's JavaScript bridge and file chooser, called as a page does; the pages stubs/server serves. */
public class WebHostJobsTest extends JobTestBase {

    /**
     * Fetches every page URL constant from the stub server with a query that names an existing
     * record, and expects a complete HTML document back.
     */
    @Test
    public void everyPagePathAnswersWithItsPage() throws Exception {
        // the first record of each table: id 1, but for communities, civilization and news
        String ids = "?id=1&willId=1&meetingId=1&summaryId=1&civilizationId=" + first("civilization", "civilizationId");
        // The final count pins the number of page constants at 40, so adding or dropping one makes
        // this test fail until the expected count is updated.
        int pages = 0;
        for (Field f : UrlConstant.class.getFields()) {
            // getFields returns the public fields, and f.get(null) reads each one as a static
            // field.
            String url = String.valueOf(f.get(null));
            // bannerHtml: no screen opens it
            if (!f.getName().endsWith("Html") || !url.contains("/app/html/") || f.getName().equals("bannerHtml")) continue;
            // Two pages take a different query. communityInfoHtml gets the first community's id,
            // and cultureJhLocalHtml gets the first news id under the civilizationId key. Every
            // other page gets the shared ids query.
            String query = f.getName().equals("communityInfoHtml") ? "?id=" + first("communities", "id")
                    : f.getName().equals("cultureJhLocalHtml") ? "?civilizationId=" + first("news", "id") : ids;
            HttpURLConnection page = (HttpURLConnection) new URL(url + query).openConnection();
            // The field name is the assertion message, so a failure names the page that broke.
            assertEquals(f.getName(), 200, page.getResponseCode());
            assertTrue(f.getName(), new String(readAll(page), StandardCharsets.UTF_8).contains("</html>"));
            pages++;
        }
        assertEquals(40, pages);
    }

    @Test
    public void publishPageReadsBridgeDataAndPostShowsInWishSquare() throws Exception {
        // The "mine" tab's publish-wish button opens publishWishHtml in MyWebActivity, and loaded
        // has already marked that page as started.
        MyWebActivity web = page(R.id.rl_main_bottom_mine, R.id.iv_my_publish_tiny_wish);
        assertEquals(UrlConstant.publishWishHtml, shadowOf(webView(web)).getLastLoadedUrl());
        String token = (String) js(web, "androidJsHook", "getAndroidToken");
        // The bridge must hand the page the same token the login stored.
        assertEquals(token(), token);
        assertEquals("volunteer", js(web, "androidJsHook", "getAndroidRoleKey"));
        assertTrue(((String) js(web, "androidJsHook", "getAndroidUserInfo")).contains("\"phone\":\"13800000004\""));
        // This simulates the WebView moving to a page other than the one the screen opened. The
        // next two lines show that the bridge then answers an empty string for both token and user
        // info.
        shadowOf(webView(web)).getWebViewClient().onPageStarted(webView(web), UrlConstant.studyBigCountryHtml, null);
        assertEquals("", js(web, "androidJsHook", "getAndroidToken")); // a page from elsewhere gets neither
        assertEquals("", js(web, "androidJsHook", "getAndroidUserInfo"));

        // The page's own form post is replayed directly against the stub server, authenticated
        // with the token the bridge returned; a body containing "code":0 means it was accepted.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/h5/publish?page=wish_release").openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", token);
        post.setDoOutput(true);
        post.getOutputStream().write("title=想要一把雨伞&category=1&streetId=101&communityId=1011&content=雨季出行用".getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(readAll(post), StandardCharsets.UTF_8).contains("\"code\":0"));
        // finishJs on the titleBack object closes the web screen.
        js(web, "titleBack", "finishJs");
        assertTrue(web.isFinishing());

        // This opens the wish square the way the app does, using the JUMP_TYPE extra, and waits
        // until the posted title shows among the screen's texts.
        Intent square = new Intent().putExtra("JUMP_TYPE", "JH_WISH_TREE");
        TinyWishActivity wishes = start(TinyWishActivity.class, square);
        waitFor("published wish in the square", () -> texts(wishes.getWindow().getDecorView()).contains("想要一把雨伞"));
    }

    @Test
    public void bridgeOpensImagesDialerDialogAndTitle() {
        MyWebActivity web = reportPage();
        // Replacing "/app" in the server's base URL points at image files the stub server serves.
        String[] pictures = {server.baseUrl().replace("/app", "/files/wish.png"), server.baseUrl().replace("/app", "/files/item.png")};
        // With two pictures and index 1, the viewer's text starts "2/2|". The shown position is
        // index plus one, out of the count; texts are joined with "|".
        js(web, "androidJsHook", "browseImgs", pictures, 1);
        assertTrue(dialogText().startsWith("2/2|"));
        js(web, "androidJsHook", "browseImg", pictures[0]);
        assertTrue(dialogText().startsWith("1/1|"));

        // callUp does not place the call itself; it starts a dial intent with a tel: URI carrying
        // the number unchanged.
        js(web, "androidJsHook", "callUp", "0691-2123456");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0691-2123456", dial.getDataString());

        // showDialog shows the page's message under the title 提示.
        js(web, "androidJsHook", "showDialog", "请先完善个人信息");
        assertTrue(dialogText().contains("提示|请先完善个人信息|"));
        // getWebTitle replaces the text of the screen's title bar.
        js(web, "androidJsHook", "getWebTitle", "事件上报");
        assertEquals("事件上报", ((android.widget.TextView) web.findViewById(R.id.tv_my_web_title)).getText().toString());
    }

    @Test
    public void bridgeGoesBackAndReportsToThePage() {
        MyWebActivity web = reportPage();
        WebView view = webView(web);
        // Two history entries give the WebView somewhere to go back to, so the bridge's back step
        // can be counted.
        shadowOf(view).pushEntryToHistory(UrlConstant.peopleWillSnapShotPublishHtml);
        shadowOf(view).pushEntryToHistory(UrlConstant.myEventHtml + "?willId=1");
        // androidMethord with a code and a message must call the page's bbbbbbbb function with
        // both quoted arguments, then go back once instead of finishing.
        js(web, "androidJsHook", "androidMethord", "0", "提交成功");
        // Advancing the main looper clock 100 ms lets work the bridge posted with a delay run
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("javascript:bbbbbbbb('0','提交成功')", shadowOf(view).getLastLoadedUrl());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // showInfoFromJs, unlike androidMethord, finishes the screen.
        js(web, "titleBack", "showInfoFromJs");
        assertTrue(web.isFinishing());
    }

    @Test
    public void expiredLoginReopensThePageAfterLogin() {
        MyWebActivity web = reportPage();
        // isLogin, when the page reports an expired login, clears the stored token and starts
        // LoginActivity. After logging in, LoginActivity must reopen the same report page with the
        // new token available to it.
        js(web, "androidJsHook", "isLogin");
        assertEquals("", token());
        LoginActivity login = next(web, LoginActivity.class);
        logIn(login, "13800000004", "123456", "志愿者");
        MyWebActivity again = loaded(next(login, MyWebActivity.class));
        assertEquals(UrlConstant.peopleWillSnapShotPublishHtml, shadowOf(webView(again)).getLastLoadedUrl());
        assertEquals(token(), js(again, "androidJsHook", "getAndroidToken"));
    }

    @Test
    public void communityPageSetsCurrentCommunity() {
        // Staff accounts reach the community list through the 社区分析 menu entry.
        login("13800000002", "工作人员");
        MainActivity main = start(MainActivity.class, new Intent());
        menu(main, "社区分析");
        CommunityInfoActivity list = next(main, CommunityInfoActivity.class);
        PullToLoadRecyclerView rows = list.findViewById(R.id.plv_base_lv_item_item);
        waitFor("communities", () -> texts(rows).contains("曼听社区"));
        tap(rows.findViewHolderForAdapterPosition(2).itemView); // after the refresh header and the totals header
        MyWebActivity web = next(list, MyWebActivity.class);
        // Tapping the 曼听社区 row opens communityInfoHtml with id 1011 and status=1 in the query.
        assertEquals(UrlConstant.communityInfoHtml + "?id=1011&status=1", shadowOf(webView(web)).getLastLoadedUrl());
        // The bridge argument is "id;logo;name" joined with semicolons. The name ends up under
        // SP_CUR_COMMUNITY, and both the web screen and the list close.
        js(web, "androidJsHook", "getCommunityLoc", "1011;" + first("communities", "logo") + ";曼听社区");
        waitFor("current community", () -> "曼听社区".equals(SpUtil.getInstance(main).getString("SP_CUR_COMMUNITY", "")));
        assertTrue(web.isFinishing());
        assertTrue(list.isFinishing());
        tap(main.findViewById(R.id.ll_home_community));
        // The home screen's community button then reuses the chosen community's id and status as
        // the WEB_PARAMS extra.
        assertEquals("?id=1011&status=1", shadowOf(main).getNextStartedActivity().getStringExtra("WEB_PARAMS"));
    }

    @Test
    public void scanSignSignsTheVolunteerIn() throws Exception {
        // The QR code carries the sign-in URL followed by ";1;2". The assertion at the end expects
        // a join row for item 1 and user 4 with joinStatus "2".
        Bitmap code = CodeUtils.createQRCode(UrlConstant.myVolunteerItemSignUrl + ";1;2", 400, null);
        File picture = File.createTempFile("sign", ".png");
        File blank = File.createTempFile("blank", ".png");
        try (FileOutputStream out = new FileOutputStream(picture); FileOutputStream none = new FileOutputStream(blank)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
            // An empty 400×400 bitmap gives the camera a frame that holds no code.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, none);
        }
        MyWebActivity web = reportPage();
        js(web, "androidJsHook", "scanSign");
        // The started intent is peeked here, not taken, because it is needed later to deliver the
        // scanner's result back to the web screen.
        Intent opened = shadowOf(web).peekNextStartedActivity();
        // CameraManager reads the PICTURE_PROPERTY system property as the path of the picture it
        // shows. Starting with the blank picture checks that the scanner stays open while no code
        // is in view.
        System.setProperty(CameraManager.PICTURE_PROPERTY, blank.getPath()); // no code in view yet
        QrcodeCaptureActivity scanner = next(web, QrcodeCaptureActivity.class);
        assertFalse(scanner.isFinishing());
        System.setProperty(CameraManager.PICTURE_PROPERTY, picture.getPath());
        // One second of main-looper time lets the scanner decode the new picture and finish with a
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The property is cleared so later tests do not get this picture from the camera.
        System.clearProperty(CameraManager.PICTURE_PROPERTY);
        assertTrue(scanner.isFinishing());
        // Feeding the scanner's result code and intent to the web screen mimics the system
        // returning from the scanner.
        shadowOf(web).receiveResult(opened, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor("sign prompt", () -> dialogText().contains("签到完成已提交到组织者审核"));
        assertEquals("javascript:reloadPage('Y')", shadowOf(webView(web)).getLastLoadedUrl());
        assertTrue(server.table("joins").stream().anyMatch(j -> j.get("itemId").equals(1L) && j.get("userId").equals(4L)
                && "2".equals(j.get("joinStatus"))));
    }

    @Test
    public void downloadFileSavesTheServersFile() throws Exception {
        // External storage must read as mounted before downloadFile will save anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyWebActivity web = reportPage();
        String url = server.baseUrl().replace("/app", "/files/wish.png");
        // downloadFile first asks for confirmation. After confirming, the file is saved under a
        // jnzf folder with a number inserted before the extension, the saved path is shown as a
        // toast and a viewer is opened.
        js(web, "titleBack", "downloadFile", url, "心愿图片.png");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_my_dialog_confirm));
        waitFor("viewer", () -> shadowOf(web).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(web).getNextStartedActivity();
        assertEquals("image/*", viewer.getType());
        String saved = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(saved, saved.matches(".*/jnzf/心愿图片\\d+\\.png"));
        byte[] served = readAll((HttpURLConnection) new URL(url).openConnection());
        assertArrayEquals(served, Files.readAllBytes(new File(saved).toPath()));

        // When the name contains a slash, only the part after it is kept (表单<number>.html). The
        // viewer is given a FileProvider content URI for the saved file under the
        // com.caldanor.jhcw.fileprovider authority.
        js(web, "titleBack", "downloadFile", UrlConstant.peopleWillSnapShotPublishHtml, "上报/表单.html");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_my_dialog_confirm));
        waitFor("page viewer", () -> shadowOf(web).peekNextStartedActivity() != null);
        String form = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(form, form.matches(".*/jnzf/表单\\d+\\.html"));
        assertEquals(FileProvider.getUriForFile(web, "com.caldanor.jhcw.fileprovider", new File(form)),
                shadowOf(web).getNextStartedActivity().getData());

        js(web, "titleBack", "downloadFile", url.replace("wish.png", "none.png"), "无此文件.png");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_my_dialog_confirm));
        // After confirming, the latest dialog is the download's progress dialog. A missing file
        // must close it and show 下载失败.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("failure told", () -> !progress.isShowing() && "下载失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void fileChooserHandsPickedPictureToThePage() {
        MyWebActivity web = reportPage();
        // The one-slot array lets the callback lambda store the URIs it receives.
        Uri[][] picked = new Uri[1][];
        choose(web, "image/*", value -> picked[0] = value);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("选择文件|相册|拍照|取消|", texts(chooser.getWindow().getDecorView()));
        tap(chooser.findViewById(R.id.tv_file_selector_album));
        Intent album = shadowOf(web).peekNextStartedActivity();
        // The album button starts a chooser whose wrapped EXTRA_INTENT asks for the accepted type.
        assertEquals("image/*", ((Intent) album.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked content URI reaches the page unchanged, as a one-element array.
        shadowOf(web).receiveResult(album, MyWebActivity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked[0]);
    }

    /** Recording a video asks for the camera, then records; the recorded video stays when the next one is recorded. */
    @Test
    public void videoIsRecordedOnceTheCameraIsAllowedAndKept() throws Exception {
        MyWebActivity web = reportPage();
        // Denying the camera first makes the record button request the permission before
        // recording.
        shadowOf(web.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Uri[][] picked = new Uri[1][];
        choose(web, "video/*", value -> picked[0] = value);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_file_selector_take_video1));
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission result is delivered by hand because the shadowed activity does not answer
        // the request on its own.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent record = shadowOf(web).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        File video = File.createTempFile("video", ".mp4"); // the camera app's file, in the gallery
        // Registering this provider for the "media" authority makes any query return a single DATA
        // column holding the temp file's path. The recorded content URI therefore resolves to that
        // file, and the page receives a file: URI for it, not the content: URI.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() { // the gallery's row for it
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
                row.addRow(new Object[]{video.getPath()});
                return row;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        Uri recorded = Uri.parse("content://media/external/video/media/9");
        shadowOf(web).receiveResult(record, MyWebActivity.RESULT_OK, new Intent().setData(recorded));
        assertArrayEquals(new Uri[]{Uri.fromFile(video)}, picked[0]);

        // A second recording starts the camera again, and the first video's file must still exist
        // afterwards.
        choose(web, "video/*", value -> { });
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_file_selector_take_video1));
        waitFor("camera", () -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(web).getNextStartedActivity().getAction());
        assertTrue(video.exists());
    }

    /** The page's file input asks for a file of this type, as a WebView hands it to the chrome client. */
    static void choose(MyWebActivity web, String type, ValueCallback<Uri[]> callback) {
        // The params accept a single MIME type in open mode with capture disabled; the remaining
        // getters return null.
        shadowOf(webView(web)).getWebChromeClient().onShowFileChooser(webView(web), callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
    }

    /** Logs in as 13800000004 (志愿者) and opens a TOKEN page from a tab of MainActivity, as a user does. */
    static MyWebActivity page(int tab, int button) {
        login("13800000004", "志愿者");
        MainActivity main = start(MainActivity.class, new Intent());
        // Tapping waits until MainActivity has stored the user info under SP_USER_INFO, so screens
        // opened afterwards can read it.
        waitFor("user info", () -> !SpUtil.getInstance(main).getString("SP_USER_INFO", "").isEmpty());
        tap(main.findViewById(tab));
        tap(main.findViewById(button));
        return loaded(next(main, MyWebActivity.class));
    }

    /** The WebView starts the page it was given, as it does before the page's scripts run. */
    static MyWebActivity loaded(MyWebActivity web) {
        // onPageStarted is fired with the URL the screen last loaded, which is what lets the
        // bridge treat that page as its own.
        shadowOf(webView(web)).getWebViewClient().onPageStarted(webView(web), shadowOf(webView(web)).getLastLoadedUrl(), null);
        return web;
    }

    /** The event report page (Social_event_reporting), opened from the Community tab. */
    static MyWebActivity reportPage() {
        return page(R.id.rl_main_bottom_community, R.id.rl_community_snap_shop);
    }

    static WebView webView(MyWebActivity web) {
        return web.findViewById(R.id.wv_my_web_web);
    }

    /** Calls a bridge method by name on a background thread, as a WebView does for a page's script, then runs what it posted. */
    static Object js(MyWebActivity web, String object, String method, Object... args) {
        // Bridge objects are looked up by the name they were added to the WebView under; an
        // unknown name fails with that name as the message.
        Object target = shadowOf(webView(web)).getJavascriptInterface(object);
        assertNotNull(object, target);
        for (Method m : target.getClass().getMethods()) {
            // The first public method whose name and parameter count match is called. Arguments
            // are passed as given, so an Integer is unboxed for an int parameter and an array is
            // passed as one argument.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // setAccessible lets the reflective call reach a public method declared on a class
                // that is not itself public.
                m.setAccessible(true);
                java.util.concurrent.FutureTask<Object> call = new java.util.concurrent.FutureTask<>(() -> m.invoke(target, args));
                // Running the call on its own "JavaBridge" thread matches how a WebView calls
                // bridge methods off the main thread, so code that posts to the main thread
                // behaves as it would on a device.
                new Thread(call, "JavaBridge").start();
                try {
                    Object result = call.get();
                    // After the call returns, idling the main looper runs whatever the method
                    // posted there, so callers can check its effects right away.
                    shadowOf(Looper.getMainLooper()).idle();
                    return result;
                } catch (Exception e) {
                    // Any failure inside the call, including an exception thrown by the bridge
                    // method, is rethrown as an AssertionError named after the method.
                    throw new AssertionError(method, e);
                }
            }
        }
        throw new AssertionError("no bridge method " + object + "." + method);
    }

    private static Object first(String table, String field) {
        // Reads the given field from the first row of the stub server's table, so queries name a
        // record that exists.
        return server.table(table).get(0).get(field);
    }

    private static byte[] readAll(HttpURLConnection connection) throws java.io.IOException {
        // The body is read in full and the stream closed. For error status codes getInputStream
        // throws an IOException, which fails the calling test.
        try (java.io.InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
