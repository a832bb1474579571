/*
 * Shows a four-tab list screen for volunteer activities, projects or services, chosen by the
 * VOLUNTEER_TYPE intent extra, where each tab is a VolunteerItemPublicFragment created only when
 * first opened and placed in one shared container. onCreate reads the extra, builds an empty query
 * bean, binds the views, sets the title and the publish button's visibility, then opens the first
 * tab. Tab clicks go through selectFragment, which resets every tab's colours, hides every created
 * fragment and then adds or shows the chosen one in a single transaction. A search started by
 * query() comes back in onActivityResult as a query bean, which is passed as arguments to
 * whichever fragment is visible and applied with setFragment().
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.bean.VolunteerServiceItemQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.VolunteerItemPublicFragment;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.SpUtil;

public class VolunteerItemPublicActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = "jhcw_VolunteerItemPublicA-";

    /**
     * Fetched on the first selectFragment call and reused by every later tab switch.
     */
    private FragmentManager fgManager;
    /**
     * Each of the four tab fragments stays null until its tab is first selected; non-null means it
     * has already been added to the container, so later selections only show or hide it.
     */
    private VolunteerItemPublicFragment volunteerItemPublicAdvanceFragment;
    private VolunteerItemPublicFragment volunteerItemPublicRecruitmentFragment;
    private VolunteerItemPublicFragment volunteerItemPublicUnderwayFragment;
    private VolunteerItemPublicFragment volunteerItemPublicFinishFragment;
    /**
     * Starts as a bean of four empty strings and is replaced by the bean the search screen
     * returns.
     */
    private VolunteerServiceItemQueryBean volunteerServiceQueryBean; // 搜索条件

    // 服务类型
    // VOLUNTEER_TYPE_ACTIVITY：志愿活动
    // VOLUNTEER_TYPE_ITEM：志愿项目
    // VOLUNTEER_TYPE_SERVICE：志愿服务
    private String volunteerType;

    /**
     * Set from volunteerType in initData; it stays "1" when the extra matches none of the three
     * known values.
     */
    private String type = "1";
    // 1：活动
    // 2：项目
    // 空：服务

    // 控件
    private TextView tvTitle, tvAdvance, tvRecruitment, tvUnderway, tvFinish;
    private View viewAdvance, viewRecruitment, viewUnderway, viewFinish;
    private ImageView ivPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_item_public);
        getIntentData();
        initEntity();
        initView();
        initData();
        // 1039 opens the first (advance) tab; onClick maps the four tab rows to 1039, 1040, 1041
        // and 1042 in that order.
        selectFragment(1039);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存界面状态
    }

    private void getIntentData() {
        // The value read here decides the title, the type field and which publish page publish()
        // opens.
        volunteerType = getIntent().getExtras().getString("VOLUNTEER_TYPE");
    }

    private void initData() {
        try {
            // A value matching none of the three branches leaves the title the layout gives and
            // type at "1".
            if (TextUtils.equals(volunteerType, "VOLUNTEER_TYPE_ITEM")) {
                // 志愿项目
                type = "2";
                tvTitle.setText("志愿项目");
            } else if (TextUtils.equals(volunteerType, "VOLUNTEER_TYPE_ACTIVITY")) {
                // 志愿活动
                type = "1";
                tvTitle.setText("志愿活动");
            } else if (TextUtils.equals(volunteerType, "VOLUNTEER_TYPE_SERVICE")) {
                // 志愿服务
                type = "";
                tvTitle.setText("志愿服务");
            }

            // 发布按钮显示
            String userType = SpUtil.getInstance(this).getString("SP_USER_TYPE", "");
            // The button is visible only when the user is logged in and the stored user type is
            // one of the three listed labels; a missing entry reads as "" and hides it.
            if (CommonUtils.isLogin(this)
                    && (TextUtils.equals(userType, "志愿者")
                        || TextUtils.equals(userType, "志愿团体")
                        || TextUtils.equals(userType, "工作人员"))) {
                // 志愿者、志愿团体和工作人员才有发布权限
                ivPublish.setVisibility(View.VISIBLE);
            } else {
                ivPublish.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}
    }
    
    private void initEntity() {
        volunteerServiceQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");
    }

    private void initView() {
        findViewById(R.id.rl_volunteer_item_public_back).setOnClickListener(this);
        findViewById(R.id.rl_volunteer_item_public_query).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_volunteer_item_public_title);
        ivPublish = findViewById(R.id.iv_base_publish);
        ivPublish.setOnClickListener(this);
        findViewById(R.id.rl_volunteer_item_public_advance).setOnClickListener(this);
        findViewById(R.id.rl_volunteer_item_public_recruitment).setOnClickListener(this);
        findViewById(R.id.rl_volunteer_item_public_underway).setOnClickListener(this);
        findViewById(R.id.rl_volunteer_item_public_finish).setOnClickListener(this);
        tvAdvance = findViewById(R.id.tv_volunteer_item_public_advance);
        tvRecruitment = findViewById(R.id.tv_volunteer_item_public_recruitment);
        tvUnderway = findViewById(R.id.tv_volunteer_item_public_underway);
        tvFinish = findViewById(R.id.tv_volunteer_item_public_finish);
        viewAdvance = findViewById(R.id.view_volunteer_item_public_advance);
        viewRecruitment = findViewById(R.id.view_volunteer_item_public_recruitment);
        viewUnderway = findViewById(R.id.view_volunteer_item_public_underway);
        viewFinish = findViewById(R.id.view_volunteer_item_public_finish);
    }

    @Override
    public void onClick(View v) {
        // Any click that ClickUtil.isFastClick() flags is ignored before the id switch, for every
        // button on this screen.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_volunteer_item_public_back:
                // 返回
                finish();
                break;

            case R.id.rl_volunteer_item_public_query:
                // 查询
                query();
                break;

            case R.id.iv_base_publish:
                // 发布项目/活动【web】
                publish();
                break;

            case R.id.rl_volunteer_item_public_advance:
                selectFragment(1039);
                break;

            case R.id.rl_volunteer_item_public_recruitment:
                selectFragment(1040);
                break;

            case R.id.rl_volunteer_item_public_underway:
                selectFragment(1041);
                break;

            case R.id.rl_volunteer_item_public_finish:
                selectFragment(1042);
                break;
        }
    }

    /*
     * 发布项目/活动【web】
     */
    private void publish() {
        // Only the item and activity types lead anywhere; for the service type or an unknown one
        // this method does nothing.
        if (TextUtils.equals(volunteerType, "VOLUNTEER_TYPE_ITEM")) {
            // 发布项目【web】
            goWebActivity("PUBLISH_VOLUNTEER_ITEM",
                    "WEB_INTENT_TOKEN",
                    UrlConstant.volunteerItemPublishHtml,
                    "发布志愿项目",
                    "");
        } else if (TextUtils.equals(volunteerType, "VOLUNTEER_TYPE_ACTIVITY")) {
            // 发布活动【web】
            goWebActivity("PUBLISH_VOLUNTEER_ACTIVITY",
                    "WEB_INTENT_TOKEN",
                    UrlConstant.volunteerActivityPublishHtml,
                    "发布志愿活动",
                    "");
        }
    }

    /*
     * 跳转web
     */
    private void goWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        try {
            // The arguments are stored under fixed keys, with JUMP_TYPE always set to TOKEN_WEB;
            // publish() always passes webParams as "".
            Bundle bundle = new Bundle();
            // 跳转类型
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            // 加载类型
            bundle.putString("WEB_TYPE", webType);
            // web启动方式
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            // web地址
            bundle.putString("WEB_URL", webUrl);
            // web标题
            bundle.putString("WEB_TITLE", webTitle);
            // web参数
            bundle.putString("WEB_PARAMS", webParams);
            // The bundle goes to CommonUtils.loginIntent together with the LoginActivity instance
            // and a new MyWebActivity, which decides what is launched; an exception anywhere in
            // this method is swallowed and the user stays on this screen.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), this, bundle);
        } catch (Exception ignored) {}
    }

    /*
     * 查询
     */
    private void query() {
        Intent intent = new Intent(this, VolunteerServiceItemQueryActivity.class);
        // Request code 2001 is the one onActivityResult checks; the search screen's answer is read
        // there under the VOLUNTEER_SERVICE_QUERY extra.
        startActivityForResult(intent, 2001);
    }

    /*
     * 处理查询结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search (any result other than RESULT_OK) or another request code leaves the
        // stored query and every fragment untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            try {
                // Overwrites the stored query with the returned bean, and the same bean is wrapped
                // in a fresh bundle for the fragment.
                volunteerServiceQueryBean = (VolunteerServiceItemQueryBean) data.getSerializableExtra("VOLUNTEER_SERVICE_QUERY");
                Bundle bundle = new Bundle();
                bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", volunteerServiceQueryBean);
                // Only the first created, non-hidden fragment gets the query, which is the tab
                // selectFragment last showed because it hides all the others; e.g. on the underway
                // tab the advance and recruitment fragments exist but are hidden, so the third
                // branch runs. Tabs opened later keep whatever arguments they had.
                if (volunteerItemPublicAdvanceFragment != null && !volunteerItemPublicAdvanceFragment.isHidden()) {
                    volunteerItemPublicAdvanceFragment.setArguments(bundle);
                    volunteerItemPublicAdvanceFragment.setFragment();
                } else if (volunteerItemPublicRecruitmentFragment != null && !volunteerItemPublicRecruitmentFragment.isHidden()) {
                    volunteerItemPublicRecruitmentFragment.setArguments(bundle);
                    volunteerItemPublicRecruitmentFragment.setFragment();
                } else if (volunteerItemPublicUnderwayFragment != null && !volunteerItemPublicUnderwayFragment.isHidden()) {
                    volunteerItemPublicUnderwayFragment.setArguments(bundle);
                    volunteerItemPublicUnderwayFragment.setFragment();
                } else if (volunteerItemPublicFinishFragment != null && !volunteerItemPublicFinishFragment.isHidden()) {
                    volunteerItemPublicFinishFragment.setArguments(bundle);
                    volunteerItemPublicFinishFragment.setFragment();
                }
            } catch (Exception ignored) {
                
            }
        }
    }
    
    /*
     * 清除界面样式
     */
    private void clearBottom() {
        // Resets all four tab labels and underline views to the content colour so that
        // selectFragment can then mark exactly one in red.
        tvAdvance.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvRecruitment.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvUnderway.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvFinish.setTextColor(getResources().getColor(R.color.primary_font_content));
        viewAdvance.setBackgroundResource(R.color.primary_font_content);
        viewRecruitment.setBackgroundResource(R.color.primary_font_content);
        viewUnderway.setBackgroundResource(R.color.primary_font_content);
        viewFinish.setBackgroundResource(R.color.primary_font_content);
    }

    /**
     * currentId must be 1039 to 1042; any other value clears every highlight and hides every
     * fragment, leaving the container showing nothing.
     */
    public void selectFragment(int currentId) {
        clearBottom();
        if (fgManager == null) {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Hiding every created fragment first keeps only the chosen tab visible, which
        // onActivityResult relies on to find the current tab.
        hideFragment(transaction);

        switch (currentId) {
            case 1039:
                tvAdvance.setTextColor(getResources().getColor(R.color.primary_red));
                viewAdvance.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicAdvanceFragment == null) {
                    // Each tab passes its own int to the fragment constructor: 1 here, then 3, 4
                    // and 6 for the other three tabs.
                    volunteerItemPublicAdvanceFragment = new VolunteerItemPublicFragment(1);
                    // The first selection adds the fragment to the content container; later ones
                    // only show it, so the fragment instance and its view are reused across tab
                    // switches.
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicAdvanceFragment);
                } else {
                    transaction.show(volunteerItemPublicAdvanceFragment);
                }
                break;

            case 1040:
                tvRecruitment.setTextColor(getResources().getColor(R.color.primary_red));
                viewRecruitment.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicRecruitmentFragment == null) {
                    volunteerItemPublicRecruitmentFragment = new VolunteerItemPublicFragment(3);
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicRecruitmentFragment);
                } else {
                    transaction.show(volunteerItemPublicRecruitmentFragment);
                }
                break;

            case 1041:
                tvUnderway.setTextColor(getResources().getColor(R.color.primary_red));
                viewUnderway.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicUnderwayFragment == null) {
                    volunteerItemPublicUnderwayFragment = new VolunteerItemPublicFragment(4);
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicUnderwayFragment);
                } else {
                    transaction.show(volunteerItemPublicUnderwayFragment);
                }
                break;

            case 1042:
                tvFinish.setTextColor(getResources().getColor(R.color.primary_red));
                viewFinish.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicFinishFragment == null) {
                    volunteerItemPublicFinishFragment = new VolunteerItemPublicFragment(6);
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicFinishFragment);
                } else {
                    transaction.show(volunteerItemPublicFinishFragment);
                }
                break;

            default:break;
        }
        // commitAllowingStateLoss commits even if the activity's state has already been saved,
        // where commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    // 隐藏fragment
    private void hideFragment(FragmentTransaction transaction){
        // The null checks skip tabs never opened; hidden fragments stay added to the container,
        // they are only not shown.
        if (volunteerItemPublicAdvanceFragment != null) {
            transaction.hide(volunteerItemPublicAdvanceFragment);
        }
        if (volunteerItemPublicRecruitmentFragment != null) {
            transaction.hide(volunteerItemPublicRecruitmentFragment);
        }
        if (volunteerItemPublicUnderwayFragment != null) {
            transaction.hide(volunteerItemPublicUnderwayFragment);
        }
        if (volunteerItemPublicFinishFragment != null) {
            transaction.hide(volunteerItemPublicFinishFragment);
        }
    }
}
