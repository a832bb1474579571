/*
 * Shows where a volunteer team's registration review stands, using a status code passed in by the
 * launching screen to choose the text, icon and which panels are visible. For a rejected
 * application only, it asks the server for the team's saved details through PostTokenHelper. The
 * reply comes back as a Message on this activity's Handler, which fills the reason text and a
 * RegisterVolunteerTeamBean. The reapply button hands that bean to
 * RegisterVolunteerTeamOneActivity together with an update type string. A second message code from
 * the helper logs the user out and routes to the login screen.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.elseOhther.PersonalInfoActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamBean;
import com.caldanor.jhcw.bean.VolunteerTeamInfoBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.StatusBarUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册志愿团体状态页面
 */
public class RegisterVolunteerTeamStatusActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {


    /**
     * Passed to PostTokenHelper along with a readable request label.
     */
    private final String TAG = "jhcw_RegisterVolunteerTeamStatusA-";

    private View viewStatus;
    private LinearLayout llRejectReason;
    private LinearLayout llPhone;
    private ImageView ivImg;
    private Handler handler;
    private TextView tvStatus;
    private TextView tvRejectReason;
    private TextView tvPhone;
    /**
     * Read once from the intent; only "0" to "3" change the screen, and any other value leaves
     * every view as the layout defines it.
     */
    private String status;

    /**
     * Starts empty in initEntity and is filled only by a successful reply to the rejected-status
     * request, so a reapply tap before that reply sends the empty bean.
     */
    private RegisterVolunteerTeamBean registerVolunteerTeamBean;
    private Button btnReapply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_team_status);

        // Order matters: status must be read and the handler and views created before initData,
        // which touches the views and may start a request that posts to the handler.
        getIntentData();
        initEntity();
        initView();

        initData();
    }

    private void initEntity() {
        // Built on the thread running onCreate, so results are delivered to handleMessage on the
        // UI thread where views may be changed.
        handler = new Handler(this);
        registerVolunteerTeamBean = new RegisterVolunteerTeamBean();
    }

    private void initData() {
        //        0 待审核，1 已通过，2 审核不通过，3 已禁用
        if (TextUtils.equals(status, "0")) {
            tvStatus.setText("待审核,申请信息会在七个工作日内审核完成");
            llRejectReason.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            btnReapply.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.icon_check_chacking);
        } else if (TextUtils.equals(status, "1")) {
            tvStatus.setText("恭喜，您的志愿团体审核已通过！");
            llRejectReason.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            btnReapply.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.icon_check_pass);

        } else if (TextUtils.equals(status, "2")) {
            tvStatus.setText("审核不通过");
            llRejectReason.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            btnReapply.setVisibility(View.VISIBLE);
            ivImg.setImageResource(R.mipmap.icon_check_turn_down);
            // Only this branch fetches team details, and it is also the only branch that shows the
            // reapply button, which relies on that data.
            getVolunteerTeamData();
        } else if (TextUtils.equals(status, "3")) {
            tvStatus.setText("您的志愿团体账号已被停用，如有疑问请电话联系");
            llRejectReason.setVisibility(View.GONE);
            llPhone.setVisibility(View.VISIBLE);
            btnReapply.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.icon_check_stop);
        }
    }

    private void getVolunteerTeamData() {
        // 网络请求
        HttpParams params = new HttpParams();
        // Sends no parameters; the helper posts its result to handler, and handleMessage
        // recognises it by the what value 100051 used here.
        new PostTokenHelper<>(this,
                handler,
                UrlConstant.volunteerTeamInfoUrl,
                100051,
                100051,
                VolunteerTeamInfoBean.class,
                params,
                false,
                TAG,
                "注册志愿团体信息").execute();
    }

    /**
     * 得到意图数据
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // The key must match the one the launching screen puts in the extras.
        status = extras.getString("REGISTER_VOLUNTEER_STATUS");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //系统状态栏设置
        StatusBarUtil.setStatus(this);

        viewStatus = findViewById(R.id.view_register_volunteer_team_status_status);
        // Sizes the placeholder view to the status bar height so content starts below it.
        StatusBarUtil.setStatusBarHight(this, viewStatus);

        findViewById(R.id.rl_register_volunteer_team_status_back).setOnClickListener(this);
        btnReapply = findViewById(R.id.btn_register_volunteer_team_status_reapply);
        btnReapply.setOnClickListener(this);

        llRejectReason = findViewById(R.id.ll_register_volunteer_team_status_reject_reason);
        llPhone = findViewById(R.id.ll_register_volunteer_team_status_phone);

        ivImg = findViewById(R.id.iv_register_volunteer_team_status_img);
        tvStatus = findViewById(R.id.tv_register_volunteer_team_status_status);
        tvRejectReason = findViewById(R.id.tv_register_volunteer_team_status_reject_reason);
        tvPhone = findViewById(R.id.tv_register_volunteer_team_status_phone);
        tvPhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped, so a double tap cannot open two dialers
        // or two reapply screens.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_register_volunteer_team_status_back:
                finish();
                break;
            case R.id.tv_register_volunteer_team_status_phone:
                phone();
                break;
            case R.id.btn_register_volunteer_team_status_reapply:
                reapply();
                break;
            default:
        }
    }

    /**
     * 拨打电话
     */
    private void phone() {
        // ACTION_DIAL opens the dialer with the number already filled in and does not place the
        // call; the number is the trimmed text currently shown in tvPhone.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tvPhone.getText().toString().trim()));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    private void reapply() {
        Intent intent = new Intent();
        intent.setClass(RegisterVolunteerTeamStatusActivity.this, RegisterVolunteerTeamOneActivity.class);
        Bundle bundle = new Bundle();
        // The next screen receives the bean and the type string under these keys; this activity is
        // not finished, so pressing back returns here.
        bundle.putSerializable("REGISTER_VOLUNTEER", registerVolunteerTeamBean);
        bundle.putString("REGISTER_VOLUNTEER_TEAM_TYPE", "REGISTER_VOLUNTEER_TEAM_TYPE_UPDATE");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100051:
                // msg.obj is the parsed VolunteerTeamInfoBean produced by the request started in
                // getVolunteerTeamData.
                dealBeVolunteerTeamData(msg.obj);
                break;
            case 500:
                // 进入登录页面
                reLogin(RegisterVolunteerTeamStatusActivity.this, new PersonalInfoActivity(), "PERSONAL_INFO");
                break;
            default:
        }
        // Returning false lets the Handler run its own handleMessage too, which in the base
        // Handler does nothing.
        return false;
    }

    /**
     * 处理志愿团体信息信息
     */
    private void dealBeVolunteerTeamData(Object obj) {
        // Any exception while casting or reading the reply ends processing here and is ignored, so
        // bean fields set before it stay set and the rest remain unset.
        try {
            VolunteerTeamInfoBean volunteerTeamInfoBean = (VolunteerTeamInfoBean) obj;
            // A code of 0 means success; any other code only shows the server message in a toast
            // and leaves the bean and reason text unchanged.
            if (volunteerTeamInfoBean.getCode() == 0) {
                VolunteerTeamInfoBean.DataBean data = volunteerTeamInfoBean.getData();

                tvRejectReason.setText(data.getReason());

                registerVolunteerTeamBean.setTeamName(data.getGroupName());
                // Numeric values from the reply are turned into strings with + "", for example a
                // status of 2 becomes "2".
                registerVolunteerTeamBean.setRegisterStatus(data.getRegistrationStatus() + "");
                registerVolunteerTeamBean.setContactTeam(data.getLiaisonGroup());
                registerVolunteerTeamBean.setTeamNo(data.getGroupId());
                registerVolunteerTeamBean.setChargeUnitType(data.getUnitType());
                registerVolunteerTeamBean.setChargeUnitTypeLabel(data.getUnitTypeName());
                registerVolunteerTeamBean.setChargeUnitName(data.getCompanyName());
                registerVolunteerTeamBean.setZone(data.getArea());
                registerVolunteerTeamBean.setZoneLabel(data.getAreaName());
                registerVolunteerTeamBean.setCommunity(data.getCommunity());
                registerVolunteerTeamBean.setCommunityLabel(data.getCommunityName());
                registerVolunteerTeamBean.setDetailAddress(data.getAddress());
                registerVolunteerTeamBean.setPostcode(data.getPostcode());
                registerVolunteerTeamBean.setEstablishDate(data.getEstablishedDate());
                registerVolunteerTeamBean.setDetail(data.getDetails());
                registerVolunteerTeamBean.setTeamLogo(data.getTeamLogo());
                registerVolunteerTeamBean.setContactName(data.getContactName());
                registerVolunteerTeamBean.setContactPhone(data.getCellPhone());
                registerVolunteerTeamBean.setContactPhoneStatus(data.getIsCellPhone() + "");
                // A null or empty contact number is stored as "" so the bean never holds null for
                // this field.
                if (!TextUtils.isEmpty(data.getContactPhoneNumber())) {
                    registerVolunteerTeamBean.setContactTelephone(data.getContactPhoneNumber());
                } else {
                    registerVolunteerTeamBean.setContactTelephone("");
                }
                registerVolunteerTeamBean.setContactTelephoneStatus(data.getIsContactPhoneNumber() + "");
                registerVolunteerTeamBean.setContactQq(data.getContactQq() + "");
                registerVolunteerTeamBean.setChargeName(data.getNameOfPersonInCharge() + "");
                registerVolunteerTeamBean.setChargeIdNo(data.getResponsiblePersonId() + "");
                registerVolunteerTeamBean.setChargePhone(data.getPersonInCharge() + "");

                List<RegisterVolunteerTeamBean.ServiceTypeListBean> serviceTypeListBeanList = new ArrayList<>();
                // Copies each service type into the bean's own nested type as a value and label
                // pair, keeping the server's order.
                for (int i = 0; i < data.getServiceTypeList().size(); i++) {
                    RegisterVolunteerTeamBean.ServiceTypeListBean serviceTypeListBean = new RegisterVolunteerTeamBean.ServiceTypeListBean(data.getServiceTypeList().get(i).getServiceTypeValue(), data.getServiceTypeList().get(i).getServiceTypeLabel());
                    serviceTypeListBeanList.add(serviceTypeListBean);
                }
                registerVolunteerTeamBean.setServiceTypeList(serviceTypeListBeanList);
            } else {
                ToastHelper.showShort(this, volunteerTeamInfoBean.getMsg());
            }
        } catch (Exception e) {

        }
    }

    /**
     * 退出登录并跳转到登录页面
     */
    private void reLogin(Context context, Context targetContext, String jumpType) {
        try {
            // Logs out first and then opens the login screen through CommonUtils with
            // LoginActivity's instance, the target, the current context and the jump type bundle.
            new LoginUtil((Activity) context).logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", jumpType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), targetContext, context, bundle);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message and callback, so a reply that arrives
            // after destruction is never delivered to handleMessage.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
