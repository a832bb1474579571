/*
 * Runs the login screen. On creation it requests the role list; the reply fills a single-choice
 * grid, preselecting a role from the stored user type or else the first one. The login button
 * checks the phone and password locally, then posts them with the selected role id. Both network
 * helpers report back through the shared Handler, and handleMessage routes each reply by its what
 * code. A successful login stores the token and user fields in SpUtil, sends a refresh broadcast,
 * and opens the page named by the JUMP_TYPE extra before finishing.
 */
package com.caldanor.jhcw.activity.operate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.CommunityInfoActivity;
import com.caldanor.jhcw.activity.IntegralRankActivity;
import com.caldanor.jhcw.activity.IntegralStatisticsActivity;
import com.caldanor.jhcw.activity.MyEventActivity;
import com.caldanor.jhcw.activity.MyIntegralActivity;
import com.caldanor.jhcw.activity.MyPublishActivity;
import com.caldanor.jhcw.activity.MyWaitDealActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.NewTimesActivity;
import com.caldanor.jhcw.activity.TinyWishActivity;
import com.caldanor.jhcw.activity.VolunteerItemActivity;
import com.caldanor.jhcw.activity.VolunteerTeamActivity;
import com.caldanor.jhcw.activity.WishClaimActivity;
import com.caldanor.jhcw.activity.elseOhther.AlterPwdActivity;
import com.caldanor.jhcw.activity.elseOhther.PersonalInfoActivity;
import com.caldanor.jhcw.activity.elseOhther.PhoneMailActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageBillActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageDetailActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerOneActivity;
import com.caldanor.jhcw.adapter.UserAdapter;
import com.caldanor.jhcw.bean.LoginBean;
import com.caldanor.jhcw.bean.RuleAuthBean;
import com.caldanor.jhcw.bean.RuleTypeBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetHelper;
import com.caldanor.jhcw.netHelper.PostLoginHelper;
import com.caldanor.jhcw.util.MobileUtil;
import com.caldanor.jhcw.util.NetUtil;
import com.caldanor.jhcw.util.RSAUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.StatusBarUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.ETextWithDelete;
import com.caldanor.jhcw.view.ScrollGridView;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Handles the Handler replies from both network helpers and the clicks on the login, password
 * toggle, forget-password and register views.
 */
public class LoginActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener {
    private final String TAG = "jhcw-LoginA-";
    private Handler handler;
    /**
     * True means the password is hidden now, so the next toggle tap will reveal it.
     */
    private Boolean isShowPwd = true;
    private String userPhone;
    private String userPwd;
    private ImageView ivPwd;
    private ETextWithDelete etdPhone;
    private EditText etPwd;
    private MaterialDialog mLoadingDialog;

    /**
     * Role entries shown in the grid; at most one is normally marked selected, and login reads it
     * to choose the roleId.
     */
    private List<RuleTypeBean> userList;
    private UserAdapter userAdapter;

    private ScrollGridView sgvItem;

    public static Activity activity;

    public static Activity getInstance() {
        // Returns the stored activity when the static field is set, otherwise a fresh
        // LoginActivity object.
        return activity == null ? new LoginActivity() : activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initEntity must run before getRoleList, because the helper needs the Handler. initView
        // must run before the role reply arrives, because that reply sets the adapter on sgvItem.
        initEntity();
        initView();
        getRoleList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the saved phone number is restored after returning from
        // register or password recovery.
        initData();
    }

    private void initData() {
        userPhone = SpUtil.getInstance(this).get("SP_USER_PHONE", "");
        // Only fills an empty field, so a number the user has already typed is not replaced by the
        // stored one.
        if (TextUtils.isEmpty(etdPhone.getText())) {
            etdPhone.setText(userPhone);
        }
    }

    private void initEntity() {
        handler = new Handler(this);
        userList = new ArrayList<>();
    }

    private void initView() {
        StatusBarUtil.setStatus(this);
        findViewById(R.id.btn_login_login).setOnClickListener(this);
        findViewById(R.id.tv_login_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        ivPwd = findViewById(R.id.iv_login_pwd);
        ivPwd.setOnClickListener(this);
        etdPhone = findViewById(R.id.etd_login_phone);
        etPwd = findViewById(R.id.et_login_pwd);
        sgvItem = findViewById(R.id.sgv_register_volunteer_three_item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_login:
                //验证登录信息，并执行登录
                verifyLogin();
                break;
            case R.id.iv_login_pwd:
                //显示、隐藏密码
                showHidePwd();
                break;
            case R.id.tv_login_forget_pwd:
                //忘记密码
                forgetPwd();
                break;
            case R.id.tv_login_register:
                //注册
                register();
                break;
            default:
                break;
        }
    }

    /**
     * 显示、隐藏密码
     */
    private void showHidePwd() {
        if (isShowPwd) {
            ivPwd.setImageResource(R.mipmap.icon_pwd_show);
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Moves the cursor to the end of the text, so typing continues after the switch.
            etPwd.setSelection(etPwd.getText().toString().length());
            // The flag is flipped in both branches, so each tap alternates between shown and
            // hidden.
            isShowPwd = !isShowPwd;
        } else {
            ivPwd.setImageResource(R.mipmap.icon_pwd_hide);
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPwd.setSelection(etPwd.getText().toString().length());
            isShowPwd = !isShowPwd;
        }
    }


    /**
     * 验证登录信息，并执行登录
     */
    private void verifyLogin() {
        // Both values are trimmed, so surrounding spaces do not count toward the length check or
        // the stored phone.
        userPhone = etdPhone.getText().toString().trim();
        userPwd = etPwd.getText().toString().trim();
        // Checks run in order (empty phone, phone format, empty password, password length,
        // network) and only the first failure is shown.
        if (TextUtils.isEmpty(userPhone)) {
            ToastHelper.showShort(LoginActivity.this, "请输入手机号");
        } else if (!MobileUtil.isMobileNO(userPhone)) {
            ToastHelper.showShort(this, "请输入正确手机号");
        } else if (TextUtils.isEmpty(userPwd)) {
            ToastHelper.showShort(this, "请输入密码");
        } else if ((!TextUtils.isEmpty(userPwd) && userPwd.length() > 20) || userPwd.length() < 5) {
            ToastHelper.showShort(this, "密码长度大于等于5，小于等于20的数字或者字母");
        } else {
            //有网络，执行登录
            if (NetUtil.isNetConn(this)) {
                login();
            } else {
                ToastHelper.showShort(this, getResources().getString(R.string.no_net));
            }
        }
    }

    private void refresh() {
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        // setPackage limits the system broadcast to this app. The same intent also goes through
        // LocalBroadcastManager, so receivers registered either way receive it.
        intent.setPackage(getPackageName());
        intent.putExtra("SP_REFRESH_TYPE", "SP_REFRESH_LOGIN");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendBroadcast(intent);
    }

    /**
     * 获取角色列表
     */
    private void getRoleList() {
        // The reply comes back through handler with what 100022, which handleMessage routes to
        // dealRuleAuthListData.
        GetHelper<RuleAuthBean> ruleAuthBeanGetHelper = new GetHelper<>(this, handler, UrlConstant.ruleAuthUrl, 100022, 100022, RuleAuthBean.class, TAG, "获取角色权限列表");
        ruleAuthBeanGetHelper.execute();
    }

    /**
     * 登录
     */
    private void login() {
        String roleId = "";
        // Takes the roleId of the selected entry and saves its code as SP_USER_TYPE. If nothing is
        // selected, roleId stays empty and the stored type is left unchanged.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isSelect()) {
                roleId = userList.get(i).getRoleId();
                SpUtil.getInstance(this).save("SP_USER_TYPE", userList.get(i).getCode());
            }
        }
        // The dialog is dismissed in dealLoginData, or in handleMessage when the reply carries an
        // unexpected what code.
        showLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("phonenumber", userPhone);
        // Only the output of RSAUtil.encryptPwd is sent, never the raw password.
        httpParams.put("password", RSAUtil.encryptPwd(userPwd));
        httpParams.put("roleId", roleId);
        // The reply is matched in handleMessage by what 100020 and handled by dealLoginData.
        PostLoginHelper<LoginBean> loginHelper = new PostLoginHelper<>(this, handler, UrlConstant.loginUrl, 100020, 100020, LoginBean.class, httpParams, TAG, "登录");
        loginHelper.execute();
    }

    private void jumpPage() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, or a JUMP_TYPE that matches no case, no page is opened; the activity
        // still broadcasts and finishes.
        if (bundle != null) {
            if (bundle.getString("JUMP_TYPE") != null) {
                switch (bundle.getString("JUMP_TYPE")) {
                    case "INTEGRAL_MANAGE":
                        // Each target receives the whole incoming bundle, so extras meant for that
                        // page pass through login unchanged.
                        openActivity(IntegralManageActivity.class, bundle);
                        break;
                    case "INTEGRAL_MANAGE_BILL":
                        openActivity(IntegralManageBillActivity.class, bundle);
                        break;
                    case "INTEGRAL_MANAGE_DETAIL":
                        openActivity(IntegralManageDetailActivity.class, bundle);
                        break;
                    case "TOKEN_WEB":
                        openActivity(MyWebActivity.class, bundle);
                        break;
                    case "PERSONAL_INFO":
                        openActivity(PersonalInfoActivity.class, bundle);
                        break;
                    case "PHONE_MAIL":
                        openActivity(PhoneMailActivity.class, bundle);
                        break;
                    case "MY_PUBLISH":
                        openActivity(MyPublishActivity.class, bundle);
                        break;

                    case "COMMUNITY_INFO":
                        openActivity(CommunityInfoActivity.class, bundle);
                        break;

                    case "WISH_CLAIM":
                        openActivity(WishClaimActivity.class, bundle);
                        break;

                    case "BE_VOLUNTEER":
                        openActivity(RegisterVolunteerOneActivity.class, bundle);
                        break;

                    case "MY_INTEGRAL":
                        openActivity(MyIntegralActivity.class, bundle);
                        break;

                    case "INTEGRAL_RANK":
                        openActivity(IntegralRankActivity.class, bundle);
                        break;

                    case "VOLUNTEER_ITEM":
                        openActivity(VolunteerItemActivity.class, bundle);
                        break;

                    case "VOLUNTEER_TEAM":
                        openActivity(VolunteerTeamActivity.class, bundle);
                        break;

                    case "MY_WAIT_DEAL":
                        openActivity(MyWaitDealActivity.class, bundle);
                        break;

                    case "INTEGRAL_STATISTICS":
                        openActivity(IntegralStatisticsActivity.class, bundle);
                        break;

                    case "ALTER_PWD":
                        openActivity(AlterPwdActivity.class, bundle);
                        break;

                    case "MY_EVENT":
                        openActivity(MyEventActivity.class, bundle);
                        break;

                    case "PRACTICE_CENTER":
                        openActivity(NewTimesActivity.class, bundle);
                        break;

                    case "JH_WISH_TREE":
                        openActivity(TinyWishActivity.class, bundle);
                        break;

                }
            }
        }
        // Repeats the refresh broadcast, then finishes, so the login screen leaves the back stack.
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.setPackage(getPackageName());
        intent.putExtra("SP_REFRESH_TYPE", "SP_REFRESH_LOGIN");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendBroadcast(intent);
        this.finish();
    }

    private void openActivity(Class<?> pClass, Bundle bundle) {
        // putExtras copies the caller's bundle into the new intent.
        startActivity(new Intent(this, pClass).putExtras(bundle));
    }

    /**
     * 注册
     */
    private void register() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 忘记密码
     */
    private void forgetPwd() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, RetrievePwdActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showLoadingDialog() {
        try {
            // Built once on first use, with indeterminate progress and cancelable(false), so the
            // user cannot dismiss it while the request runs.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MaterialDialog.Builder(this).widgetColorRes(R.color.primary_gray).progress(true, 0).cancelable(false).build();
            }
            mLoadingDialog.setContent("登录中，请稍后...");
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    public void dismissLoadingDialog() {
        try {
            // The isShowing check makes repeated calls harmless, because both dealLoginData and
            // the default branch of handleMessage can dismiss it.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 逻辑处理信息合集
     *
     * @param message message信息
     * @return
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 100020:
                dealLoginData(message.obj);
                break;
            case 100022:
                dealRuleAuthListData(message.obj);
                break;
            default:
                // Any other what code, such as an error reply from a helper, only closes the
                // loading dialog.
                dismissLoadingDialog();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    private void dealRuleAuthListData(Object obj) {
        try {
            RuleAuthBean ruleAuthBean = (RuleAuthBean) obj;
            if (ruleAuthBean.getCode() == 0) {
                // The list is cleared rather than replaced, so a repeated reply does not duplicate
                // roles.
                if (userList != null) {
                    userList.clear();
                } else {
                    userList = new ArrayList<>();
                }
                for (int i = 0; i < ruleAuthBean.getData().size(); i++) {
                    RuleAuthBean.DataBean dataBean = ruleAuthBean.getData().get(i);
                    // The first role starts selected, so login has a roleId even when no type is
                    // stored.
                    if (i == 0) {
                        userList.add(new RuleTypeBean(dataBean.getRoleName(), dataBean.getRoleName(), dataBean.getRoleId(), true));
                    } else {
                        userList.add(new RuleTypeBean(dataBean.getRoleName(), dataBean.getRoleName(), dataBean.getRoleId(), false));
                    }
                }
                // The adapter holds the same list objects, so the selection changes below appear
                // without rebuilding it.
                userAdapter = new UserAdapter(this, userList);
                String userCode = SpUtil.getInstance(this).getString("SP_USER_TYPE", "");
                // A stored type overrides the default. Every entry is cleared first, then only
                // those whose code equals it are selected. For example, a stored code matching the
                // third role selects only that one; a code matching none leaves nothing selected,
                // and login then sends an empty roleId.
                if (!TextUtils.isEmpty(userCode)) {
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).setSelect(false);
                        if (TextUtils.equals(userCode, userList.get(i).getCode())) {
                            userList.get(i).setSelect(true);
                        }
                    }
                }
                sgvItem.setAdapter(userAdapter);
                sgvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        /*点击条目实现单选*/
                        try {
                            // Clears every entry before marking the tapped one, which keeps the
                            // choice single. The code is saved at once, so it is restored on the
                            // next visit even if login is never pressed.
                            if (userList != null) {
                                for (int i = 0; i < userList.size(); i++) {
                                    userList.get(i).setSelect(false);
                                }
                                userList.get(position).setSelect(true);
                                SpUtil.getInstance(LoginActivity.this).save("SP_USER_TYPE", userList.get(position).getCode());
                                userAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                ToastHelper.showShort(LoginActivity.this, ruleAuthBean.getMsg());
            }
        } catch (Exception e) {
            ToastHelper.showShort(LoginActivity.this, "获取角色列表失败");
        }
    }

    private void dealLoginData(Object obj) {
        try {
            dismissLoadingDialog();
            LoginBean loginBean = (LoginBean) obj;
            // Code 0 means success. Any other code only shows the server message and leaves the
            // screen open for a retry.
            if (loginBean.getCode() == 0) {
                SpUtil.getInstance(this).save("SP_TOKEN", loginBean.getData().getToken());
                SpUtil.getInstance(this).save("SP_ROLE_KEY", loginBean.getData().getRoleKey());
                SpUtil.getInstance(this).save("SP_USER_PHONE", userPhone);
                // The password is stored as the result of RSAUtil.hashPwd, salted with a fresh
                // random UUID on each login.
                SpUtil.getInstance(this).save("SP_USER_PWD", RSAUtil.hashPwd(userPwd, UUID.randomUUID().toString()));
                // refresh and jumpPage both run before the toast; jumpPage calls finish, but the
                // toast still shows because it is queued on the application context.
                refresh();
                jumpPage();
                ToastHelper.showShort(LoginActivity.this, loginBean.getMsg());
            } else {
                ToastHelper.showShort(LoginActivity.this, loginBean.getMsg());
            }
        } catch (Exception e) {
            ToastHelper.showShort(LoginActivity.this, "登录失败");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    /**
     * 释放资源
     */
    private void releaseResource() {
        if (handler != null) {
            // Passing null removes every pending message and callback, so a reply arriving after
            // destruction does not touch the released views.
            handler.removeCallbacksAndMessages(null);
        }
    }

}
