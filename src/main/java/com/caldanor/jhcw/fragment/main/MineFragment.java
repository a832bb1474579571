/*
 * Fills an account screen: it shows the stored phone number and role, shows or hides rows
 * according to the role string kept in SpUtil, and opens role-gated screens when rows are tapped.
 * Data comes in two ways. onResume starts GetTokenHelper requests that post their results to a
 * Handler built on this fragment, and handleMessage routes each result by its message code to
 * dealMyInfo or dealEightEnvoy, which fill the views. A local broadcast carrying a login refresh
 * type re-reads the login state. The last MyInfoBean received is kept and later read by the
 * integral and personal-info taps.
 */
package com.caldanor.jhcw.fragment.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.activity.MyEventActivity;
import com.caldanor.jhcw.activity.MyIntegralActivity;
import com.caldanor.jhcw.activity.MyPublishActivity;
import com.caldanor.jhcw.activity.MyWaitDealActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.VolunteerItemActivity;
import com.caldanor.jhcw.activity.VolunteerTeamActivity;
import com.caldanor.jhcw.activity.elseOhther.PersonalInfoActivity;
import com.caldanor.jhcw.activity.elseOhther.SettingActivity;
import com.caldanor.jhcw.activity.integralManage.IntegralManageActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.EnvoyAdapter;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.EightEnvoyBean;
import com.caldanor.jhcw.bean.MyInfoBean;
import com.caldanor.jhcw.bean.UserInfoBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.interfaces.CallBackValue;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.StatusBarUtil;
import com.caldanor.jhcw.view.CircleImageView;
import com.caldanor.jhcw.view.NumImageView;
import com.caldanor.jhcw.view.ScrollGridView;
import com.caldanor.jhcw.view.dialog.PromptDialog;

/**
 * Acts as its own Handler.Callback, so network results come back through handleMessage, and as the
 * click listener for every tappable row bound in initView.
 */
public class MineFragment extends Fragment implements Handler.Callback, View.OnClickListener {
    // 消息类型
    private static final int TOKEN_ERROR = 500;
    /**
     * Message code used both to request personal info and to recognise its reply in handleMessage;
     * it must stay distinct from the other two codes for the switch to route correctly.
     */
    private static final int MY_INFO = 100056;
    /**
     * Message code for the envoy-item request and its reply, matched in handleMessage like
     * MY_INFO.
     */
    private static final int EIGHT_ENVOY = 100062;

    /**
     * Rows whose visibility depends on the stored user type; initUserData and clearData toggle
     * them, so they must be bound before either runs.
     */
    private LinearLayout llMyWaitDeal, llMyIntegral,llMyMedal;
    private ScrollGridView sgvEightEnvoyItem;//八大使者的项目
    /**
     * Counters and labels overwritten from three sources: dealMyInfo from the network, setFragment
     * from arguments, and clearData with zeros and logged-out text.
     */
    private TextView tvUserAccount, tvMyWaitDeal, tvMyIntegralNum, tvMyPublishNum, tvMyMsgNum, tvIsVolunteer;
    private CircleImageView civHead;
    private NumImageView nivPeopleWill;

    /**
     * Divider views that are shown and hidden together with their matching rows, so the divider
     * never stays visible next to a hidden row.
     */
    private View viewMyWaitDeal, viewMyIntegral;
    /**
     * Host activity cast in onAttach; clearData reports 0 through it.
     */
    private CallBackValue callBackValue;
    private final String TAG = "jhcw_MineF-";
    /**
     * Created in initEntity before any request starts, because GetTokenHelper needs it to deliver
     * results.
     */
    private Handler handler;
    /**
     * Holds the last personal-info reply; it stays null until the first MY_INFO message, and
     * myIntegral and personalInfo depend on it.
     */
    private MyInfoBean myInfoBean;
    /**
     * Registered in refresh each time the view is created and unregistered in onDestroyView, so
     * only one receiver is live per view.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // CallBackValue, so this fragment can only be attached to such a host.
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The order matters: the handler must exist before any request, and the views must be
        // bound before the receiver or initUserData can write to them.
        initEntity();
        initView(view);
        refresh();
        // Only the stored login state is shown here; the network counters are loaded in onResume,
        // which runs after this.
        if (CommonUtils.isLogin(getContext())) {
            initUserData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so logging out elsewhere resets the page and logging
        // in reloads both requests.
        if (!CommonUtils.isLogin(getContext())) {
            clearData();
        } else {
            getEightEnvoy();//请求八大使者的信息
            getMylInfo();//请求我的信息
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second call harmless and keep the receiver from being
        // unregistered twice.
        if (mRefreshBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshBroadcastReceiver);
            mRefreshBroadcastReceiver = null;
        }
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    /**
     * Registers a receiver on LocalBroadcastManager, so only broadcasts sent inside this app reach
     * it.
     */
    private void refresh() {
        // 实例化广播接收器
        mRefreshBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Only the login refresh type is handled; broadcasts with any other extra on
                    // the same action are ignored.
                    if (TextUtils.equals(intent.getStringExtra("SP_REFRESH_TYPE"),
                            "SP_REFRESH_LOGIN")) {
                        // The receiver reads the login state again instead of trusting the
                        // broadcast, and any exception from views or a detached activity is
                        // swallowed.
                        if (CommonUtils.isLogin(getActivity())) {
                            initUserData();
                        } else {
                            clearData();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        // The filter must use the same action string the sender uses, or onReceive never fires.
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // 注册广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    /**
     * Uses only SharedPreferences values, so it can run before any network reply arrives.
     */
    private void initUserData() {
        String userName = SpUtil.getInstance(getActivity()).getString("SP_USER_PHONE", "");
        tvUserAccount.setText(userName);
        tvIsVolunteer.setVisibility(View.VISIBLE);
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // Only the volunteer type ("志愿者") sees the medal and integral rows, along with the
        // integral divider.
        if (TextUtils.equals(userType, "志愿者")) {
            llMyMedal.setVisibility(View.VISIBLE);
            llMyIntegral.setVisibility(View.VISIBLE);
            viewMyIntegral.setVisibility(View.VISIBLE);
        } else {
            llMyMedal.setVisibility(View.GONE);
            llMyIntegral.setVisibility(View.GONE);
            viewMyIntegral.setVisibility(View.GONE);
        }
        // The pending-work row appears for three types: functional department, staff and patrol
        // staff; every other type, including an empty stored value, hides it.
        if (TextUtils.equals(userType, "职能部门") || TextUtils.equals(userType, "工作人员")
                || TextUtils.equals(userType, "巡查人员")) {
            llMyWaitDeal.setVisibility(View.VISIBLE);
            viewMyWaitDeal.setVisibility(View.VISIBLE);
        } else {
            llMyWaitDeal.setVisibility(View.GONE);
            viewMyWaitDeal.setVisibility(View.GONE);
        }
    }

    private void getEightEnvoy() {
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // The envoy grid request is made only for volunteers; for other types the grid keeps
        // whatever adapter it had before.
        if (TextUtils.equals(userType, "志愿者")) {
            // Passes EIGHT_ENVOY in both code positions, so whichever of them the helper posts,
            // handleMessage sends it to dealEightEnvoy.
            new GetTokenHelper<EightEnvoyBean>(getActivity(), handler, UrlConstant.eightEnvoyUrl,
                    EIGHT_ENVOY, EIGHT_ENVOY, EightEnvoyBean.class, TAG,
                    "获取八大使者信息").execute();
        }
    }


    private void getMylInfo() {
        // Sent for every logged-in type; the reply fills the counters and stores myInfoBean.
        new GetTokenHelper<MyInfoBean>(getActivity(), handler, UrlConstant.myInfoUrl,
                MY_INFO, MY_INFO, MyInfoBean.class, TAG,
                "获取个人信息").execute();
    }

    /**
     * Resets every field to its logged-out look; the whole body is wrapped in try so that a call
     * with unbound views or a detached fragment does nothing.
     */
    private void clearData() {
        try {
            llMyWaitDeal.setVisibility(View.GONE);
            viewMyWaitDeal.setVisibility(View.GONE);
            tvUserAccount.setText("未登录");
            tvIsVolunteer.setVisibility(View.GONE);
            // The logged-out label uses the half-white colour; dealMyInfo and setFragment switch
            // it to yellow when they fill in a role.
            tvIsVolunteer.setTextColor(getResources().getColor(R.color.white_half));
            tvIsVolunteer.setText("未成为志愿者");
            tvMyWaitDeal.setText("0");
            tvMyIntegralNum.setText("0");
            tvMyPublishNum.setText("0");
            tvMyMsgNum.setText("0");
            nivPeopleWill.setNum(0);
            civHead.setImageResource(R.mipmap.img_default_photo);
            // The medal row follows the stored type even when logged out, so a volunteer type
            // still saved in preferences keeps the row visible.
            String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
            if (TextUtils.equals(userType, "志愿者")) {
                llMyMedal.setVisibility(View.VISIBLE);
            } else {
                llMyMedal.setVisibility(View.GONE);
            }
            // Tells the host activity that the count is zero.
            callBackValue.sendMessageValue(0);
        } catch (Exception e) {
        }
    }

    /**
     * Binds every view field and attaches this fragment as the listener for each tappable row;
     * other methods assume these fields are no longer null.
     */
    private void initView(View view) {
        TextView tvMineStatus = view.findViewById(R.id.tv_mine_status);
        tvMineStatus.setBackgroundColor(getResources().getColor(R.color.primary_blue));
        // Gives the top text view the status bar's height so the content starts below the status
        // bar.
        StatusBarUtil.setStatusBarHight(getActivity(), tvMineStatus);
        view.findViewById(R.id.ll_mine_setting).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_personal_info).setOnClickListener(this);
        llMyIntegral = view.findViewById(R.id.ll_mine_my_integral);
        llMyIntegral.setOnClickListener(this);
        view.findViewById(R.id.ll_mine_my_publish).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_my_msg).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_volunteer_team).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_volunteer_item).setOnClickListener(this);
        view.findViewById(R.id.iv_my_publish_volunteer_item).setOnClickListener(this);
        view.findViewById(R.id.iv_my_publish_tiny_wish).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_people_will).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_integral_manage).setOnClickListener(this);
        llMyWaitDeal = view.findViewById(R.id.ll_mine_my_wait_deal);
        llMyWaitDeal.setOnClickListener(this);
        viewMyWaitDeal = view.findViewById(R.id.view_mine_my_wait_deal);
        viewMyIntegral = view.findViewById(R.id.view_mine_my_integral);
        llMyMedal = view.findViewById(R.id.ll_mine_eight_envoy_my_medal);

        sgvEightEnvoyItem = view.findViewById(R.id.sgv_mine_eight_envoy_item);
        tvUserAccount = view.findViewById(R.id.tv_mine_user_account);
        tvMyWaitDeal = view.findViewById(R.id.tv_mine_wait_deal_num);
        tvIsVolunteer = view.findViewById(R.id.tv_mine_is_volunteer);
        tvMyIntegralNum = view.findViewById(R.id.tv_mine_my_integral_num);
        tvMyPublishNum = view.findViewById(R.id.tv_mine_my_publish_num);
        tvMyMsgNum = view.findViewById(R.id.tv_mine_my_msg_num);
        civHead = view.findViewById(R.id.civ_mine_head);
        nivPeopleWill = view.findViewById(R.id.niv_mine_people_will);
    }

    @Override
    public void onClick(View v) {
        // When ClickUtil reports a fast click, the tap is dropped before any screen can be opened.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Each case delegates to a helper that checks the stored role before navigating; views
        // without a case here are ignored.
        switch (v.getId()) {
            case R.id.ll_mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_mine_personal_info:
                personalInfo();//个人资料
                break;
            case R.id.ll_mine_my_integral:
                myIntegral();//我的积分
                break;
            case R.id.ll_mine_my_publish:
                myPublish();//我的发布
                break;
            case R.id.ll_mine_my_msg:
                msgNotify();//消息通知
                break;
            case R.id.ll_mine_volunteer_team:
                volunteerTeam();//志愿团队
                break;
            case R.id.ll_mine_volunteer_item:
                volunteerItem();//志愿项目
                break;
            case R.id.iv_my_publish_volunteer_item:
                publishItem();//发布志愿服务项目
                break;
            case R.id.iv_my_publish_tiny_wish:
                publishWish();//发布微心愿
                break;
            case R.id.ll_mine_people_will:
                peopleWill();//居民诉求
                break;
            case R.id.ll_mine_integral_manage:
                integralManage();//积分管理
                break;
            case R.id.ll_mine_my_wait_deal:
                myWaitDeal();//我的待办
                break;
        }
    }

    /**
     * 积分管理
     */
    private void integralManage() {
        // Only community staff ("社区人员") may proceed; every other type, including a logged-out
        // empty value, gets the prompt dialog.
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        if (TextUtils.equals(userType, "社区人员")) {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "INTEGRAL_MANAGE");
            CommonUtils.loginIntent(LoginActivity.getInstance(), new IntegralManageActivity(), getActivity(),
                    bundle);
        } else {
            showDialog("请登录社区人员角色");
        }
    }

    /**
     * 我的待办
     */
    private void myWaitDeal() {
        //如果是职能部门、工作人员。巡查人员
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // Uses the same three-type check as initUserData, so the pending-work row's visibility and
        // its tap permission match.
        if (TextUtils.equals(userType, "职能部门") || TextUtils.equals(userType, "工作人员")
                || TextUtils.equals(userType, "巡查人员")) {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "MY_WAIT_DEAL");
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWaitDealActivity(), getActivity(), bundle);
        } else {
            showDialog("请登录职能部门、工作人员或巡查人员角色");
        }
    }

    /**
     * 发布微心愿
     */
    private void publishWish() {
        // Allows both volunteers and volunteer groups; publishItem is stricter and allows only
        // groups.
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        boolean isVolunteer = TextUtils.equals(userType, "志愿者") ||
                TextUtils.equals(userType, "志愿团体");
        if (isVolunteer) {
            goWebActivity("CULTURE_JH_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.publishWishHtml,
                    "发布微心愿", "");
        } else {
            showDialog("请登录志愿者或志愿团队角色");
        }
    }

    /**
     * 发布志愿服务项目
     */
    private void publishItem() {
        try {
            String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
            // Only the volunteer group type passes; the variable name notwithstanding, an
            // individual volunteer is refused here.
            boolean isVolunteer = TextUtils.equals(userType, "志愿团体");
            if (isVolunteer) {
                goWebActivity("PUBLISH_ITEM", "WEB_INTENT_TOKEN", UrlConstant.publishItemHtml,
                        "志愿服务项目", "");
            } else {
                showDialog("请登录志愿团队角色");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 跳转H5网页
     */
    private void goWebActivity(String type, String intentType, String url, String title, String params) {
        // Packs the web target into a bundle with JUMP_TYPE set to TOKEN_WEB and hands it to
        // CommonUtils.loginIntent with a MyWebActivity instance; any exception is swallowed, so a
        // failure leaves the user on this screen.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", type);
            bundle.putString("WEB_INTENT_TYPE", intentType);
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", title);
            // An empty string is passed by every caller in this class.
            bundle.putString("WEB_PARAMS", params);
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), bundle);
        } catch (Exception e) {
        }
    }

    /**
     * 居民诉求
     */
    private void peopleWill() {
        // Has no role check; every tap goes straight to CommonUtils.loginIntent with the MY_EVENT
        // jump type.
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "MY_EVENT");
        CommonUtils.loginIntent(LoginActivity.getInstance(), new MyEventActivity(), getActivity(), bundle);
    }

    /**
     * 我的积分
     */
    private void myIntegral() {
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        if (TextUtils.equals(userType, "志愿者")) {
            // Before the first info reply, a volunteer's tap returns silently instead of showing a
            // dialog.
            if (myInfoBean == null || myInfoBean.getData() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "MY_INTEGRAL");
            // The score is turned into a string by concatenation, so a number such as 120 is
            // passed as "120".
            bundle.putString("MY_INTEGRAL_SCORE", myInfoBean.getData().getTotalscore() + "");
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyIntegralActivity(), getActivity(), bundle);
        } else {
            showDialog("请登录志愿者角色");
        }
    }

    /**
     * 志愿团队
     */
    private void volunteerTeam() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "VOLUNTEER_TEAM");
        CommonUtils.loginIntent(LoginActivity.getInstance(), new VolunteerTeamActivity(), getActivity(), bundle);
    }

    /**
     * 志愿项目
     */
    private void volunteerItem() {
        // Same two-type check as publishWish, giving volunteers and volunteer groups the same
        // access.
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        boolean isVolunteer = TextUtils.equals(userType, "志愿者") ||
                TextUtils.equals(userType, "志愿团体");
        if (isVolunteer) {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "VOLUNTEER_ITEM");
            CommonUtils.loginIntent(LoginActivity.getInstance(), new VolunteerItemActivity(), getActivity(), bundle);
        } else {
            showDialog("请登录志愿者或志愿团队角色");
        }
    }

    /**
     * 消息通知
     */
    private void msgNotify() {
        //志愿团队、职能部门、工作人员、巡查人员可以看
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // The variable name aside, this allows the volunteer group plus the three duty types and
        // refuses individual volunteers.
        boolean isVolunteer = TextUtils.equals(userType, "志愿团体") ||
                TextUtils.equals(userType, "职能部门") ||
                TextUtils.equals(userType, "工作人员") ||
                TextUtils.equals(userType, "巡查人员");
        if (isVolunteer) {
            goWebActivity("MSG_NOTIFY", "WEB_INTENT_TOKEN", UrlConstant.msgNotifyHtml, "消息通知", "");
        } else {
            showDialog("请登录志愿团队、职能部门、工作人员或巡查人员角色");
        }
    }

    /**
     * 我的发布
     */
    private void myPublish() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "MY_PUBLISH");
        CommonUtils.loginIntent(LoginActivity.getInstance(), new MyPublishActivity(), getActivity(), bundle);
    }

    /**
     * 个人资料
     */
    private void personalInfo() {
        // The logged-in branch reads myInfoBean without a null check; if no info reply has
        // arrived, the exception is caught and the tap does nothing.
        try {
            String isVolunteer;
            String nickname;
            String headPortrait;
            if (CommonUtils.isLogin(getActivity())) {
                // The role list is stored as one comma-separated string. For example, "社区人员,志愿者"
                // splits into two entries and the second one sets the flag to "1". An empty stored
                // value splits into a single empty entry, so the flag stays "0".
                String[] roleArr = SpUtil.getInstance(getActivity()).getString("SP_USER_ROLE_LIST", "").split(",");
                isVolunteer = "0";
                // The loop does not stop at the first match, but a later entry can only set "1"
                // again, so the result is the same.
                for (int i = 0; i < roleArr.length; i++) {
                    if (TextUtils.equals(roleArr[i], "志愿者")) {
                        isVolunteer = "1";
                    }
                }
                // Concatenating with "" turns a null name or avatar into the text "null" rather
                // than leaving the extra null.
                nickname = myInfoBean.getData().getUserName() + "";
                headPortrait = myInfoBean.getData().getAvatar() + "";
                Bundle bundle = new Bundle();
                bundle.putString("JUMP_TYPE", "MAIN");
                bundle.putString("IS_VOLUNTEER", isVolunteer);
                bundle.putString("NICKNAME", nickname);
                bundle.putString("HEAD_PORTRAIT", headPortrait);
                CommonUtils.loginIntent(LoginActivity.getInstance(), new PersonalInfoActivity(), getActivity(), bundle);
            } else {
                // A logged-out user goes straight to LoginActivity with the MAIN jump type instead
                // of going through loginIntent.
                Bundle bundle = new Bundle();
                bundle.putString("JUMP_TYPE", "MAIN");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // The what field picks the handler; codes not listed here are ignored.
        switch (message.what) {
            case TOKEN_ERROR:
                // Passes a new MainActivity instance and the MAIN jump type to reLogin.
                reLogin(getActivity(), new MainActivity(), "MAIN");
                break;
            case MY_INFO:
                dealMyInfo(message.obj);
                break;
            case EIGHT_ENVOY:
                dealEightEnvoy(message.obj);
                break;
        }
        // Returning false lets Handler run its own handleMessage as well, which does nothing for a
        // plain Handler.
        return false;
    }

    private void dealEightEnvoy(Object obj) {
        try {
            // A reply that is not an EightEnvoyBean throws here and is swallowed, so the grid
            // stays as it was.
            EightEnvoyBean eightEnvoyBean = (EightEnvoyBean) obj;

            sgvEightEnvoyItem.setNumColumns(3); // 设置GirdView布局显示类型为3列
            // A new adapter is built for each reply, replacing the grid's contents rather than
            // adding to them.
            EnvoyAdapter adapter = new EnvoyAdapter(getActivity(), eightEnvoyBean);
            sgvEightEnvoyItem.setAdapter(adapter); //为GirdView装配适配器
        } catch (Exception e) {
        }
    }


    private void dealMyInfo(Object obj) {
        try {
            // The reply is stored before the views are written, so even if a later getter throws,
            // myIntegral and personalInfo can still use it.
            myInfoBean = (MyInfoBean) obj;
            tvMyWaitDeal.setText(myInfoBean.getData().getMyToDo() + "");
            // Each getter is chained off getData(); a null anywhere in the chain ends the update
            // at that point, and the fields after it keep their old values.
            tvMyPublishNum.setText(myInfoBean.getData().getPostTotal().getTotal() + "");
            tvMyIntegralNum.setText(myInfoBean.getData().getTotalscore() + "");
            tvUserAccount.setText(myInfoBean.getData().getPhonenumber());
            tvIsVolunteer.setTextColor(getResources().getColor(R.color.primary_yellow));
            tvIsVolunteer.setText(myInfoBean.getData().getRoleInfo().getRoleName());
            tvMyMsgNum.setText(myInfoBean.getData().getMessageCount() + "");
            // Only street staff and community staff get the badge count from getMyToDo; for other
            // types the badge keeps its previous number.
            String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
            if (TextUtils.equals(userType, "街道人员")) {
                nivPeopleWill.setNum(myInfoBean.getData().getMyToDo());
            } else if (TextUtils.equals(userType, "社区人员")) {
                nivPeopleWill.setNum(myInfoBean.getData().getMyToDo());
            }
            // The avatar path is appended to BaseApp.baseFileUrl; while loading, and on failure,
            // Glide shows the default photo.
            Glide.with(getActivity()).load(BaseApp.baseFileUrl + myInfoBean.getData().getAvatar())
                    .placeholder(R.mipmap.img_default_photo)
                    .error(R.mipmap.img_default_photo)
                    .into(civHead);
        } catch (Exception e) {
        }
    }

    /**
     * Public entry that fills the same views from a serialized UserInfoBean in the fragment
     * arguments instead of from the network; it does nothing when there are no arguments.
     */
    public void setFragment() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // If the USER_INFO key is missing, the null bean throws on the next line and the
                // catch leaves the views unchanged.
                UserInfoBean userInfoBean = (UserInfoBean) bundle.getSerializable("USER_INFO");
                tvMyWaitDeal.setText(userInfoBean.getWaitDealNum() + "");
                tvMyPublishNum.setText(userInfoBean.getPublishNum() + "");
                tvMyIntegralNum.setText(userInfoBean.getIntegralScore() + "");
                tvUserAccount.setText(userInfoBean.getPhone());
                tvIsVolunteer.setTextColor(getResources().getColor(R.color.primary_yellow));
                tvIsVolunteer.setText(userInfoBean.getRoleName());
                tvMyMsgNum.setText(userInfoBean.getMsgNum() + "");
                // Unlike dealMyInfo, this sets the badge from the pending count for every role.
                nivPeopleWill.setNum(userInfoBean.getWaitDealNum());
                Log.e("342325===", "==ee======"+userInfoBean.getWaitDealNum());
                Glide.with(getActivity()).load(BaseApp.baseFileUrl + userInfoBean.getHeadImgUrl())
                        .placeholder(R.mipmap.img_default_photo)
                        .error(R.mipmap.img_default_photo)
                        .into(civHead);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new PromptDialog on each call, with a fixed title and confirm label, and shows it
     * right away.
     */
    private void showDialog(String message) {
        PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.setTitleTxt("提示");
        promptDialog.setContentTxt(message);
        promptDialog.setConfirmTxt("确定");
        promptDialog.show();
    }

    /**
     * The first parameter must be an Activity, because it is cast for LoginUtil; a Context that is
     * not an Activity throws, the exception is swallowed, and no navigation happens.
     */
    private void reLogin(Context context, Context clazz, String type) {
        try {
            // Runs logoutOrKicked first, so the stored session is handled before the login screen
            // is requested.
            new LoginUtil((Activity) context).logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", type);
            CommonUtils.loginIntent(LoginActivity.getInstance(), clazz, context, bundle);
        } catch (Exception e) {
        }
    }
}
