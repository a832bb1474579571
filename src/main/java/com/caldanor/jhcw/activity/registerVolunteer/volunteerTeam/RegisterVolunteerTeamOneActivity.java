/*
 * First step of registering a volunteer team: takes a username and password, pre-filling the
 * username with the stored phone when logged in. It checks the pair with the server through
 * PostTokenHelper, and on a positive answer forwards the team bean and mode to the second step.
 * onCreate loads the intent data, creates a Handler whose callback is this activity, binds views
 * and fills initial text, in that order. next() validates the input and sends the request; the
 * reply arrives in handleMessage as message 100048 and is handled by dealVolunteerCheckData.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.RegisterVolunteerCheckBean;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.RSAUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.model.HttpParams;

/**
 * 注册志愿团队：第一步
 */
public class RegisterVolunteerTeamOneActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private final String TAG = "jhcw_RegisterVolunteerOneA-";
    private RegisterVolunteerTeamBean registerVolunteerTeamBean;
    private Handler handler;
    /**
     * Read from the intent and only passed on to step two; both mode branches in getIntentData are
     * empty.
     */
    private String registerVolunteerTeamType;

    private TextView tvTitle;
    private EditText etUserName, etPwd;

    /**
     * Captured in next() and read later from the handler callback, so the values stored in the
     * bean are the ones sent with the request, not any edited afterwards.
     */
    private String userName,pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_team_one);

        getIntentData();
        initEntity();
        initView();
        initData();
    }

    private void getIntentData() {
        registerVolunteerTeamBean = (RegisterVolunteerTeamBean) getIntent().getSerializableExtra("REGISTER_VOLUNTEER");
        registerVolunteerTeamType = getIntent().getExtras().getString("REGISTER_VOLUNTEER_TEAM_TYPE");
        if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {

        } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {

        }

    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void initData() {
        if (CommonUtils.isLogin(this)) {
            // Only a logged-in user gets a pre-filled username. If the stored phone is missing,
            // the field is set to the "" default.
            String userPhone = SpUtil.getInstance(this).get("SP_USER_PHONE", "");
            etUserName.setText(userPhone);
        }

        tvTitle.setText("志愿团体注册（第一步）");
    }

    private void initView() {
        findViewById(R.id.rl_register_volunteer_team_one_back).setOnClickListener(this);
        findViewById(R.id.btn_register_volunteer_team_one_next).setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_register_volunteer_team_one_title);
        etUserName = findViewById(R.id.et_register_volunteer_team_one_username);
        etPwd = findViewById(R.id.et_register_volunteer_team_one_pwd);
    }


    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        } else {
            switch (view.getId()) {
                case R.id.rl_register_volunteer_team_one_back:
                    finish();
                    break;
                case R.id.btn_register_volunteer_team_one_next:
                    next();
                    break;
            }
        }
    }

    private void next() {
        userName = etUserName.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        // Checks run in order and the first failure shows a toast and returns before any request.
        if(TextUtils.isEmpty(userName)){
            ToastHelper.showShort(RegisterVolunteerTeamOneActivity.this,"请填写用户名");
            return;
        }else if(TextUtils.isEmpty(pwd)){
            ToastHelper.showShort(RegisterVolunteerTeamOneActivity.this,"请填写密码");
            return;
        }else if(pwd.length()>20||pwd.length()<5){
            ToastHelper.showShort(RegisterVolunteerTeamOneActivity.this,"密码长度大于等于5，小于等于20的数字或者字母");
            return;
        }

        HttpParams params = new HttpParams();
        params.put("phonenumber", userName, new boolean[0]);
        // Only the RSAUtil.encryptPwd result is sent. The plain trimmed password stays in the pwd
        // field and is later copied into the bean.
        params.put("password", RSAUtil.encryptPwd(pwd), new boolean[0]);

        //检查手机号是否可用
        new PostTokenHelper<>(RegisterVolunteerTeamOneActivity.this, handler, UrlConstant.registerVolunteerCheckUrl, 100048, 100048, RegisterVolunteerCheckBean.class, params, true, TAG, "注册志愿者检查手机号").execute();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100048:
                dealVolunteerCheckData(msg.obj);
                break;
            // Other message codes are ignored. This screen shows no loading dialog, so there is
            // nothing to dismiss.
            default:
                break;

        }
        return false;
    }

    private void dealVolunteerCheckData(Object object) {
        try {
            RegisterVolunteerCheckBean registerVolunteerCheckBean = (RegisterVolunteerCheckBean) object;
            if (registerVolunteerCheckBean.getCode() == 0) {
                // Three outcomes: code 0 with data true goes on to step two; code 0 with data
                // false shows "用户名或密码不正确"; any other code shows the server's message.
                if (registerVolunteerCheckBean.isData()) {
                    registerVolunteerTeamBean.setUserName(userName);
                    registerVolunteerTeamBean.setPwd(pwd);

                    Intent intent = new Intent();
                    intent.setClass(RegisterVolunteerTeamOneActivity.this, RegisterVolunteerTeamTwoActivity.class);
                    Bundle bundle = new Bundle();
                    // These keys are the same ones read back by getIntentData here and in the
                    // step-four screen, so renaming one breaks the hand-off between steps.
                    bundle.putSerializable("REGISTER_VOLUNTEER",registerVolunteerTeamBean);
                    bundle.putString("REGISTER_VOLUNTEER_TEAM_TYPE",registerVolunteerTeamType);
                    intent.putExtras(bundle);
                    // This screen is not finished, so returning from step two lands back here with
                    // the fields intact.
                    startActivity(intent);
                } else {
                    ToastHelper.showShort(RegisterVolunteerTeamOneActivity.this, "用户名或密码不正确");
                }
            } else {
                ToastHelper.showShort(RegisterVolunteerTeamOneActivity.this, registerVolunteerCheckBean.getMsg());
            }
        } catch (Exception e) {

        }
    }
}
