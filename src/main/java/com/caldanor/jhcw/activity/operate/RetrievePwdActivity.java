/*
 * Asks for a phone number for password recovery. After it passes the empty check and
 * MobileUtil.isMobileNO, the screen opens VerifyCodeActivity with the flow type FORGET_PWD and the
 * phone; no password is passed. Message 100023 on this activity's handler is sent to
 * dealVerifyCodeData, which dismisses the loading dialog and, on a zero code, opens the same
 * verify screen with the same extras. Any other message only dismisses the dialog.
 */
package com.caldanor.jhcw.activity.operate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.VerifyCodeBean;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.MobileUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ETextWithDelete;

/**
 * 找回密码界面，获取验证码
 */
public class RetrievePwdActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw-RetrievePwdA-";
    private MaterialDialog mLoadingDialog;
    private Handler handler;

    private String userPhone;

    private ETextWithDelete etUserPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd);
        initEntity();
        initView();
    }

    private void initEntity() {
        // The handler is bound to this activity as its callback, so handleMessage receives every
        // message sent to it.
        handler = new Handler(this);
    }

    private void initView() {
        findViewById(R.id.rl_retrieve_pwd_back).setOnClickListener(this);
        findViewById(R.id.btn_retrieve_pwd_next).setOnClickListener(this);
        etUserPhone = findViewById(R.id.etd_retrieve_pwd_phone);
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtil.isFastClick returns true are ignored, both for back and for
        // next.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_retrieve_pwd_back:
                    finish();
                    break;
                case R.id.btn_retrieve_pwd_next:
                    retrievePwd();
                    break;
            }
        }
    }

    private void retrievePwd() {
        // The number is trimmed before both checks, so surrounding spaces do not make it fail the
        // format check.
        userPhone = etUserPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastHelper.showShort(this, "请输入手机号");
            return;
        }

        // Format validation is left entirely to MobileUtil.isMobileNO, and a rejected number stops
        // the flow here.
        if (!MobileUtil.isMobileNO(userPhone)) {
            ToastHelper.showShort(this, "请输入正确手机号");
            return;
        }

        // The extras carry only the flow type and the phone, because the new password is entered
        // later in ResetPwdActivity.
        Bundle bundle = new Bundle();
        bundle.putString("VERIFY_CODE_TYPE", "FORGET_PWD");
        bundle.putString("USER_PHONE", userPhone);
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100023:
                dealVerifyCodeData(msg.obj);
                break;
            default:
                dismissLoadingDialog();
                break;
        }
        // Returning false also lets the Handler run its own handleMessage.
        return false;
    }

    private void dealVerifyCodeData(Object obj) {
        try {
            dismissLoadingDialog();
            // A null or wrongly typed obj throws here and is caught without any toast, but the
            // dialog has already been dismissed.
            VerifyCodeBean bean = (VerifyCodeBean) obj;
            // A code of 0 counts as success; any other code shows the message carried by the bean.
            if (bean.getCode() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("VERIFY_CODE_TYPE", "FORGET_PWD");
                bundle.putString("USER_PHONE", userPhone);
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                ToastHelper.showShort(this, "发送验证码成功");
            } else {
                ToastHelper.showShort(this, bean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    //显示加载dialog
    public void showLoadingDialog() {
        // The dialog is built lazily on first use and reused after that; cancelable(false) keeps
        // it up until dismissLoadingDialog runs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MaterialDialog.Builder(this)
                    .widgetColorRes(R.color.primary_gray)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        mLoadingDialog.setContent("处理中，请稍后...");
        mLoadingDialog.show();
    }

    //隐藏加载dialog
    public void dismissLoadingDialog() {
        // Calling this before any dialog exists, or while it is hidden, does nothing.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

}
