/*
 * Hosts four tabs of volunteer projects, each a child VolunteerItemPublicFragment that is created
 * the first time its tab is selected and afterwards only shown or hidden in one container.
 * selectFragment takes a tab code from 1039 to 1042. It greys every label and underline through
 * clearBottom, paints the chosen one red, and in a single transaction hides every created child
 * before adding or showing the chosen one. The codes map to child arguments 1, 3, 4 and 6 in that
 * order. setFragment passes a new query bundle on to whichever child is visible.
 */
package com.caldanor.jhcw.fragment.volunteerService;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.VolunteerServiceItemQueryBean;
import com.caldanor.jhcw.fragment.VolunteerItemPublicFragment;
import com.caldanor.jhcw.util.ClickUtil;

/**
 * 志愿服务-志愿项目
 */

public class VolunteerItemFragment extends Fragment implements Handler.Callback, View.OnClickListener {

    private final String TAG = "jhcw_VolunteerItemF-";

    private Handler handler;
    /**
     * Fetched once from getChildFragmentManager on the first selectFragment call, so the tab
     * fragments are nested inside this fragment.
     */
    private FragmentManager fgManager;
    private TextView tvAdvance;//即将开始
    private TextView tvRecruitment;//正在招募
    private TextView tvUnderway;//进行中
    private TextView tvFinish;//已结束
    private View viewAdvance;//即将开始
    private View viewRecruitment;//正在招募
    private View viewUnderway;//进行中
    private View viewFinish;//已结束
    /**
     * Each tab fragment stays null until its tab is first selected; after that the same instance
     * is reused.
     */
    private VolunteerItemPublicFragment volunteerItemPublicAdvanceFragment;//即将开始
    private VolunteerItemPublicFragment volunteerItemPublicRecruitmentFragment;//正在招募
    private VolunteerItemPublicFragment volunteerItemPublicUnderwayFragment;//进行中
    private VolunteerItemPublicFragment volunteerItemPublicFinishFragment;//已结束

    private VolunteerServiceItemQueryBean volunteerServiceQueryBean;//志愿项目查询条件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volunteer_item, container, false);
        this.initEntity();
        this.initView(view);
        // The first tab is selected on each view creation, so it is the first child added and the
        // one visible at start.
        this.selectFragment(1039);
        return view;
    }

    private void initEntity() {
        handler = new Handler(this);
        volunteerServiceQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");
    }

    private void initView(View view) {
        RelativeLayout rlAdvance = view.findViewById(R.id.rl_volunteer_item_public_advance);//即将开始
        rlAdvance.setOnClickListener(this);
        RelativeLayout rlRecruitment = view.findViewById(R.id.rl_volunteer_item_public_recruitment);//正在招募
        rlRecruitment.setOnClickListener(this);
        RelativeLayout rlUnderway = view.findViewById(R.id.rl_volunteer_item_public_underway);//进行中
        rlUnderway.setOnClickListener(this);
        RelativeLayout rlFinish = view.findViewById(R.id.rl_volunteer_item_public_finish);//已结束
        rlFinish.setOnClickListener(this);

        tvAdvance = view.findViewById(R.id.tv_volunteer_item_public_advance);//即将开始
        tvRecruitment = view.findViewById(R.id.tv_volunteer_item_public_recruitment);//正在招募
        tvUnderway = view.findViewById(R.id.tv_volunteer_item_public_underway);//进行中
        tvFinish = view.findViewById(R.id.tv_volunteer_item_public_finish);//已结束

        viewAdvance = view.findViewById(R.id.view_volunteer_item_public_advance);//即将开始
        viewRecruitment = view.findViewById(R.id.view_volunteer_item_public_recruitment);//正在招募
        viewUnderway = view.findViewById(R.id.view_volunteer_item_public_underway);//进行中
        viewFinish = view.findViewById(R.id.view_volunteer_item_public_finish);//已结束
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing pending messages on destroy leaves the handler no queued work for a
            // fragment that is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No case is handled, so every message falls to default and is ignored.
        switch (msg.what) {

            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // When ClickUtil reports a fast click the tap is dropped, so a quick second tap starts no
        // second transaction.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                // Each tab row maps to a fixed code; a code outside 1039 to 1042 would still clear
                // the bar and hide every child, leaving the content area empty.
                case R.id.rl_volunteer_item_public_advance://即将开始
                    selectFragment(1039);
                    break;
                case R.id.rl_volunteer_item_public_recruitment://正在招募
                    selectFragment(1040);
                    break;
                case R.id.rl_volunteer_item_public_underway://进行中
                    selectFragment(1041);
                    break;
                case R.id.rl_volunteer_item_public_finish://已结束
                    selectFragment(1042);
                    break;
                default:
                    break;
            }
        }
    }

    private void clearBottom(){
        // All four labels and underlines go back to the content colour before selectFragment
        // paints the chosen tab red, so only one tab looks active.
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
     * position is a tab code, not an index: 1039 upcoming, 1040 recruiting, 1041 underway, 1042
     * finished, matching the rows handled in onClick.
     */
    public void selectFragment(int position) {
        this.clearBottom();
        if (fgManager == null) {
            fgManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Hiding every created child in the same transaction, before the add or show, means only
        // the chosen child is visible once the transaction runs.
        hideFragment(transaction);
        switch (position) {
            case 1039://即将开始
                tvAdvance.setTextColor(getResources().getColor(R.color.primary_red));
                viewAdvance.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicAdvanceFragment == null) {
                    // A new child is added to the container because the fragment manager does not
                    // hold it yet; later selections of this tab take the show branch.
                    volunteerItemPublicAdvanceFragment = new VolunteerItemPublicFragment(1);
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicAdvanceFragment);
                } else {
                    transaction.show(volunteerItemPublicAdvanceFragment);
                }
                break;
            case 1040://正在招募
                tvRecruitment.setTextColor(getResources().getColor(R.color.primary_red));
                viewRecruitment.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicRecruitmentFragment == null) {
                    volunteerItemPublicRecruitmentFragment = new VolunteerItemPublicFragment(3);
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicRecruitmentFragment);
                } else {
                    transaction.show(volunteerItemPublicRecruitmentFragment);
                }
                break;
            case 1041://进行中
                tvUnderway.setTextColor(getResources().getColor(R.color.primary_red));
                viewUnderway.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicUnderwayFragment == null) {
                    volunteerItemPublicUnderwayFragment = new VolunteerItemPublicFragment(4);
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicUnderwayFragment);
                } else {
                    transaction.show(volunteerItemPublicUnderwayFragment);
                }
                break;
            case 1042://已结束
                tvFinish.setTextColor(getResources().getColor(R.color.primary_red));
                viewFinish.setBackgroundResource(R.color.primary_red);
                if (volunteerItemPublicFinishFragment == null) {
                    volunteerItemPublicFinishFragment = new VolunteerItemPublicFragment(6);
                    transaction.add(R.id.fl_volunteer_item_public_content, volunteerItemPublicFinishFragment);
                } else {
                    transaction.show(volunteerItemPublicFinishFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    //隐藏所有Fragment
    private void hideFragment(FragmentTransaction transaction) {
        // Only children that already exist can be hidden; tabs never selected are still null and
        // are skipped.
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

    //fragment内部调用
    public void setFragment() {
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                // The bean is stored here, but the query reaches the child only through the bundle
                // forwarded below.
                volunteerServiceQueryBean = (VolunteerServiceItemQueryBean) bundle.getSerializable("VOLUNTEER_SERVICE_QUERY");
                // Tabs are checked in fixed order and only the first created, non-hidden child
                // gets the new bundle and setFragment call; hidden tabs are not updated here.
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
            }
        } catch (Exception e) {
        }
    }

    //不保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
