/*
 * A settings page with logout, password change, an about page and cache clearing. The logout
 * button and password-change row appear only when CommonUtils reports a login. The cache size
 * comes from DataCleanHelper when the page opens and is read again after clearing.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.DataCleanHelper;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.ToastHelper;

/**
 * @class name：com.caldanor.jhcw.activity.elseOhther
 * @class 描述:  设置页面
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnLogout;
    private LinearLayout llAlterPwd, llClearCache;
    private TextView tvCache;
    private String totalCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        intView();
        initData();
    }

    private void intView() {
        findViewById(R.id.rl_setting_back).setOnClickListener(this);
        btnLogout = findViewById(R.id.btn_setting_logout);
        btnLogout.setOnClickListener(this);

        findViewById(R.id.ll_setting_about_us).setOnClickListener(this);
        llAlterPwd = findViewById(R.id.ll_setting_alter_pwd);
        // Visibility is set only once here, so it reflects the login state at the moment the page
        // opened.
        llAlterPwd.setVisibility(CommonUtils.isLogin(this) ? View.VISIBLE : View.GONE);
        llAlterPwd.setOnClickListener(this);
        llClearCache = findViewById(R.id.ll_setting_clear_cache);
        llClearCache.setOnClickListener(this);
        tvCache = findViewById(R.id.tv_setting_cache);

    }

    public void initData() {
        try {
            // The size arrives as a formatted string and is shown unchanged.
            totalCacheSize = DataCleanHelper.getTotalCacheSize(this);//缓存大小
            tvCache.setText(totalCacheSize);
            // Like the password row, this is set only during onCreate.
            btnLogout.setVisibility(CommonUtils.isLogin(this) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_back:
                finish();
                break;
            case R.id.btn_setting_logout:
                logout();
                break;
            case R.id.ll_setting_alter_pwd:
                alterPwd();
                break;
            case R.id.ll_setting_about_us:
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_clear_cache:
                clearCache();
                break;
        }
    }

    /**
     * logout exit
     */
    private void logout() {
        // Clears the local session first, then opens the login page and finishes this one, so this
        // page is removed from the back stack.
        LoginUtil loginUtil = new LoginUtil(this);
        loginUtil.logoutOrKicked();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void alterPwd() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "ALTER_PWD");
        // Goes through the login helper with ALTER_PWD as the jump type and an AlterPwdActivity
        // instance as the target.
        CommonUtils.loginIntent(LoginActivity.getInstance(), new AlterPwdActivity(), this, bundle);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        try {
            totalCacheSize = DataCleanHelper.getTotalCacheSize(this);//缓存大小
            // Treats only the exact text "0 M" from DataCleanHelper as empty; any other text
            // triggers a clear.
            if (!TextUtils.equals(totalCacheSize, "0 M")) {
                DataCleanHelper.clearAllCache(this);
                try {
                    // Reads the size again after clearing, so the label shows what remains.
                    String totalCacheSize = DataCleanHelper.getTotalCacheSize(this);
                    tvCache.setText(totalCacheSize);
                    ToastHelper.showShort(this, "清除成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // When the cache is already "0 M", nothing is deleted and the user is only told.
                ToastHelper.showShort(this, "无需清除");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
