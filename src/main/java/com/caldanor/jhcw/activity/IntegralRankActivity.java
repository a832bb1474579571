/*
 * Switches between three ranking tabs, each an IntegralRankFragment with its own scope string
 * ("community", "street", or an empty string for the city tab), all hosted in one container. Each
 * fragment is created the first time its tab is chosen; after that it is only hidden and shown, so
 * it keeps its instance and views across tab changes. selectFragment resets every tab to the blue
 * background, hides every fragment created so far, then highlights the chosen tab and adds or
 * shows its fragment, all in one committed transaction.
 */
package com.caldanor.jhcw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.fragment.IntegralRankFragment;

/**
 * <p>描述:积分排行<br>
 */
public class IntegralRankActivity extends AppCompatActivity implements View.OnClickListener
{

    // 日志标签
    private final String TAG = "jhcw_IntegralRankA-";

    /**
     * rlVolunteer holds the community tab, rlWish the street tab and rlCommunity the city tab.
     */
    private RelativeLayout rlVolunteer, rlWish, rlCommunity;
    private FragmentManager fgManager;
    /**
     * Each of these stays null until its tab is first chosen. A non-null field means that fragment
     * has already been added to the container.
     */
    private IntegralRankFragment integralRankCommunityFragment;
    private IntegralRankFragment integralRankStreetFragment;
    private IntegralRankFragment integralRankCityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rank);
        initView();
        // Runs after initView because clearBottom and the tab highlighting use the tab views.
        selectFragment(1014); // 默认1/3
    }

    /**
     * 描述:初始化控件
     */
    private void initView()
    {
        // 页面返回
        findViewById(R.id.rl_integral_rank_back).setOnClickListener(this);
        // 底部点击
        rlVolunteer = findViewById(R.id.rl_integral_rank_community);
        rlVolunteer.setOnClickListener(this);
        rlWish = findViewById(R.id.rl_integral_rank_street);
        rlWish.setOnClickListener(this);
        rlCommunity = findViewById(R.id.rl_integral_rank_city);
        rlCommunity.setOnClickListener(this);
    }

    /**
     * 描述:清除底部标签设置
     */
    private void clearBottom()
    {
        rlVolunteer.setBackgroundResource(R.drawable.rectangle_bg_personal_info_blue);
        rlWish.setBackgroundResource(R.drawable.rectangle_bg_personal_info_blue);
        rlCommunity.setBackgroundResource(R.drawable.rectangle_bg_personal_info_blue);
    }

    /**
     * 描述:选择需要显示的fragment
     */
    public void selectFragment(int flag)
    {
        clearBottom(); // 清除底部的标签设置
        // The manager is fetched on the first call and reused on later ones.
        if(fgManager == null)
        {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Hiding every existing fragment first leaves at most one visible after the commit.
        hideFragment(transaction);
        // On opening, 1014 adds the community fragment. Tapping street hides it and adds the
        // street fragment. Tapping community again hides both and shows the existing community
        // fragment instead of adding a second one.
        switch(flag)
        {
            case 1014: // 社区/村 排行
                rlVolunteer.setBackgroundResource(R.drawable.rectangle_bg_personal_info_red);
                if(integralRankCommunityFragment == null)
                {
                    integralRankCommunityFragment = new IntegralRankFragment("community");
                    transaction.add(R.id.rl_integral_rank_content, integralRankCommunityFragment);
                }
                else
                {
                    transaction.show(integralRankCommunityFragment);
                }
                break;
            case 1015: // 街道 排行
                rlWish.setBackgroundResource(R.drawable.rectangle_bg_personal_info_red);
                if(integralRankStreetFragment == null)
                {
                    integralRankStreetFragment = new IntegralRankFragment("street");
                    transaction.add(R.id.rl_integral_rank_content, integralRankStreetFragment);
                }
                else
                {
                    transaction.show(integralRankStreetFragment);
                }
                break;
            case 1016: // 市 排行
                rlCommunity.setBackgroundResource(R.drawable.rectangle_bg_personal_info_red);
                if(integralRankCityFragment == null)
                {
                    integralRankCityFragment = new IntegralRankFragment("");
                    transaction.add(R.id.rl_integral_rank_content, integralRankCityFragment);
                }
                else
                {
                    transaction.show(integralRankCityFragment);
                }
                break;
            // An unknown flag leaves all tabs blue and commits only the hides, so no fragment is
            // shown.
            default:
                break;
        }
        // commitAllowingStateLoss commits even after the state has been saved instead of throwing,
        // but this change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 描述:隐藏所有的fragment
     */
    private void hideFragment(FragmentTransaction transaction)
    {
        if(integralRankCommunityFragment != null)
        {
            transaction.hide(integralRankCommunityFragment);
        }
        if(integralRankStreetFragment != null)
        {
            transaction.hide(integralRankStreetFragment);
        }
        if(integralRankCityFragment != null)
        {
            transaction.hide(integralRankCityFragment);
        }
    }

    /**
     * 描述:控件点击监听
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_integral_rank_back: // 返回
                finish();
                break;
            case R.id.rl_integral_rank_community: // 社区
                // Tapping the tab that is already selected runs the same path: it hides the
                // fragment and shows it again, and no new fragment is created.
                selectFragment(1014);
                break;
            case R.id.rl_integral_rank_street: // 街道
                selectFragment(1015);
                break;
            case R.id.rl_integral_rank_city: // 市
                selectFragment(1016);
                break;
            default:
                break;
        }
    }

    /**
     * Does not call super, so no fragment state is saved. After recreation, onCreate starts with no
     * restored fragments and adds the tabs fresh.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
