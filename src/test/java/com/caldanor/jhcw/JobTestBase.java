package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.main.MineFragment;
import com.caldanor.jhcw.perm.helper.PermHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ScrollGridView;

import com.caldanor.jhcw.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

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
        ScrollGridView roles = login.findViewById(R.id.sgv_register_volunteer_three_item);
        waitFor("role list", () -> roles.getAdapter() != null);
        for (int i = 0; i < roles.getAdapter().getCount(); i++) {
            if (texts(roles.getAdapter().getView(i, null, roles)).contains(role)) roles.performItemClick(null, i, i);
        }
        ((EditText) login.findViewById(R.id.etd_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        tap(login.findViewById(R.id.btn_login_login));
        waitFor("logged in", login::isFinishing);
        return login;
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
