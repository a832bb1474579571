/*
 * Collects a phone number and a password typed twice, checks them on the device, and opens
 * VerifyCodeActivity with the flow type REGISTER plus the phone and password as extras. The two
 * eye icons switch their password fields between masked and plain text, and each keeps its own
 * flag that flips on every tap. The activity also serves as the callback of its own Handler:
 * message 100023 goes to dealVerifyCodeData, which dismisses the loading dialog and, on a zero
 * result code, opens the same verify screen. Any other message only dismisses the dialog.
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
import com.caldanor.jhcw.bean.VerifyCodeBean;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.MobileUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ETextWithDelete;

/**
 * 注册界面
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {
    private final String TAG = "jhcw-RegisterA-";
    private MaterialDialog mLoadingDialog;
    /**
     * Built in initEntity with this activity as its callback, so messages sent to it arrive in
     * handleMessage on the thread that ran onCreate.
     */
    private Handler handler;

    private String phone, pwd, rePwd;
    /**
     * When true, the next tap on the icon reveals the text; the toggle method flips it after each
     * tap.
     */
    private boolean isShowPwd = true;//隐藏或者显示密码
    private boolean isShowRePwd = true;//隐藏或者显示重复密码

    private ImageView ivRule, ivPwd, ivRePwd;
    private ETextWithDelete etPhone, etPwd, etRePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initEntity();
        initView();
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void initView() {
        findViewById(R.id.rl_register_back).setOnClickListener(this);
        findViewById(R.id.btn_register_next).setOnClickListener(this);
        findViewById(R.id.ll_register_rule).setOnClickListener(this);

        ivRule = findViewById(R.id.iv_register_rule);
        ivPwd = findViewById(R.id.iv_register_pwd);
        ivPwd.setOnClickListener(this);
        ivRePwd = findViewById(R.id.iv_register_repwd);
        ivRePwd.setOnClickListener(this);

        etPhone = findViewById(R.id.etd_register_phone);
        etPwd = findViewById(R.id.etd_register_pwd);
        etRePwd = findViewById(R.id.etd_register_repwd);
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtil.isFastClick returns true are dropped entirely, including taps
        // on back.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_register_back:
                    finish();
                    break;
                case R.id.iv_register_repwd:
                    showHideRePwd();
                    break;
                case R.id.iv_register_pwd:
                    showHidePwd();
                    break;
                case R.id.btn_register_next:
                    next();
                    break;
            }
        }
    }

    //展示或者隐藏第二遍密码
    private void showHideRePwd() {
        // The icon and the transformation method change together, so the icon always matches the
        // flag state that was just left.
        if (isShowRePwd) {
            ivRePwd.setImageResource(R.mipmap.icon_pwd_show);
            //显示密码
            etRePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The cursor is moved to the end after the transformation changes, so further typing
            // appends rather than inserting elsewhere.
            etRePwd.setSelection(etRePwd.getText().toString().length());
            isShowRePwd = !isShowRePwd;
        } else {
            ivRePwd.setImageResource(R.mipmap.icon_pwd_hide);
            //隐藏密码
            etRePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etRePwd.setSelection(etRePwd.getText().toString().length());
            isShowRePwd = !isShowRePwd;
        }
    }

    //展示或者隐藏第一遍密码
    private void showHidePwd() {
        if (isShowPwd) {
            ivPwd.setImageResource(R.mipmap.icon_pwd_show);
            //显示密码
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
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

    //下一步
    private void next() {
        // All three inputs are trimmed, so surrounding spaces never count: "  abc12 " becomes
        // "abc12", which is five characters and passes the length check.
        phone = etPhone.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        rePwd = etRePwd.getText().toString().trim();

        // The checks run in a fixed order, and the first failure shows its toast and returns, so
        // only one message appears per tap.
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showShort(this, "请输入手机号");
            return;
        }

        if (!MobileUtil.isMobileNO(phone)) {
            ToastHelper.showShort(this, "请输入正确手机号");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showShort(this, "请输入密码");
            return;
        }

        if (TextUtils.isEmpty(rePwd)) {
            ToastHelper.showShort(this, "请输入确认密码");
            return;
        }

        // The two trimmed passwords are compared exactly, so a difference in letter case counts as
        // a mismatch.
        if (!TextUtils.equals(pwd, rePwd)) {
            ToastHelper.showShort(this, "密码前后输入不一致");
            return;
        }

        // Only the length bounds are tested, and both ends are inclusive: "abcd" (4) is rejected,
        // "abcde" (5) passes, and 21 characters are rejected.
        if (pwd.length() > 20 || pwd.length() < 5) {
            ToastHelper.showShort(this, "密码长度大于等于5，小于等于20的数字或者字母");
            return;
        }


        // Reaching this line means every check passed; the screen stays on the back stack under
        // VerifyCodeActivity.
        Bundle bundle = new Bundle();
        bundle.putString("VERIFY_CODE_TYPE", "REGISTER");
        bundle.putString("USER_PHONE", phone);
        bundle.putString("USER_PWD", pwd);
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler go on to its own handleMessage after this one.
        switch (msg.what) {
            case 100023:
                dealVerifyCodeData(msg.obj);
                break;
            default:
                dismissLoadingDialog();
                break;
        }
        return false;
    }

    private void dealVerifyCodeData(Object obj) {
        try {
            dismissLoadingDialog();
            // A null obj, or an object of another type, throws here and lands in the empty catch.
            // The dialog is already dismissed, but no toast is shown.
            VerifyCodeBean bean = (VerifyCodeBean) obj;
            // A code of 0 is treated as success; any other code shows the message text that came
            // back with the bean.
            if (bean.getCode() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("VERIFY_CODE_TYPE", "REGISTER");
                bundle.putString("USER_PHONE", phone);
                bundle.putString("USER_PWD", pwd);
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
        // The dialog is built once, on first use, and then reused. It shows an indeterminate
        // spinner and cannot be cancelled by the user.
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
        // Does nothing if the dialog was never built or is not currently showing.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
