/*
 * Shows a web page, built from the URL and parameters in the launch extras, inside a WebView, and
 * connects that page to native features. Two JavaScript interfaces let the page read the stored
 * token and user info, which are given only while the current page URL lies under BaseApp.baseUrl.
 * Through them the page can also open image viewers, maps, the dialer, a QR scanner, login and
 * file downloads. When the page asks for a file, a FileSelectorDialog opens and the chosen source
 * starts a camera, gallery or document activity; onActivityResult then sends the result through
 * uploadUri to whichever WebView callback is waiting. A Handler on the main thread runs deferred
 * work: sending values back to the page after a back step, starting a capture once an old photo is
 * deleted, and showing the QR sign-in result.
 */
package com.caldanor.jhcw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocationClient;
import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.elseOhther.FileActivity;
import com.caldanor.jhcw.activity.map.PoiKeywordSearchActivity;
import com.caldanor.jhcw.activity.map.PoiMapActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.VolunteerActivitySignBean;
import com.caldanor.jhcw.bean.WebParamBean;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.NetUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.util.file.FileScanUtil;
import com.caldanor.jhcw.view.dialog.FileSelectorDialog;
import com.caldanor.jhcw.view.dialog.MyDialog;
import com.caldanor.jhcw.view.dialog.PromptDialog;
import com.caldanor.jhcw.view.dialog.VersionDialog;
import com.caldanor.jhcw.view.imagebrowsing.ImagPagerUtil;
import com.caldanor.jhcw.zxing.activity.QrcodeCaptureActivity;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class MyWebActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Passed to PostTokenHelper together with the request, alongside the "志愿活动签到" label.
     */
    private final String TAG = "jhcw_HomeF-";

    private Context context;
    private Bundle bundle;
    private String jumpType = "";
    private String webUrl = "";
    private String webParams = "";
    private String webTitle = "";
    /**
     * Pending callback from the legacy openFileChooser path; uploadUri answers it once and then
     * clears it.
     */
    private ValueCallback<Uri> uploadPicCallback;
    /**
     * Pending callback from onShowFileChooser; it receives a one-element array or null and is
     * cleared after delivery.
     */
    private ValueCallback<Uri[]> uploadPicNewCallback;
    private String webType;
    private String webIntentType;
    /**
     * Created and attached to the WebView in initWebView, then stopped and destroyed in
     * releaseResource.
     */
    private AMapLocationClient locationClient;
    private String token;
    private String roleKey;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private WebView wvWeb;
    private Handler handler;
    private String totalUrl;
    private ImageView ivLoading;
    private LinearLayout llLoadFailure;
    private FileSelectorDialog fileSelectorDialog;
    /**
     * Absolute path of the capture file prepared most recently; onActivityResult reads it because
     * the camera returns no data when EXTRA_OUTPUT is set.
     */
    private String curPhotoPath;
    private String localUrl = "file:///android_asset/index12.html";
    /**
     * Photo kept from the last successful capture; chooseCamera and chooseTakeVideo delete it
     * before starting the next capture.
     */
    private String lastPhotoPath;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while JavascriptInterface methods
     * read it on the WebView's JavaScript thread.
     */
    private volatile String pageUrl = "";//正在显示的页面，只有应用自己的页面能取 token 和用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData needs the intent strings, initView sets the title from them, and
        // initWebView needs wvWeb and the other views.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_my_web);
        initEntity();
        getIntentData();
        initData();
        initView();
        initWebView();
    }

    private void getIntentData() {
        bundle = getIntent().getExtras();
        // Appending "" turns a missing extra into the string "null", so a missing WEB_URL gives a
        // URL that starts with "null".
        jumpType = bundle.getString("JUMP_TYPE") + "";
        webType = bundle.getString("WEB_TYPE") + "";
        webIntentType = bundle.getString("WEB_INTENT_TYPE") + "";

        webUrl = bundle.getString("WEB_URL") + "";
        webParams = bundle.getString("WEB_PARAMS") + "";
        webTitle = bundle.getString("WEB_TITLE") + "";
    }

    private void initEntity() {
        context = this;
        // Created on the main thread, so handleMessage always runs on the UI thread; the deferred
        // steps below rely on that to touch the WebView.
        handler = new Handler(this);
    }

    private void initData() {
        // Read once at creation, so getAndroidToken keeps returning this value even if the stored
        // token changes later.
        token = SpUtil.getInstance(context).getString("SP_TOKEN", "");
        roleKey = SpUtil.getInstance(context).getString("SP_ROLE_KEY", "");
        totalUrl = webUrl + webParams;
        Log.e("===roleKey=", "=roleKey:" + roleKey);
        Log.e("====webUrl===", "==totalUrl==" + totalUrl);
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_my_web_back);
        rlBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_my_web_title);
        tvTitle.setText(webTitle);
        wvWeb = findViewById(R.id.wv_my_web_web);

        ivLoading = findViewById(R.id.iv_my_web_loading);
        // The animated loading image stays visible until onPageFinished hides it.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        ivLoading.setVisibility(View.VISIBLE);
        llLoadFailure = findViewById(R.id.ll_my_web_load_failure);
        llLoadFailure.setOnClickListener(this);
    }

    private void initWebView() {
        // The WebView is handed to the location client so it can assist location for the page; the
        // client is stopped in releaseResource.
        locationClient = new AMapLocationClient(this);
        locationClient.startAssistantLocation(wvWeb);
        wvWeb.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        wvWeb.setHorizontalScrollBarEnabled(false);//水平不显示
        wvWeb.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = wvWeb.getSettings();

        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Geolocation data is kept in an app-private directory.
        webSettings.setGeolocationDatabasePath(getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);//设置支持JavaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);//是否支持缩放，默认为true
        webSettings.setBuiltInZoomControls(true);//设置显示缩放控制按钮
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTPS pages may load HTTP resources; older versions allowed
            // mixed content by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to the requesting origin without asking the user; retain=false
                // means the WebView does not store the grant.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            //Android 5.0+ 文件选择
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits this code to call filePathCallback later; uploadUri must
                // do so, or the WebView will not open another chooser.
                uploadPicNewCallback = filePathCallback;
                showFileSelectorDialog(fileChooserParams);
                return true;
            }

            //Android 4.1+ 文件选择
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadPicCallback = uploadMsg;
                showFileSelectorDialog4();
            }
        });

        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every navigation is loaded in this same WebView, so links never hand off to an
                // external browser, and onPageStarted then records the new URL.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Updated on every page start, including redirects, so isAppPage always checks the
                // page that is loading now.
                pageUrl = s;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // A non-empty HTML title replaces the WEB_TITLE text set in initView.
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    tvTitle.setText(webView.getTitle());
                }
                ivLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From API 23 the request-based overload below handles errors, and its super call
                // can route into this one, so this overload only acts on older versions.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                llLoadFailure.setVisibility(View.VISIBLE);
                wvWeb.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document shows the failure layout; a failed image or script
                // inside the page is ignored.
                if (request.isForMainFrame()) {
                    llLoadFailure.setVisibility(View.VISIBLE);
                    wvWeb.setVisibility(View.GONE);
                }
            }
        });
        // The page reaches these as window.androidJsHook and window.titleBack.
        wvWeb.addJavascriptInterface(new JsHook(context), "androidJsHook");
        wvWeb.addJavascriptInterface(new JsBack(), "titleBack");
        // These three names are bridges some older WebView builds add by themselves; removing them
        // leaves only the two interfaces above.
        wvWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        wvWeb.removeJavascriptInterface("accessibility");
        wvWeb.removeJavascriptInterface("accessibilityTraversal");
        wvWeb.loadUrl(totalUrl);
    }

    private boolean isAppPage() {
        return pageUrl.startsWith(BaseApp.baseUrl + "/");
    }

    private void showFileSelectorDialog(WebChromeClient.FileChooserParams fileChooserParams) {
        fileSelectorDialog = new FileSelectorDialog(context);
        if (fileChooserParams.getAcceptTypes().length == 1 && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
            String acceptType = fileChooserParams.getAcceptTypes()[0];
            if (acceptType.contains("video")) {
                fileSelectorDialog.setCameraGone();
                fileSelectorDialog.setTakeVideoVisible();
                fileSelectorDialog.setAlbumGone();
                fileSelectorDialog.setVideoVisible();
            } else if (acceptType.contains("image")) {
                fileSelectorDialog.setCameraVisible();
                fileSelectorDialog.setTakeVideoGone();
                fileSelectorDialog.setAlbumVisible();
                fileSelectorDialog.setVideoGone();
            }
            fileSelectorDialog.setDocGone();
        } else {
            fileSelectorDialog.setAlbumGone();
            fileSelectorDialog.setVideoGone();
            fileSelectorDialog.setDocGone();
            fileSelectorDialog.setCameraVisible();
            fileSelectorDialog.setTakeVideoVisible();
        }
        fileSelectorDialog.setOnUploadFileClickListener(new MyCallback() {
            @Override
            public void exec(Object... objs) {
                // objs[0] is the tapped row; each choice starts an activity whose result reaches
                // onActivityResult, and cancel answers the waiting callback with null right away.
                switch (((View) objs[0]).getId()) {
                    case R.id.tv_file_selector_album:
                        chooseAlbum();
                        break;
                    case R.id.tv_file_selector_camera:
                        chooseCamera();
                        break;
                    case R.id.tv_file_selector_doc1:
                        chooseDoc();
                        break;
                    case R.id.tv_file_selector_video1:
                        chooseVideo();
                        break;
                    case R.id.tv_file_selector_cancel:
                        uploadUri(null);
                        break;
                    case R.id.tv_file_selector_take_video1:
                        chooseTakeVideo();
                        break;
                }
            }
        });
        fileSelectorDialog.show();
    }

    private void showFileSelectorDialog4() {
        // The legacy path gets no accept types, so all five sources are offered.
        fileSelectorDialog = new FileSelectorDialog(context);
        fileSelectorDialog.setAlbumVisible();
        fileSelectorDialog.setVideoVisible();
        fileSelectorDialog.setDocVisible();
        fileSelectorDialog.setCameraVisible();
        fileSelectorDialog.setTakeVideoVisible();
        fileSelectorDialog.setOnUploadFileClickListener(new MyCallback() {
            @Override
            public void exec(Object... objs) {
                switch (((View) objs[0]).getId()) {
                    case R.id.tv_file_selector_album:
                        chooseAlbum();
                        break;
                    case R.id.tv_file_selector_camera:
                        chooseCamera();
                        break;
                    case R.id.tv_file_selector_doc1:
                        chooseDoc();
                        break;
                    case R.id.tv_file_selector_take_video1:
                        chooseTakeVideo();
                        break;
                    case R.id.tv_file_selector_video1:
                        chooseVideo();
                        break;
                    case R.id.tv_file_selector_cancel:
                        uploadUri(null);
                        break;
                }
            }
        });
        fileSelectorDialog.show();
    }

    private void chooseDoc() {
        Intent intent4 = new Intent(context, FileActivity.class);
        // onActivityResult answers request 20006 with null whatever FileActivity returns.
        startActivityForResult(intent4, 20006);
    }

    private void chooseTakeVideo() {
        // When a photo from an earlier capture exists, a worker thread deletes it and message
        // 20008 makes handleMessage call takeVideo on the UI thread.
        if (!TextUtils.isEmpty(lastPhotoPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(lastPhotoPath);
                    file.delete();
                    handler.sendEmptyMessage(20008);
                }
            }).start();
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takeVideo();
            } else {
                // Request code 20005 is shared with the recording result;
                // onRequestPermissionsResult maps it to takeVideo.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 20005);
            }
        }
    }

    private void takeVideo() {
        StringBuilder stringBuilder = new StringBuilder();
        // This path is only stored in curPhotoPath; the intent gets no EXTRA_OUTPUT, so the
        // recorder chooses where the video goes, and onActivityResult reads the real path from the
        // returned URI.
        stringBuilder.append(UUID.randomUUID()).append("_upload.png");
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), stringBuilder.toString());
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //设置视频录制的质量 0->低 1->高
        cameraIntent.putExtra("android.intent.extra.videoQuality", 1);
        //设置视频录制的最长时间
        cameraIntent.putExtra("android.intent.extra.durationLimit", 60 * 60);
        curPhotoPath = file.getAbsolutePath();
        startActivityForResult(cameraIntent, 20005);
    }

    private void chooseVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        // The picked video's content URI is sent to the page as it is, under request code 20004.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 20004);
    }

    private void chooseCamera() {
        // Same deletion step as chooseTakeVideo, but message 20007 leads to takePhoto instead.
        if (!TextUtils.isEmpty(lastPhotoPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(lastPhotoPath);
                    file.delete();
                    handler.sendEmptyMessage(20007);
                }
            }).start();
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 20001);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastClick reports are dropped, so a double tap cannot reload twice or step
        // back twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_my_web_load_failure:
                webLoadFailure();
                break;
            case R.id.rl_my_web_back:
                pageBack();
                break;
        }
    }

    private void pageBack() {
        // Back goes through the WebView history first and closes the screen only when no earlier
        // page is left.
        if (wvWeb != null && wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            finish();
        }
    }

    //Handler 消息处理
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 2001: {//参数回传
                WebParamBean webParamBean;
                try {
                    webParamBean = (WebParamBean) message.obj;
                    // Calls the page function bbbbbbbb with both values in single quotes, e.g.
                    // params "1" and "ok" give javascript:bbbbbbbb('1','ok'); a wrong obj type is
                    // swallowed by the catch.
                    wvWeb.loadUrl("javascript:bbbbbbbb('" + webParamBean.getParam1() + "','" + webParamBean.getParam2() + "')");
                } catch (Exception e) {
                }
            }
            break;
            case 20007: {
                takePhoto();
            }
            break;
            case 20008: {
                takeVideo();
            }
            break;
            case 100052: {
                dealVolunteerActivitySign(message.obj);
            }
            break;
        }
        // Returning false lets Handler also run its own handleMessage, which does nothing here.
        return false;
    }

    private void dealVolunteerActivitySign(Object obj) {
        VolunteerActivitySignBean volunteerActivitySignBean;
        try {
            volunteerActivitySignBean = (VolunteerActivitySignBean) obj;
            // Only code 0 reloads the page with 'Y' and shows the prompt; any other code, or a
            // different obj type, does nothing.
            if (volunteerActivitySignBean.getCode() == 0) {
                PromptDialog promptDialog = new PromptDialog(this);
                wvWeb.loadUrl("javascript:reloadPage('Y')");
                promptDialog.setTitleTxt("提示");
                promptDialog.setContentTxt("签到完成已提交到组织者审核");
                promptDialog.setConfirmTxt("确定");
                promptDialog.show();
            }
        } catch (Exception e) {
        }
    }

    private void goLogin(Context context, Bundle bundle) {
        try {
            // Hands off to CommonUtils.loginIntent and then closes this screen; any exception is
            // swallowed, so the screen stays open if the handoff throws.
            CommonUtils.loginIntent(LoginActivity.getInstance(), context, context, bundle);
            finish();
        } catch (Exception ignored) {
        }
    }

    private void webLoadFailure() {
        // Without a network the failure layout stays and only a toast is shown.
        if (!NetUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        // Reloads the starting URL, not the page that failed, and shows the WebView again.
        wvWeb.loadUrl(totalUrl);
        llLoadFailure.setVisibility(View.GONE);
        wvWeb.setVisibility(View.VISIBLE);
    }

    private void h5IntentParam(String code, String msg) {
        try {
            // JavaScript calls arrive on the WebView's own thread, so the navigation and handler
            // work are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wvWeb != null && wvWeb.canGoBack()) {
                        wvWeb.goBack();
                    } else {
                        finish();
                    }
                    // The values go to the page 100 ms after the back step starts, as message
                    // 2001, so they reach whichever page is then loaded; if finish() ran,
                    // releaseResource drops the message.
                    WebParamBean webParamBean = new WebParamBean(code, msg);
                    Message message = handler.obtainMessage();
                    message.what = 2001;
                    message.obj = webParamBean;
                    handler.sendMessageDelayed(message, 100);
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void h5Back(WebView wvWeb) {
        try {
            if (wvWeb != null && wvWeb.canGoBack()) {
                wvWeb.goBack();
            } else {
                finish();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    /**
     * Everything is in one try, so an exception in an early step skips the later ones.
     */
    private void releaseResource() {
        try {
            locationClient.stopAssistantLocation();
            locationClient.onDestroy();
            wvWeb.destroy();
            if (handler != null) {
                // Clearing queued messages stops a delayed 2001 call or a capture message from
                // touching the destroyed WebView.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title-bar back button and is always consumed;
        // other keys return false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (wvWeb != null && wvWeb.canGoBack()) {
                wvWeb.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 20001 comes from chooseCamera and 20005 from chooseTakeVideo; only one permission is
        // requested, so grantResults[0] holds its outcome.
        if (requestCode == 20001 || requestCode == 20005) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 20005) {
                    takeVideo();
                } else {
                    takePhoto();
                }
            } else {
                // When the permission is denied, the dialog offers to open this app's system
                // details page, where the user can grant it.
                new AlertDialog.Builder(context).setTitle("无法拍照").setMessage("您未授予拍照权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        }).create().show();
            }
        }
    }

    private void takePhoto() {
        StringBuilder stringBuilder = new StringBuilder();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        stringBuilder.append(UUID.randomUUID()).append("_upload.png");
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), stringBuilder.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.caldanor.jhcw.fileprovider", file));
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        // The camera writes to this file and returns no data, so result 20003 finds the photo
        // through curPhotoPath.
        curPhotoPath = file.getAbsolutePath();
        startActivityForResult(captureIntent, 20003);
    }

    private void chooseAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");//相片类型
        // The picked image's content URI comes back under request code 20002.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 20002);
    }

    //返回处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless a branch sets it; any result other than RESULT_OK, for any request
        // code, answers the waiting chooser with null.
        Uri result = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 10034) {//扫描二维码
                try {
                    String codedType = data.getStringExtra("codedType");
                    // Type "2" posts to the scanned content with the scanned id as parameter, and
                    // the reply arrives as message 100052; any other type reloads the page with
                    // 'N' and shows the content in a toast.
                    if (TextUtils.equals(codedType, "2")) {//录入二维码
                        String codedContent = data.getStringExtra("codedContent");
                        String codedId = data.getStringExtra("codedId");
                        String status = data.getStringExtra("status");

                        HttpParams httpParams = new HttpParams();
                        httpParams.put("id", codedId);

                        new PostTokenHelper(this, handler, codedContent, 100052, 100052, VolunteerActivitySignBean.class, httpParams, true, TAG, "志愿活动签到").execute();
                    } else {
                        wvWeb.loadUrl("javascript:reloadPage('N')");
                        ToastHelper.showShort(this, "====" + data.getStringExtra("codedContent"));
                    }
                } catch (Exception ignored) {
                }
            } else if (requestCode == 20002) {
                result = data == null ? null : data.getData();
                uploadUri(result);
            } else if (requestCode == 20003) {
                if (!TextUtils.isEmpty(curPhotoPath)) {
                    File file = new File(curPhotoPath);
                    Uri localUri = Uri.fromFile(file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
                    result = Uri.fromFile(file);
                    lastPhotoPath = curPhotoPath;
                }
                uploadUri(result);
            } else if (requestCode == 20005) {
                // The recorder returns a content URI; its _data column gives the file path. If the
                // cursor is null or empty, uploadUri is not called in this branch.
                Uri contentUri = data.getData();
                Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    curPhotoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)); //_data
                    if (!TextUtils.isEmpty(curPhotoPath)) {
                        File file = new File(curPhotoPath);
                        Uri localUri = Uri.fromFile(file);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
                        result = Uri.fromFile(file);
                        lastPhotoPath = "";//录的视频存在相册里，下次拍摄时不删
                    }
                    uploadUri(result);
                    cursor.close();
                }
            } else if (requestCode == 20004) {
                result = data == null ? null : data.getData();
                uploadUri(result);
            } else if (requestCode == 20006) {
                // Documents from FileActivity are not passed on; the waiting callback always gets
                // null here.
                uploadUri(null);
            } else if (requestCode == 111) {
                try {
                    Bundle bundle = data.getExtras();
                    String poi = bundle.getString("MAP_LOC_POI");
                    String lat = bundle.getString("MAP_LOC_LAT");
                    String lng = bundle.getString("MAP_LOC_LNG");
                    // Builds the same format locMaPoi parses, e.g. "addr=Park;lat=30.1;lng=120.2",
                    // and hands it to the page function nativeMapPoi.
                    String mapLoc = "addr=" + poi + ";lat=" + lat + ";lng=" + lng;
                    wvWeb.loadUrl("javascript:nativeMapPoi('" + mapLoc + "')");
                } catch (Exception ignored) {
                }
            }
        } else {
            uploadUri(null);
        }
    }

    /**
     * Both callback kinds are checked because only one is set at a time, depending on which
     * chooser path ran; each is cleared after delivery, so a request is answered once, and null
     * means nothing was chosen.
     */
    private void uploadUri(Uri result) {
        if (null != result) {
            if (null != uploadPicCallback) {
                uploadPicCallback.onReceiveValue(result);
                uploadPicCallback = null;
            }
            if (null != uploadPicNewCallback) {
                uploadPicNewCallback.onReceiveValue(new Uri[]{result});
                uploadPicNewCallback = null;
            }
        } else {
            if (null != uploadPicCallback) {
                uploadPicCallback.onReceiveValue(null);
                uploadPicCallback = null;
            }
            if (null != uploadPicNewCallback) {
                uploadPicNewCallback.onReceiveValue(null);
                uploadPicNewCallback = null;
            }
        }
    }

    /**
     * Its methods run on the WebView's JavaScript thread, so every UI change is wrapped in
     * runOnUiThread.
     */
    public class JsHook {
        private Context context;

        public JsHook(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getAndroidToken() {
            // Pages outside BaseApp.baseUrl get "" instead of the token.
            return isAppPage() ? token : "";
        }

        @JavascriptInterface
        public void browseImg(String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        imgUrlList.add(url);
                        // A single URL opens the viewer at index 0.
                        ImagPagerUtil imgP = new ImagPagerUtil(MyWebActivity.this, imgUrlList, 0);
                        imgP.setContentText("");
                        imgP.show();
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void browseImgs(String[] url, int position) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        for (int i = 0; i < url.length; i++) {
                            imgUrlList.add(url[i]);
                        }
                        // position selects the first image shown, counted from 0 in the order the
                        // page passed them.
                        ImagPagerUtil imgP = new ImagPagerUtil(MyWebActivity.this, imgUrlList, position);
                        imgP.setContentText("");
                        imgP.show();
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void browseImgs(String[] url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<String> imgUrlList = new ArrayList<>();
                        for (int i = 0; i < url.length; i++) {
                            imgUrlList.add(url[i]);
                        }
                        ImagPagerUtil imgP = new ImagPagerUtil(MyWebActivity.this, imgUrlList, 0);
                        imgP.setContentText("");
                        imgP.show();
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        @JavascriptInterface
        public String getAndroidRoleKey() {
            return roleKey;
        }

        @JavascriptInterface
        public String getAndroidUserInfo() {
            // Uses the same page check as the token but reads the stored user info on every call,
            // so later changes are seen.
            String userInfo = isAppPage() ? SpUtil.getInstance(context).getString("SP_USER_INFO", "") : "";
            Log.e("userInfo==", "===userInfo====" + userInfo);
            return userInfo;
        }

        @JavascriptInterface
        public void openMap() {
            Intent intent = new Intent(context, PoiKeywordSearchActivity.class);
            // The chosen place returns as request 111 in onActivityResult and is passed back to
            // the page through nativeMapPoi.
            startActivityForResult(intent, 111);
        }

        @JavascriptInterface
        public void locMaPoi(String content) {//格式: addr=...;lat=...;lng=...
            HashMap<String, String> map = new HashMap<>();
            // Example: "addr=Park;lat=30.1;lng=120.2" gives addr→Park, lat→30.1, lng→120.2; a
            // missing key stays null and is sent as the string "null" because of the appended "".
            String[] first = content.split(";");
            for (int i = 0; i < first.length; i++) {
                String[] second = first[i].split("=");
                if (second[0] != null && second[1] != null) {
                    map.put(second[0], second[1]);
                }
            }
            String poi = map.get("addr");
            String lat = map.get("lat");
            String lng = map.get("lng");

            startActivity(new Intent(context, PoiMapActivity.class).putExtra("MAP_LOC_POI", poi + "").putExtra("MAP_LOC_LAT", lat + "").putExtra("MAP_LOC_LNG", lng + ""));
        }

        @JavascriptInterface
        public void getWebTitle(String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Lets the page replace the title set from the extras or from the HTML
                        // title.
                        tvTitle.setText(title);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void callUp(String phone) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; a parse or launch failure is silently ignored.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void getCommunityLoc(String type) {
            try {
                // The value is saved first, then the same refresh intent goes out both as a local
                // broadcast and as a system broadcast, and finally this screen closes.
                SpUtil.getInstance(context).save("SP_COMMUNITY_INFO", type);
                try {
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("SP_REFRESH_TYPE", "SP_REFRESH_COMMUNITY_LOC");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    context.sendBroadcast(intent);
                } catch (Exception ignored) {
                }
                finish();
            } catch (Exception e) {
                return;
            }
        }

        @JavascriptInterface
        public void scanSign() {
            try {
                // The scan result returns as request 10034 and is handled in onActivityResult.
                jumpScanQrcode();
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void androidMethord(String code, String msg) {
            h5IntentParam(code, msg);
        }

        @JavascriptInterface
        public void showDialog(String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Shows the page's message in a two-button dialog on the UI thread; the
                        // confirm listener adds no action of its own.
                        MyDialog exitDialog = new MyDialog(MyWebActivity.this);
                        exitDialog.setTitleTxt("提示");
                        exitDialog.setContentTxt(msg + "");
                        exitDialog.setConfirmTxt("取消");
                        exitDialog.setCancelTxt("确定");
                        exitDialog.setOnConfirmClickListener(new MyCallback() {
                            @Override
                            public void exec(Object... objs) {

                            }
                        });
                        exitDialog.show();
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void isLogin() {
            LoginUtil loginUtil = new LoginUtil((Activity) context);
            // Logs the user out first, then opens LoginActivity with a copy of this screen's
            // launch extras; this activity itself is not finished here.
            loginUtil.logoutOrKicked();
            Bundle bundle = new Bundle(MyWebActivity.this.bundle); // the page itself, reopened after login
            // Puts back the JUMP_TYPE value read at start, which is "null" when that extra was
            // missing.
            bundle.putString("JUMP_TYPE", jumpType);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private class JsBack {
        @JavascriptInterface
        public void showInfoFromJs() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Steps back in history, or closes the screen when there is no earlier page.
                    h5Back(wvWeb);
                }
            });
        }

        @JavascriptInterface
        public void finishJs() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void downloadFile(String url, String fileName) {
            // The extension comes from the URL and the base name from fileName, so a name such as
            // "report.docx" with a URL ending ".pdf" is saved as a .pdf file.
            String extensionName = FileScanUtil.getExtensionName(url);
            String fileName1 = FileScanUtil.getFileNameNoEx(fileName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VersionDialog versionDialog = new VersionDialog(MyWebActivity.this, getWindowManager(), Gravity.CENTER);
                    versionDialog.initDialog();
                    versionDialog.setCancelText("取消");
                    versionDialog.setConfirmText("确定");
                    versionDialog.setContentText("是否下载文件");
                    versionDialog.setOnConfirmClickListener(new MyCallback() {
                        @Override
                        public void exec(Object... objs) {
                            // The download starts only after the user confirms; cancel just closes
                            // the dialog.
                            downLoadFile(url, fileName1, extensionName);
                            versionDialog.setDismiss();
                        }
                    });
                    versionDialog.setOnCancelClickListener(new MyCallback() {
                        @Override
                        public void exec(Object... objs) {
                            versionDialog.setDismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * The download runs on a worker thread behind a modal progress dialog; on success the file is
     * opened on the UI thread, and any exception closes the dialog and shows "下载失败".
     */
    protected void downLoadFile(String url, String fileName, String extensionName) {
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载文件...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(url, pd, fileName, extensionName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fileScan(file);
                        }
                    });
                    // Waits one second before dismissing, although getFileFromServer has already
                    // called dismiss.
                    sleep(1000);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShort(MyWebActivity.this, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Returns null without downloading when external storage is not mounted; fileScan then fails
     * inside its own catch, so nothing opens.
     */
    public File getFileFromServer(String path, ProgressDialog pd, String fileName, String extensionName) throws Exception {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // getContentLength is -1 when the server sends no length, which leaves the progress
            // bar without a usable maximum.
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();

            String path1 = Environment.getExternalStorageDirectory().getPath() + "/jnzf";
            File dir = new File(path1);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The file name is the base name, the current time in milliseconds and the extension,
            // e.g. "report" + millis + ".pdf"; getName() keeps only the last path segment, so the
            // file always lands in dir.
            File file = new File(dir, new File(fileName + System.currentTimeMillis() + "." + extensionName).getName());
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Copies 1 KB at a time and moves the bar forward by each chunk's size.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            // Shows the saved path to the user before returning.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showLong(MyWebActivity.this, file.getAbsolutePath());
                }
            });
            pd.dismiss();
            return file;
        }
        return null;
    }

    private void fileScan(File file) {
        try {
            String extensionName = FileScanUtil.getExtensionName(file.getAbsolutePath());
            Intent intent = null;
            // Picks a viewer intent from the file extension; "html" and "java" both use the HTML
            // viewer. An extension not listed leaves intent null, so startActivity throws and the
            // catch ends the call silently.
            if (TextUtils.equals(extensionName, "html") || TextUtils.equals(extensionName, "java")) {
                intent = FileScanUtil.getHtmlFileIntent(file.getAbsolutePath());
            } else if (TextUtils.equals(extensionName, "png") || TextUtils.equals(extensionName, "jpg") || TextUtils.equals(extensionName, "gif")) {
                intent = FileScanUtil.getImageFileIntent(context, file);
            } else if (TextUtils.equals(extensionName, "pdf")) {
                intent = FileScanUtil.getPdfFileIntent(context, file);
            } else if (TextUtils.equals(extensionName, "txt")) {
                intent = FileScanUtil.getTextFileIntent(context, file);
            } else if (TextUtils.equals(extensionName, "mp3") || TextUtils.equals(extensionName, "wav")) {
                intent = FileScanUtil.getAudioFileIntent(context, file);
            } else if (TextUtils.equals(extensionName, "avi") || TextUtils.equals(extensionName, "rmvb") || TextUtils.equals(extensionName, "rm") || TextUtils.equals(extensionName, "asf") || TextUtils.equals(extensionName, "divx") || TextUtils.equals(extensionName, "mpg") || TextUtils.equals(extensionName, "mpeg") || TextUtils.equals(extensionName, "mpe") || TextUtils.equals(extensionName, "wmv") || TextUtils.equals(extensionName, "mp4") || TextUtils.equals(extensionName, "mkv") || TextUtils.equals(extensionName, "vob")) {
                intent = FileScanUtil.getVideoFileIntent(context, file);
            } else if (TextUtils.equals(extensionName, "doc") || TextUtils.equals(extensionName, "docx")) {
                intent = FileScanUtil.getWordFileIntent(context, file);
            } else if (TextUtils.equals(extensionName, "xls") || TextUtils.equals(extensionName, "xlsx")) {
                intent = FileScanUtil.getExcelFileIntent(context, file);
            } else if (TextUtils.equals(extensionName, "ppt") || TextUtils.equals(extensionName, "pptx")) {
                intent = FileScanUtil.getPptFileIntent(context, file);
            }
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void jumpScanQrcode() {
        Intent intent = new Intent(MyWebActivity.this, QrcodeCaptureActivity.class);
        // The result comes back as request 10034 in onActivityResult.
        startActivityForResult(intent, 10034);
    }
}
