/*
 * Lets the user set a new password, using the phone number and verification code received in the
 * starting intent's extras. The new password is checked for length, encrypted with RSAUtil, and
 * sent together with the phone and code through PostLoginHelper, with this activity's handler and
 * message code 100024. When 100024 comes back, dealResetPwdData dismisses the loading dialog. On a
 * zero code it saves the phone, reopens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, and shows a
 * success toast; otherwise it shows the returned message.
 */
package com.caldanor.jhcw.activity.operate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.ResetPwdBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostLoginHelper;
import com.caldanor.jhcw.util.RSAUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ETextWithDelete;
import com.lzy.okgo.model.HttpParams;

/**
 * 设置新密码的界面
 */
public class ResetPwdActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_ResetPwdA-";
    private MaterialDialog mLoadingDialog;
    private Handler handler;

    private String userPhone;
    private String verifyCode;
    private String userPwd;
    /**
     * The field is a boxed Boolean but is set from the start, so the if test in showHidePwd never
     * unboxes null.
     */
    private Boolean isShowPwd = true;//隐藏或者显示密码

    private ETextWithDelete etPwd;
    private ImageView ivPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // The intent data is read before the views are set up, so userPhone and verifyCode are
        // filled before any click can reach complete.
        getIntentData();
        initEntity();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The starting intent must carry extras; if getExtras returns null, the next line throws
        // while onCreate is still running.
        Bundle bundle = intent.getExtras();
        userPhone = bundle.getString("USER_PHONE");
        verifyCode = bundle.getString("VERIFY_CODE");
    }


    private void initEntity() {
        handler = new Handler(this);
    }

    private void initView() {
        findViewById(R.id.rl_reset_pwd_back).setOnClickListener(this);
        findViewById(R.id.btn_reset_complete).setOnClickListener(this);
        etPwd = findViewById(R.id.etd_reset_pwd_pwd);
        ivPwd = findViewById(R.id.iv_reset_pwd_pwd);
        ivPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reset_pwd_back:
                finish();
                break;
            case R.id.iv_reset_pwd_pwd:
                showHidePwd();
                break;
            case R.id.btn_reset_complete:
                complete();
                break;
        }
    }

    //隐藏或者显示密码
    private void showHidePwd() {
        if (isShowPwd) {
            ivPwd.setImageResource(R.mipmap.icon_pwd_show);
            //显示密码
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Resets the cursor to the end of the text once the transformation method has changed.
            etPwd.setSelection(etPwd.getText().toString().length());
            isShowPwd = !isShowPwd;
        } else {
            ivPwd.setImageResource(R.mipmap.icon_pwd_hide);
            //隐藏密码
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPwd.setSelection(etPwd.getText().toString().length());
            isShowPwd = !isShowPwd;
        }
    }

    //完成
    private void complete() {
        // The password is trimmed, so leading and trailing spaces are not sent.
        userPwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userPwd)) {
            ToastHelper.showShort(this, "请输入密码");
            return;
        }

        // Both bounds are inclusive: 5 to 20 characters pass, so 4 characters is rejected and 20
        // is accepted.
        if (userPwd.length() > 20 || userPwd.length() < 5) {
            ToastHelper.showShort(this, "密码长度大于等于5，小于等于20的数字或者字母");
            return;
        }

        // The dialog is shown before the request is sent, and handleMessage dismisses it for
        // 100024 and for any other message code.
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("phonenumber", userPhone);
        httpParams.put("validateCode", verifyCode);
        // Only the password is encrypted before sending; the phone number and the code are put
        // into the parameters as they are.
        String encryptPwd = RSAUtil.encryptPwd(userPwd);
        httpParams.put("password", encryptPwd);
        // The helper receives this activity's handler and 100024 in both code positions, and
        // handleMessage recognises 100024 as the reply.
        PostLoginHelper<ResetPwdBean> postLoginHelper = new PostLoginHelper<>(this, handler, UrlConstant.resetPwdUrl, 100024, 100024, ResetPwdBean.class, httpParams, TAG, "找回密码");
        postLoginHelper.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100024:
                dealResetPwdData(msg.obj);
                break;
            default:
                dismissLoadingDialog();
                break;
        }
        return false;
    }

    private void dealResetPwdData(Object obj) {
        try {
            dismissLoadingDialog();
            // If obj is not a ResetPwdBean, or is null, control jumps to the catch, which shows
            // the failure toast.
            ResetPwdBean bean = (ResetPwdBean) obj;
            if (bean.getCode() == 0) {
                // The phone is saved under SP_USER_PHONE before LoginActivity starts.
                SpUtil.getInstance(this).save("SP_USER_PHONE", userPhone);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtras(bundle);
                // With CLEAR_TOP, if LoginActivity is already in the task, every activity above it
                // is finished, including this one. The bundle is empty, so no extras are passed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ToastHelper.showShort(this, "重置密码成功");
            } else {
                ToastHelper.showShort(this, bean.getMsg());
            }
        } catch (Exception e) {
            ToastHelper.showShort(this, "重置密码失败");
        }
    }


    //显示加载dialog
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new MaterialDialog.Builder(this)
                    .widgetColorRes(R.color.primary_gray)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        // The content text is set on every call because the dialog instance is reused.
        mLoadingDialog.setContent("重置中，请稍后...");
        mLoadingDialog.show();
    }

    //隐藏加载dialog
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
