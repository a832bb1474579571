/*
 * Confirms an SMS verification code for one of two flows, chosen by the VERIFY_CODE_TYPE extra:
 * FORGET_PWD or REGISTER. Tapping the timer button requests a code for the passed phone number.
 * Tapping the main button reads the entered code and either forwards phone and code to
 * ResetPwdActivity or posts a registration with the RSA-encrypted password. Network helpers reply
 * through the shared Handler, whose message codes 100023 and 100021 route to the send and register
 * result handlers. A single blocking loading dialog is shown before each request and dismissed by
 * whichever result handler runs.
 */
package com.caldanor.jhcw.activity.operate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.RegisterBean;
import com.caldanor.jhcw.bean.VerifyCodeBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetHelper;
import com.caldanor.jhcw.netHelper.PostLoginHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.RSAUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.TimeButton;
import com.caldanor.jhcw.view.VerifyCodeView;
import com.lzy.okgo.model.HttpParams;

/**
 * @description 验证码
 */
public class VerifyCodeActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener {

    private final String TAG = "jhcw_VerifyCodeA-";
    private Handler handler;
    private Button btnNextOrComplete;
    /**
     * verifyCodeType holds FORGET_PWD or REGISTER and selects both the button label and the
     * action; userPwd is read only in the REGISTER flow; verifyCode is refreshed from the input
     * view on each main-button tap.
     */
    private String verifyCodeType, userPhone, userPwd, verifyCode;
    private VerifyCodeView vcvVerifyCode;
    private TextView tvPhone;
    private TimeButton timeButton;

    private MaterialDialog mLoadingDialog;          //网络请求加载对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        // The intent must be read before initData, which shows userPhone and labels the button
        // from verifyCodeType; the handler must exist before any request passes it to a helper.
        getIntentData();
        initEntity();
        initView();
        initData();
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void initData() {
        tvPhone.setText(userPhone);
        // Any other type leaves the button with its layout text.
        if (TextUtils.equals(verifyCodeType, "FORGET_PWD")) {
            btnNextOrComplete.setText("下一步");
        } else if (TextUtils.equals(verifyCodeType, "REGISTER")) {
            btnNextOrComplete.setText("完成");
        }
    }

    private void getIntentData() {
        // A missing extras bundle throws and is caught, leaving all fields null; then no button
        // label is set and the main button does nothing once a code is entered.
        try {
            Bundle bundle = getIntent().getExtras();
            verifyCodeType = bundle.getString("VERIFY_CODE_TYPE");
            if (TextUtils.equals(verifyCodeType, "FORGET_PWD")) {
                userPhone = bundle.getString("USER_PHONE");
            } else if (TextUtils.equals(verifyCodeType, "REGISTER")) {
                userPhone = bundle.getString("USER_PHONE");
                userPwd = bundle.getString("USER_PWD");
            }
        } catch (Exception e) {
        }
    }

    private void initView() {
        findViewById(R.id.rl_verify_code_back).setOnClickListener(this);
        findViewById(R.id.ll_verify_code_help).setOnClickListener(this);

        btnNextOrComplete = findViewById(R.id.btn_verify_code_next);
        btnNextOrComplete.setOnClickListener(this);

        timeButton = findViewById(R.id.tbtn_login_time);
        tvPhone = findViewById(R.id.tv_verify_code_phone);
        vcvVerifyCode = findViewById(R.id.vcv_verify_code_code);
        vcvVerifyCode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {

            }

            @Override
            public void invalidContent() {

            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //短信验证码背景色
                timeButton.setBackgroundResource(R.drawable.circle_bg_gray);
                // The button is restyled and started before the request is sent, so this happens
                // even when sending later fails.
                timeButton.setTextColor(getResources().getColor(R.color.white));
                timeButton.start();
                sendVerifyCode();
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        showLoadingDialog();
        // Both code arguments are 100023, so handleMessage routes any reply to this request to
        // dealVerifyCodeData.
        new GetHelper<>(this, handler, UrlConstant.verifyCodeUrl, 100023, 100023, VerifyCodeBean.class, TAG, "发送验证码")
                .param("phone", userPhone)
                .execute();
    }


    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isFastClick() flags are ignored entirely.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_verify_code_help:
                    Toast.makeText(this, "请检查手机号是否正确或联系运营商", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.rl_verify_code_back:
                    finish();
                    break;
                case R.id.btn_verify_code_next:
                    nextOrComplete();
                    break;
            }
        }
    }

    /**
     * 处理获取验证码结果
     */
    private void dealVerifyCodeData(Object mob) {
        try {
            // Dismissed first so the dialog closes on every outcome; a null or non-VerifyCodeBean
            // object throws inside the try and shows the generic failure toast.
            dismissLoadingDialog();
            VerifyCodeBean bean = (VerifyCodeBean) mob;
            // Code 0 means the code was sent; otherwise the server message is shown.
            if (bean.getCode() == 0) {
                ToastHelper.showShort(this, "验证码发送成功");
            } else {
                ToastHelper.showShort(this, bean.getMsg());
            }
        } catch (Exception e) {
            ToastHelper.showShort(this, "验证码发送失败");
        }
    }

    /**
     * 判断输入输入并跳转
     */

    private void nextOrComplete() {
        verifyCode = vcvVerifyCode.getEditContent();
        // Only emptiness is checked before the code is used.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showShort(this, "请输入验证码");
        } else {
            //忘记密码时跳转重置密码页，传手机号和验证码；注册时提交注册请求
            if (TextUtils.equals(verifyCodeType, "FORGET_PWD")) {
                // No request is made in this branch and this activity stays in the back stack; the
                // code travels with the phone to ResetPwdActivity.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, ResetPwdActivity.class);
                bundle.putString("USER_PHONE", userPhone);
                bundle.putString("VERIFY_CODE", verifyCode);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (TextUtils.equals(verifyCodeType, "REGISTER")) {
                showLoadingDialog();
                HttpParams httpParams = new HttpParams();
                httpParams.put("phonenumber", userPhone);                             //手机号
                httpParams.put("validateCode", verifyCode);                           //验证码
                // The password is encrypted with RSAUtil.encryptPwd before it is sent; phone and
                // code go as plain text.
                httpParams.put("password", RSAUtil.encryptPwd(userPwd));     //密码
                new PostLoginHelper<>(this, handler, UrlConstant.registerUrl, 100021, 100021, RegisterBean.class
                        , httpParams, TAG, "注册")
                        .execute();
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 100021:    //注册
                dealRegisterData(msg.obj);
                break;
            case 100023:    //发送验证码
                dealVerifyCodeData(msg.obj);
                break;
            default:
                // Unknown codes only close the loading dialog.
                dismissLoadingDialog();
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // for a plain Handler created with a callback.
        return false;
    }

    /**
     * 处理注册结果
     */
    private void dealRegisterData(Object obj) {
        try {
            dismissLoadingDialog();
            RegisterBean regist = (RegisterBean) obj;
            if (regist.getCode() == 0) {
                // The registered phone is saved under SP_USER_PHONE, the key
                // RegisterVolunteerOneActivity reads to prefill its username when logged in.
                SpUtil.getInstance(this).save("SP_USER_PHONE", userPhone);

                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtras(bundle);
                // With CLEAR_TOP, if LoginActivity is already in the task, the activities above
                // it, including this one, are finished; the extras bundle is empty.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ToastHelper.showShort(this, regist.getMsg());
            } else {
                ToastHelper.showShort(this, regist.getMsg());
            }
        } catch (Exception e) {
            ToastHelper.showShort(this, "注册失败");
        }
    }

    /**
     * 显示网络请求加载对话框
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            // Built once on first use and reused; progress(true, 0) makes it indeterminate and
            // cancelable(false) keeps back presses and outside taps from closing it.
            mLoadingDialog = new MaterialDialog.Builder(this)
                    .widgetColorRes(R.color.primary_gray)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        mLoadingDialog.setContent("处理中，请稍后...");
        mLoadingDialog.show();
    }

    /**
     * 隐藏网络请求加载对话框
     */
    public void dismissLoadingDialog() {
        // Guarded so a call before any dialog was built, or after it is already hidden, does
        // nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
