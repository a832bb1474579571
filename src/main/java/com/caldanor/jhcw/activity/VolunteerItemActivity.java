/*
 * Shows the volunteer service items in two fragment tabs, all items (1033) and unprocessed items
 * (1034). selectFragment() switches between them by hiding every existing fragment and then
 * showing or adding the chosen one. Users whose stored type is "志愿团体" get rlLayout, the publish
 * icon and the all tab; anyone else is held on the unprocessed tab with those two views hidden.
 * The query button opens VolunteerItemQueryActivity for request 2001, and its
 * VolunteerServiceItemQueryBean comes back to the visible fragment through setArguments() and
 * setFragment().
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.bean.VolunteerServiceItemQueryBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.myVolunteerItem.MyVolunteerItemFragment;
import com.caldanor.jhcw.fragment.myVolunteerItem.MyVolunteerParticularFragment;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.SpUtil;

/**
 * 志愿服务项目
 */
public class VolunteerItemActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = "jhcw_" + "VolunteerItemA-";

    private TextView tvAll;
    private TextView tvUndeal;
    private ImageView ivPublish;
    private RelativeLayout rlLayout;

    private FragmentManager fgManager;
    private MyVolunteerItemFragment myVolunteerItemFragment;
    private MyVolunteerParticularFragment myVolunteerParticularFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_item);

        // initView() has to come first, because initData() reads ivPublish and rlLayout and then
        // picks the first tab.
        initView();
        initData();
    }

    private void initData() {
        String userType = SpUtil.getInstance(this).getString("SP_USER_TYPE","");
        // The user type is read from SpUtil under SP_USER_TYPE with an empty default, so a missing
        // value falls to the else branch.
        if (TextUtils.equals(userType,"志愿团体")){
            ivPublish.setVisibility(View.VISIBLE);
            rlLayout.setVisibility(View.VISIBLE);
            selectFragment(1033);
        }else {
            ivPublish.setVisibility(View.GONE);
            rlLayout.setVisibility(View.GONE);
            selectFragment(1034);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.rl_volunteer_item_back).setOnClickListener(this);
        findViewById(R.id.rl_volunteer_item_query).setOnClickListener(this);

        ivPublish = findViewById(R.id.iv_base_lv_item_publish);
        ivPublish.setOnClickListener(this);

        tvAll = findViewById(R.id.tv_volunteer_item_all);
        tvAll.setOnClickListener(this);
        tvUndeal = findViewById(R.id.tv_volunteer_item_undeal);
        tvUndeal.setOnClickListener(this);

        rlLayout = findViewById(R.id.rl_volunteer_item_layout);
    }

    /**
     * 清除顶部标签背景、文字颜色
     */
    private void clearBottom() {
        // Both labels go back to grey halves with black text; the chosen one is then repainted
        // blue with white text, using the left half for all and the right half for unprocessed.
        tvAll.setBackgroundResource(R.drawable.circle_bg_light_gray_half_left);
        tvUndeal.setBackgroundResource(R.drawable.circle_bg_light_gray_half_right);

        tvAll.setTextColor(getResources().getColor(R.color.black));
        tvUndeal.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 根据选取，显示对应页面
     *
     * @param type 页面类型
     */
    public void selectFragment(int type) {
        //重置选中状态
        clearBottom();
        // On the first call only, fragments the manager already holds, for instance after the
        // activity is re-created, are picked up into the fields so they are shown rather than
        // added a second time.
        if (fgManager == null) {
            fgManager = getSupportFragmentManager();
            for (Fragment f : fgManager.getFragments()) {
                if (f instanceof MyVolunteerItemFragment) {
                    myVolunteerItemFragment = (MyVolunteerItemFragment) f;
                } else if (f instanceof MyVolunteerParticularFragment) {
                    myVolunteerParticularFragment = (MyVolunteerParticularFragment) f;
                }
            }
        }
        FragmentTransaction ft = fgManager.beginTransaction();
        //隐藏所有fragment
        hideFragment(ft);
        // Any other type leaves both fragments hidden and both labels grey, and the transaction
        // still commits.
        switch (type) {
            case 1033://全部
                tvAll.setBackgroundResource(R.drawable.circle_bg_blue_half_left);
                tvAll.setTextColor(getResources().getColor(R.color.white));
                // The chosen fragment is created and added once; later visits reuse the same
                // instance with show().
                if (myVolunteerItemFragment == null) {
                    myVolunteerItemFragment = new MyVolunteerItemFragment();
                    ft.add(R.id.fl_volunteer_item_content, myVolunteerItemFragment);
                } else {
                    ft.show(myVolunteerItemFragment);
                }
                break;
            case 1034://未处理
                tvUndeal.setBackgroundResource(R.drawable.circle_bg_blue_half_right);
                tvUndeal.setTextColor(getResources().getColor(R.color.white));
                if (myVolunteerParticularFragment == null) {
                    myVolunteerParticularFragment = new MyVolunteerParticularFragment();
                    ft.add(R.id.fl_volunteer_item_content, myVolunteerParticularFragment);
                } else {
                    ft.show(myVolunteerParticularFragment);
                }
                break;
        }

        // commitAllowingStateLoss() lets the switch commit even after the activity state has been
        // saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction 当前事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (myVolunteerItemFragment != null) {
            transaction.hide(myVolunteerItemFragment);
        }
        if (myVolunteerParticularFragment != null) {
            transaction.hide(myVolunteerParticularFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_volunteer_item_back:
                finish();
                break;
            case R.id.tv_volunteer_item_all:
                selectFragment(1033);
                break;
            case R.id.tv_volunteer_item_undeal:
                selectFragment(1034);
                break;


            case R.id.rl_volunteer_item_query:
                query();
                break;
            case R.id.iv_base_lv_item_publish:
                publishItem();
                break;
        }
    }

    /**
     * Opens the publish-item web page with page type PUBLISH_ITEM and the token intent type;
     * errors are swallowed both here and inside goWebActivity().
     */
    private void publishItem() {
        try {
            goWebActivity("PUBLISH_ITEM", "WEB_INTENT_TOKEN", UrlConstant.publishItemHtml,"发布项目","");
        }catch (Exception e){}
    }

    /**
     * Builds the same key set as the wish screen's web jump, with JUMP_TYPE set to TOKEN_WEB plus
     * page type, intent type, URL, title and parameters, and hands it with the login and web
     * activities to CommonUtils.loginIntent(); exceptions are caught and ignored.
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

    private void query() {
        // Both checks launch the same screen with request 2001; since selectFragment() hides every
        // fragment but the chosen one, at most one of them is visible, so the screen opens once.
        if (myVolunteerItemFragment != null && !myVolunteerItemFragment.isHidden()) {
            startActivityForResult(new Intent(this, VolunteerItemQueryActivity.class), 2001);
        }
        if (myVolunteerParticularFragment != null && !myVolunteerParticularFragment.isHidden()) {
            startActivityForResult(new Intent(this, VolunteerItemQueryActivity.class), 2001);
        }
    }

    /**
     * 接收查询
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        查询条件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 2001 is acted on; other results leave the lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001://志愿服务项目查询
                    try {
                        // A null data intent or a value of another type throws here and is ignored
                        // by the catch below.
                        VolunteerServiceItemQueryBean query = (VolunteerServiceItemQueryBean) data.getSerializableExtra("VOLUNTEER_SERVICE_QUERY");
                        // The filter goes to whichever fragment is visible, each getting its own
                        // bundle under the same key, with setArguments() called before
                        // setFragment().
                        if (myVolunteerItemFragment != null && !myVolunteerItemFragment.isHidden()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", query);
                            myVolunteerItemFragment.setArguments(bundle);
                            myVolunteerItemFragment.setFragment();
                        }
                        if (myVolunteerParticularFragment != null && !myVolunteerParticularFragment.isHidden()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", query);
                            myVolunteerParticularFragment.setArguments(bundle);
                            myVolunteerParticularFragment.setFragment();
                        }
                    } catch (Exception E) {
                    }
                    break;
            }
        }
    }
}
