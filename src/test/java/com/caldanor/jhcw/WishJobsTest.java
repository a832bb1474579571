package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.TinyWishActivity;
import com.caldanor.jhcw.activity.WishClaimActivity;
import com.caldanor.jhcw.activity.WishQueryActivity;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.zxing.activity.QrcodeCaptureActivity;
import com.caldanor.jhcw.zxing.util.CodeUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Tiny wishes and QR sign-in, from Home against stubs/server. */
public class WishJobsTest extends JobTestBase {

    /** The square's claimable wishes, filtered by street, community and type; a wish opens its page. */
    @Test
    public void squareFiltersAndOpensAWish() {
        TinyWishActivity tiny = openTinyWish(start(MainActivity.class, new Intent())).get();
        View content = tiny.findViewById(R.id.fl_jh_wish_tree_content);
        waitFor("claimable wishes", () -> rows(shownList(content)).size() == 6);
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_query));
        Intent asked = shadowOf(tiny).peekNextStartedActivity();
        WishQueryActivity query = next(tiny, WishQueryActivity.class);
        ViewGroup types = query.findViewById(R.id.flow_wish_query_wish_type);
        waitFor("wish types", () -> types.getChildCount() == 4);
        pick(query.findViewById(R.id.et_wish_query_item_street), 1);
        pick(query.findViewById(R.id.et_wish_query_item_community), 1);
        tapText(types, "爱心陪伴");
        assertTrue(texts(query.getWindow().getDecorView()).contains("嘎兰街道|社区|嘎兰社区"));
        tap(query.findViewById(R.id.tv_wish_query_confirm));
        shadowOf(tiny).receiveResult(asked, Activity.RESULT_OK, shadowOf(query).getResultIntent());
        waitFor("the filtered square", () -> rows(shownList(content)).size() == 1);
        assertTrue(rows(shownList(content)).get(0).contains("想学习使用智能手机|心愿类别：|爱心陪伴"));
        tapRow(shownList(content), 0);
        assertEquals(UrlConstant.wishHtml + "?id=4", pageUrl(tiny));
    }

    /** A volunteer picks a community, opens a wish, claims it on its page; it shows as claimed. */
    @Test
    public void volunteerClaimsAWish() throws Exception {
        login("13800000004", "志愿者");
        TinyWishActivity tiny = openTinyWish(start(MainActivity.class, new Intent())).get();
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_wish_claim));
        View content = tiny.findViewById(R.id.fl_jh_wish_tree_content);
        RecyclerView log = tiny.findViewById(R.id.rv_wish_claim_item);
        waitFor("counts and the claim log", () -> texts(content).contains("允景洪街道(2)|嘎兰街道(2)|曼听社区(1)|曼景兰社区(1)")
                && log.getAdapter() != null && itemText(log, 0).contains("岩温|领取了一个心愿"));
        tapText(content, "曼听社区(1)");
        ActivityController<WishClaimActivity> claim = screen(tiny, WishClaimActivity.class);
        PullToLoadRecyclerView list = claim.get().findViewById(R.id.plv_base_lv_item_item);
        waitFor("the community's wishes", () -> rows(list).size() == 1 && rows(list).get(0).contains("想要一套课外读物"));
        tapRow(list, 0);
        assertEquals(UrlConstant.wishHtml + "?id=1", pageUrl(claim.get()));
        claim.pause();
        assertTrue(pagePost("/h5/claim", "id=1").contains("认领成功"));
        assertEquals(4L, status(1));
        timeOnPage();
        claim.resume();
        waitFor("claimed wish gone from the claim list", () -> rows(list).isEmpty());
        tap(claim.get().findViewById(R.id.rl_wish_claim_back));
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_wish_square));
        tap(tiny.findViewById(R.id.ll_wish_square_claim_finish));
        waitFor("claimed in the square", () -> rows(shownList(content)).size() == 4
                && rows(shownList(content)).get(3).matches("想要一套课外读物.*\\|已认领\\|"));
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_my_wish));
        waitFor("in my claims", () -> rows(shownList(content)).toString().contains("想要一套课外读物"));
    }

    /** The publish button opens the form page; a wish posted from it leads the square, and paging reaches the rest. */
    @Test
    public void publishedWishShowsInTheSquare() throws Exception {
        login("13800000005", "普通用户");
        ActivityController<TinyWishActivity> tiny = openTinyWish(start(MainActivity.class, new Intent()));
        tap(tiny.get().findViewById(R.id.iv_tiny_wish_publish));
        assertEquals(UrlConstant.publishWishHtml, pageUrl(tiny.get()));
        tiny.pause();
        for (int i = 1; i <= 10; i++) {
            assertTrue(pagePost("/h5/publish?page=wish_release", "title=" + enc("新心愿" + i)
                    + "&category=2&streetId=102&communityId=1021&content=" + enc("需要帮助")).contains("发布成功"));
        }
        timeOnPage();
        tiny.resume();
        View content = tiny.get().findViewById(R.id.fl_jh_wish_tree_content);
        RecyclerView list = shownList(content);
        waitFor("page 1 of 16", () -> rows(list).size() == 15 && rows(list).get(0).contains("新心愿10|心愿类别：|生活物资"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> rows(list).size() == 16);
        assertTrue(rows(list).get(15).contains("想要一套课外读物"));
        tap(tiny.get().findViewById(R.id.rl_jh_wish_tree_my_wish));
        tap(tiny.get().findViewById(R.id.ll_my_wish_publish));
        waitFor("in my published wishes", () -> rows(shownList(content)).size() == 15
                && rows(shownList(content)).get(0).contains("新心愿10"));
    }

    /** My claimed wishes filtered by status; cancelling a claim drops it and frees the wish on the server. */
    @Test
    public void cancellingAClaim() {
        login("13800000004", "志愿者");
        TinyWishActivity tiny = openTinyWish(start(MainActivity.class, new Intent())).get();
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_my_wish));
        View content = tiny.findViewById(R.id.fl_jh_wish_tree_content);
        waitFor("my two claims", () -> rows(shownList(content)).size() == 2);
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_query));
        Intent asked = shadowOf(tiny).peekNextStartedActivity();
        WishQueryActivity query = next(tiny, WishQueryActivity.class);
        ViewGroup statuses = query.findViewById(R.id.flow_wish_query_wish_status);
        waitFor("wish statuses", () -> statuses.getChildCount() == 5);
        tapText(statuses, "已认领");
        tap(query.findViewById(R.id.tv_wish_query_confirm));
        shadowOf(tiny).receiveResult(asked, Activity.RESULT_OK, shadowOf(query).getResultIntent());
        waitFor("only the open claim", () -> rows(shownList(content)).size() == 1
                && rows(shownList(content)).get(0).contains("孩子需要一个新书包"));
        RecyclerView list = shownList(content);
        tap(row(list, 0).findViewById(R.id.tv_my_wish_claim_item_cancel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_my_confirm));
        assertTrue(rows(list).isEmpty());
        waitFor("the wish claimable again", () -> status(6) == 3 && wish(6).get("takerId") == null);
    }

    /**
     * The publisher's sign-in QR (CodeUtils) is scanned from Home by the wish's taker, decoded
     * back by QrcodeCaptureActivity, and signs the taker in; a QR naming another host posts nothing.
     */
    @Test
    public void scanningTheSignInQr() throws Exception {
        login("13800000012", "普通用户");
        TinyWishActivity tiny = openTinyWish(start(MainActivity.class, new Intent())).get();
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_my_wish));
        tap(tiny.findViewById(R.id.ll_my_wish_publish));
        View content = tiny.findViewById(R.id.fl_jh_wish_tree_content);
        // newest first: wishes 10, 8, 6, 4, 2; 6 is claimed (by 13800000004), so its row offers the sign-in QR
        waitFor("my published wishes", () -> rows(shownList(content)).size() == 5
                && rows(shownList(content)).get(2).contains("孩子需要一个新书包"));
        tap(row(shownList(content), 2).findViewById(R.id.rl_my_wish_claim_item_sign));
        Dialog qrDialog = ShadowDialog.getLatestDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) qrDialog.findViewById(R.id.iv_dialog_qr_code_qr_code)).getDrawable()).getBitmap();

        login("13800000004", "志愿者");
        MainActivity main = start(MainActivity.class, new Intent());
        // the same server under another host name: Home only shows the text; once no request is
        // under way, the wish is still unsigned, so nothing was posted
        String elsewhere = UrlConstant.wishSignUrl.replace("127.0.0.1", "localhost");
        scan(main, CodeUtils.createQRCode(elsewhere + ";6;2", 600, null));
        assertEquals(elsewhere, ShadowToast.getTextOfLatestToast());
        ThreadPoolExecutor requests = (ThreadPoolExecutor) OkGo.getInstance().getOkHttpClient().dispatcher().executorService();
        waitFor("no request under way", () -> requests.getActiveCount() == 0);
        assertEquals(4L, status(6));
        Intent result = scan(main, qr);
        assertEquals(UrlConstant.wishSignUrl, result.getStringExtra("codedContent"));
        assertEquals("6", result.getStringExtra("codedId"));
        assertEquals("2", result.getStringExtra("codedType"));
        waitFor("signed in", () -> dialogText().contains("签到完成已提交到组织者审核"));
        assertEquals(6L, status(6));
        System.clearProperty("jhcw.camera.picture");
    }

    /** A harmless mistake: in the square's filter, the community before a street only asks for the street. */
    @Test
    public void communityBeforeStreetAsksForTheStreet() {
        TinyWishActivity tiny = openTinyWish(start(MainActivity.class, new Intent())).get();
        tap(tiny.findViewById(R.id.rl_jh_wish_tree_query));
        WishQueryActivity query = next(tiny, WishQueryActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(query.findViewById(R.id.et_wish_query_item_community));
        assertEquals("请先选择街镇", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    // ---------------------------------------------------------------- helpers

    /** Home's menu entry 微心愿 opens the wish screen. */
    private static ActivityController<TinyWishActivity> openTinyWish(MainActivity main) {
        tapText(main.getWindow().getDecorView(), main.getString(R.string.home_menu_jh_wish_tree));
        return screen(main, TinyWishActivity.class);
    }

    /** Like next(..), but keeps the controller so the screen can be paused and resumed as Android would. */
    private static <T extends Activity> ActivityController<T> screen(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The list that is on screen (hidden tabs keep theirs). */
    private static RecyclerView shownList(View view) {
        if (view instanceof PullToLoadRecyclerView && view.isShown()) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the list's item at adapter position i, bound through its adapter. */
    @SuppressWarnings("unchecked")
    private static String itemText(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return texts(holder.itemView);
    }

    /**
     * A user spends more than 3 s on a page; the app keeps each reply that long (BaseApp rewrites
     * Cache-Control to max-age=3 for OkHttp's cache), so a list reloaded sooner shows the old reply.
     */
    private static void timeOnPage() {
        long end = System.currentTimeMillis() + 3100;
        waitFor("3 s on the page", () -> System.currentTimeMillis() > end);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static Map<String, Object> wish(int id) {
        for (Map<String, Object> w : server.table("wishes")) if (((Number) w.get("id")).intValue() == id) return w;
        return null;
    }

    private static long status(int wish) {
        return ((Number) wish(wish).get("status")).longValue();
    }

    /**
     * Home's scan with the camera stand-in showing the picture: starts the scanner with the intent
     * Home sent and hands its result back to Home; returns that result.
     */
    private static Intent scan(MainActivity main, Bitmap picture) throws Exception {
        File png = File.createTempFile("wishqr", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("jhcw.camera.picture", png.getPath());
        tap(main.findViewById(R.id.iv_home_head_scan));
        Intent asked = shadowOf(main).peekNextStartedActivity();
        QrcodeCaptureActivity scanner = next(main, QrcodeCaptureActivity.class);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(scanner).getResultIntent();
    }
}
