/*
 * Hosts the app's five bottom tabs, downloads and installs app updates, and starts a one-shot
 * location fix whose result goes to the home tab. Tab fragments share one container: each is
 * created on its first selection and later only hidden or shown, so each instance keeps its state.
 * Network helpers post their results to a Handler bound to this activity. handleMessage matches
 * each reply by message code and spreads the profile data to the home and mine tabs. The version
 * reply can open a dialog that downloads the APK on a worker thread, checks that its signer
 * matches the installed app, and then starts the installer. onCreate must create the handler
 * before the version check and bind the views before the first tab is selected.
 */
package com.caldanor.jhcw.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.LocInfoBean;
import com.caldanor.jhcw.bean.MyInfoBean;
import com.caldanor.jhcw.bean.UserInfoBean;
import com.caldanor.jhcw.bean.VerUpdateBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.main.CommunityFragment;
import com.caldanor.jhcw.fragment.main.CultureFragment;
import com.caldanor.jhcw.fragment.main.HomeFragment;
import com.caldanor.jhcw.fragment.main.MineFragment;
import com.caldanor.jhcw.fragment.main.VolunteerFragment;
import com.caldanor.jhcw.interfaces.CallBackValue;
import com.caldanor.jhcw.interfaces.KeyDownCallback;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.perm.callback.MyPermDealCallback;
import com.caldanor.jhcw.perm.callback.MyPermResultCallback;
import com.caldanor.jhcw.perm.helper.PermConfigHelper;
import com.caldanor.jhcw.perm.helper.PermHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.util.VerUtil;
import com.caldanor.jhcw.view.NumImageView;
import com.caldanor.jhcw.view.dialog.MyDialog;
import com.caldanor.jhcw.view.dialog.VerDialog;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback, CallBackValue {

    /**
     * Log tag passed to both network helpers below.
     */
    private final String TAG = "jhcw_MainA-";

    /**
     * Looked up in initData; selectFragment also fetches it again if it is still null.
     */
    private FragmentManager fgManager;

    /** 底部页签内容布局 */
    private HomeFragment homeFragment;
    /**
     * Like homeFragment, each tab fragment stays null until its tab is first selected. A non-null
     * field therefore means the fragment was added to the container, and hideFragment and the data
     * pushes depend on that.
     */
    private CultureFragment cultureFragment;
    private VolunteerFragment volunteerFragment;
    private CommunityFragment communityFragment;
    private MineFragment mineFragment;

    /** 底部页签ui */
    private NumImageView ivHome, ivCulture, ivVolunteer, ivCommunity, ivMine;
    /**
     * Reset by clearBottom and highlighted by selectFragment, together with the icons above.
     * ivMine also shows the to-do count set by dealMyInfo and sendMessageValue.
     */
    private TextView tvHome, tvCulture, tvVolunteer, tvCommunity, tvMine;

    /**
     * Created in initEntity with this activity as its callback; the network helpers deliver their
     * replies through it.
     */
    private Handler handler;
    /**
     * Kept in a field so releaseResource can dismiss it when the activity is destroyed.
     */
    private VerDialog verDialog;
    /**
     * Time of the last back press that showed the exit toast. onKeyDown and the update dialog's
     * key listener share it, so a press in either one counts toward the same two-second window.
     */
    private long touchTime = 0;
    /**
     * Created on the first profile reply and then updated in place on every later reply.
     */
    private UserInfoBean userInfoBean;

    /**
     * Assigned anew by each getCurLngLat call and stopped in releaseResource.
     */
    private AMapLocationClient locationClient;// 声明LocationClient类
    /**
     * Only fixes with error code 0 are passed on. A fix that arrives before the home fragment
     * exists is dropped, and any exception while building the payload is swallowed.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            try {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    if (null != homeFragment) {
                        LocInfoBean bean = new LocInfoBean();
                        bean.setAoiName(aMapLocation.getAoiName());// 兴趣点
                        bean.setAddress(aMapLocation.getAddress());// 地址
                        bean.setLat(aMapLocation.getLatitude());// 纬度
                        bean.setLng(aMapLocation.getLongitude());// 经度
                        // The TYPE entry tells HomeFragment which payload the bundle holds.
                        // dealMyInfo sends USER_INFO bundles to the same fragment, so each push
                        // replaces the previous arguments before setFragment reads them.
                        Bundle bundle = new Bundle();
                        bundle.putString("TYPE", "LOC_INFO");
                        bundle.putSerializable("LOC_INFO", bean);
                        homeFragment.setArguments(bundle);
                        homeFragment.setFragment();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Permissions are requested first. Its callbacks may start location before the views are
        // bound, which works because the listener only touches homeFragment.
        getPermInfo();

        // The handler must exist before checkVersion and getMyInfo hand it to the network helpers.
        initEntity();

        initData();

        // Must run before selectFragment, because clearBottom dereferences the icon and text
        // fields set here.
        initView();

        checkVersion();

        // The home tab is shown by default.
        selectFragment(1001);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge and profile refresh whenever the activity comes back
        // to the front.
        getMyInfo();
    }

    private void getMyInfo() {
        // When logged out, no request is sent and the fragments keep whatever data they had.
        if (!CommonUtils.isLogin(this)) {
            return;
        }
        // The code passed here comes back as msg.what in handleMessage, which routes it to
        // dealMyInfo; changing it means changing that case too.
        new GetTokenHelper<MyInfoBean>(this, handler, UrlConstant.myInfoUrl, 100026,
                100026, MyInfoBean.class, TAG, "获取个人信息").execute();
    }

    private void checkVersion() {
        // The installed version name is sent as the "code" parameter.
        String version = VerUtil.getVersionName(this);
        HttpParams params = new HttpParams();
        params.put("code", version);
        // Its code 10013 is matched in handleMessage and routed to dealVerUpdateData.
        new PostTokenHelper<VerUpdateBean>(this, handler, UrlConstant.verUpdateUrl, 10013,
                10013, VerUpdateBean.class, params, true, TAG, "版本更新").execute();
    }

    // 初始化数据
    private void initData() {
        fgManager = getSupportFragmentManager();
    }

    // 切换内容布局
    public void selectFragment(int index) {
        // All tabs are reset first and the chosen case then highlights one. An unknown index
        // leaves every tab normal and every fragment hidden.
        clearBottom();
        if (null == fgManager) {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Every fragment added so far is hidden first, so only the chosen one is visible. For
        // example, the first call with 1002 hides homeFragment and then creates and adds
        // cultureFragment.
        hideFragment(transaction);
        switch (index) {
            case 1001:
                ivHome.setImageResource(R.mipmap.icon_main_home_select);
                tvHome.setTextColor(getResources().getColor(R.color.nav_text_select));
                // Only the first selection creates and adds the fragment; later selections just
                // show it, so the same instance and its state survive tab switches.
                if (null == homeFragment) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1002:
                ivCulture.setImageResource(R.mipmap.icon_main_culture_select);
                tvCulture.setTextColor(getResources().getColor(R.color.nav_text_select));
                if (null == cultureFragment) {
                    cultureFragment = new CultureFragment();
                    transaction.add(R.id.fl_main_content, cultureFragment);
                } else {
                    transaction.show(cultureFragment);
                }
                break;
            case 1003:
                ivVolunteer.setImageResource(R.mipmap.icon_main_volunteer_select);
                tvVolunteer.setTextColor(getResources().getColor(R.color.nav_text_select));
                if (null == volunteerFragment) {
                    volunteerFragment = new VolunteerFragment();
                    transaction.add(R.id.fl_main_content, volunteerFragment);
                } else {
                    transaction.show(volunteerFragment);
                }
                break;
            case 1004:
                ivCommunity.setImageResource(R.mipmap.icon_main_community_select);
                tvCommunity.setTextColor(getResources().getColor(R.color.nav_text_select));
                if (null == communityFragment) {
                    communityFragment = new CommunityFragment();
                    transaction.add(R.id.fl_main_content, communityFragment);
                } else {
                    transaction.show(communityFragment);
                }
                break;
            case 1005:
                ivMine.setImageResource(R.mipmap.icon_main_mine_select);
                tvMine.setTextColor(getResources().getColor(R.color.nav_text_select));
                if (null == mineFragment) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.fl_main_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
            default:
                break;
        }
        // Commits even if the state was already saved, which fits onSaveInstanceState saving
        // nothing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null fragments are skipped because they were never added to the transaction's container.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }
        if (null != cultureFragment) {
            transaction.hide(cultureFragment);
        }
        if (null != volunteerFragment) {
            transaction.hide(volunteerFragment);
        }
        if (null != communityFragment) {
            transaction.hide(communityFragment);
        }
        if (null != mineFragment) {
            transaction.hide(mineFragment);
        }
    }

    private void clearBottom() {
        ivHome.setImageResource(R.mipmap.icon_main_home_normal);
        ivCulture.setImageResource(R.mipmap.icon_main_culture_normal);
        ivVolunteer.setImageResource(R.mipmap.icon_main_volunteer_normal);
        ivCommunity.setImageResource(R.mipmap.icon_main_community_normal);
        ivMine.setImageResource(R.mipmap.icon_main_mine_normal);

        tvHome.setTextColor(getResources().getColor(R.color.nav_text_normal));
        tvCulture.setTextColor(getResources().getColor(R.color.nav_text_normal));
        tvVolunteer.setTextColor(getResources().getColor(R.color.nav_text_normal));
        tvCommunity.setTextColor(getResources().getColor(R.color.nav_text_normal));
        tvMine.setTextColor(getResources().getColor(R.color.nav_text_normal));
    }

    private void initEntity() {
        // With this activity as the callback, messages run through handleMessage on the main
        // looper, since the handler is created on the main thread.
        handler = new Handler(this);
    }

    private void initView() {
        // All five tab containers route to onClick, which maps them to indexes 1001 to 1005.
        findViewById(R.id.rl_main_bottom_home).setOnClickListener(this);
        findViewById(R.id.rl_main_bottom_culture).setOnClickListener(this);
        findViewById(R.id.rl_main_bottom_volunteer).setOnClickListener(this);
        findViewById(R.id.rl_main_bottom_community).setOnClickListener(this);
        findViewById(R.id.rl_main_bottom_mine).setOnClickListener(this);

        ivHome = findViewById(R.id.iv_main_bottom_home);
        ivCulture = findViewById(R.id.iv_main_bottom_culture);
        ivVolunteer = findViewById(R.id.iv_main_bottom_volunteer);
        ivCommunity = findViewById(R.id.iv_main_bottom_community);
        ivMine = findViewById(R.id.iv_main_bottom_mine);

        tvHome = findViewById(R.id.tv_main_bottom_home);
        tvCulture = findViewById(R.id.tv_main_bottom_culture);
        tvVolunteer = findViewById(R.id.tv_main_bottom_volunteer);
        tvCommunity = findViewById(R.id.tv_main_bottom_community);
        tvMine = findViewById(R.id.tv_main_bottom_mine);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil judges too fast are ignored, so double taps do not start two
        // transactions.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_main_bottom_home:
                selectFragment(1001);
                break;
            case R.id.rl_main_bottom_culture:
                selectFragment(1002);
                break;
            case R.id.rl_main_bottom_volunteer:
                selectFragment(1003);
                break;
            case R.id.rl_main_bottom_community:
                selectFragment(1004);
                break;
            case R.id.rl_main_bottom_mine:
                selectFragment(1005);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100026:
                dealMyInfo(msg.obj);
                break;
            case 10013:
                dealVerUpdateData(msg.obj);
                break;
            // The login screen is started on top without finishing this activity.
            case 500:
                // 登录失效，退出登录并跳转登录页
                new LoginUtil(this).logoutOrKicked();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
        // Returning false means the Handler's own handleMessage also runs, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Any missing nested object, such as a null post total or role info, throws here. The outer
     * catch then logs it and skips the fragment pushes, but the badge set first keeps its new
     * value.
     */
    private void dealMyInfo(Object o) {
        try {
            MyInfoBean infoBean = (MyInfoBean) o;
            MyInfoBean.DataBean dataBean = infoBean.getData();

            ivMine.setNum(dataBean.getMyToDo());
            // Reused across resumes, so fields from earlier replies are overwritten rather than
            // rebuilt.
            if (userInfoBean == null) {
                userInfoBean = new UserInfoBean();
            }
            userInfoBean.setWaitDealNum(dataBean.getMyToDo());
            userInfoBean.setIntegralScore(dataBean.getTotalscore());
            userInfoBean.setPublishNum(dataBean.getPostTotal().getTotal());
            userInfoBean.setPhone(dataBean.getPhonenumber());
            userInfoBean.setRoleName(dataBean.getRoleInfo().getRoleName());
            userInfoBean.setMsgNum(dataBean.getMessageCount());
            userInfoBean.setHeadImgUrl(dataBean.getAvatar());
            // Has its own try, so a failure in the stored snapshot does not stop the fragment
            // pushes below.
            try {
                String phone = dataBean.getPhonenumber();// 服务器返回的用户手机号
                String portrait = dataBean.getAvatar();// 服务器返回的用户头像
                String nickName = dataBean.getUserName();// 服务器返回的用户昵称
                // JSONObject.put drops a key whose value is null, so the stored string can hold
                // fewer than three keys.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", phone);
                jsonObject.put("portrait", portrait);
                jsonObject.put("nickName", nickName);
                String str = jsonObject.toString();
                SpUtil.getInstance(this).save("SP_USER_INFO", str);
                // 从存储中取出
                SpUtil.getInstance(this).getString("SP_USER_INFO", "");
            } catch (Exception e) {
            }

            // The same bundle object is given to both fragments.
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "USER_INFO");
            bundle.putSerializable("USER_INFO", userInfoBean);
            // A fragment not created yet gets nothing now; it receives the data on a later resume
            // after its tab has been opened.
            if (null != homeFragment) {
                homeFragment.setArguments(bundle);
                homeFragment.setFragment();
            }
            if (null != mineFragment) {
                mineFragment.setArguments(bundle);
                mineFragment.setFragment();
                Log.e("342325===","========"+userInfoBean.getWaitDealNum());
            }
        } catch (Exception e) {
            Log.e("userInfo==","===userInfo===="+"Exception"+e.getMessage());
        }
    }

    /**
     * A reply of the wrong type or with missing data throws, and the empty catch ends the method
     * with no prompt.
     */
    private void dealVerUpdateData(Object o) {
        try{
            VerUpdateBean verBean = (VerUpdateBean) o;
            String currentVerCode = VerUtil.getVersionName(this);

            String serveVerCode = verBean.getData().getName();// 12.13
            // The versions are compared part by part, and the prompt appears only when the
            // server's is newer. Any non-digit part makes the comparison throw, and the catch
            // below then skips the update prompt without notice.
            if (verBean.getData() != null && VerUtil.isOlder(currentVerCode, serveVerCode)) {
                normalVerUpdate(verBean);
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Only the confirm button is given a listener, and it starts the download.
     */
    private void normalVerUpdate(VerUpdateBean verBean) {
        MyDialog dialog = new MyDialog(this);
        dialog.setTitleTxt("版本更新");
        String nVerContent = "";
        // When the content is empty, the dialog title text is used as the body. Otherwise,
        // appending to the empty string gives the content unchanged.
        if (!TextUtils.isEmpty(verBean.getData().getContent())) {
            nVerContent += verBean.getData().getContent();
        } else {
            nVerContent = "版本更新";
        }
        dialog.setContentTxt(nVerContent);
        dialog.setConfirmTxt("立即更新");
        dialog.setCancelTxt("稍后再试");
        dialog.setOnConfirmClickListener(new MyCallback() {
            @Override
            public void exec(Object... objects) {
                // 下载apk并安装
                downLoadApk(verBean);
            }
        });
        dialog.show();
    }

    /**
     * Sets up a VerDialog whose back key and confirm button are handled below; everything is
     * wrapped so a failure just leaves the dialog unconfigured.
     */
    private void forceVerUpdate(VerUpdateBean verBean) {
        try {
            verDialog = new VerDialog(this, getWindowManager(), Gravity.CENTER);
            verDialog.initDialog();
            verDialog.setConfirmText("立即更新");
            String nVerContent = "";
            if (!TextUtils.isEmpty(verBean.getData().getContent())) {
                nVerContent += verBean.getData().getContent();
            } else {
                nVerContent = "版本更新";
            }
            verDialog.setContentText(nVerContent);
            verDialog.setOnKeyDownListener(new KeyDownCallback() {
                @Override
                public boolean exec(Object... objects) {
                    // 两秒内再按一次返回键退出
                    long curTime = System.currentTimeMillis();
                    // Example: a press at t shows the toast and stores t. A second press at t+1500
                    // ms finishes the activity, while one at t+2500 ms shows the toast again and
                    // stores the new time.
                    if ((curTime - touchTime) >= 2000) {
                        ToastHelper.showShort(MainActivity.this, "再按一次退出应用");
                        touchTime = curTime;
                    } else {
                        finish();
                    }
                    return false;
                }
            });

            verDialog.setOnConfirmClickListener(new MyCallback() {
                @Override
                public void exec(Object... objects) {
                    // 下载apk，并安装，然后dialog消失
                    downLoadApk(verBean);
                    // downLoadApk returns as soon as its thread starts, so the dialog closes while
                    // the download is still running.
                    verDialog.setDismiss();
                }
            });

        } catch (Exception ignored) {
        }
    }

    // 下载apk，并安装
    private void downLoadApk(VerUpdateBean verBean) {
        ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载版本更新");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The download runs off the main thread, because Android rejects network I/O on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The download URL is the base file URL followed by the path from the version
                    // reply.
                    File file = getFileFromServer(BaseApp.baseFileUrl + verBean.getData().getUrl(), pd);
                    sleep(1000);
                    // The APK is installed only if its package name and signer set match the
                    // installed app; otherwise the file is deleted. A null file (storage not
                    // mounted) is neither installed nor deleted, and the progress dialog just
                    // closes with no toast.
                    if (isSameSignedPackage(file)) {
                        installApk(file);
                    } else if (file != null) {
                        file.delete();
                    }
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.showShort(MainActivity.this, "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Returns false for a null or missing file, an archive that cannot be parsed, a different
     * package name, missing signatures, or any exception.
     */
    private boolean isSameSignedPackage(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order but needs the same members. Example: archive {A}
            // against installed {A} gives true, while {A, B} against {A} gives false.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null when external storage is not mounted, and the caller then skips the install.
     */
    private File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, to 5000 ms; reads use the connection's default
            // timeout.
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // Uses a fixed folder and file name, so each download overwrites the previous APK.
            // mkdir creates only this one level under the storage root.
            File dirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/jhzf");
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            File file = new File(dirFile, "jhzf.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Reads in 1024-byte chunks and sets the running byte total as progress. For example,
            // three full chunks and a final 500 bytes give 3572.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * 安装apk
     */
    private void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) { // 适配Android7.0
            Uri uri = FileProvider.getUriForFile(this,"com.caldanor.jhcw.fileprovider",file);
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start in its own task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent1);
        } else {
            //执行的数据类型
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Builds the permission list for the running SDK and hands it to PermHelper with request code
     * 10001, the code onRequestPermissionsResult checks for. Both deal callbacks start a location
     * fix.
     */
    private void getPermInfo() {
        String[] permArr;
        // VERSION_CODES.P is API 28, so background location is added from API 29 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) { // Android10以上，需要额外申请后台定位权限
            permArr = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            permArr = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        }

        PermHelper.getInstance(this)
                .setOnPermDealListener(new MyPermDealCallback() {
                    @Override
                    public void onPerm6Before() {
                        getCurLngLat();
                    }

                    @Override
                    public void onPerm6AfterGranted() {
                        getCurLngLat();
                    }
                })
                .execute(permArr, 10001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10001) {
            PermHelper.getInstance(this).setOnPermResultListener(new MyPermResultCallback() {
                @Override
                public void onPermGranted() {
                    getCurLngLat();
                }

                @Override
                public void onPermDenied() {
                    // On denial, a prompt is shown and then the dialog that leads to permission
                    // settings.
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.perm_prompt), Toast.LENGTH_SHORT).show();
                    PermConfigHelper.showPermConfigDialog(MainActivity.this);
                }
            })
                    .onRequestPermResult(grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press in a two-second window only shows the toast and consumes the event.
        // A second press within 2000 ms falls through to super, which by default finishes the
        // activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long curTime = System.currentTimeMillis();
            if ((curTime - touchTime) >= 2000) {
                ToastHelper.showShort(MainActivity.this, "再按一次退出应用");
                touchTime = curTime;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用父方法，不保存页面状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放资源
        releaseResource();
    }

    private void releaseResource() {
        try {
            // 移除消息队列所有消息和回调
            if (null != handler) {
                // A null token removes every pending message and callback, so late network replies
                // never reach handleMessage after destroy.
                handler.removeCallbacksAndMessages(null);
            }
            // 关闭弹框
            if (null != verDialog && verDialog.isShowing()) {
                verDialog.setDismiss();
            }

            // 停止、销毁高德地图
            if (null != locationClient) {
                // Only the client from the most recent getCurLngLat call is stopped and destroyed.
                locationClient.stopAssistantLocation();
                locationClient.onDestroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Makes a one-shot, high-accuracy request. Each call builds a new client, and its result
     * arrives through locationListener.
     */
    private void getCurLngLat() {
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        //声明AMapLocationClientOption对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒,默认为2000ms
        option.setInterval(1000);
        //单次定位
        option.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果
        option.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(option);

        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void sendMessageValue(int orderNum) {
        try{
            ivMine.setNum(orderNum);
        }catch (Exception ignored){}
    }
}
