/*
 * Shows the review state of a volunteer application, passed in the intent extra
 * "REGISTER_VOLUNTEER_STATUS", and for a rejected application lets the user apply again with the
 * form prefilled from the server. onCreate reads the status, creates the Handler and an empty
 * RegisterVolunteerBean, binds the views, then initData chooses the text, icon and visible
 * sections from the status code. Only status "3" sends a token POST; its reply comes back through
 * handleMessage under code 100050. dealPersonalInfo then shows the rejection reason and copies the
 * reply into the shared bean, which reapply hands to RegisterVolunteerOneActivity in update mode.
 */
package com.caldanor.jhcw.activity.registerVolunteer.volunteer;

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
import com.caldanor.jhcw.bean.RegisterVolunteerBean;
import com.caldanor.jhcw.bean.VolunteerInfoBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.StatusBarUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class RegisterVolunteerStatusActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private static final String TAG = "jhcw_RegisterVolunteerStatusA-";

    /**
     * Built with this activity as its callback, so replies from the network helper arrive in
     * handleMessage on the main thread; onDestroy clears it.
     */
    private Handler handler;

    // 控件
    private View viewStatus;
    private TextView tvStatus;
    private ImageView ivImg;
    private LinearLayout llRejectReason;
    private TextView tvRejectReason;
    private LinearLayout llPhone;
    private TextView tvPhone;
    private Button btnReapply;

    // 参数
    private String status;
    /**
     * Starts empty and is filled only by dealPersonalInfo. If the reapply button is pressed before
     * the 100050 reply has been handled, the bean is passed on with its fields unset.
     */
    private RegisterVolunteerBean registerVolunteerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_volunteer_status);
        // The order matters: status must be read before initData branches on it, the handler must
        // exist before getVolunteerData uses it, and the views must be bound before initData
        // changes them.
        getIntentData();
        initEntity();
        initView();
        initData();
    }

    private void initEntity() {
        handler = new Handler(this);
        registerVolunteerBean = new RegisterVolunteerBean();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 1审核中 2审核通过 3审核不通过 4 已停用
        if (TextUtils.equals(status,"1")) {
            // Each branch sets the reason row, phone row and reapply button explicitly. A status
            // outside "1" to "4", including null, matches no branch and leaves the layout's
            // default text and visibility.
            tvStatus.setText("待审核,申请信息会在七个工作日内审核完成");
            llRejectReason.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            btnReapply.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.icon_check_chacking);
        }else if (TextUtils.equals(status,"2")) {
            tvStatus.setText("恭喜，您的志愿者审核已通过，您已经成为志愿者！");
            llRejectReason.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            btnReapply.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.icon_check_pass);

        }else if (TextUtils.equals(status,"3")) {
            tvStatus.setText("审核不通过");
            llRejectReason.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.GONE);
            btnReapply.setVisibility(View.VISIBLE);
            btnReapply.setText("重新申请");
            ivImg.setImageResource(R.mipmap.icon_check_turn_down);
            // Only the rejected state fetches details, because both the reason text and the
            // prefill for reapplying come from that reply.
            getVolunteerData();
        }else if (TextUtils.equals(status, "4")) {
            tvStatus.setText("您的志愿者账号已被停用，如有疑问请电话联系");
            llRejectReason.setVisibility(View.GONE);
            llPhone.setVisibility(View.VISIBLE);
            btnReapply.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.icon_check_stop);
        }
    }

    /**
     * 获取志愿者详细信息
     */
    private void getVolunteerData() {
        HttpParams params = new HttpParams();
        // Sent with an empty parameter set. handleMessage matches the reply by 100050, the same
        // code passed here.
        new PostTokenHelper<>(this, handler, UrlConstant.volunteerInfoUrl, 100050, 100050, VolunteerInfoBean.class, params, false, TAG, "获取志愿者信息").execute();
    }

    /**
     * 获取Intent Data
     */
    private void getIntentData() {
        // The launching intent must carry an extras bundle; getExtras returns null without one,
        // and this line would then throw.
        status = getIntent().getExtras().getString("REGISTER_VOLUNTEER_STATUS");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        StatusBarUtil.setStatus(this);
        viewStatus = findViewById(R.id.view_register_volunteer_status_status);
        StatusBarUtil.setStatusBarHight(this, viewStatus);

        findViewById(R.id.rl_register_volunteer_status_back).setOnClickListener(this);
        btnReapply = findViewById(R.id.btn_register_volunteer_status_reapply);
        btnReapply.setOnClickListener(this);

        llRejectReason = findViewById(R.id.ll_register_volunteer_status_reject_reason);
        llPhone = findViewById(R.id.ll_register_volunteer_status_phone);

        ivImg = findViewById(R.id.iv_register_volunteer_status_img);
        tvStatus = findViewById(R.id.tv_register_volunteer_status_status);
        tvRejectReason = findViewById(R.id.tv_register_volunteer_status_reject_reason);
        tvPhone = findViewById(R.id.tv_register_volunteer_status_phone);
        // The phone number text is clickable and opens the dialer with its contents.
        tvPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click for which ClickUtil.isFastClick returns true is dropped entirely, whichever view
        // it came from.
        if (ClickUtil.isFastClick()) {
            return;
        } else {
            switch (v.getId()) {
                case R.id.rl_register_volunteer_status_back:
                    finish();
                    break;
                case R.id.btn_register_volunteer_status_reapply:
                    reapply();
                    break;
                case R.id.tv_register_volunteer_status_phone:
                    phone();
                    break;
                default:
                    break;
            }
        }
    }

    private void phone() {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
        // number is whatever tvPhone currently shows, trimmed.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText().toString().trim()));
        //注意就是"Intent.FLAG_ACTIVITY_NEW_TASK",作用是启动一个Activity,不在原来的任务栈
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * 重新申请
     */
    private void reapply() {
        Intent intent = new Intent();
        // Opens the first form step in update mode with the prefilled bean. This screen is not
        // finished, so going back returns here.
        intent.setClass(this, RegisterVolunteerOneActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("REGISTER_VOLUNTEER", registerVolunteerBean);
        mBundle.putString("REGISTER_VOLUNTEER_TYPE", "REGISTER_VOLUNTEER_TYPE_UPDATE");
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100050:
                dealPersonalInfo(msg.obj);
                break;
            case 500:
                // A 500 reply logs the user out and goes to login, passing a new
                // PersonalInfoActivity as the target and "PERSONAL_INFO" as the jump type.
                reLogin(this, new PersonalInfoActivity(), "PERSONAL_INFO");
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }

    /**
     * 处理个人信息
     */
    private void dealPersonalInfo(Object obj) {
        // Any exception, such as a reply of another type or null data, is swallowed. The reason
        // then stays blank and the bean stays partly filled.
        try {
            VolunteerInfoBean volunteerInfoBean = (VolunteerInfoBean) obj;
            VolunteerInfoBean.DataBean dataBean = volunteerInfoBean.getData();
            tvRejectReason.setText(dataBean.getReason());

            // The server names map onto the bean's names, for example fullName to name, hometown
            // to nativePlace and addr to residentialZone. Both the code and its label are copied
            // for education, occupation, area, community, politics and nation.
            registerVolunteerBean.setName(dataBean.getFullName());
            registerVolunteerBean.setIdCardNo(dataBean.getIdcardNo());
            registerVolunteerBean.setEducation(dataBean.getEducation());
            registerVolunteerBean.setEducationLabel(dataBean.getEducationName());
            registerVolunteerBean.setOccupation(dataBean.getOccupation());
            registerVolunteerBean.setOccupationLabel(dataBean.getOccupationName());
            registerVolunteerBean.setServiceArea(dataBean.getServiceArea());
            registerVolunteerBean.setServiceAreaLabel(dataBean.getServiceAreaName());
            registerVolunteerBean.setCommunity(dataBean.getServiceCommunity());
            registerVolunteerBean.setCommunityLabel(dataBean.getServiceCommunityName());
            registerVolunteerBean.setPhone(dataBean.getPhone());
            registerVolunteerBean.setSex(dataBean.getGender());
            registerVolunteerBean.setBirthday(dataBean.getBirthDate());
            registerVolunteerBean.setPoliticsStatus(dataBean.getPolitic());
            registerVolunteerBean.setPoliticsStatusLabel(dataBean.getPoliticName());
            registerVolunteerBean.setNation(dataBean.getNation());
            registerVolunteerBean.setNationLabel(dataBean.getNationName());
            registerVolunteerBean.setNativePlace(dataBean.getHometown());
            registerVolunteerBean.setResidentialZone(dataBean.getAddr());
            registerVolunteerBean.setDetailAddress(dataBean.getAddrDetail());
            List<RegisterVolunteerBean.ServiceTypeListBean> serviceTypeListBeans = new ArrayList<>();
            // A null service type list from the server gives an empty list, not null, so the next
            // step can iterate it safely.
            for (int i =0; dataBean.getServiceTypeList() != null && i < dataBean.getServiceTypeList().size(); i++) {
                serviceTypeListBeans.add(new RegisterVolunteerBean.ServiceTypeListBean(dataBean.getServiceTypeList().get(i).getServiceTypeValue(), dataBean.getServiceTypeList().get(i).getServiceTypeName()));
            }
            registerVolunteerBean.setServiceTypeList(serviceTypeListBeans);
        } catch (Exception e) {

        }
    }

    /**
     * 重新登录
     */
    private void reLogin(final Context context, Context target, String jumpType) {
        try {
            // The cast relies on context being an Activity; this class always passes itself.
            LoginUtil loginUtil = new LoginUtil((Activity) context);
            loginUtil.logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", jumpType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), target, context, bundle);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a late network reply from reaching handleMessage and
        // touching views after the activity is gone.
        if (handler != null) {
            // 移除消息队列的所有消息
            handler.removeCallbacksAndMessages(null);
        }
    }
}
