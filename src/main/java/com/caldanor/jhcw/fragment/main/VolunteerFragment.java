/*
 * Hosts two child fragments, a project list and a team list, in one content container and switches
 * between them from two bottom tabs. Each child is created and added on its first selection and
 * afterwards only hidden or shown, so its state survives tab switches. The codes 1009 and 1010
 * pick both the highlighted tab and the visible child. The query button opens the search activity
 * that matches the visible child. onActivityResult then hands the returned search bean back to
 * that same child and asks it to reload. Message code 500 on the handler callback logs the user
 * out and opens the login screen.
 */
package com.caldanor.jhcw.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.VolunteerServiceItemQueryActivity;
import com.caldanor.jhcw.activity.VolunteerServiceTeamQueryActivity;
import com.caldanor.jhcw.activity.map.MarkerClickActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.bean.VolunteerServiceItemQueryBean;
import com.caldanor.jhcw.bean.VolunteerServiceTeamQueryBean;
import com.caldanor.jhcw.fragment.volunteerService.VolunteerItemFragment;
import com.caldanor.jhcw.fragment.volunteerService.VolunteerTeamFragment;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.StatusBarUtil;

/**
 * 志愿服务界面
 */
public class VolunteerFragment extends Fragment implements View.OnClickListener, Handler.Callback {
    private final String TAG = "jhcw_VolunteerF-";

    //Fragment管理器
    private FragmentManager fgManager;

    //底部图标
    private ImageView ivVolunteerItem, ivVolunteerTeam;

    //底部组件名
    private TextView tvVolunteerItem, tvVolunteerTeam;

    //分页Fragment
    private VolunteerItemFragment volunteerItemFragment;//我的项目
    /**
     * Both child fields stay null until their tab is first chosen; null is how selectFragment and
     * hideFragment tell that a child has not been added yet.
     */
    private VolunteerTeamFragment volunteerTeamFragment;//我的团队

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is returned unattached, as the framework attaches it. initView has to
        // run before selectFragment, because selectFragment restyles the tab views that initView
        // looks up and would otherwise find them null.
        View view = inflater.inflate(R.layout.fragment_volunteer, container, false);

        //初始化View
        initView(view);
        //底部筛选状态1009-我的项目 1010-我的团队
        selectFragment(1009);
        return view;
    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        View vStatus = view.findViewById(R.id.view_volunteer_status);
        // The spacer at the top takes the primary blue colour, and StatusBarUtil sizes it to the
        // status bar so the content starts below it.
        vStatus.setBackgroundColor(getResources().getColor(R.color.primary_blue));
        //顶部
        StatusBarUtil.setStatusBarHight(getActivity(), vStatus);
        //查询
        view.findViewById(R.id.rl_volunteer_query).setOnClickListener(this);
        // Both the query row and the nearby-search row go to onClick, which tells them apart by
        // view id.
        view.findViewById(R.id.ll_volunteer_poi_around_search).setOnClickListener(this);

        //底部
        view.findViewById(R.id.ll_volunteer_volunteer_item).setOnClickListener(this);
        view.findViewById(R.id.ll_volunteer_volunteer_team).setOnClickListener(this);
        //底部组件名
        tvVolunteerItem = view.findViewById(R.id.tv_volunteer_volunteer_item);
        tvVolunteerTeam = view.findViewById(R.id.tv_volunteer_volunteer_team);
        //底部图标
        ivVolunteerItem = view.findViewById(R.id.iv_volunteer_volunteer_item);
        // These four views are the only state that clearBottom and selectFragment restyle; the tab
        // containers themselves keep no selected state.
        ivVolunteerTeam = view.findViewById(R.id.iv_volunteer_volunteer_team);
    }

    /**
     * 底部切换状态
     */
    private void clearBottom() {
        //底部图标
        ivVolunteerItem.setImageResource(R.mipmap.icon_volunteer_item_normal);
        // Resets both tabs to the normal icon and silver text, so selectFragment only has to
        // highlight the chosen one.
        ivVolunteerTeam.setImageResource(R.mipmap.icon_volunteer_team_normal);
        //底部默认字色
        tvVolunteerItem.setTextColor(getResources().getColor(R.color.silver));
        tvVolunteerTeam.setTextColor(getResources().getColor(R.color.silver));
    }

    /**
     * 底部筛选状态
     *
     * @param position 1009-我的项目 1010-我的团队
     */
    public void selectFragment(int position) {
        //清理底部状态
        clearBottom();
        //切换Fragment
        if (fgManager == null) {
            // The child manager is fetched once and cached; the children live inside this
            // fragment, not in the activity's manager.
            fgManager = getChildFragmentManager();
        }
        //事务
        FragmentTransaction transaction = fgManager.beginTransaction();
        //清理fragment
        hideFragment(transaction);
        // Any code other than 1009 or 1010 matches no case, so the transaction commits with both
        // tabs unhighlighted and every added child hidden.
        switch (position) {
            //我的项目
            case 1009:
                //底部图标
                ivVolunteerItem.setImageResource(R.mipmap.icon_volunteer_item_select);
                tvVolunteerItem.setTextColor(getResources().getColor(R.color.white));
                // Example: choosing 1010 and then 1009 first adds the team list, then in the
                // second transaction hides it and adds the project list; a later 1010 only hides
                // the project list and shows the existing team list.
                if (volunteerItemFragment == null) {
                    volunteerItemFragment = new VolunteerItemFragment();
                    transaction.add(R.id.fl_volunteer_content, volunteerItemFragment);
                } else {
                    transaction.show(volunteerItemFragment);
                }
                break;
            //我的团队
            case 1010:
                //底部图标
                ivVolunteerTeam.setImageResource(R.mipmap.icon_volunteer_team_select);
                tvVolunteerTeam.setTextColor(getResources().getColor(R.color.white));
                if (volunteerTeamFragment == null) {
                    volunteerTeamFragment = new VolunteerTeamFragment();
                    transaction.add(R.id.fl_volunteer_content, volunteerTeamFragment);
                } else {
                    transaction.show(volunteerTeamFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the host state is saved,
        // at the cost that this transaction may not be restored with it.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hiding every added child before the selected one is added or shown keeps at most one
        // child visible, which query and onActivityResult depend on when they test isHidden.
        if (volunteerItemFragment != null) {
            transaction.hide(volunteerItemFragment);
        }
        if (volunteerTeamFragment != null) {
            transaction.hide(volunteerTeamFragment);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Clicks are dropped while the fragment is detached, and ClickUtil.isFastClick drops
        // repeated taps that come too close together.
        if (activity != null) {
            //防止快速点击
            if (!ClickUtil.isFastClick()) {
                switch (v.getId()) {
                    //查询
                    case R.id.rl_volunteer_query:
                        query();
                        break;
                    case R.id.ll_volunteer_poi_around_search:
                        //周边搜索
                        poiAroundSearch();
                        break;
                    //我的项目
                    case R.id.ll_volunteer_volunteer_item:
                        selectFragment(1009);
                        break;
                    //我的团队
                    case R.id.ll_volunteer_volunteer_team:
                        selectFragment(1010);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 查询
     */
    private void query() {
        //我的项目查询
        if (volunteerItemFragment != null && !volunteerItemFragment.isHidden()) {
            //跳转
            startActivityForResult(new Intent(getActivity(), VolunteerServiceItemQueryActivity.class), 2001);
        }
        //我的团队查询
        if (volunteerTeamFragment != null && !volunteerTeamFragment.isHidden()) {
            //跳转
            startActivityForResult(new Intent(getActivity(), VolunteerServiceTeamQueryActivity.class), 2002);
        }
    }

    /**
     * 查询返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // A cancelled search does nothing, so the visible list keeps its current filter.
        if (resultCode == Activity.RESULT_OK) {
            // Any exception here, such as from a null data intent or a bean of another type, is
            // caught and the result is ignored.
            try {
                //我的项目查询返回
                if (requestCode == 2001) {
                    //获取返回实体
                    VolunteerServiceItemQueryBean volunteerServiceQueryBean = (VolunteerServiceItemQueryBean) data.getSerializableExtra("VOLUNTEER_SERVICE_QUERY");
                    //查询
                    if (volunteerItemFragment != null && !volunteerItemFragment.isHidden()) {
                        // The bean is rewrapped under the same key and set as the child's
                        // arguments; setArguments must come before setFragment, the call that
                        // makes the child apply them. The isHidden test skips the result if the
                        // user switched tabs in the meantime.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", volunteerServiceQueryBean);
                        volunteerItemFragment.setArguments(bundle);
                        volunteerItemFragment.setFragment();
                    }
                }
                //我的团队查询返回
                else if (requestCode == 2002) {
                    //获取返回实体
                    VolunteerServiceTeamQueryBean volunteerServiceTeamQueryBean = (VolunteerServiceTeamQueryBean) data.getSerializableExtra("VOLUNTEER_SERVICE_QUERY");
                    //查询
                    if (volunteerTeamFragment != null && !volunteerTeamFragment.isHidden()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VOLUNTEER_SERVICE_QUERY", volunteerServiceTeamQueryBean);
                        volunteerTeamFragment.setArguments(bundle);
                        // Same hand-over for the team list, with the team query bean.
                        volunteerTeamFragment.setFragment();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 周边搜索
     */
    private void poiAroundSearch() {
        // Opens the map screen with no extras.
        startActivity(new Intent(getActivity(), MarkerClickActivity.class));
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        //未登录
        if (msg.what == 500) {
            // Only code 500 is handled; any other message is ignored, and returning false marks
            // none as consumed. Without an activity there is nothing to log out from or start, so
            // the message is dropped.
            if (getActivity() != null) {
                // The session is cleared through LoginUtil before the login screen is opened.
                new LoginUtil(getActivity()).logoutOrKicked();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
        return false;
    }
}
