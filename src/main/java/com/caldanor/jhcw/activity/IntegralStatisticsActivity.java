/*
 * Switches between two statistics tabs in one container: a personal view, flag 1039, and a group
 * view, flag 1040. selectFragment returns both tab labels to the white background and default text
 * colour and hides whichever fragments exist. It then gives the chosen tab a red background with
 * white text and adds its fragment on first use, or shows the existing one later. Each fragment
 * therefore keeps its instance across switches. The handler is created in initEntity and cleared
 * in onDestroy, and handleMessage handles no message code.
 */
package com.caldanor.jhcw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.fragment.elegantDisplay.VolunteerStatisticsFragment;
import com.caldanor.jhcw.fragment.elegantDisplay.VolunteerTeamStatisticsFragment;
import com.caldanor.jhcw.util.ClickUtil;

/**
 * <p>描述:积分统计<br>
 */
public class IntegralStatisticsActivity extends AppCompatActivity implements Handler.Callback
    , View.OnClickListener
{

    // 日志标签
    private final String TAG = "jhcw_IntegralStatisticsA-";
    /**
     * Created in initEntity with this activity as its callback; onDestroy removes any messages
     * still queued on it.
     */
    private Handler handler;
    /**
     * tvCultureBuild is the personal-statistics tab and tvMoralityStandard is the group-statistics
     * tab.
     */
    private TextView tvCultureBuild, tvMoralityStandard;
    private FragmentManager fgManager;
    /**
     * Both stay null until their tab is first chosen. A non-null field means the fragment is
     * already in the container.
     */
    private VolunteerStatisticsFragment volunteerStatisticsFragment;
    private VolunteerTeamStatisticsFragment volunteerTeamStatisticsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_statistics);
        initEntity();
        initView();
        // Must run after initView, since clearBottom and the highlight both use the two tab views.
        selectFragment(1039);
    }

    /**
     * 描述:初始化参数
     */
    private void initEntity()
    {
        handler = new Handler(this);
    }

    /**
     * 描述:初始化控件
     */
    private void initView()
    {
        // 页面返回
        findViewById(R.id.rl_integral_statistics_back).setOnClickListener(this);
        // 底部点击
        tvCultureBuild = findViewById(R.id.tv_integral_statistics_advance);
        tvCultureBuild.setOnClickListener(this);
        tvMoralityStandard = findViewById(R.id.tv_integral_statistics_recruitment);
        tvMoralityStandard.setOnClickListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 描述: 异步任务返回监听
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        // With no cases, every message falls through to the Handler's own handleMessage, which
        // does nothing for a plain Handler.
        return false;
    }

    /**
     * 描述:控件点击监听
     */
    @Override
    public void onClick(View v)
    {
        // A tap for which ClickUtil.isFastClick() returns true is dropped before any tab switch.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId())
        {
            case R.id.rl_integral_statistics_back: // 返回
                finish();
                break;
            case R.id.tv_integral_statistics_advance: // 个人统计
                selectFragment(1039);
                break;
            case R.id.tv_integral_statistics_recruitment: // 分组统计
                selectFragment(1040);
                break;
            default:
                break;
        }
    }

    /**
     * 描述:清除底部标签设置
     */
    private void clearBottom()
    {
        // Both tabs return to the unselected look, and selectFragment then recolours only the
        // chosen one.
        tvCultureBuild.setBackgroundResource(R.drawable.circle_bg_white_left);
        tvMoralityStandard.setBackgroundResource(R.drawable.circle_bg_white_right);
        tvCultureBuild.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvMoralityStandard.setTextColor(getResources().getColor(R.color.primary_font_content));
    }

    /**
     * 描述:选择需要显示的fragment
     */
    public void selectFragment(int flag)
    {
        clearBottom(); // 清除底部的标签设置
        if(fgManager == null)
        {
            // The manager is fetched on the first call and reused on later ones.
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Hiding both existing fragments first leaves at most one visible after the commit.
        hideFragment(transaction);
        switch(flag)
        {
            // On opening, 1039 adds the personal fragment. Tapping the group tab hides it and adds
            // the group fragment. Tapping personal again hides both and shows the existing
            // personal fragment.
            case 1039: // 个人统计
                tvCultureBuild.setBackgroundResource(R.drawable.circle_bg_red_left);
                tvCultureBuild.setTextColor(getResources().getColor(R.color.white));
                if(volunteerStatisticsFragment == null)
                {
                    volunteerStatisticsFragment = new VolunteerStatisticsFragment();
                    transaction.add(R.id.fl_integral_statistics_content, volunteerStatisticsFragment);
                }
                else
                {
                    transaction.show(volunteerStatisticsFragment);
                }
                break;
            case 1040: // 分组统计
                tvMoralityStandard.setBackgroundResource(R.drawable.circle_bg_red_right);
                tvMoralityStandard.setTextColor(getResources().getColor(R.color.white));
                if(volunteerTeamStatisticsFragment == null)
                {
                    volunteerTeamStatisticsFragment = new VolunteerTeamStatisticsFragment();
                    transaction.add(R.id.fl_integral_statistics_content, volunteerTeamStatisticsFragment);
                }
                else
                {
                    transaction.show(volunteerTeamStatisticsFragment);
                }
                break;
            default:
                // An unknown flag leaves both tabs unselected and commits only the hides, so
                // nothing is shown.
                break;
        }
        // Commits even after the state has been saved instead of throwing, but the switch may be
        // lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 描述:隐藏所有的fragment
     */
    private void hideFragment(FragmentTransaction transaction)
    {
        if(volunteerStatisticsFragment != null)
        {
            transaction.hide(volunteerStatisticsFragment);
        }
        if(volunteerTeamStatisticsFragment != null)
        {
            transaction.hide(volunteerTeamStatisticsFragment);
        }
    }

    /**
     * 描述:不保存页面状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }
}
