package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.main.MineFragment;
import com.caldanor.jhcw.perm.helper.PermHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ScrollGridView;
import com.caldanor.jhcw.view.WheelView;

import com.caldanor.jhcw.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** Runs the app under Robolectric against stubs/server, with helpers to drive its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // before the app's classes load: UrlConstant builds its addresses once
        server = StubServer.startForApp();
    }

    @Before
    public void resetServerAndProcess() {
        server.reset();
        // a new app process: the sandbox keeps static fields from the test before
        ReflectionHelpers.setStaticField(SpUtil.class, "sp", null);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -500L);
        ReflectionHelpers.setStaticField(ToastHelper.class, "toast", null);
        ReflectionHelpers.setStaticField(PermHelper.class, "permHelper", null);
        LoginActivity.activity = null;
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UrlConstant.FILE_DIRECTORY = Environment.getExternalStorageDirectory() + "/jhcw/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** A tap, after the double-tap guard's window. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Starts the manifest's LAUNCHER activity as Android does, and follows the screens the app
     * opens by itself while the one before finishes.
     */
    protected static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        for (String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)
                .get(0).activityInfo.name; name != null; ) {
            screen = start(Class.forName(name).asSubclass(Activity.class), intent);
            intent = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
            name = intent == null ? null : intent.getComponent().getClassName();
        }
        return screen;
    }

    /** Starts the next screen that `from` opened (waiting for it), as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor("a screen started from " + from, () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Logs in through LoginActivity as the user does: taps the role, types phone and password. */
    protected static LoginActivity login(String phone, String role) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        logIn(login, phone, "123456", role);
        waitFor("logged in", login::isFinishing);
        return login;
    }

    /** Picks the role on LoginActivity's grid, types phone and password, and taps log in. */
    protected static void logIn(LoginActivity login, String phone, String password, String role) {
        ScrollGridView roles = login.findViewById(R.id.sgv_register_volunteer_three_item);
        waitFor("role list", () -> roles.getAdapter() != null);
        for (int i = 0; i < roles.getAdapter().getCount(); i++) {
            if (texts(roles.getAdapter().getView(i, null, roles)).contains(role)) roles.performItemClick(null, i, i);
        }
        type(login, R.id.etd_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        tap(login.findViewById(R.id.btn_login_login));
    }

    /** The app's login token. */
    protected static String token() {
        return SpUtil.getInstance(RuntimeEnvironment.getApplication()).getString("SP_TOKEN", "");
    }

    /** Logs in, opens MainActivity's Mine tab, and waits until the tab holds the account's reply. */
    protected static MainActivity mine(String phone, String role) {
        login(phone, role);
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor("role list", () -> !SpUtil.getInstance(main).getString("SP_USER_ROLE_LIST", "").isEmpty());
        tap(main.findViewById(R.id.rl_main_bottom_mine));
        // the header may be filled from MainActivity's reply before the tab's own, which its entries read
        waitFor("Mine's account reply", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MineFragment && ReflectionHelpers.getField(f, "myInfoBean") != null));
        return main;
    }

    /** The texts of every row of a list, each row bound as the list would bind it. */
    protected static String rowTexts(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                try {
                    holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                } catch (IllegalStateException attachedHeaderScrolledAway) {
                    continue;
                }
                adapter.bindViewHolder(holder, i);
            }
            out.append(texts(holder.itemView));
        }
        return out.toString();
    }

    /** Taps the Home menu entry with this title, once the menu shows it. */
    protected static void menu(MainActivity main, String title) {
        ViewGroup grid = main.findViewById(R.id.sgv_home_menu_item);
        waitFor("menu", () -> texts(grid).contains(title));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(title)) {
                tap(grid.getChildAt(i).findViewById(R.id.rl_menu_item_item));
                return;
            }
        }
    }

    /** Starts the web screen `from` opened last and gives the address it loads. */
    protected static String pageUrl(Activity from) {
        MyWebActivity web = next(from, MyWebActivity.class);
        return shadowOf((WebView) web.findViewById(R.id.wv_my_web_web)).getLastLoadedUrl();
    }

    /** What a page's script posts (/app + path, urlencoded form, the app's token); returns the reply. */
    protected static String pagePost(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token());
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Hands the result the finished screen set back to the screen that started it, as Android does. */
    protected static void result(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the view with this id, or into the one a view group (VerifyCodeView) holds last. */
    protected static void type(Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        while (view instanceof ViewGroup) view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        ((TextView) view).setText(text);
    }

    /** The text of the view with this id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every text the latest dialog shows ("" before any dialog). */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the field, turns the wheel of the picker it opens to the data index, and confirms. */
    protected static void pick(View field, int index) {
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor("picker", () -> {
            tap(field); // the picker opens once the screen's lists have come
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_grid_selector_content)).setSelection(index);
        tap(picker.findViewById(R.id.tv_grid_selector_confirm));
    }

    /** The shown view with this id (hidden tabs hold views with the same ids), or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(Activity activity, int id) {
        return (T) find(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
    }

    /** Taps the shown text, or the clickable view around it. */
    protected static void tapText(View root, String text) {
        View v = find(root, x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
        while (!v.isClickable()) v = (View) v.getParent();
        tap(v);
    }

    /** The first view of the tree that passes the test, or null. */
    protected static View find(View root, Predicate<View> what) {
        if (what.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), what);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The texts of a list's data rows (its headers and footer left out), each bound through its adapter. */
    protected static List<String> rows(View list) {
        RecyclerView.Adapter adapter = list == null ? null : ((RecyclerView) list).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) < 0) continue;
            RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(texts(holder.itemView));
        }
        return out;
    }

    /** The view of data row i of a list (after its headers), scrolled into sight. */
    protected static View row(View view, int i) {
        RecyclerView list = (RecyclerView) view;
        int headers = 0;
        while (list.getAdapter().getItemViewType(headers) < 0) headers++;
        int at = headers + i;
        list.scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Taps data row i of a list. */
    protected static void tapRow(View list, int i) {
        tap(row(list, i));
    }

    /** Every text the view tree shows, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
