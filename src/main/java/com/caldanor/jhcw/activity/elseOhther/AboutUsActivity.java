/*
 * Shows the app's version name and, on request, asks the server for a newer version, then
 * downloads that package and opens the system installer for it. A tap on the update row sends the
 * current version name through PostTokenHelper with this activity's Handler. The reply comes back
 * to handleMessage, which hides the loading GIF and passes code 10013 on to dealVerUpdateData. If
 * VerUtil reports the local version as older, a MyDialog offers the update, and confirming starts
 * a background thread that streams the file to external storage while a progress dialog tracks it,
 * then launches the installer. A permission request and its result handler share request code
 * 10001.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.VerUpdateBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.perm.callback.MyPermDealCallback;
import com.caldanor.jhcw.perm.callback.MyPermResultCallback;
import com.caldanor.jhcw.perm.helper.PermConfigHelper;
import com.caldanor.jhcw.perm.helper.PermHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.util.VerUtil;
import com.caldanor.jhcw.view.dialog.MyDialog;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 关于我们页面，检测更新/下载最新最版
 */

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw-AboutUsA-";
    /**
     * Built in intEntity with this activity as its callback, so replies posted to it are delivered
     * to handleMessage on the main thread.
     */
    private Handler handler;
    /**
     * Animated loading GIF, shown while a version check is pending; both branches of handleMessage
     * hide it again.
     */
    private ImageView ivLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // intEntity runs first so the handler exists before any click can start a request that
        // posts to it.
        intEntity();
        initView();
        initData();
    }

    private void intEntity() {
        handler = new Handler(this);
    }

    private void initView() {
        findViewById(R.id.rl_about_app_back).setOnClickListener(this);
        findViewById(R.id.ll_about_app_update).setOnClickListener(this);
        // The version name is shown with a "V" prefix, so 1.2.0 is displayed as V1.2.0.
        String verName = VerUtil.getVersionName(this);
        ((TextView) findViewById(R.id.verson)).setText("V" + verName);

        ivLoading = findViewById(R.id.iv_about_app_loading);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isFastClick flags are dropped before the switch, so a quick double
        // tap is ignored.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_about_app_back:
                finish();
                break;
            case R.id.ll_about_app_update:
                checkVersion();
                break;
        }
    }

    private void checkVersion() {
        ivLoading.setVisibility(View.VISIBLE);
        String verName = VerUtil.getVersionName(AboutUsActivity.this);
        HttpParams httpParams = new HttpParams();
        // The server receives the installed version name under the key "code".
        httpParams.put("code", verName);
        // 10013 is given to the request as its message code, and handleMessage matches on the same
        // value, so the two must stay in step.
        new PostTokenHelper<VerUpdateBean>(this, handler, UrlConstant.verUpdateUrl, 10013,
                10013, VerUpdateBean.class, httpParams, true, TAG, "版本更新").execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any what value other than 10013 only hides the spinner.
        switch (msg.what) {
            case 10013://检测更新
                dealVerUpdateData(msg.obj);
                break;
            default:
                ivLoading.setVisibility(View.GONE);
                break;
        }
        // Returning false lets the Handler go on to run its own handleMessage after this callback.
        return false;
    }

    private void dealVerUpdateData(Object object) {
        // Fallback dialog text, used when the server sends empty content.
        String otherError = "版本更新";
        try {
            ivLoading.setVisibility(View.GONE);
            // If obj is not a VerUpdateBean, the cast throws and the catch below ends the method
            // silently; the spinner was already hidden on the line above.
            VerUpdateBean verUpdateBean = (VerUpdateBean) object;
            if (verUpdateBean.getData() != null) {
                String verName = VerUtil.getVersionName(AboutUsActivity.this);
                String newVerName = verUpdateBean.getData().getName();
                // VerUtil.isOlder(local, server) decides the branch; an equal version name and a
                // missing data block both end in the "already latest" toast.
                if (VerUtil.isOlder(verName, newVerName)) {
                    final MyDialog myDialog = new MyDialog(this);
                    myDialog.setTitleTxt("版本更新");
                    String contentTxt = otherError;
                    if (!TextUtils.isEmpty(verUpdateBean.getData().getContent())) {
                        contentTxt = String.valueOf(verUpdateBean.getData().getContent());
                    }
                    myDialog.setContentTxt(contentTxt);
                    myDialog.setConfirmTxt("立即更新");
                    myDialog.setCancelTxt("稍后再试");
                    myDialog.setOnConfirmClickListener(new MyCallback() {
                        @Override
                        public void exec(Object... objects) {
                            // The listener captures verUpdateBean, so its download path is read
                            // only when the user confirms.
                            downLoadApk(verUpdateBean);
                        }
                    });
                    myDialog.show();
                } else {
                    ToastHelper.showShort(AboutUsActivity.this, "已是最新版本，无需更新");
                }
            } else {
                ToastHelper.showShort(AboutUsActivity.this, "已是最新版本，无需更新");
            }
        } catch (Exception e) {
        }
    }

    private void downLoadApk(final VerUpdateBean verUpdateBean) {
        // The horizontal bar's maximum is set from the response's content length once the
        // connection opens, and each read moves its progress forward.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载版本更新");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // The download and the install run on this worker thread, which also updates and dismisses
        // the dialog.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The full download address is BaseApp.baseFileUrl followed by the relative
                    // path taken from the server reply.
                    File file = getFileFromServer(BaseApp.baseFileUrl + verUpdateBean.getData().getUrl(), pd);
                    // Waits one second after the download finishes before the installer starts.
                    sleep(1000);
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShort(AboutUsActivity.this, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    private File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        // Downloads only when external storage is mounted; otherwise it returns null without
        // opening a connection.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // HttpURLConnection.getContentLength returns -1 when the response carries no length.
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // The file goes to a "jhzf" folder at the external storage root as jhzf.apk, and
            // FileOutputStream overwrites any earlier download there.
            String str = Environment.getExternalStorageDirectory().getPath() + "/jhzf";
            File file = new File(str);
            if (!file.exists()) {
                file.mkdir();
            }
            File APKfile = new File(file, "jhzf.apk");
            FileOutputStream fos = new FileOutputStream(APKfile);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            // total is the running byte count; for example, three full 1024-byte reads followed by
            // one 200-byte read give 3272.
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return APKfile;
        } else {
            return null;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // From API 24 (N) a FileProvider content URI is used with read permission granted to the
        // installer; FileProvider.getUriForFile throws if this authority has no matching provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配android7.0，8.0
            Uri apkUri = FileProvider.getUriForFile(this, "com.caldanor.jhcw.fileprovider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets the installer start as its own task, since this intent
            // can be fired from the worker thread.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Clearing pending messages keeps a late network reply from reaching handleMessage
                // after the activity is gone.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }


    private void initData() {
    }

    private void getPermInfo() {//获取权限状态(android6+)
        String[] permissions;
        // An SDK above P means Android 10 or later, the only case where ACCESS_BACKGROUND_LOCATION
        // is added.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//android10(Q)及以上版本新增后台位置权限
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,//粗略位置
                    Manifest.permission.ACCESS_FINE_LOCATION,//精确位置
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,//后台位置
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写本地
                    Manifest.permission.CAMERA,//相机拍照
                    Manifest.permission.RECORD_AUDIO,//录音
            };
        } else {//android10以下版本不新增后台位置权限
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,//粗略位置
                    Manifest.permission.ACCESS_FINE_LOCATION,//精确位置
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//读写本地
                    Manifest.permission.CAMERA,//相机拍照
                    Manifest.permission.RECORD_AUDIO,//录音
            };
        }
        // Requests the permissions with code 10001; onRequestPermissionsResult checks that code
        // before it hands grantResults back to PermHelper.
        PermHelper.getInstance(this)
                .setOnPermDealListener(new MyPermDealCallback() {
                    @Override
                    public void onPerm6Before() {
                    }

                    @Override
                    public void onPerm6AfterGranted() {
                    }
                })
                .execute(permissions, 10001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for code 10001 are forwarded; on denial, a toast and the PermConfigHelper
        // settings dialog are shown.
        if (requestCode == 10001) {
            PermHelper.getInstance(this)
                    .setOnPermResultListener(new MyPermResultCallback() {
                        @Override
                        public void onPermGranted() {
                        }

                        @Override
                        public void onPermDenied() {
                            Toast.makeText(AboutUsActivity.this, getResources().getString(R.string.perm_prompt), Toast.LENGTH_SHORT).show();
                            PermConfigHelper.showPermConfigDialog(AboutUsActivity.this);
                        }
                    })
                    .onRequestPermResult(grantResults);// 回调结果
        }
    }
}
