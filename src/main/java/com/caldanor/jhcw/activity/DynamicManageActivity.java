/*
 * Hosts two PatrolFragment tabs in one container and switches between them from bottom bar clicks.
 * selectFragment resets both tab colours and hides any fragment already created. It then
 * highlights the chosen tab and either adds its fragment on first use or shows the existing one,
 * all in one transaction. Code 2014 maps to PatrolFragment(2) and 2015 to PatrolFragment(1), and
 * onCreate opens 2015.
 */
package com.caldanor.jhcw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.fragment.PatrolFragment;
import com.caldanor.jhcw.util.ClickUtil;

/**
 * 巡查管理页面
 */
public class DynamicManageActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "jhcw_DynamicManageA-";

    //view
    private TextView tvPatrolFeedback, tvPatrolPass;              //底部导航栏文本
    private View viewPatrolFeedback, viewPatrolPass;              //底部导航栏下划线


    //data
    private FragmentManager fgManager;        //fragment管理者
    /**
     * Both stay null until their tab is first picked, and selectFragment relies on that to decide
     * between add and show.
     */
    private PatrolFragment patrolFeedbackFragment, patrolPassFragment;         //加载所有巡查页面，控制显示/隐藏


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_manage);
        initView();
        // Must follow initView, since selectFragment colours the tab views that initView looks up.
        selectFragment(2015);
    }

    private void initView() {
        findViewById(R.id.rl_dynamic_manage_back).setOnClickListener(this);
        findViewById(R.id.rl_dynamic_manage_patrol_feedback).setOnClickListener(this);
        findViewById(R.id.rl_dynamic_manage_patrol_pass).setOnClickListener(this);

        tvPatrolFeedback = findViewById(R.id.tv_dynamic_manage_patrol_feedback);
        tvPatrolPass = findViewById(R.id.tv_dynamic_manage_patrol_pass);
        viewPatrolFeedback = findViewById(R.id.view_dynamic_manage_patrol_feedback);
        viewPatrolPass = findViewById(R.id.view_dynamic_manage_patrol_pass);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when ClickUtil.isFastClick returns false.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_dynamic_manage_back:
                    finish();
                    break;
                case R.id.rl_dynamic_manage_patrol_feedback:
                    selectFragment(2014);
                    break;
                case R.id.rl_dynamic_manage_patrol_pass:
                    selectFragment(2015);
                    break;
            }
        }
    }

    //底部导航栏选中普通状态
    private void clearBottom() {
        // Every tab goes back to the content colour here, and only the chosen tab is turned red
        // later in selectFragment.
        tvPatrolFeedback.setTextColor(getResources().getColor(R.color.primary_font_content));
        tvPatrolPass.setTextColor(getResources().getColor(R.color.primary_font_content));
        viewPatrolFeedback.setBackgroundResource(R.color.primary_font_content);
        viewPatrolPass.setBackgroundResource(R.color.primary_font_content);
    }

    //选择fragment显示界面
    public void selectFragment(int position) {
        clearBottom();
        // The manager is fetched on the first call and reused afterwards.
        if (null == fgManager) {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        //隐藏所有页面
        hideFragment(transaction);
        //选中的赋值
        switch (position) {
            //巡查反馈
            case 2014:
                tvPatrolFeedback.setTextColor(getResources().getColor(R.color.primary_red));
                viewPatrolFeedback.setBackgroundResource(R.color.primary_red);
                if (patrolFeedbackFragment == null) {
                    patrolFeedbackFragment = new PatrolFragment(2);
                    transaction.add(R.id.fl_dynamic_manage_content, patrolFeedbackFragment);
                } else {
                    transaction.show(patrolFeedbackFragment);
                }
                break;
            //巡查通过
            case 2015:
                tvPatrolPass.setTextColor(getResources().getColor(R.color.primary_red));
                viewPatrolPass.setBackgroundResource(R.color.primary_red);
                if (patrolPassFragment == null) {
                    patrolPassFragment = new PatrolFragment(1);
                    transaction.add(R.id.fl_dynamic_manage_content, patrolPassFragment);
                } else {
                    transaction.show(patrolPassFragment);
                }
                break;
        }
        // An unknown code leaves both tabs grey and every fragment hidden, yet the transaction
        // still commits. commitAllowingStateLoss lets the commit go ahead even after state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments that exist. The one being selected is shown again later in the same
     * transaction, so hide followed by show leaves it visible.
     */
    private void hideFragment(FragmentTransaction transaction) {
        //隐藏所有
        if (patrolFeedbackFragment != null) transaction.hide(patrolFeedbackFragment);
        if (patrolPassFragment != null) transaction.hide(patrolPassFragment);
    }

    /**
     * The body is empty and super is not called, so nothing, including the fragment manager's
     * state, is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


}
