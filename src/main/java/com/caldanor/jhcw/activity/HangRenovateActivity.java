/*
 * Main screen for 挂牌整治 records: two HangRenovateFragment tabs share one container, alongside
 * buttons for query, ranking and publishing. selectFragment hides whatever exists and then adds or
 * shows the chosen tab, using code 1039 for HangRenovateFragment(1) and 1043 for
 * HangRenovateFragment(2). The query screen is opened for result with request 1006, and
 * onActivityResult hands the returned HangRenovateQueryBean to whichever tab is visible. The
 * publish icon is shown only for the user type checked in initData, and it opens a web page
 * through CommonUtils.loginIntent.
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
import com.caldanor.jhcw.bean.HangRenovateQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.HangRenovateFragment;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.SpUtil;

/**
 * 描述： 挂牌整治
 */
public class HangRenovateActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "jhcw_HangRenovateA-";

    private FragmentManager fgManager;      //fragment管理者
    private TextView tvDeal, tvAll;           //底部导航栏文本
    private View viewDeal, viewAll;           //底部导航栏下划线
    /**
     * Each stays null until its tab is first selected, and onActivityResult checks for that before
     * using one.
     */
    private HangRenovateFragment hangRenovateAllFragment, hangRenovateDealFragment; //全部，处理中
    private ImageView ivPublish;//发布

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hang_renovate);

        // initView must run first because initData sets the visibility of ivPublish.
        initView();
        initData();
        selectFragment(1039);
    }

    private void initData() {
        // A missing value defaults to the empty string, which hides the publish icon. Only an
        // exact match with the one stored type shows it.
        String userType = SpUtil.getInstance(this).getString("SP_USER_TYPE", "");
        if (TextUtils.equals(userType, "工作人员")) {
            ivPublish.setVisibility(View.VISIBLE);
        } else {
            ivPublish.setVisibility(View.GONE);
        }
    }


    private void initView() {
        findViewById(R.id.rl_hang_renovate_back).setOnClickListener(this);
        findViewById(R.id.rl_hang_renovate_query).setOnClickListener(this);
        findViewById(R.id.rl_hang_renovate_rank).setOnClickListener(this);
        findViewById(R.id.rl_hang_renovate_advance).setOnClickListener(this);
        findViewById(R.id.rl_hang_renovate_all).setOnClickListener(this);

        tvDeal = findViewById(R.id.tv_hang_renovate_deal);
        tvAll = findViewById(R.id.tv_hang_renovate_recruitment);

        viewDeal = findViewById(R.id.view_hang_renovate_deal);
        viewAll = findViewById(R.id.view_hang_renovate_recruitment);

        ivPublish = findViewById(R.id.iv_hang_renovate_publish);
        ivPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only when ClickUtil.isFastClick returns false.
        if (!ClickUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_hang_renovate_back:
                    finish();
                    break;
                case R.id.rl_hang_renovate_query:
                    query();
                    break;
                case R.id.iv_hang_renovate_publish:
                    publish();
                    break;
                case R.id.rl_hang_renovate_rank:
                    rank();
                    break;
                case R.id.rl_hang_renovate_advance://进度
                    selectFragment(1043);
                    break;
                case R.id.rl_hang_renovate_all:
                    selectFragment(1039);
                    break;
            }
        }
    }

    /**
     * The Bundle is empty, and 1006 is the request code that onActivityResult waits for.
     */
    private void query() {
        Intent intent = new Intent(this, HangRenovateQueryActivity.class);
        Bundle bd = new Bundle();
        intent.putExtras(bd);
        startActivityForResult(intent, 1006);
    }

    // 挂牌整治发布
    private void publish() {
        // The last argument is empty, so WEB_PARAMS is stored as an empty string.
        goWebActivity("HANG_RENOVATE_PUBLISH", "WEB_INTENT_TOKEN", UrlConstant.hangRenovatePublishHtml, "挂牌整治", "");
    }

    /**
     * 跳转web页面方法
     *
     * @param webType
     * @param tokenType
     * @param url
     * @param title
     * @param ipaas
     */
    private void goWebActivity(String webType, String tokenType, String url, String title, String ipaas) {
        try {
            Bundle bd = new Bundle();
            bd.putString("JUMP_TYPE", "TOKEN_WEB");
            bd.putString("WEB_TYPE", webType);
            bd.putString("WEB_INTENT_TYPE", tokenType);
            bd.putString("WEB_URL", url);
            bd.putString("WEB_TITLE", title);
            bd.putString("WEB_PARAMS", ipaas);
            // What happens with the bundle, the LoginActivity instance and the new MyWebActivity
            // is decided by CommonUtils.loginIntent. Any exception while building or sending the
            // bundle is swallowed.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), HangRenovateActivity.this, bd);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the ranking screen with an empty bundle and expects no result back.
     */
    private void rank() {
        Bundle bd = new Bundle();
        Intent intent = new Intent(this, HangRenovateRankActivity.class);
        intent.putExtras(bd);
        startActivity(intent);
    }


    //底部导航栏选中普通状态
    private void clearBottom() {
        tvDeal.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvAll.setTextColor(getResources().getColor(R.color.primary_font_content));
        viewDeal.setBackgroundResource(R.color.primary_font_content);
        viewAll.setBackgroundResource(R.color.primary_font_content);
    }

    //选择fragment显示界面
    public void selectFragment(int position) {
        // Both tabs drop back to the content colour before the chosen one is painted red.
        clearBottom();
        if (null == fgManager) {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        //隐藏所有页面
        hideFragment(transaction);
        //选中的赋值
        switch (position) {
            // 1039 is also the tab that onCreate opens.
            case 1039:
                tvAll.setTextColor(getResources().getColor(R.color.primary_red));
                viewAll.setBackgroundResource(R.color.primary_red);
                if (hangRenovateAllFragment == null) {
                    hangRenovateAllFragment = new HangRenovateFragment(1);
                    transaction.add(R.id.fl_hang_renovate_content, hangRenovateAllFragment);
                } else {
                    transaction.show(hangRenovateAllFragment);
                }
                break;
            case 1043:
                tvDeal.setTextColor(getResources().getColor(R.color.primary_red));
                viewDeal.setBackgroundResource(R.color.primary_red);
                if (hangRenovateDealFragment == null) {
                    hangRenovateDealFragment = new HangRenovateFragment(2);
                    transaction.add(R.id.fl_hang_renovate_content, hangRenovateDealFragment);
                } else {
                    transaction.show(hangRenovateDealFragment);
                }
                break;
        }
        // An unknown code leaves every tab grey and every fragment hidden, but the commit still
        // runs. commitAllowingStateLoss allows it even after state has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        //隐藏所有
        if (hangRenovateDealFragment != null) transaction.hide(hangRenovateDealFragment);
        if (hangRenovateAllFragment != null) transaction.hide(hangRenovateAllFragment);
    }


    /**
     * The body is empty and super is not called, so nothing, including the fragment manager's
     * state, is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1, which the query screen sets on confirm) is handled. Leaving the
        // query screen with back calls finish without setResult, so this tab's state is left
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1006) {
                try {
                    HangRenovateQueryBean hangRenovateQueryBean = (HangRenovateQueryBean) data.getSerializableExtra("QUERY");
                    Bundle bd = new Bundle();
                    bd.putSerializable("QUERY", hangRenovateQueryBean);
                    // The progress tab is checked first. If neither fragment exists or both are
                    // hidden, the query is dropped. Otherwise the bean is rewrapped under the same
                    // QUERY key as that fragment's arguments, and setFragment is called on it. A
                    // null data intent or a failing cast ends in the catch and is ignored.
                    if (hangRenovateDealFragment != null && !hangRenovateDealFragment.isHidden()) {
                        hangRenovateDealFragment.setArguments(bd);
                        hangRenovateDealFragment.setFragment();
                    } else {
                        if (hangRenovateAllFragment != null && !hangRenovateAllFragment.isHidden()) {
                            hangRenovateAllFragment.setArguments(bd);
                            hangRenovateAllFragment.setFragment();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
