/*
 * Drives the home tab: a pull-to-refresh list of culture items under a header that holds a menu
 * grid, volunteer counters, a marquee and an integral row, and sends taps on these to other
 * screens. onCreateView builds the entities, views, header, menu and adapter in that order,
 * registers a local broadcast receiver, and then fires the list and count requests. Every network
 * helper is handed the same Handler. Each reply comes back through handleMessage, keyed by the
 * request code given to its helper, and is passed to a deal method that updates views or opens a
 * screen. Role checks read the user type and the comma-joined role list stored in SpUtil;
 * dealUserRoleList writes the role list on each resume while logged in. requestStatus, curPage and
 * totalCount are shared between the refresh and load callbacks and dealNewsList, which uses them
 * to decide whether a reply replaces the list or extends it.
 */
package com.caldanor.jhcw.fragment.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.CommunityInfoActivity;
import com.caldanor.jhcw.activity.DynamicManageActivity;
import com.caldanor.jhcw.activity.HangRenovateActivity;
import com.caldanor.jhcw.activity.IntegralStatisticsActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.NewTimesActivity;
import com.caldanor.jhcw.activity.NewsActivity;
import com.caldanor.jhcw.activity.RedBlackRankActivity;
import com.caldanor.jhcw.activity.SnapShotActivity;
import com.caldanor.jhcw.activity.TinyWishActivity;
import com.caldanor.jhcw.activity.VolunteerItemPublicActivity;
import com.caldanor.jhcw.activity.VolunteerTeamPublicActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerOneActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteer.RegisterVolunteerStatusActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam.RegisterVolunteerTeamOneActivity;
import com.caldanor.jhcw.activity.registerVolunteer.volunteerTeam.RegisterVolunteerTeamStatusActivity;
import com.caldanor.jhcw.adapter.CultureJhLocalAdapter;
import com.caldanor.jhcw.adapter.MenuAdapter;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.CommunityLocBean;
import com.caldanor.jhcw.bean.CountBean;
import com.caldanor.jhcw.bean.CultureJhLocalBean;
import com.caldanor.jhcw.bean.MenuBean;
import com.caldanor.jhcw.bean.MyInfoBean;
import com.caldanor.jhcw.bean.RegisterVolunteerBean;
import com.caldanor.jhcw.bean.RegisterVolunteerStatusBean;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamBean;
import com.caldanor.jhcw.bean.RegisterVolunteerTeamStatusBean;
import com.caldanor.jhcw.bean.UserInfoBean;
import com.caldanor.jhcw.bean.UserRoleBean;
import com.caldanor.jhcw.bean.VolunteerActivitySignBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.interfaces.CallBackValue;
import com.caldanor.jhcw.netHelper.GetJhHelper;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.StatusBarUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.MarqueeTextView;
import com.caldanor.jhcw.view.ScrollGridView;
import com.caldanor.jhcw.view.dialog.PromptDialog;
import com.caldanor.jhcw.zxing.activity.QrcodeCaptureActivity;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：首页
 */
public class HomeFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {
    /**
     * Passed to each network helper as its log tag.
     */
    private final String TAG = "jhcw_HomeF-";
    private PullToLoadRecyclerView plvItem;
    private Handler handler;
    private ImageView ivLoading;
    private View headerView;
    private TextView tvIntegral, tvVolunteerNum, tvVolunteerTeamNum, tvVolunteerActivityNum, tvVolunteerItemNum;
    private MarqueeTextView tvMarquee;
    private ScrollGridView sgvMenuItem;
    private LinearLayout llIntegral;
    /**
     * Data for the culture list adapter; dealNewsList clears and refills it in place, and item
     * clicks index into it by position.
     */
    private List<CultureJhLocalBean.DataBean.ListBean> cultureJhList;
    /**
     * Entries for the header menu grid; the click handler reads titles back out of it by the
     * tapped position.
     */
    private List<MenuBean> menuList;
    /**
     * initRefreshData resets curPage to 1, each load increments it, and a failed load reply
     * decrements it. totalCount starts at 3 and is overwritten by the size of each list reply,
     * which decides whether onStartLoading sends a request.
     */
    private int curPage, totalCount = 3;
    /**
     * Holds either REQ_REFRESH or REQ_LOAD and is set before a list request, so dealNewsList knows
     * whether to replace the list or append to it.
     */
    private int requestStatus = 0;
    private final int REQ_REFRESH = 0;// 刷新
    private final int REQ_LOAD = 1;//加载
    /**
     * Host activity cast in onAttach; receives the to-do value from the personal info reply.
     */
    private CallBackValue callBackValue;
    /**
     * Stays null until a community-location broadcast arrives with stored info, so tapping the
     * community row does nothing before then.
     */
    private CommunityLocBean communityLocBean;
    /**
     * Created and registered in refresh() during onCreateView and unregistered in onDestroyView,
     * so one receiver lives for each view.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CallBackValue; otherwise this cast throws
        // ClassCastException at attach time.
        callBackValue = (CallBackValue) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Order matters. initEntity creates the handler and lists that later steps use, and
        // initView finds plvItem, which addHeaderView uses as the inflate parent. addHeaderView
        // captures sgvMenuItem and the integral views that initMenuItem and clearData touch, and
        // setPlvAdapter attaches that header.
        initEntity();
        initView(view);
        addHeaderView();
        initMenuItem();
        setPlvAdapter();
        refresh();//刷新页面
        // Sets the integral row's visibility from the stored user type and shows "0"; the real
        // score only arrives later through getMylInfoIntegral.
        clearData();
        //重置数据
        initRefreshData();
        getList();
        getCount();
        return view;
    }

    /**
     * 获取我的信息（积分）
     */
    private void getMylInfoIntegral() {
        // The reply comes back as 100056 and is handled by dealMyInfo. It is called from the login
        // broadcast and from pull-to-refresh, not on first creation.
        new GetTokenHelper(getActivity(), handler, UrlConstant.myInfoUrl, 100056, 100056, MyInfoBean.class,
                TAG, "获取个人信息").execute();
    }

    /**
     * 获取数量
     */
    private void getCount() {
        // pageNum carries curPage as it stands at call time, with a fixed pageSize of "6" and an
        // empty status; the reply goes to dealCountData as 100040.
        new GetTokenHelper(getActivity(), handler, UrlConstant.countUrl, 100040, 100040, CountBean.class,
                TAG, "获取数量").param("pageNum", "" + curPage).param("status", "").param("pageSize", "6").execute();
    }

    /**
     * 初始化刷新
     */
    private void initRefreshData() {
        // Makes the next list reply replace the list rather than append to it, and restarts paging
        // at 1.
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while logged in, so the stored role list is fetched again whenever
        // the tab comes back into view.
        if (CommonUtils.isLogin(getActivity())) {
            //获取用户角色列表
            getUserRoleList();
        }
    }

    /**
     * 获取用户角色列表
     */
    private void getUserRoleList() {
        // The reply comes back as 100025 to dealUserRoleList, which stores the comma-joined role
        // names that dealBeVolunteerTeamData reads later.
        new GetTokenHelper(getActivity(), handler, UrlConstant.userRoleList, 100025, 100025, UserRoleBean.class,
                TAG, "获取用户角色列表").execute();
    }

    /**
     * 刷新页面
     */
    private void refresh() {
        // Registers a receiver and nothing else. Only broadcasts sent through
        // LocalBroadcastManager inside this app's process with the action below reach it.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CART_BROADCAST");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The SP_REFRESH_TYPE extra selects the branch; any other value is ignored.
                    String refreshType = intent.getStringExtra("SP_REFRESH_TYPE");
                    if (TextUtils.equals(refreshType, "SP_REFRESH_LOGIN")) {
                        // After a login broadcast, a logged-in user gets the integral row toggled
                        // and the personal info fetched; otherwise clearData hides or shows the
                        // row and resets the score to "0".
                        if (CommonUtils.isLogin(getActivity())) {
                            initData();
                            getMylInfoIntegral();
                        } else {
                            clearData();
                        }
                    } else if (TextUtils.equals(refreshType, "SP_REFRESH_COMMUNITY_LOC")) {
                        // The stored value is split on ";" and read by index: 0 is the id, 1 the
                        // image URL and 2 the name, so "7;a.png;North" gives id "7", image "a.png"
                        // and name "North". With fewer than three parts, infos[2] throws after the
                        // id is already set; the exception is caught below, leaving the name and
                        // image unchanged and SP_CUR_COMMUNITY not saved.
                        String communityInfo = SpUtil.getInstance(getActivity()).getString("SP_COMMUNITY_INFO", "");
                        if (!TextUtils.isEmpty(communityInfo)) {
                            String[] infos = communityInfo.split(";");
                            if (communityLocBean == null) {
                                communityLocBean = new CommunityLocBean();
                            }
                            communityLocBean.setCommunityId(infos[0]);
                            communityLocBean.setCommunityName(infos[2]);
                            communityLocBean.setImgUrl(infos[1]);
                            // Only the community name is saved under SP_CUR_COMMUNITY.
                            SpUtil.getInstance(getActivity()).save("SP_CUR_COMMUNITY", communityLocBean.getCommunityName());
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // Paired with the unregister in onDestroyView.
        instance.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 设置主页菜单
     */
    private void initMenuItem() {
        try {
            // Clearing before adding again keeps the grid from doubling if this runs a second
            // time.
            if (menuList != null) {
                menuList.clear();
            } else {
                menuList = new ArrayList<>();
            }
            // The order of these eleven entries is the display order. Dispatch below matches on
            // title text, not on position.
            menuList.add(new MenuBean(getString(R.string.home_menu_snap_shot), R.mipmap.icon_snap_shot));
            menuList.add(new MenuBean(getString(R.string.home_menu_jh_wish_tree), R.mipmap.icon_jh_wish_tree));
            menuList.add(new MenuBean(getString(R.string.home_menu_dynamic_manage), R.mipmap.icon_unite_enforce));
            menuList.add(new MenuBean(getString(R.string.home_menu_red_black_rank), R.mipmap.icon_red_black_rank));
            menuList.add(new MenuBean(getString(R.string.home_menu_hang_renovate), R.mipmap.icon_news_info));
            menuList.add(new MenuBean(getString(R.string.home_menu_integral_statistics), R.mipmap.icon_integral_statistics));
            menuList.add(new MenuBean(getString(R.string.home_menu_volunteer_service), R.mipmap.icon_volunteer_item));
            menuList.add(new MenuBean(getString(R.string.home_menu_community_info), R.mipmap.icon_community_info));
            menuList.add(new MenuBean(getString(R.string.home_menu_yl_pioneer), R.mipmap.icon_home_ylxf));
            menuList.add(new MenuBean(getString(R.string.home_menu_study_big_country), R.mipmap.icon_home_study_big_country));
            menuList.add(new MenuBean(getString(R.string.home_menu_culture_practice), R.mipmap.icon_home_culture_practice));
            MenuAdapter menuAdapter = new MenuAdapter(getActivity(), menuList);
            sgvMenuItem.setAdapter(menuAdapter);
            menuAdapter.setOnMyClickListener(new MyCallback() {
                @Override
                public void exec(Object... params) {
                    try {
                        // isFastClick drops repeated taps; params[0] is the tapped position
                        // supplied by MenuAdapter.
                        if (!ClickUtil.isFastClick()) {
                            int position = (int) params[0];
                            String menuTitle = menuList.get(position).getTitle();
                            // Because dispatch matches the localized title string, reordering the
                            // entries is harmless, but two entries with the same title text would
                            // both take the first matching branch.
                            if (TextUtils.equals(menuTitle, getString(R.string.home_menu_snap_shot))) {
                                snapShot();//抓拍
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_jh_wish_tree))) {
                                jhWishTree();//许愿树
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_dynamic_manage))) {
                                uniteEnforce();//动态管理
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_red_black_rank))) {
                                redBlackRank();//红黑榜
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_hang_renovate))) {
                                hangRenovate();
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_integral_statistics))) {
                                integralStatistics();//积分统计
                            }else if (TextUtils.equals(menuTitle,getString(R.string.home_menu_volunteer_service))){
                                VolunteerService("VOLUNTEER_TYPE_SERVICE");
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_community_info))) {
                                communityInfo();//社区信息分析
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_yl_pioneer))) {
                                // The three web entries share webType "YL_PIONEER" and differ only
                                // in URL and title.
                                goWebActivity("YL_PIONEER", "WEB_INTENT_TOKEN", UrlConstant.ylPioneerHtml, "云岭先锋", "");//云岭先锋
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_study_big_country))) {
                                goWebActivity("YL_PIONEER", "WEB_INTENT_TOKEN", UrlConstant.studyBigCountryHtml, "学习强国", "");//学习强国
                            } else if (TextUtils.equals(menuTitle, getString(R.string.home_menu_culture_practice))) {
                                goWebActivity("YL_PIONEER", "WEB_INTENT_TOKEN", UrlConstant.culturePracticeHtml, "文明实践", "");//文明实践
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private void redBlackRank() {
        Intent intent = new Intent(getActivity(), RedBlackRankActivity.class);
        startActivity(intent);
    }

    /**
     * 志愿服务
     */
    private void VolunteerService(String type) {
        // The type string selects the list that VolunteerItemPublicActivity shows: the menu passes
        // VOLUNTEER_TYPE_SERVICE, and the header counters pass VOLUNTEER_TYPE_ITEM or
        // VOLUNTEER_TYPE_ACTIVITY.
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "VOLUNTEER_ITEM_PUBLIC");
        bundle.putString("VOLUNTEER_TYPE", type);
        Intent intent = new Intent(getActivity(), VolunteerItemPublicActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void hangRenovate() {
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // Only these three user types may open the screen. A missing SP_USER_TYPE reads as "" and
        // falls through to the dialog.
        if (TextUtils.equals(userType, "工作人员") || TextUtils.equals(userType, "职能部门") || TextUtils.equals(userType, "巡查人员")) {
            Bundle bundle = new Bundle();
            Intent hangRenovateIntent = new Intent(getActivity(), HangRenovateActivity.class);
            hangRenovateIntent.putExtras(bundle);
            startActivity(hangRenovateIntent);
        } else {
            showDialog("请登录工作人员、巡查人员或职能部门角色");
        }
    }

    private void uniteEnforce() {
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // 工作人员 and 职能部门 open the web page with roleType "1" or "2" respectively, so 职能部门 yields
        // "?roleType=2". 巡查人员 gets the native DynamicManageActivity instead.
        if (TextUtils.equals(userType, "工作人员") || TextUtils.equals(userType, "职能部门")) {
            // This default is always overwritten by one of the two branches below, since only
            // those two user types reach this point.
            String roleType = "1";
            if (TextUtils.equals(userType, "工作人员")) {
                roleType = "1";
            } else if (TextUtils.equals(userType, "职能部门")) {
                roleType = "2";
            }
            goWebActivity("UNITE_ENFORCE", "WEB_INTENT_TOKEN", UrlConstant.uniteEnforceHtml, "动态管理", "?roleType=" + roleType);
        } else if (TextUtils.equals(userType, "巡查人员")) {
            //动态管理
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "DYNAMIC_MANAGE");
            // Passed through CommonUtils.loginIntent with a LoginActivity instance and a new
            // target instance instead of a direct startActivity.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new DynamicManageActivity(), getActivity(), bundle);
        } else {
            showDialog("请登录工作人员、巡查人员或职能部门角色");
        }
    }

    /**
     * 尝试 APP 打开webView页面
     *
     * @param webType
     * @param webIntentType
     * @param webUrl
     * @param webTitle
     */
    private void goWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        try {
            // Builds the keys MyWebActivity reads. JUMP_TYPE "TOKEN_WEB" sets it apart from
            // goCommonWebActivity's "COMMON_WEB", and WEB_PARAMS holds a query string that starts
            // with "?", or "".
            Bundle pioneerBundle = new Bundle();
            pioneerBundle.putString("JUMP_TYPE", "TOKEN_WEB");
            pioneerBundle.putString("WEB_TYPE", webType);
            pioneerBundle.putString("WEB_INTENT_TYPE", webIntentType);
            pioneerBundle.putString("WEB_URL", webUrl);
            pioneerBundle.putString("WEB_TITLE", webTitle);
            pioneerBundle.putString("WEB_PARAMS", webParams);
            // Goes through CommonUtils.loginIntent, unlike goCommonWebActivity, which starts
            // MyWebActivity directly.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), pioneerBundle);
        } catch (Exception e) {
        }
    }

    /**
     * 打开webView页面
     *
     * @param webType
     * @param webIntentType
     * @param webUrl
     * @param webTitle
     */
    private void goCommonWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        try {
            // Uses the same keys as goWebActivity, but the page is started with a plain Intent and
            // skips CommonUtils.loginIntent.
            Bundle pioneerBundle = new Bundle();
            pioneerBundle.putString("JUMP_TYPE", "COMMON_WEB");
            pioneerBundle.putString("WEB_TYPE", webType);
            pioneerBundle.putString("WEB_INTENT_TYPE", webIntentType);
            pioneerBundle.putString("WEB_URL", webUrl);
            pioneerBundle.putString("WEB_TITLE", webTitle);
            pioneerBundle.putString("WEB_PARAMS", webParams);
            Intent pioneerIntent = new Intent(getActivity(), MyWebActivity.class);
            pioneerIntent.putExtras(pioneerBundle);
            startActivity(pioneerIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 添加HeaderView
     */
    private void addHeaderView() {
        // plvItem serves only as the parent for layout params (attachToRoot is false), so initView
        // must already have set it.
        headerView = getLayoutInflater().inflate(R.layout.layout_home_header, plvItem, false);
        headerView.findViewById(R.id.iv_home_head_query).setOnClickListener(this);
        headerView.findViewById(R.id.iv_home_head_scan).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_new_more).setOnClickListener(this);
        // sgvMenuItem and the text views captured in this method are used later by initMenuItem,
        // clearData and the reply handlers, so this method must run before them.
        sgvMenuItem = headerView.findViewById(R.id.sgv_home_menu_item);
        headerView.findViewById(R.id.ll_home_community).setOnClickListener(this);
        headerView.findViewById(R.id.rl_home_register_volunteer).setOnClickListener(this);
        headerView.findViewById(R.id.rl_home_register_volunteer_team).setOnClickListener(this);
        headerView.findViewById(R.id.rl_home_new_time).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_volunteer_team_num).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_volunteer_activity_num).setOnClickListener(this);
        headerView.findViewById(R.id.ll_home_volunteer_item_num).setOnClickListener(this);
        llIntegral = headerView.findViewById(R.id.ll_home_head_integral);
        tvIntegral = headerView.findViewById(R.id.tv_home_integral);
        tvVolunteerNum = headerView.findViewById(R.id.tv_home_volunteer_num);
        tvVolunteerTeamNum = headerView.findViewById(R.id.tv_home_volunteer_team_num);
        tvVolunteerActivityNum = headerView.findViewById(R.id.tv_home_volunteer_activity_num);
        tvVolunteerItemNum = headerView.findViewById(R.id.tv_home_volunteer_item_num);
        tvMarquee = headerView.findViewById(R.id.tv_home_marquee);
    }

    /**
     * 设置列表适配器
     */
    private void setPlvAdapter() {
        // Skipped when the fragment is detached, which leaves plvItem with no adapter and no
        // header.
        if (getActivity() != null) {
            // cultureJhList is handed over here; dealNewsList later clears and refills it in place
            // rather than assigning a new list.
            CultureJhLocalAdapter itemAdapter = new CultureJhLocalAdapter(getActivity(), "1", cultureJhList);
            plvItem.setAdapter(itemAdapter);
            plvItem.addHeaderView(headerView);
            plvItem.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    try {
                        if (!ClickUtil.isFastClick()) {
                            // The position indexes cultureJhList directly. An out-of-range
                            // position throws IndexOutOfBoundsException, which the catch swallows,
                            // so nothing opens.
                            int civilizationId = cultureJhList.get(position).getId();
                            // The item id goes into the query, so id 58 gives
                            // "?civilizationId=58".
                            goCommonWebActivity("CULTURE_JH_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.cultureJhLocalHtml, "详情", "?civilizationId=" + civilizationId);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 获取列表
     */
    private void getList() {
        if (getActivity() != null) {
            // The request parameters are fixed: page "1", size "4" and a constant id list. curPage
            // is not sent, so every call asks for the same page. The reply comes back as 100042 to
            // dealNewsList.
            new GetJhHelper(getActivity(), handler, UrlConstant.cultureJhLocalUrl, 100042, 100042, CultureJhLocalBean.class,
                    TAG, "获取文明景洪列表").param("t", "list").param("id", "3315979,3315967,7740").param("p", "1").param("s", "4").execute();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // Shows the integral row only for user type "志愿者". The only difference from clearData is
        // that this does not reset the score text.
        if (TextUtils.equals(userType, "志愿者")) {
            //志愿者
            llIntegral.setVisibility(View.VISIBLE);
        } else {
            llIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * 清除数据
     */
    private void clearData() {
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        if (TextUtils.equals(userType, "志愿者")) {
            //志愿者
            llIntegral.setVisibility(View.VISIBLE);
        } else {
            llIntegral.setVisibility(View.GONE);
        }
        // The reset applies to every user type, including those whose row is hidden.
        tvIntegral.setText("0");
    }

    /**
     * 初始化实体类
     */
    private void initEntity() {
        // Handler(Callback) binds to the looper of the calling thread; onCreateView runs on the
        // main thread, so replies are handled on the UI thread.
        handler = new Handler(this);
        cultureJhList = new ArrayList<>();
        menuList = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        StatusBarUtil.setStatus(getActivity());
        View vStatus = view.findViewById(R.id.view_home_status);
        StatusBarUtil.setStatusBarHight(getActivity(), vStatus);
        ivLoading = view.findViewById(R.id.iv_home_loading);
        // The loading indicator starts hidden. The two register requests show it; their reply
        // handlers or the default branch of handleMessage hide it.
        ivLoading.setVisibility(View.GONE);
        try {
            Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        } catch (Exception e) {
        }
        plvItem = view.findViewById(R.id.plv_home_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        // Pull and load gestures call back into onStartRefreshing and onStartLoading.
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every queued callback and message, so replies already queued
            // are not processed after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver belongs to the view's lifetime. Setting the field to null makes a repeated
        // call a no-op.
        if (mBroadcastReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the code each helper was constructed with. Returning false also lets the
        // Handler's own handleMessage run, which does nothing for a plain Handler.
        switch (msg.what) {
            //用户角色列表
            case 100025:
                dealUserRoleList(msg.obj);
                break;
            //志愿者服务考勤签到
            case 100052:
                dealVolunteerActivitySign(msg.obj);
                break;
            //获取数量
            case 100040:
                dealCountData(msg.obj);
                break;
            //获取文明景洪列表
            case 100042:
                dealNewsList(msg.obj);
                break;
            //注册志愿者状态
            case 100046:
                dealBeVolunteerData(msg.obj);
                break;
            //注册志愿团体状态
            case 100047:
                dealBeVolunteerTeamData(msg.obj);
                break;
            case 100056:
                dealMyInfo(msg.obj);
                break;
            //异常code码
            case 500:
                //退出当前登录
                if (getActivity() != null) {
                    // Code 500 hides the loader, logs the user out and opens the login screen;
                    // this is skipped when the fragment is detached.
                    ivLoading.setVisibility(View.GONE);
                    new LoginUtil(getActivity()).logoutOrKicked();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                // Any code not listed above only hides the loading indicator.
                ivLoading.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    private void dealMyInfo(Object response) {
        try {
            MyInfoBean dataBean = (MyInfoBean) response;
            String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
            // Only 志愿者 users see the score change, but the host receives the to-do value for every
            // user type. A null data object throws, and the catch swallows it before either
            // happens.
            if (TextUtils.equals(userType, "志愿者")) {
                //志愿者
                tvIntegral.setText("" + dataBean.getData().getTotalscore());
            }
            callBackValue.sendMessageValue(dataBean.getData().getMyToDo());
        } catch (Exception e) {
        }
    }

    /**
     * 处理获取数量
     *
     * @param response
     */
    private void dealCountData(Object response) {
        try {
            CountBean dataBean = (CountBean) response;
            // Fills the four counters from the reply. The service figure in the marquee is
            // activItem1Num plus activItem2Num, so 30 and 12 give "志愿服务数42个".
            CountBean.DataBean dataDataBean = dataBean.getData();
            tvVolunteerNum.setText("" + dataDataBean.getVolunteerNum());
            tvVolunteerTeamNum.setText("" + dataDataBean.getVoluntaryGroupNum());
            tvVolunteerActivityNum.setText("" + dataDataBean.getActivItem1Num());
            tvVolunteerItemNum.setText("" + dataDataBean.getActivItem2Num());
            String marqueeText = "景洪市现有志愿者"+"116911"+"人,  志愿团体数7626个,  志愿服务数"+(dataDataBean.getActivItem1Num() + dataDataBean.getActivItem2Num())+"个";
            //拼接跑马灯信息
            tvMarquee.setText(marqueeText);
        } catch (Exception e) {
        }

    }

    /**
     * 处理注册志愿团体状态
     *
     * @param response
     */
    private void dealBeVolunteerTeamData(Object response) {
        try {
            // Hides the loader shown by registerVolunteerTeamStatus before any branching, so it is
            // hidden even when the cast or a getter throws.
            ivLoading.setVisibility(View.GONE);
            RegisterVolunteerTeamStatusBean dataBean = (RegisterVolunteerTeamStatusBean) response;
            // With no team record, registration is offered only if the stored role list has an
            // exact "志愿者" entry: "A,志愿者" passes, but " 志愿者" with a leading space does not. The
            // list stays "" until dealUserRoleList has stored a reply.
            if (dataBean.getData() == null) {
                //是否是志愿者
                String roleLists = SpUtil.getInstance(getActivity()).getString("SP_USER_ROLE_LIST", "");
                String[] roleNameStr = roleLists.split(",");
                boolean isMuberVolunteer = false;
                for (int i = 0; i < roleNameStr.length; i++) {
                    if (TextUtils.equals(roleNameStr[i], "志愿者")) {
                        isMuberVolunteer = true;
                    }
                }
                if (isMuberVolunteer) {
                    // Starts team registration in add mode with a new, empty bean.
                    RegisterVolunteerTeamBean resultBean = new RegisterVolunteerTeamBean();
                    Bundle bundle = new Bundle();
                    bundle.putString("JUMP_TYPE", "BE_VOLUNTEER_TEAM");
                    bundle.putString("REGISTER_VOLUNTEER_TEAM_TYPE", "REGISTER_VOLUNTEER_TEAM_TYPE_ADD");
                    bundle.putSerializable("REGISTER_VOLUNTEER", resultBean);
                    CommonUtils.loginIntent(LoginActivity.getInstance(), new RegisterVolunteerTeamOneActivity(), getActivity(), bundle);
                } else {
                    showDialog("请登录志愿者角色");
                }
            } else {
                // With an existing record, the integer audit status is passed on as a string, so 2
                // becomes "2".
                int status = dataBean.getData().getAuditStatus();
                Intent resultIntent = new Intent(getActivity(), RegisterVolunteerTeamStatusActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("REGISTER_VOLUNTEER_STATUS", "" + status);
                resultIntent.putExtras(bundle);
                startActivity(new Intent(resultIntent));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示弹窗
     */
    private void showDialog(String content) {
        // Builds a new dialog on each call with a fixed title and confirm text.
        PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.setTitleTxt("提示");
        promptDialog.setContentTxt(content);
        promptDialog.setConfirmTxt("确定");
        promptDialog.show();
    }

    /**
     * 处理注册志愿者状态
     *
     * @param response
     */
    private void dealBeVolunteerData(Object response) {
        try {
            ivLoading.setVisibility(View.GONE);
            RegisterVolunteerStatusBean dataBean = (RegisterVolunteerStatusBean) response;
            // Unlike the team path, there is no role check: a null data object leads straight to
            // registration in add mode.
            if (dataBean.getData() == null) {
                RegisterVolunteerBean resultBean = new RegisterVolunteerBean();
                Bundle bundle = new Bundle();
                bundle.putString("JUMP_TYPE", "BE_VOLUNTEER");
                bundle.putString("REGISTER_VOLUNTEER_TYPE", "REGISTER_VOLUNTEER_TYPE_ADD");
                bundle.putSerializable("REGISTER_VOLUNTEER", resultBean);
                CommonUtils.loginIntent(LoginActivity.getInstance(), new RegisterVolunteerOneActivity(), getActivity(), bundle);
            } else {
                // The status string is passed to the status screen unchanged.
                String status = dataBean.getData().getStatus();
                Intent resultIntent = new Intent(getActivity(), RegisterVolunteerStatusActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("REGISTER_VOLUNTEER_STATUS", status);
                resultIntent.putExtras(bundle);
                startActivity(new Intent(resultIntent));
            }
        } catch (Exception e) {
        }
    }


    /**
     * 处理用户角色列表
     *
     * @param response
     */
    private void dealUserRoleList(Object response) {
        try {
            UserRoleBean dataBean = (UserRoleBean) response;
            // Joins the role names with commas, so ["A","B","C"] becomes "A,B,C" and an empty list
            // stores "". A null data list throws before the save, and the previously stored value
            // is kept.
            StringBuilder roleNames = new StringBuilder();
            for (int i = 0; i < dataBean.getData().size(); i++) {
                if (TextUtils.isEmpty(roleNames.toString())) {
                    roleNames.append(dataBean.getData().get(i).getRoleName());
                } else {
                    roleNames.append("," + dataBean.getData().get(i).getRoleName());
                }
            }
            SpUtil.getInstance(getActivity()).save("SP_USER_ROLE_LIST", roleNames.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 处理考勤签到
     *
     * @param response
     */
    private void dealVolunteerActivitySign(Object response) {
        try {
            // The cast controls the dialog: a reply of another type throws ClassCastException, the
            // catch swallows it, and nothing is shown.
            VolunteerActivitySignBean dataBean = (VolunteerActivitySignBean) response;
            showDialog("签到完成已提交到组织者审核");
        } catch (Exception e) {
        }

    }

    /**
     * 处理新闻列表
     *
     * @param response
     */
    private void dealNewsList(Object response) {
        try {
            CultureJhLocalBean dataBean = (CultureJhLocalBean) response;
            // totalCount becomes the size of this reply, not a server-side total; a four-item
            // reply sets it to 4.
            totalCount = dataBean.getData().getList().size();
            // A refresh replaces the contents and turns loading back on.
            if (requestStatus == REQ_REFRESH) {
                cultureJhList.clear();
                cultureJhList.addAll(dataBean.getData().getList());
                plvItem.completeRefresh();
                plvItem.setNoMore(false);
            } else if (requestStatus == REQ_LOAD) {
                // A load appends. totalCount equals this reply's size, so after appending the list
                // is at least that large, and no-more is set after any successful load.
                cultureJhList.addAll(dataBean.getData().getList());
                plvItem.completeLoad(dataBean.getData().getList().size());
                if (cultureJhList.size() >= totalCount) {
                    plvItem.setNoMore(true);
                }
            }
        } catch (Exception e) {
            // When a reply fails, a load undoes its page increment and closes the load footer with
            // zero items; a refresh only ends the refresh state.
            ivLoading.setVisibility(View.GONE);
            if (requestStatus == REQ_LOAD) {
                curPage--;
                plvItem.completeLoad(0);
            } else {
                plvItem.completeRefresh();
            }
        }
    }

    @Override
    public void onStartRefreshing() {
        try {
            // getCount runs before initRefreshData, so its pageNum is whatever curPage held, such
            // as "2" after one load. The list and the personal info are then requested again.
            getCount();
            //重置数据
            initRefreshData();
            getList();
            getMylInfoIntegral();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartLoading(int i) {
        // requestStatus is set before the check so that any later reply is appended. After a
        // four-item refresh, a size of 4 is not below a totalCount of 4, so the footer closes at
        // once with no-more set and no request is sent.
        requestStatus = REQ_LOAD;
        if (cultureJhList.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the fragment is detached or within isFastClick's window.
        if (getActivity() != null) {
            if (!ClickUtil.isFastClick()) {
                switch (v.getId()) {
                    //扫一扫
                    case R.id.iv_home_head_scan:
                        getPermCameraInfo();
                        break;
                    //注册志愿者
                    case R.id.rl_home_register_volunteer:
                        registerVolunteerStatus();
                        break;
                    //注册志愿团体
                    case R.id.rl_home_register_volunteer_team:
                        registerVolunteerTeamStatus();
                        break;
                    //志愿服务数量
                    case R.id.ll_home_volunteer_item_num:
                        VolunteerService("VOLUNTEER_TYPE_ITEM");
                        break;
                    //当前社区信息
                    case R.id.ll_home_community:
                        communityDetail();
                        break;
                    //志愿者活动
                    case R.id.ll_home_volunteer_activity_num:
                        VolunteerService("VOLUNTEER_TYPE_ACTIVITY");
                        break;
                    //实践中心
                    case R.id.rl_home_new_time:
                        practiceCenter();
                        break;
                    //志愿团队
                    case R.id.ll_home_volunteer_team_num:
                        volunteerTeam();
                        break;
                    //新闻列表
                    case R.id.ll_home_new_more:
                        Intent newsIntent = new Intent(getActivity(), NewsActivity.class);
                        startActivity(newsIntent);
                        break;
                }
            }
        }
    }

    private void volunteerTeam() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "VOLUNTEER_TEAM_PUBLIC");
        Intent intent = new Intent(getActivity(), VolunteerTeamPublicActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 当前社区详情
     */
    private void communityDetail() {
        try {
            // Does nothing until a community broadcast has filled communityLocBean. An id of "7"
            // yields "?id=7&status=1".
            if (communityLocBean != null) {
                String communityId = communityLocBean.getCommunityId();
                goCommonWebActivity("COMMUNITY_INFO_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.communityInfoHtml, "社区详情", "?id=" + communityId + "&status=1");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册志愿团体状态
     */
    private void registerVolunteerTeamStatus() {
        if (CommonUtils.isLogin(getActivity())) {
            // Requires login and a user type of 志愿者 or 志愿团体. The reply comes back as 100047 to
            // dealBeVolunteerTeamData, which also checks the role list when no team record exists.
            String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
            if (TextUtils.equals(userType, "志愿者") || TextUtils.equals(userType, "志愿团体")) {
                ivLoading.setVisibility(View.VISIBLE);
                // Posted with empty parameters; the token helper supplies the identity.
                HttpParams registerParams = new HttpParams();
                new PostTokenHelper(getActivity(), handler, UrlConstant.registerVolunteerTeamStatusUrl, 100047, 100047, RegisterVolunteerTeamStatusBean.class,
                        registerParams, false,
                        TAG, "注册志愿团体信息").execute();
            } else {
                showDialog("请登录志愿者或志愿团体角色");
            }

        } else {
            showDialog("请先登录");
        }
    }

    /**
     * 注册志愿者状态
     */
    private void registerVolunteerStatus() {
        // Only login is required here; the reply comes back as 100046 to dealBeVolunteerData.
        if (CommonUtils.isLogin(getActivity())) {
            ivLoading.setVisibility(View.VISIBLE);
            HttpParams registerParams = new HttpParams();
            new PostTokenHelper(getActivity(), handler, UrlConstant.registerVolunteerStatusUrl, 100046, 100046, RegisterVolunteerStatusBean.class,
                    registerParams, false,
                    TAG, "注册志愿者状态").execute();
        } else {
            showDialog("请先登录");
        }
    }

    /**
     * 许愿树
     */
    private void jhWishTree() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "JH_WISH_TREE");
        Intent intent = new Intent(getActivity(), TinyWishActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 社区信息分析
     */
    private void communityInfo() {
        String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
        // Only the 工作人员 user type may open community analysis.
        if (TextUtils.equals(userType, "工作人员")) {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMUNITY_INFO");
            Intent intent = new Intent(getActivity(), CommunityInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            showDialog("请登录工作人员账号");
        }
    }

    /**
     * 实践中心
     */
    private void practiceCenter() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "PRACTICE_CENTER");
        Intent intent = new Intent(getActivity(), NewTimesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 抓拍模块
     */
    private void snapShot() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "SNAP_SHOT");
        Intent intent = new Intent(getActivity(), SnapShotActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 积分统计
     */
    private void integralStatistics() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "INTEGRAL_STATISTICS");
        Intent intent = new Intent(getActivity(), IntegralStatisticsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //扫描二维码
    private void getPermCameraInfo() {
        // 判断是否有某项权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, camera access needs a runtime grant, and request code 1007 is matched
            // in onRequestPermissionsResult. Below API 23 the install-time grant applies and the
            // scanner opens directly.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1007);
            } else {
                jumpScanQrcode();
            }
        } else {
            jumpScanQrcode();
        }
    }

    /**
     * jump to scan qrcode
     */
    private void jumpScanQrcode() {
        // Request code 10034 is matched in onActivityResult.
        startActivityForResult(new Intent(getActivity(), QrcodeCaptureActivity.class), 10034);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner request is handled.
        if ((resultCode == getActivity().RESULT_OK) && requestCode == 10034) {
            try {
                //扫描二维码
                String type = data.getStringExtra("codedType");
                // A sign-in is posted only for coded type "2" with a content URL that isServerUrl
                // accepts. The content itself is the POST target, codedId goes in the "id" field,
                // and the reply is handled as 100052.
                if (TextUtils.equals(type, "2") && isServerUrl(data.getStringExtra("codedContent"))) {
                    String codedContent = data.getStringExtra("codedContent");
                    String codedId = data.getStringExtra("codedId");
                    String status = data.getStringExtra("status");
                    HttpParams signParams = new HttpParams();
                    signParams.put("id", codedId, new boolean[0]);
                    new PostTokenHelper(getActivity(), handler, codedContent, 100052, 100052, VolunteerActivitySignBean.class,
                            signParams, true, TAG, "志愿活动签到").execute();
                }
                // The raw content is toasted for every successful scan, including those that also
                // triggered a sign-in. A null data intent throws, and the catch swallows it.
                String codedContent = data.getStringExtra("codedContent");
                ToastHelper.showShort(getActivity(), "" + codedContent);


            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断地址是否属于本应用服务端
     */
    private boolean isServerUrl(String url) {
        // Compares only the scheme, host (both case-insensitively) and port with
        // registerVolunteerStatusUrl; the path and query are ignored. Uri.getPort returns -1 when
        // no port is written, so a URL that spells out the default port 443 does not match a
        // server URL that leaves it out. Null or empty input returns false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri server = Uri.parse(UrlConstant.registerVolunteerStatusUrl);
        return server.getHost() != null && server.getScheme() != null
                && server.getHost().equalsIgnoreCase(target.getHost())
                && server.getScheme().equalsIgnoreCase(target.getScheme())
                && server.getPort() == target.getPort();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1007) {
            // grantResults can be empty if the request is interrupted, hence the length check.
            // Only the first entry is read, because only CAMERA was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户已经同意该权限
                jumpScanQrcode();
            } else {
                // 用户拒绝申请权限
                ToastHelper.showShort(getActivity(), getResources().getString(R.string.perm_prompt));
            }
        }
    }

    public void setFragment() {
        // Public entry the host calls to push user info. It reads TYPE "USER_INFO" and a
        // serializable UserInfoBean from the arguments and shows its score for 志愿者 users. It needs
        // the header views from onCreateView: if called earlier, tvIntegral is null and the
        // exception is swallowed.
        try {
            Bundle mArguments = getArguments();
            if (mArguments != null) {
                String type = mArguments.getString("TYPE");
                if (TextUtils.equals(type, "USER_INFO")) {
                    // 获取传递过来的参数
                    UserInfoBean dataBean = (UserInfoBean) mArguments.getSerializable("USER_INFO");
                    String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
                    if (TextUtils.equals(userType, "志愿者")) {
                        //志愿者
                        tvIntegral.setText("" + dataBean.getIntegralScore());
                    }

                }
            }
        } catch (Exception e) {
        }

    }
}
