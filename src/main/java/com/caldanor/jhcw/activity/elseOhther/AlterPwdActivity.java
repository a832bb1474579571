/*
 * Lets a signed-in user change the password through three fields (old, new and repeated new), each
 * with an eye icon that switches between masked and plain text. submit checks the fields in a
 * fixed order, including whether the typed old password hashes to the value stored in SpUtil. It
 * shows the first failing check as a toast, and only when every check passes does it post both
 * passwords through PostTokenHelper with this activity's Handler. Replies reach handleMessage:
 * code 100069 carries the result, code 500 logs out and routes through LoginActivity, and any
 * other code only closes the loading dialog. On success the user is logged out and sent to
 * LoginActivity.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.bean.AlterPwdBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.RSAUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.model.HttpParams;

public class AlterPwdActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_AlterPwdA-";
    private Handler handler;
    private RelativeLayout rlBack;
    private EditText etOldPwd, etNewPwd, etRenewPwd;
    private ImageView ivOldPwd, ivNewPwd, ivRenewPwd;
    private Button btnSubmit;
    /**
     * Built on the first submit and reused after that; handleMessage closes it for every reply
     * code except 500.
     */
    private MaterialDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pwd);

        initEntity();
        initView();
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_alter_pwd_back);
        rlBack.setOnClickListener(this);
        etOldPwd = findViewById(R.id.et_alter_pwd_old);
        etNewPwd = findViewById(R.id.et_alter_pwd_new);
        etRenewPwd = findViewById(R.id.et_alter_pwd_renew);
        ivOldPwd = findViewById(R.id.iv_alter_pwd_old);
        ivOldPwd.setOnClickListener(this);
        ivNewPwd = findViewById(R.id.iv_alter_pwd_new);
        ivNewPwd.setOnClickListener(this);
        ivRenewPwd = findViewById(R.id.iv_alter_pwd_renew);
        ivRenewPwd.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_alter_pwd_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_alter_pwd_back:
                finish();
                break;
            case R.id.iv_alter_pwd_old:
                isShowOldPwd();
                break;
            case R.id.iv_alter_pwd_new:
                isShowNewPwd();
                break;
            case R.id.iv_alter_pwd_renew:
                isShowRenewPwd();
                break;
            case R.id.btn_alter_pwd_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The stored string is split at ':' and its first part goes to RSAUtil.hashPwd with the
        // typed old password; the old password counts as correct only when the result equals the
        // whole stored string.
        String sysOldPwd = SpUtil.getInstance(this).getString("SP_USER_PWD", "");
        // All three inputs are trimmed, so leading or trailing spaces never count as part of a
        // password.
        String etOldPwdStr = etOldPwd.getText().toString().trim();
        String etNewPwdStr = etNewPwd.getText().toString().trim();
        String etReNewPwdStr = etRenewPwd.getText().toString().trim();
        // The checks run in this order and stop at the first failure, so each tap shows at most
        // one toast.
        if (TextUtils.isEmpty(etOldPwdStr)) {
            ToastHelper.showShort(AlterPwdActivity.this, "请填写原始密码！");
        } else if (!TextUtils.equals(sysOldPwd, RSAUtil.hashPwd(etOldPwdStr, sysOldPwd.split(":")[0]))) {
            ToastHelper.showShort(AlterPwdActivity.this, "请填写正确原始密码！");
        } else if (TextUtils.isEmpty(etNewPwdStr)) {
            ToastHelper.showShort(AlterPwdActivity.this, "请填写新密码！");
        } else if (TextUtils.equals(etOldPwdStr, etNewPwdStr)) {
            ToastHelper.showShort(AlterPwdActivity.this, "新密码和原始密码不能相同！");
        } else if (TextUtils.isEmpty(etReNewPwdStr)) {
            ToastHelper.showShort(AlterPwdActivity.this, "请再次填写新密码！");
        } else if (!TextUtils.equals(etNewPwdStr, etReNewPwdStr)) {
            ToastHelper.showShort(AlterPwdActivity.this, "两次输入的新密码不一致！");
        } else {
            // The loading dialog stays open until a reply arrives; 100069 is passed to
            // PostTokenHelper as the message code that handleMessage switches on.
            showLoadingDialog();
            HttpParams httpParams = new HttpParams();
            // The trimmed passwords are sent exactly as typed; the hash is used only by the local
            // check above.
            httpParams.put("oldPassword", etOldPwdStr);//旧密码
            httpParams.put("newPassword", etNewPwdStr);//新密码
            //密码重置
            new PostTokenHelper<AlterPwdBean>(this, handler, UrlConstant.alterPwdUrl, 100069,
                    100069, AlterPwdBean.class, httpParams, false, TAG, "修改密码").execute();
        }
    }

    public void showLoadingDialog() {
        // Created lazily with an indeterminate spinner and no cancel, so the user cannot dismiss
        // it while the request runs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MaterialDialog.Builder(this).widgetColorRes(R.color.black)
                    .progress(true, 0).cancelable(false).build();
        }
        // The text is set on every call, so a reused dialog always shows the reset message.
        mLoadingDialog.setContent("密码重置中，请稍后...");
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Safe to call when no dialog was ever built or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Each flag being true means the next tap on its icon will show the text; every tap flips it.
     */
    private Boolean isShowOldPwd = true;
    private Boolean isShowNewPwd = true;
    private Boolean isShowRenewPwd = true;

    private void isShowRenewPwd() {
        if (isShowRenewPwd) {
            ivRenewPwd.setImageResource(R.mipmap.icon_pwd_show);
            etRenewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // After the transformation changes, the cursor is put back at the end of the text.
            etRenewPwd.setSelection(etRenewPwd.getText().toString().length());
            isShowRenewPwd = !isShowRenewPwd;
        } else {
            ivRenewPwd.setImageResource(R.mipmap.icon_pwd_hide);
            etRenewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etRenewPwd.setSelection(etRenewPwd.getText().toString().length());
            isShowRenewPwd = !isShowRenewPwd;
        }
    }

    private void isShowNewPwd() {
        if (isShowNewPwd) {
            ivNewPwd.setImageResource(R.mipmap.icon_pwd_show);
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etNewPwd.setSelection(etNewPwd.getText().toString().length());
            isShowNewPwd = !isShowNewPwd;
        } else {
            ivNewPwd.setImageResource(R.mipmap.icon_pwd_hide);
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNewPwd.setSelection(etNewPwd.getText().toString().length());
            isShowNewPwd = !isShowNewPwd;
        }
    }

    private void isShowOldPwd() {
        if (isShowOldPwd) {
            ivOldPwd.setImageResource(R.mipmap.icon_pwd_show);
            etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etOldPwd.setSelection(etOldPwd.getText().toString().length());
            isShowOldPwd = !isShowOldPwd;
        } else {
            ivOldPwd.setImageResource(R.mipmap.icon_pwd_hide);
            etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etOldPwd.setSelection(etOldPwd.getText().toString().length());
            isShowOldPwd = !isShowOldPwd;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100069://密码重置
                dealAlterPwdData(msg.obj);
                break;
            // Code 500 logs the user out and routes to login; this path leaves the loading dialog
            // open.
            case 500://需要重新登录
                reLogin(AlterPwdActivity.this, new AlterPwdActivity(), "ALTER_PWD");
                break;
            default:
                dismissLoadingDialog();
                break;
        }
        return false;
    }

    private void reLogin(Context context, Context cls, String type) {
        try {
            // context must be an Activity; otherwise the cast throws and the empty catch skips the
            // whole relogin.
            LoginUtil loginUtil = new LoginUtil((Activity) context);
            loginUtil.logoutOrKicked();
            Bundle bundle = new Bundle();
            // The bundle carries the given type (here "ALTER_PWD") under JUMP_TYPE into
            // CommonUtils.loginIntent.
            bundle.putString("JUMP_TYPE", type);
            //重新登录逻辑：原界面(context) - 登陆界面(LoginActivity.getInstance()) - 跳转intent(cls)
            CommonUtils.loginIntent(LoginActivity.getInstance(), cls, context, bundle);
        } catch (Exception e) {
        }
    }

    private void dealAlterPwdData(Object object) {
        try {
            dismissLoadingDialog();
            AlterPwdBean bean = (AlterPwdBean) object;
            // Code 0 means success: the session is cleared, LoginActivity opens, and this screen
            // finishes so Back does not return to it.
            if (bean.getCode() == 0) {//0-成功
                ToastHelper.showShort(AlterPwdActivity.this, "密码修改成功");
                //退出后直接跳入登录页面
                new LoginUtil(this).logoutOrKicked();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {//其他都是失败，显示提示信息
                // Any other code shows the server's msg text, and the fields keep what the user
                // typed.
                ToastHelper.showShort(AlterPwdActivity.this, bean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Dropping queued messages keeps a late reply from calling dealAlterPwdData after
                // the activity is destroyed.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
    }
}
