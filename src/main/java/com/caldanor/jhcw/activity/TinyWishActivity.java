/*
 * Hosts three wish tabs, keyed by the codes 1025, 1026 and 1027: the square, claim and my-wish
 * fragments. selectFragment() creates and adds each fragment on its first visit and afterwards
 * only shows it, hiding the others in the same transaction. The header query button and the
 * publish icon change with the tab and with the stored login state and user type. A query opens
 * WishQueryActivity for request 2013, and the returned WishQueryBean is handed to whichever of the
 * square or my-wish fragments is visible, via setArguments() and setFragment().
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.bean.WishQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.jhWishTree.MyWishFragment;
import com.caldanor.jhcw.fragment.jhWishTree.WishClaimFragment;
import com.caldanor.jhcw.fragment.jhWishTree.WishSquareFragment;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.SpUtil;

/**
 * 微心愿
 */
public class TinyWishActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = "jhcw_" + "JhWishTreeA-";

    private RelativeLayout rlQuery;
    private RelativeLayout rlMyWish;

    private WishSquareFragment wishSquareFragment;
    private WishClaimFragment wishClaimFragment;
    private MyWishFragment myWishFragment;
    private FragmentManager fgManager;
    private ImageView ivWishRegister;
    private TextView tvCultureBuild;
    private TextView tvMoralityStandard;
    private TextView tvPolicyLaws;
    private View viewCultureBuild;
    private View viewMoralityStandard;
    private View viewPolicyLaws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiny_wish);

        // initView() must run first, since initData() and selectFragment() use the views it looks
        // up; the square tab is the one shown on open.
        initView();
        initData();
        selectFragment(1025);
    }

    /**
     * Shows the publish icon only for a logged-in user whose stored type is one of the three
     * listed values; a missing type reads as an empty string and hides it.
     */
    private void initRole() {
        String userType = SpUtil.getInstance(this).getString("SP_USER_TYPE", "");
        if (CommonUtils.isLogin(this)
                && (TextUtils.equals(userType, "志愿者")
                || TextUtils.equals(userType, "志愿团体")
                || TextUtils.equals(userType, "普通用户"))) {
            ivWishRegister.setVisibility(View.VISIBLE);
        } else {
            ivWishRegister.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The my-wish tab is only shown to logged-in users, and this is checked once, at creation.
        if (CommonUtils.isLogin(this)){
            rlMyWish.setVisibility(View.VISIBLE);
        }else {
            rlMyWish.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.rl_jh_wish_tree_back).setOnClickListener(this);
        findViewById(R.id.rl_jh_wish_tree_wish_square).setOnClickListener(this);
        findViewById(R.id.rl_jh_wish_tree_wish_claim).setOnClickListener(this);
        rlMyWish = findViewById(R.id.rl_jh_wish_tree_my_wish);
        rlMyWish.setOnClickListener(this);
        rlQuery = findViewById(R.id.rl_jh_wish_tree_query);
        rlQuery.setOnClickListener(this);
        ivWishRegister = findViewById(R.id.iv_tiny_wish_publish);
        ivWishRegister.setOnClickListener(this);

        tvCultureBuild = findViewById(R.id.tv_jh_wish_tree_wish_square);
        tvMoralityStandard = findViewById(R.id.tv_jh_wish_tree_wish_claim);
        tvPolicyLaws = findViewById(R.id.tv_jh_wish_tree_my_wish);
        viewCultureBuild = findViewById(R.id.view_jh_wish_tree_wish_square);
        viewMoralityStandard = findViewById(R.id.view_jh_wish_tree_wish_claim);
        viewPolicyLaws = findViewById(R.id.view_jh_wish_tree_my_wish);
    }

    /**
     * 清除底部文字颜色、图片
     */
    private void clearBottom() {
        // Every tab's underline and label are reset to the content font colour before the chosen
        // one is painted blue.
        viewCultureBuild.setBackgroundColor(getResources().getColor(R.color.primary_font_content));
        viewMoralityStandard.setBackgroundColor(getResources().getColor(R.color.primary_font_content));
        viewPolicyLaws.setBackgroundColor(getResources().getColor(R.color.primary_font_content));

        tvCultureBuild.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvMoralityStandard.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvPolicyLaws.setTextColor(getResources().getColor(R.color.primary_font_content));
    }

    /**
     * 根据选取，显示对应页面
     *
     * @param type 页面类型
     */
    public void selectFragment(int type) {
        //重置选中状态
        clearBottom();
        if (fgManager == null) {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction ft = fgManager.beginTransaction();
        //隐藏所有fragment
        hideFragment(ft);
        // An unlisted type leaves every fragment hidden and every tab uncoloured, yet the empty
        // transaction still commits.
        switch (type) {

            // The square and my-wish tabs show the query button; the claim tab hides it.
            case 1025://心愿广场
                rlQuery.setVisibility(View.VISIBLE);
                initRole();
                viewCultureBuild.setBackgroundColor(getResources().getColor(R.color.primary_blue));
                tvCultureBuild.setTextColor(getResources().getColor(R.color.primary_blue));
                // Each fragment is added to the container only once; later visits call show(), so
                // the same instance is reused across tab switches.
                if (wishSquareFragment == null) {
                    wishSquareFragment = new WishSquareFragment();
                    ft.add(R.id.fl_jh_wish_tree_content, wishSquareFragment);
                } else {
                    ft.show(wishSquareFragment);
                }
                break;
            case 1026://心愿认领
                rlQuery.setVisibility(View.GONE);
                initRole();
                // Set after initRole() so that the claim tab always hides the publish icon,
                // whatever the user's role.
                ivWishRegister.setVisibility(View.GONE);
                viewMoralityStandard.setBackgroundColor(getResources().getColor(R.color.primary_blue));
                tvMoralityStandard.setTextColor(getResources().getColor(R.color.primary_blue));
                if (wishClaimFragment == null) {
                    wishClaimFragment = new WishClaimFragment();
                    ft.add(R.id.fl_jh_wish_tree_content, wishClaimFragment);
                } else {
                    ft.show(wishClaimFragment);
                }
                break;
            case 1027://我的心愿
                rlQuery.setVisibility(View.VISIBLE);
                initRole();
                viewPolicyLaws.setBackgroundColor(getResources().getColor(R.color.primary_blue));
                tvPolicyLaws.setTextColor(getResources().getColor(R.color.primary_blue));
                if (myWishFragment == null) {
                    myWishFragment = new MyWishFragment();
                    ft.add(R.id.fl_jh_wish_tree_content, myWishFragment);
                } else {
                    ft.show(myWishFragment);
                }
                break;
        }

        // commitAllowingStateLoss() lets the switch go through even after the activity state has
        // been saved, where commit() would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction 当前事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (wishSquareFragment != null) {
            transaction.hide(wishSquareFragment);
        }
        if (wishClaimFragment != null) {
            transaction.hide(wishClaimFragment);
        }
        if (myWishFragment != null) {
            transaction.hide(myWishFragment);
        }
    }


    /**
     * The body is empty and super is not called, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View view) {
        // A click that ClickUtil.isFastClick() flags is dropped before any view id is checked.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_jh_wish_tree_back:
                finish();
                break;
            case R.id.rl_jh_wish_tree_wish_square:
                selectFragment(1025);
                break;
            case R.id.rl_jh_wish_tree_wish_claim:
                selectFragment(1026);
                break;
            case R.id.rl_jh_wish_tree_my_wish:
                selectFragment(1027);
                break;
            case R.id.rl_jh_wish_tree_query:
                query();
                break;
            case R.id.iv_tiny_wish_publish:
                goWebActivity("CULTURE_JH_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.publishWishHtml,"发布微心愿","");
                break;
        }
    }

    /**
     * Packs the page type, intent type, URL, title and parameters under fixed keys, with JUMP_TYPE
     * set to TOKEN_WEB, and passes them to CommonUtils.loginIntent() along with the login and web
     * activities; any exception is caught and ignored.
     */
    private void goWebActivity(String pageType, String tokenWeb, String url, String web, String detailParams) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", pageType);
            bundle.putString("WEB_INTENT_TYPE", tokenWeb);
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", web);
            bundle.putString("WEB_PARAMS", detailParams);
            CommonUtils.loginIntent(LoginActivity.getInstance(),new MyWebActivity(), this, bundle);
        }catch (Exception e){}
    }

    /**
     * 查询
     */
    private void query() {
        Intent intent = new Intent(this, WishQueryActivity.class);
        Bundle bundle = new Bundle();
        // The type tells the query screen which list it filters; on the claim tab neither fragment
        // matches, so the bundle goes out empty.
        if (wishSquareFragment != null && !wishSquareFragment.isHidden()) {
            bundle.putString("WISH_QUERY_TYPE", "WISH_QUERY_TYPE_SQUARE");
        } else if (myWishFragment != null && !myWishFragment.isHidden()) {
            bundle.putString("WISH_QUERY_TYPE", "WISH_QUERY_TYPE_MY");
        }
        intent.putExtras(bundle);
        // 2013 is the request code that onActivityResult() matches to route the chosen filter
        // back.
        startActivityForResult(intent, 2013);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled query leaves the lists as they
        // are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2013://心愿查询
                    try {
                        // A null data intent or a value of the wrong type throws inside this try
                        // and is silently dropped.
                        WishQueryBean query = (WishQueryBean) data.getSerializableExtra("WISH_QUERY");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WISH_QUERY", query);
                        // Only the fragment visible now receives the filter, checked in the same
                        // order as in query(); setArguments() runs first so the bundle is in place
                        // before setFragment() is called.
                        if (wishSquareFragment != null && !wishSquareFragment.isHidden()) {
                            wishSquareFragment.setArguments(bundle);
                            wishSquareFragment.setFragment();
                        } else if (myWishFragment != null && !myWishFragment.isHidden()) {
                            myWishFragment.setArguments(bundle);
                            myWishFragment.setFragment();
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }
}
