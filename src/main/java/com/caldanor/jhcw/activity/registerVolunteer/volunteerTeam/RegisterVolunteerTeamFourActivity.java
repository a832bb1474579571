/*
 * Collects the contact and responsible-person details for the final step of registering a
 * volunteer team, checks them, and posts them with the data gathered in earlier steps. onCreate
 * reads the team bean and a mode string from the intent and creates a Handler whose callback is
 * this activity. It then binds the views and, depending on the mode, either sets default flags or
 * fills the form from the bean. The two radio groups write "0"/"1" publication flags into the bean
 * whenever the selection changes. Submit shows a loading dialog and starts a PostTokenHelper
 * request. handleMessage receives message 100049, closes the dialog and opens the completion
 * screen when the result code is 0.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerCompleteActivity;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamBean;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamResultBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.MobileUtil;
import com.caldanor.jhcw.util.RegularUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.model.HttpParams;

/**
 * 注册志愿团队：第四步
 */
public class RegisterVolunteerTeamFourActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Passed to PostTokenHelper with each request made from this screen.
     */
    private final String TAG = "jhcw_RegisterVolunteerTeamFourA-";


    /**
     * Shared state for the whole screen: the radio listeners write flags into it, submit copies
     * the typed fields into it, and every request parameter is read back from it.
     */
    private RegisterVolunteerTeamBean registerVolunteerTeamBean;
    /**
     * Built with this activity as its Callback, so messages sent to it are delivered to
     * handleMessage.
     */
    private Handler handler;
    /**
     * Compared against the ADD and UPDATE strings in initData. Any other value leaves the form
     * empty and lets initData set no flags.
     */
    private String registerVolunteerTeamType;
    /**
     * Built lazily on the first submit and reused for later submits.
     */
    private MaterialDialog mLoadingDialog;

    private TextView tvSubmit;
    private EditText etContactName, etContactPhone, etContactTelephone, etQq, etChargeName, etChargeIdCardNo, etChargePhone;
    private RadioGroup rgContactPhoneStatus, rgContactTelephoneStatus;
    private RadioButton rbContactPhonePublicNo, rbContactPhonePublicYse, rbContactTelephoneStatusPublicNo, rbContactTelephoneStatusPublicYse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_team_four);

        // Order matters: initData reads the bean and mode loaded here and writes into views bound
        // by initView, and submit needs the handler from initEntity.
        getIntentData();
        initEntity();
        initView();
        initData();
    }

    private void initData() {
        // In add mode both flags start as "1" in the bean, so a submit without touching either
        // radio group sends "1" for both.
        if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_ADD")) {
            tvSubmit.setText("提交");
            registerVolunteerTeamBean.setContactPhoneStatus("1");
            registerVolunteerTeamBean.setContactTelephoneStatus("1");
        } else if (TextUtils.equals(registerVolunteerTeamType, "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE")) {
            tvSubmit.setText("更新");
            etContactName.setText(registerVolunteerTeamBean.getContactName());
            etContactPhone.setText(registerVolunteerTeamBean.getContactPhone());
            // Any status other than "0", including null, checks the yes button. setChecked fires
            // the group listener from initView, which writes the flag back. For example, a null
            // phone status becomes "1", unless the yes button's label is "否".
            if (TextUtils.equals("0", registerVolunteerTeamBean.getContactPhoneStatus())) {
                rbContactPhonePublicNo.setChecked(true);
            } else {
                rbContactPhonePublicYse.setChecked(true);
            }
            etContactTelephone.setText(registerVolunteerTeamBean.getContactTelephone());
            if (TextUtils.equals("0", registerVolunteerTeamBean.getContactTelephoneStatus())) {
                rbContactTelephoneStatusPublicNo.setChecked(true);
            } else {
                rbContactTelephoneStatusPublicYse.setChecked(true);
            }
            etQq.setText(registerVolunteerTeamBean.getContactQq());
            etChargeName.setText(registerVolunteerTeamBean.getChargeName());
            etChargeIdCardNo.setText(registerVolunteerTeamBean.getChargeIdNo());
            etChargePhone.setText(registerVolunteerTeamBean.getChargePhone());
        }
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void getIntentData() {
        registerVolunteerTeamBean = (RegisterVolunteerTeamBean) getIntent().getSerializableExtra("REGISTER_VOLUNTEER");
        registerVolunteerTeamType = getIntent().getExtras().getString("REGISTER_VOLUNTEER_TEAM_TYPE");
    }

    private void initView() {
        findViewById(R.id.rl_register_volunteer_team_four_back).setOnClickListener(this);
        findViewById(R.id.tv_register_volunteer_team_four_last).setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_register_volunteer_team_four_submit);
        tvSubmit.setOnClickListener(this);

        etContactName = findViewById(R.id.et_register_volunteer_team_four_contact_name);
        etContactPhone = findViewById(R.id.et_register_volunteer_four_contact_phone);
        etContactTelephone = findViewById(R.id.et_register_volunteer_four_contact_telephone);
        etQq = findViewById(R.id.et_register_volunteer_team_four_qq);
        etChargeName = findViewById(R.id.et_register_volunteer_team_four_charge_name);
        etChargeIdCardNo = findViewById(R.id.et_register_volunteer_team_four_charge_id_card_no);
        //明文显示身份证号
        etChargeIdCardNo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etChargePhone = findViewById(R.id.et_register_volunteer_team_four_charge_phone);


        rgContactPhoneStatus = findViewById(R.id.rg_register_volunteer_team_four_contact_phone_status);
        rbContactPhonePublicNo = findViewById(R.id.rb_register_volunteer_team_four_contact_phone_public_no);
        rbContactPhonePublicYse = findViewById(R.id.rb_register_volunteer_team_four_contact_phone_public_yes);
        // The flag follows the checked button's label, not its id: "否" stores "0" and any other
        // label stores "1". Changing the labels in the layout therefore changes what is sent as
        // isCellPhone.
        rgContactPhoneStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (TextUtils.equals("否", rb.getText().toString())) {
                    registerVolunteerTeamBean.setContactPhoneStatus("0");
                } else {
                    registerVolunteerTeamBean.setContactPhoneStatus("1");
                }
            }
        });


        rgContactTelephoneStatus = findViewById(R.id.rg_register_volunteer_team_four_contact_telephone_status);
        rbContactTelephoneStatusPublicNo = findViewById(R.id.rb_register_volunteer_team_four_contact_telephone_public_no);
        rbContactTelephoneStatusPublicYse = findViewById(R.id.rb_register_volunteer_team_four_contact_telephone_public_yes);
        // Same label-based mapping as the phone group, stored as the landline flag sent as
        // isContactPhoneNumber.
        rgContactTelephoneStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if (TextUtils.equals("否", rb.getText().toString())) {
                    registerVolunteerTeamBean.setContactTelephoneStatus("0");
                } else {
                    registerVolunteerTeamBean.setContactTelephoneStatus("1");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When ClickUtil.isFastClick() reports true, the click is dropped before any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        } else
            switch (view.getId()) {
                // The back area and the "last" button both just finish this screen.
                case R.id.rl_register_volunteer_team_four_back:
                case R.id.tv_register_volunteer_team_four_last:
                    finish();
                    break;
                case R.id.tv_register_volunteer_team_four_submit:
                    submit();
                    break;
            }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns before any
     * dialog or request. For example, a valid name with an empty contact phone stops with
     * "请填写联系人手机号码", and nothing after it is checked.
     */
    private void submit() {
        String strContactName = etContactName.getText().toString().trim();
        String strContactPhone = etContactPhone.getText().toString().trim();
        String strContactTelephone = etContactTelephone.getText().toString().trim();
        String strQq = etQq.getText().toString().trim();
        String strChargeName = etChargeName.getText().toString().trim();
        String strChargeIdCardNo = etChargeIdCardNo.getText().toString().trim();
        String strChargePhone = etChargePhone.getText().toString().trim();

        if (TextUtils.isEmpty(strContactName)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写联系人姓名");
            return;
        } else if (TextUtils.isEmpty(strContactPhone)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写联系人手机号码");
            return;
        } else if (!MobileUtil.isMobileNO(strContactPhone)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写联系人正确手机号码");
            return;
        } else if (!TextUtils.isEmpty(strContactTelephone) && !MobileUtil.isTelephone(strContactTelephone)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写联系人正确电话号码");
            return;
        } else if (TextUtils.isEmpty(strQq)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写联系人qq");
            return;
        } else if (TextUtils.isEmpty(strChargeName)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写负责人姓名");
            return;
        } else if (TextUtils.isEmpty(strChargeIdCardNo)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写负责人身份证号");
            return;
        } else if (!RegularUtil.isIDCard(strChargeIdCardNo)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写负责人正确身份证号");
            return;
        } else if (TextUtils.isEmpty(strChargePhone)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写责人手机号码");
            return;
        } else if (!MobileUtil.isMobileNO(strChargePhone)) {
            ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, "请填写责人正确手机号码");
            return;
        }

        // Shown only after every check has passed, so a rejected form never leaves the dialog
        // open. handleMessage dismisses it.
        showLoadingDialog();

        // The trimmed values go into the bean before the params are built, because every param
        // below is read from the bean. They remain in the bean even if the request later fails.
        registerVolunteerTeamBean.setContactName(strContactName);
        registerVolunteerTeamBean.setContactPhone(strContactPhone);
        registerVolunteerTeamBean.setContactTelephone(strContactTelephone);
        registerVolunteerTeamBean.setContactQq(strQq);
        registerVolunteerTeamBean.setChargeName(strChargeName);
        registerVolunteerTeamBean.setChargeIdNo(strChargeIdCardNo);
        registerVolunteerTeamBean.setChargePhone(strChargePhone);


        HttpParams params = new HttpParams();
        params.put("groupName", registerVolunteerTeamBean.getTeamName(), new boolean[0]);
        params.put("registrationStatus", registerVolunteerTeamBean.getRegisterStatus(), new boolean[0]);
        params.put("liaisonGroup", registerVolunteerTeamBean.getContactTeam(), new boolean[0]);
        params.put("groupId", registerVolunteerTeamBean.getTeamNo(), new boolean[0]);
        params.put("unitType", registerVolunteerTeamBean.getChargeUnitType(), new boolean[0]);
        params.put("companyName", registerVolunteerTeamBean.getChargeUnitName(), new boolean[0]);
        params.put("area", registerVolunteerTeamBean.getZone(), new boolean[0]);
        params.put("community", registerVolunteerTeamBean.getCommunity(), new boolean[0]);
        params.put("address", registerVolunteerTeamBean.getDetailAddress(), new boolean[0]);
        params.put("postcode", registerVolunteerTeamBean.getPostcode(), new boolean[0]);
        params.put("establishedDate", registerVolunteerTeamBean.getEstablishDate(), new boolean[0]);
        params.put("details", registerVolunteerTeamBean.getDetail(), new boolean[0]);
        params.put("teamLogo", registerVolunteerTeamBean.getTeamLogo(), new boolean[0]);
        params.put("serviceType", registerVolunteerTeamBean.getVolunteerType(), new boolean[0]);
        params.put("contactName", registerVolunteerTeamBean.getContactName(), new boolean[0]);
        // The two "is" params carry the "0"/"1" flags that the radio listeners or initData put in
        // the bean.
        params.put("isCellPhone", registerVolunteerTeamBean.getContactPhoneStatus(), new boolean[0]);
        params.put("cellPhone", registerVolunteerTeamBean.getContactPhone(), new boolean[0]);
        params.put("isContactPhoneNumber", registerVolunteerTeamBean.getContactTelephoneStatus(), new boolean[0]);
        params.put("contactPhoneNumber", registerVolunteerTeamBean.getContactTelephone(), new boolean[0]);
        params.put("contactQq", registerVolunteerTeamBean.getContactQq(), new boolean[0]);
        params.put("nameOfPersonInCharge", registerVolunteerTeamBean.getChargeName(), new boolean[0]);
        params.put("personInCharge", registerVolunteerTeamBean.getChargePhone(), new boolean[0]);
        params.put("responsiblePersonId", registerVolunteerTeamBean.getChargeIdNo(), new boolean[0]);


        //提交志愿团队注册信息
        new PostTokenHelper<>(RegisterVolunteerTeamFourActivity.this, handler, UrlConstant.registerVolunteerTeamUrl, 100049, 100049, RegisterVolunteerTeamResultBean.class, params, true, TAG, "注册志愿团队").execute();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every message dismisses the dialog, but only 100049 is parsed as a registration result.
        switch (msg.what) {
            case 100049:
                dismissLoadingDialog();
                dealVolunteerTeamResultData(msg.obj);
                break;
            default:
                dismissLoadingDialog();
                break;

        }
        // Returning false lets the Handler run its own handleMessage as well. The base Handler
        // version does nothing.
        return false;
    }

    private void dealVolunteerTeamResultData(Object object) {
        try {
            // Code 0 shows the server message and starts the completion screen without finishing
            // this one. Any other code only shows the server message, so the user stays on the
            // form with the entered values.
            RegisterVolunteerTeamResultBean registerVolunteerTeamResultBean = (RegisterVolunteerTeamResultBean) object;
            if (registerVolunteerTeamResultBean.getCode() == 0) {
                ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, registerVolunteerTeamResultBean.getMsg());
                Intent intent = new Intent();
                intent.setClass(RegisterVolunteerTeamFourActivity.this, RegisterVolunteerCompleteActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                ToastHelper.showShort(RegisterVolunteerTeamFourActivity.this, registerVolunteerTeamResultBean.getMsg());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示 加载框
     */
    public void showLoadingDialog() {
        try {
            // The dialog is non-cancelable with an indeterminate progress bar, so the user cannot
            // close it; only dismissLoadingDialog removes it.
            if (null == mLoadingDialog) {
                mLoadingDialog = new MaterialDialog
                        .Builder(this)
                        .widgetColorRes(R.color.primary_gray)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();
            }
            mLoadingDialog.setContent("提交中，请稍后...");
            mLoadingDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 取消加载框显示
     */
    public void dismissLoadingDialog() {
        try {
            // The null and isShowing checks make this a no-op if the dialog was never built or is
            // already closed.
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
