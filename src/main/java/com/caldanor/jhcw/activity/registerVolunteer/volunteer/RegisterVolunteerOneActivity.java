/*
 * First step of volunteer registration: it takes the registration type and a serializable
 * RegisterVolunteerBean from the intent, lets the user enter a username and password, and asks the
 * server to check them. When the check answers code 0 with true data, the trimmed username and
 * plain password are stored in the same bean, which is passed with the unchanged type to
 * RegisterVolunteerTwoActivity. A logged-in user gets the username prefilled from the phone saved
 * locally under SP_USER_PHONE.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.RegisterVolunteerBean;
import com.caldanor.jhcw.bean.RegisterVolunteerCheckBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.RSAUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.model.HttpParams;

/**
 * @description 注册志愿者第一页
 */
public class RegisterVolunteerOneActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_RegisterVolunteerOneA-";
    private Handler handler;
    private EditText etUserName, etPwd;

    private RegisterVolunteerBean registerVolunteerBean;
    /**
     * userName and pwd keep the values from the latest next() call, which the response handler
     * copies into the bean.
     */
    private String registerVolunteerType, userName, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_one);
        getIntentData();
        initEntity();
        initView();
        initData();
    }

    private void getIntentData() {
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        registerVolunteerType = getIntent().getExtras().getString("REGISTER_VOLUNTEER_TYPE");
        registerVolunteerBean = (RegisterVolunteerBean) getIntent().getSerializableExtra("REGISTER_VOLUNTEER");
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void initData() {
        //已登录时填入本地保存的手机号
        if (CommonUtils.isLogin(this)) {
            // The default is an empty string, so a logged-in user with no saved phone sees an
            // empty field.
            String phone = SpUtil.getInstance(this).get("SP_USER_PHONE", "");
            etUserName.setText(phone);
        }
    }

    private void initView() {
        findViewById(R.id.rl_register_volunteer_one_back).setOnClickListener(this);
        findViewById(R.id.btn_register_volunteer_one_next).setOnClickListener(this);
        etUserName = findViewById(R.id.et_register_volunteer_one_username);
        etPwd = findViewById(R.id.et_register_volunteer_one_pwd);
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn_register_volunteer_one_next:
                    next();
                    break;
                case R.id.rl_register_volunteer_one_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * 下一步
     */
    private void next() {
        // Both inputs are trimmed, so spaces alone count as empty.
        userName = etUserName.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastHelper.showShort(this, "请填写用户名");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showShort(this, "请填写密码");
            return;
        }

        // Only the length is checked: 5 to 20 characters inclusive, so a 4-character password is
        // rejected and one of 20 passes.
        if(pwd.length() > 20 || pwd.length() < 5){
            ToastHelper.showShort(this, "密码长度大于等于5，小于等于20的数字或者字母");
            return;
        }

        HttpParams httpParams = new HttpParams();
        // The username field is sent under the phonenumber key.
        httpParams.put("phonenumber", userName);                             //手机号
        httpParams.put("password", RSAUtil.encryptPwd(pwd));      //密码

        // Both code arguments are 100048, so any reply lands in dealVolunteerCheckData.
        new PostTokenHelper<>(this, handler, UrlConstant.registerVolunteerCheckUrl, 100048, 100048, RegisterVolunteerCheckBean.class
        , httpParams, true, TAG, "注册志愿者检查手机号")
        .execute();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 100048: //校验用户名密码是否正确
                dealVolunteerCheckData(msg.obj);
                break;
        }
        // Codes other than 100048 are ignored; returning false lets the Handler's own no-op
        // handleMessage run too.
        return false;
    }

    /**
     * 处理校验用户名密码是否正确
     */
    private void dealVolunteerCheckData(Object obj) {
        try {
            RegisterVolunteerCheckBean bean = (RegisterVolunteerCheckBean) obj;
            if (bean.getCode() == 0) {
                // isData() false with code 0 means the account check failed; a non-zero code shows
                // the server message instead.
                if(bean.isData()){
                    registerVolunteerBean.setUserName(userName);
                    // The bean keeps the plain trimmed password; only the request above sent it
                    // RSA-encrypted.
                    registerVolunteerBean.setPwd(pwd);
                    Intent intent = new Intent();
                    intent.setClass(this, RegisterVolunteerTwoActivity.class);
                    Bundle bundle = new Bundle();
                    // The type and bean go forward under the same keys they arrived with.
                    bundle.putSerializable("REGISTER_VOLUNTEER", registerVolunteerBean);
                    bundle.putString("REGISTER_VOLUNTEER_TYPE", registerVolunteerType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastHelper.showShort(this, "用户名或密码不正确");
                }
            } else {
                ToastHelper.showShort(this, bean.getMsg());
            }
        } catch (Exception e) {
        }
    }
}
