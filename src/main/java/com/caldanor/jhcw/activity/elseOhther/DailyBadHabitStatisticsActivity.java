/*
 * Shows one of three statistics fragments (week, month, year) in a single container and highlights
 * the matching tab. Fragments are created only when their tab is first chosen, tagged "/WEEK",
 * "/MONTH" or "/YEAR", and are then hidden and shown rather than replaced, so each keeps its own
 * state. After the activity is recreated, onCreate finds the existing fragments by those tags so
 * they are reused, not added a second time. Every call to selectFragment resets all tabs, hides
 * every known fragment and then shows or adds the chosen one, all in one transaction.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.fragment.DailyBadHabitStatisticsFragment;
import com.caldanor.jhcw.util.ClickUtil;

//每日不良习惯统计
public class DailyBadHabitStatisticsActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = "jhcw_DailyBadHabitStatisticsA-";

    private RelativeLayout rlWeek, rlMonth, rlYear;
    private ImageView ivWeek, ivMonth, ivYear;

    //==================Fragment=====================
    private DailyBadHabitStatisticsFragment dailyBadHabitWeekFragment, dailyBadHabitMonthFragment, dailyBadHabitYearFragment;
    /**
     * Set either in onCreate when restoring or on first use in selectFragment.
     */
    private FragmentManager fgManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bad_habit_statistics);

        //初始化控件
        initView();

        // On recreation the FragmentManager has already re-attached the fragments added earlier;
        // without looking them up, the fields would be null and selectFragment would add
        // duplicates stacked in the same container.
        if (savedInstanceState != null) {
            fgManager = getSupportFragmentManager();
            // The tags must match the ones used in selectFragment; a tab never opened before
            // recreation comes back null and is created on first selection.
            dailyBadHabitWeekFragment = (DailyBadHabitStatisticsFragment) fgManager.findFragmentByTag("/WEEK");
            dailyBadHabitMonthFragment = (DailyBadHabitStatisticsFragment) fgManager.findFragmentByTag("/MONTH");
            dailyBadHabitYearFragment = (DailyBadHabitStatisticsFragment) fgManager.findFragmentByTag("/YEAR");
        }

        //默认选中周
        selectFragment(1036);
    }

    //初始化控件
    private void initView() {
        findViewById(R.id.rl_daily_bad_habit_statistics_back).setOnClickListener(this);

        rlWeek = findViewById(R.id.rl_daily_bad_habit_statistics_week);
        rlWeek.setOnClickListener(this);
        rlMonth = findViewById(R.id.rl_daily_bad_habit_statistics_month);
        rlMonth.setOnClickListener(this);
        rlYear = findViewById(R.id.rl_daily_bad_habit_statistics_year);
        rlYear.setOnClickListener(this);

        ivWeek = findViewById(R.id.iv_daily_bad_habit_statistics_week);
        ivMonth = findViewById(R.id.iv_daily_bad_habit_statistics_month);
        ivYear = findViewById(R.id.iv_daily_bad_habit_statistics_year);
    }

    //清除所有的选中状态
    private void clearBottom() {
        rlWeek.setBackgroundResource(R.drawable.rectangle_bg_white_trancelucence);
        rlMonth.setBackgroundResource(R.drawable.rectangle_bg_white_trancelucence);
        rlYear.setBackgroundResource(R.drawable.rectangle_bg_white_trancelucence);
        ivWeek.setImageResource(R.mipmap.icon_volunteer_team_normal);
        ivMonth.setImageResource(R.mipmap.icon_volunteer_team_normal);
        ivYear.setImageResource(R.mipmap.icon_volunteer_team_normal);
    }

    //1036 周, 1037 月, 1038 年
    public void selectFragment(int bottom) {
        // All three tabs go back to the normal look first, so only the chosen one ends up
        // highlighted.
        clearBottom();

        if (fgManager == null) {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Hiding everything first leaves only the chosen fragment visible; e.g. with week shown,
        // selectFragment(1037) hides week and adds or shows month.
        hideFragment(transaction);

        // A code other than 1036 to 1038 matches no case: all tabs are cleared, all fragments
        // hidden and an empty-looking transaction is committed.
        switch (bottom) {
            case 1036:
                rlWeek.setBackgroundResource(R.drawable.rectangle_bg_blue_white);
                ivWeek.setImageResource(R.mipmap.icon_volunteer_team_select);

                if (dailyBadHabitWeekFragment == null) {
                    // The constructor argument and the tag passed to add are the same string,
                    // which is what the restore lookup depends on.
                    dailyBadHabitWeekFragment = new DailyBadHabitStatisticsFragment("/WEEK");
                    transaction.add(R.id.fl_daily_bad_habit_statistics_content, dailyBadHabitWeekFragment, "/WEEK");
                } else {
                    transaction.show(dailyBadHabitWeekFragment);
                }
                break;
            case 1037:
                rlMonth.setBackgroundResource(R.drawable.rectangle_bg_blue_white);
                ivMonth.setImageResource(R.mipmap.icon_volunteer_team_select);

                if (dailyBadHabitMonthFragment == null) {
                    dailyBadHabitMonthFragment = new DailyBadHabitStatisticsFragment("/MONTH");
                    transaction.add(R.id.fl_daily_bad_habit_statistics_content, dailyBadHabitMonthFragment, "/MONTH");
                } else {
                    transaction.show(dailyBadHabitMonthFragment);
                }
                break;
            case 1038:
                rlYear.setBackgroundResource(R.drawable.rectangle_bg_blue_white);
                ivYear.setImageResource(R.mipmap.icon_volunteer_team_select);

                if (dailyBadHabitYearFragment == null) {
                    dailyBadHabitYearFragment = new DailyBadHabitStatisticsFragment("/YEAR");
                    transaction.add(R.id.fl_daily_bad_habit_statistics_content, dailyBadHabitYearFragment, "/YEAR");
                } else {
                    transaction.show(dailyBadHabitYearFragment);
                }
                break;
        }
        // commitAllowingStateLoss commits even after state has been saved, accepting that this
        // change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    //隐藏各个Fragment
    private void hideFragment(FragmentTransaction transaction) {
        if (dailyBadHabitWeekFragment != null) {
            transaction.hide(dailyBadHabitWeekFragment);
        }
        if (dailyBadHabitMonthFragment != null) {
            transaction.hide(dailyBadHabitMonthFragment);
        }
        if (dailyBadHabitYearFragment != null) {
            transaction.hide(dailyBadHabitYearFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickUtil.isFastClick reports a repeated tap, the whole click is dropped, including
        // the back action.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_daily_bad_habit_statistics_back:
                finish();
                break;
            case R.id.rl_daily_bad_habit_statistics_week:
                selectFragment(1036);
                break;
            case R.id.rl_daily_bad_habit_statistics_month:
                selectFragment(1037);
                break;
            case R.id.rl_daily_bad_habit_statistics_year:
                selectFragment(1038);
                break;
        }
    }
}
