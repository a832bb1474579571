/*
 * Checks two gates on user actions. A logged-out tap on the wish screen's publish icon must start
 * the login activity with the TOKEN_WEB jump type. After login, the same tap opens the web
 * activity on the publish-wish page, and an immediate second click starts nothing. The login
 * screen, filled with a phone and password, must only toast the no-network string when the active
 * network is absent or disconnected, and the stored token stays empty.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.TinyWishActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** CommonUtils.loginIntent, ClickUtil's double-tap guard and NetUtil's no-network answer, on the screens that rest on them. */
public class UtilRulesTest extends JobTestBase {

    @Test
    public void publishWishGoesThroughLoginWhenLoggedOutAndIgnoresADoubleTap() {
        TinyWishActivity wish = start(TinyWishActivity.class, new Intent());
        tap(wish.findViewById(R.id.iv_tiny_wish_publish));
        Intent toLogin = shadowOf(wish).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("TOKEN_WEB", toLogin.getStringExtra("JUMP_TYPE"));

        // The wish screen is not restarted after login, so the next tap passes only if the click
        // reads the login state at the moment it happens.
        login("13800000004", "志愿者");
        tap(wish.findViewById(R.id.iv_tiny_wish_publish));
        Intent toWeb = shadowOf(wish).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), toWeb.getComponent().getClassName());
        assertEquals(UrlConstant.publishWishHtml, toWeb.getStringExtra("WEB_URL"));
        // performClick is called straight after the previous tap, so the double-tap guard must
        // swallow it and no further activity start is recorded.
        wish.findViewById(R.id.iv_tiny_wish_publish).performClick();
        assertNull(shadowOf(wish).getNextStartedActivity());
    }

    @Test
    public void loginWithoutNetworkOnlyToasts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.etd_login_phone, "13800000004");
        type(login, R.id.et_login_pwd, "123456");
        // Two no-network cases: no active NetworkInfo at all, and a Wi-Fi NetworkInfo whose state
        // is DISCONNECTED.
        for (NetworkInfo none : new NetworkInfo[]{null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)}) {
            shadowOf(cm).setActiveNetworkInfo(none);
            // Clearing the toast record before each tap makes the assertion see only the toast
            // raised by this attempt.
            ShadowToast.reset();
            tap(login.findViewById(R.id.btn_login_login));
            assertEquals(login.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        }
        // An empty token shows that neither attempt logged in.
        assertEquals("", SpUtil.getInstance(login).getString("SP_TOKEN", ""));
    }
}
