/*
 * Shows a paged ranking of volunteer teams: the top three entries of the first page fill a fixed
 * header and the remaining entries feed the list adapter. onCreateView builds state, views, header
 * and adapter in that order, then asks for page 1 with 15 entries per page. Each reply from the
 * token request helper arrives as a handler message, and handleMessage either merges it or ends
 * the pending refresh or load. Pull-to-refresh resets to page 1 and rewrites the header, while
 * pull-to-load moves to the next page and appends. requestStatus, curPage, list and totalCount are
 * shared by the listeners, the request and the reply handling.
 */
package com.caldanor.jhcw.fragment.elegantDisplay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.IntegralStatisticsActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.VolunteerTeamStatisticsAdapter;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.VolunteerTeamStatisticsBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.DividerUtil;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

//公益服务-精美展-志愿队伍表彰-志愿队伍统计列表
public class VolunteerTeamStatisticsFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    /**
     * Passed to the request helper with every request, alongside the request description.
     */
    private final String TAG = "jhcw_VolunteerTeamStatisticsF-";
    /**
     * Built with this fragment as its callback, so every reply or failure code from the request
     * helper ends up in handleMessage.
     */
    private Handler handler;

    private static int REQ_REFRESH = 0;//下拉刷新
    private static int REQ_LOAD = 1;//加载更多
    /**
     * Set before each request and read when its reply arrives, so it decides whether a reply
     * replaces the list or is appended to it.
     */
    private int requestStatus = REQ_REFRESH;//0：下拉刷新  1：加载更多
    /**
     * One-based page number sent as pageNum; it is raised before a load request and lowered again
     * if that load fails.
     */
    private int curPage;
    private PullToLoadRecyclerView plvItem;
    private ImageView ivLoading;
    /**
     * Shown when the server total leaves nothing beyond the three header entries.
     */
    private RelativeLayout rlEmpty;

    /**
     * The same list object is handed to the adapter, so it holds only entries from rank four on;
     * the header entries are removed from it by resetList.
     */
    private List<VolunteerTeamStatisticsBean.DataBean> list;
    private VolunteerTeamStatisticsAdapter volunteerTeamStatisticsAdapter;

    /**
     * Inflated once and attached to the list as a header; initHeaderData fills its views on every
     * refresh.
     */
    private View headerView;
    /**
     * Row for the user's own team, hidden unless a reply entry carries the create flag.
     */
    private LinearLayout llMyRank;
    private CircleImageView civRankOneHead;
    private TextView tvRankOneTeamName, tvRankOneTotalNum, tvRankOneAveServiceNum, tvRankOneYearServiceNum, tvRankOneTotalServiceNum;
    private CircleImageView civRankTwoHead;
    private TextView tvRankTwoTeamName, tvRankTwoTotalNum, tvRankTwoAveServiceNum, tvRankTwoYearServiceNum, tvRankTwoTotalServiceNum;
    private CircleImageView civRankThreeHead;
    private TextView tvRankThreeTeamName, tvRankThreeTotalNum, tvRankThreeAveServiceNum, tvRankThreeYearServiceNum, tvRankThreeTotalServiceNum;
    private CircleImageView civMyHead;
    private TextView tvMyTeamRank,tvMyTeamName, tvMyYearServiceNum, tvMyTotalServiceNum, tvMyContent;

    /**
     * Server total minus the three header entries, compared with list.size() to decide when no
     * more pages remain.
     */
    private int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calls below must keep their order: initView finds plvItem, which addHeaderView needs
        // as the inflation parent, and setPlvAdapter attaches the header, so it must follow
        // addHeaderView.
        View mView = inflater.inflate(R.layout.fragment_volunteer_team_statistics, container, false);

        initEntity();

        initRefreshData();

        initView(mView);

        addHeaderView();

        setPlvAdapter();

        // Runs last, after the handler and the list exist, because the reply is delivered through
        // the handler and merged into the list.
        getList();

        return mView;
    }

    private void addHeaderView() {
        // plvItem is passed as the parent only for layout parameters; attachToRoot is false
        // because setPlvAdapter adds the header itself.
        headerView = getLayoutInflater().inflate(R.layout.layout_volunteer_team_statistics_header, plvItem, false);
        llMyRank = headerView.findViewById(R.id.ll_volunteer_team_statistics_header_my_rank);
        civRankOneHead = headerView.findViewById(R.id.civ_volunteer_team_statistics_header_rank_one_head);
        tvRankOneTeamName = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_one_team_name);
        tvRankOneTotalNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_one_total_num);
        tvRankOneAveServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_one_ave_service_num);
        tvRankOneYearServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_one_year_service_num);
        tvRankOneTotalServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_one_total_service_num);
        civRankTwoHead = headerView.findViewById(R.id.civ_volunteer_team_statistics_header_rank_two_head_head);
        tvRankTwoTeamName = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_two_team_name);
        tvRankTwoTotalNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_two_total_num);
        tvRankTwoAveServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_two_ave_service_num);
        tvRankTwoYearServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_two_year_service_num);
        tvRankTwoTotalServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_two_total_service_num);
        civRankThreeHead = headerView.findViewById(R.id.civ_volunteer_team_statistics_header_rank_three_head);
        tvRankThreeTeamName = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_three_team_name);
        tvRankThreeTotalNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_three_total_num);
        tvRankThreeAveServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_three_ave_service_num);
        tvRankThreeYearServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_three_year_service_num);
        tvRankThreeTotalServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_rank_three_total_service_num);
        civMyHead = headerView.findViewById(R.id.civ_volunteer_team_statistics_header_my_head);
        tvMyTeamRank = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_my_rank);
        tvMyTeamName = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_my_team_name);
        tvMyYearServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_my_service_num);
        tvMyTotalServiceNum = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_my_total_service_num);
        tvMyContent = headerView.findViewById(R.id.tv_volunteer_team_statistics_header_my_content);
    }

    /**
     * Attaches the adapter before the header view, both backed by fields created earlier in
     * onCreateView.
     */
    private void setPlvAdapter() {
        volunteerTeamStatisticsAdapter = new VolunteerTeamStatisticsAdapter(getActivity(), list);
        plvItem.setAdapter(volunteerTeamStatisticsAdapter);
        plvItem.addHeaderView(headerView);
    }

    private void initView(View mView) {
        rlEmpty = mView.findViewById(R.id.rl_base_lv_item_empty);

        //加载中
        ivLoading = mView.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.GONE);
        // Loads the animated loading image once while it is still hidden.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        //列表
        plvItem = mView.findViewById(R.id.plv_base_lv_item_item);
        // Vertical list whose refresh and load gestures call back into onStartRefreshing and
        // onStartLoading.
        plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);

    }

    /**
     * Sends the page in curPage with a page size of 15; 100036 is given as both request and error
     * code, which is the what value handleMessage matches for a successful reply.
     */
    private void getList() {
        //注意：修改类名、请求码、错误码、反射类名、msg
        new GetTokenHelper<>(getActivity(), handler, UrlConstant.elegantDisplayVolunteerTeamUrl, 100036, 100036, VolunteerTeamStatisticsBean.class,
                TAG, "获取item列表")
                .param("pageNum", "" + curPage)
                .param("pageSize", "15")
                .execute();
    }

    /**
     * Puts the fragment back to a first-page refresh; used at creation and whenever the user pulls
     * to refresh.
     */
    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        // Created on the thread running onCreateView, so replies are handled on that thread where
        // the views may be touched.
        handler = new Handler(this);
        list = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops messages and callbacks already queued for this handler, so queued replies do
            // not update views after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the code the request helper put in msg.what.
        switch (msg.what) {
            case 100036:
                dealList(msg.obj);
                break;
            // Network, parse and request errors, plus code 100006, all end the pending refresh or
            // load the same way, without changing the list.
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            // Code 500 logs the user out and sends them to the login screen instead of ending the
            // pending request.
            case 500:
                //重新登录
                reLogin(getActivity(), new IntegralStatisticsActivity(), "INTEGRAL_STATISTICS");
                break;
            default:
                break;
        }
        // Returning false lets the handler run its own handleMessage too.
        return false;
    }

    /**
     * Logs out, then opens the login screen with body stored under JUMP_TYPE in the bundle; any
     * exception, including a failed cast of currentActivity to Activity, is swallowed, so the
     * login screen may not open.
     */
    private void reLogin(Context currentActivity, Context targetActivity, String body) {
        try {
            LoginUtil loginUtil = new LoginUtil((Activity) currentActivity);
            loginUtil.logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", body);
            CommonUtils.loginIntent(LoginActivity.getInstance(), targetActivity, currentActivity, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Merges one reply into the header and list according to requestStatus; any exception is
     * treated like a failed request.
     */
    private void dealList(Object msg) {

        try {
            // A reply that is not a VolunteerTeamStatisticsBean throws here and falls through to
            // endPendingRequest.
            VolunteerTeamStatisticsBean bean = (VolunteerTeamStatisticsBean) msg;
            //隐藏loading
            ivLoading.setVisibility(View.GONE);

            //设置头信息
            initHeaderData(bean);

            //总条数（除去前三名）
            totalCount = bean.getTotal() - 3;
            // Example: a total of 3 gives 0 and shows the empty view although the header still
            // shows three teams; a total of 20 gives 17 list entries to page through.
            if (totalCount <= 0) {
                //显示无数据
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                //隐藏无数据
                rlEmpty.setVisibility(View.GONE);
            }
            // onCreateView attaches an adapter before the first request, so replies normally take
            // the else branch.
            if (volunteerTeamStatisticsAdapter == null) {
                list.addAll(bean.getData());

                resetList();

                setPlvAdapter();
            } else {
                // A refresh replaces the list with page 1 minus its first three entries and
                // reopens loading, since the new total may allow more pages.
                if (requestStatus == REQ_REFRESH) {
                    //刷新
                    list.clear();
                    list.addAll(bean.getData());

                    //把前三条数据删除
                    resetList();
                    //通知列表已刷新
                    plvItem.completeRefresh();
                    //情况加载，设置可加载
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    //加载
                    list.addAll(bean.getData());
                    //通知列表已加载
                    plvItem.completeLoad(bean.getData().size());
                    //判断是不是没有更多数据了
                    if (list.size() >= totalCount) {
                        //没有更多
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while merging, such as a null data list, ends the pending refresh or
            // load.
            endPendingRequest();
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        if (requestStatus == REQ_LOAD) {
            // onStartLoading raised the page before requesting, so lowering it makes the next load
            // ask for the same page again; for example, a failed page 2 sets curPage back to 1 and
            // the next load asks for 2 again.
            curPage--;
            // Reports zero new entries so the list leaves its loading state.
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * Removes up to three leading entries, the ones shown in the header; each remove(0) shifts the
     * rest forward, so a list of two ends empty and a list of fifteen keeps twelve.
     */
    private void resetList() {
        if (list.size() >= 3) {
            list.remove(0);
            list.remove(0);
            list.remove(0);
        } else if (list.size() >= 2) {
            list.remove(0);
            list.remove(0);
        } else if (list.size() >= 1) {
            list.remove(0);
        }

    }

    /**
     * Fills the top-three slots and the user's own row from a reply; every exception is swallowed
     * here, so header trouble never reaches dealList's failure path.
     */
    private void initHeaderData(VolunteerTeamStatisticsBean bean) {

        try {
            // Only refresh replies carry page 1, so load replies leave the header unchanged.
            if(requestStatus == REQ_REFRESH){
                // The branch taken depends on how many entries arrived; slots beyond that count
                // are not written and keep what they showed before.
                if (bean.getData().size()>=3){
                    VolunteerTeamStatisticsBean.DataBean dataBean = bean.getData().get(0);
                    try {
                        // Image path is baseFileUrl followed by the entry's photo, with a default
                        // image as placeholder and on error; a failure to load skips only this
                        // image.
                        Glide.with(this).load(BaseApp.baseFileUrl + dataBean.getPhoto()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civRankOneHead);
                    } catch (Exception e) {
                    }
                    tvRankOneTeamName.setText(dataBean.getGroupName());
                    tvRankOneTotalNum.setText(""+dataBean.getActualVolunteerNum());
                    // The average uses yearly services over actual volunteers and is computed only
                    // when the count is above zero; otherwise it shows as 0.0次/人.
                    double aveServicedNum = 0.0;
                    if (dataBean.getActualVolunteerNum()>0){
                        aveServicedNum = DividerUtil.divide(dataBean.getYearCo(), dataBean.getActualVolunteerNum(), 2);
                    }
                    tvRankOneAveServiceNum.setText(aveServicedNum + "次/人");
                    tvRankOneYearServiceNum.setText(dataBean.getYearCo() + "次");
                    tvRankOneTotalServiceNum.setText(dataBean.getCo() + "次");

                    VolunteerTeamStatisticsBean.DataBean dataBean2 = bean.getData().get(1);
                    try {
                        Glide.with(this).load(BaseApp.baseFileUrl + dataBean2.getPhoto()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civRankTwoHead);
                    } catch (Exception e) {
                    }
                    tvRankTwoTeamName.setText(dataBean2.getGroupName());
                    tvRankTwoTotalNum.setText(dataBean2.getActualVolunteerNum()+"人");
                    double aveServicedNum2 = 0.0;
                    if (dataBean2.getActualVolunteerNum()>0){
                        aveServicedNum2 = DividerUtil.divide(dataBean2.getYearCo(), dataBean2.getActualVolunteerNum(), 2);
                    }
                    tvRankTwoAveServiceNum.setText(aveServicedNum2 + "次/人");
                    tvRankTwoYearServiceNum.setText(dataBean2.getYearCo() + "次");
                    tvRankTwoTotalServiceNum.setText(dataBean2.getCo() + "次");

                    VolunteerTeamStatisticsBean.DataBean dataBean3 = bean.getData().get(2);
                    try {
                        Glide.with(this).load(BaseApp.baseFileUrl + dataBean3.getPhoto()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civRankThreeHead);
                    } catch (Exception e) {
                    }
                    tvRankThreeTeamName.setText(dataBean3.getGroupName());
                    tvRankThreeTotalNum.setText(dataBean3.getActualVolunteerNum()+"人");
                    double aveServicedNum3 = 0.0;
                    if (dataBean3.getActualVolunteerNum()>0){
                        aveServicedNum3 = DividerUtil.divide(dataBean3.getYearCo(), dataBean3.getActualVolunteerNum(), 2);
                    }
                    tvRankThreeAveServiceNum.setText(aveServicedNum3 + "次/人");
                    tvRankThreeYearServiceNum.setText(dataBean3.getYearCo() + "次");
                    tvRankThreeTotalServiceNum.setText(dataBean3.getCo() + "次");

                } else if (bean.getData().size()>=2){
                    // Two entries: fills the first and second slots only.
                    VolunteerTeamStatisticsBean.DataBean dataBean = bean.getData().get(0);
                    try {
                        Glide.with(this).load(BaseApp.baseFileUrl + dataBean.getPhoto()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civRankOneHead);
                    } catch (Exception e) {
                    }
                    tvRankOneTeamName.setText(dataBean.getGroupName());
                    tvRankOneTotalNum.setText(""+dataBean.getActualVolunteerNum());
                    double aveServicedNum = 0.0;
                    if (dataBean.getActualVolunteerNum()>0){
                        aveServicedNum = DividerUtil.divide(dataBean.getYearCo(), dataBean.getActualVolunteerNum(), 2);
                    }
                    tvRankOneAveServiceNum.setText(aveServicedNum + "次/人");
                    tvRankOneYearServiceNum.setText(dataBean.getYearCo() + "次");
                    tvRankOneTotalServiceNum.setText(dataBean.getCo() + "次");

                    VolunteerTeamStatisticsBean.DataBean dataBean2 = bean.getData().get(1);
                    try {
                        Glide.with(this).load(BaseApp.baseFileUrl + dataBean2.getPhoto()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civRankTwoHead);
                    } catch (Exception e) {
                    }
                    tvRankTwoTeamName.setText(dataBean2.getGroupName());
                    tvRankTwoTotalNum.setText(dataBean2.getActualVolunteerNum()+"人");
                    double aveServicedNum2 = 0.0;
                    if (dataBean2.getActualVolunteerNum()>0){
                        aveServicedNum2 = DividerUtil.divide(dataBean2.getYearCo(), dataBean2.getActualVolunteerNum(), 2);
                    }
                    tvRankTwoAveServiceNum.setText(aveServicedNum2 + "次/人");
                    tvRankTwoYearServiceNum.setText(dataBean2.getYearCo() + "次");
                    tvRankTwoTotalServiceNum.setText(dataBean2.getCo() + "次");

                }else if (bean.getData().size()>=1){
                    // One entry: fills the first slot only.
                    VolunteerTeamStatisticsBean.DataBean dataBean = bean.getData().get(0);
                    try {
                        Glide.with(this).load(BaseApp.baseFileUrl + dataBean.getPhoto()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civRankOneHead);
                    } catch (Exception e) {
                    }
                    tvRankOneTeamName.setText(dataBean.getGroupName());
                    tvRankOneTotalNum.setText(""+dataBean.getActualVolunteerNum());
                    double aveServicedNum = 0.0;
                    if (dataBean.getActualVolunteerNum()>0){
                        aveServicedNum = DividerUtil.divide(dataBean.getYearCo(), dataBean.getActualVolunteerNum(), 2);
                    }
                    tvRankOneAveServiceNum.setText(aveServicedNum + "次/人");
                    tvRankOneYearServiceNum.setText(dataBean.getYearCo() + "次");
                    tvRankOneTotalServiceNum.setText(dataBean.getCo() + "次");
                }
                //隐藏我的排名
                llMyRank.setVisibility(View.GONE);
                //找到自己的排名和信息
                for (int i = 0; i < bean.getData().size(); i++) {
                    // Scans every entry of this reply, the top three included; if several carry
                    // the flag, the last one found is what the row shows, and if none do the row
                    // stays hidden.
                    if (bean.getData().get(i).isBtnCreateFlag()) {
                        llMyRank.setVisibility(View.VISIBLE);
                        // The shown rank is the position in this reply plus one, so entry index 4
                        // is shown as rank 5; only page 1 entries are searched.
                        VolunteerTeamStatisticsBean.DataBean dataBean = bean.getData().get(i);
                        try {
                            Glide.with(this).load(BaseApp.baseFileUrl + dataBean.getPhoto()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civMyHead);
                        } catch (Exception e) {
                        }
                        // Text failures are caught separately, so a failed image load above does
                        // not keep the row's text from being set.
                        try{
                            //我的排名
                            tvMyTeamRank.setText(""+(i+1));
                            //名称
                            tvMyTeamName.setText(dataBean.getGroupName());

                            //服务次数
                            tvMyYearServiceNum.setText(""+dataBean.getYearCo());

                            //总服务次数
                            tvMyTotalServiceNum.setText(""+dataBean.getCo());

                            // Same zero-volunteer guard as the top-three averages.
                            double aveServicedNum = 0.0;
                            if (dataBean.getActualVolunteerNum()>0){
                                aveServicedNum = DividerUtil.divide(dataBean.getYearCo(), dataBean.getActualVolunteerNum(), 2);
                            }
                            //内容：总人数 人均服务次数
                            tvMyContent.setText("总人数："+dataBean.getActualVolunteerNum()+"人    人均服务次数:"+ aveServicedNum + "次/人");
                        }catch (Exception e){
                        }
                    }
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * Resets to page 1 in refresh mode and requests it; the reply replaces the list and the
     * header.
     */
    @Override
    public void onStartRefreshing() {
        initRefreshData();

        getList();
    }

    /**
     * Sets load mode before checking, so a reply or failure that follows is treated as a load.
     */
    @Override
    public void onStartLoading(int currentPage) {
        requestStatus = REQ_LOAD;

        // More entries remain while the list holds fewer than totalCount; for example, 12 of 17
        // raises the page and requests it, while 17 of 17 ends loading and marks the list as
        // having no more.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            //不加载
            plvItem.completeLoad(0);
            //设置没有更多数据
            plvItem.setNoMore(true);
        }
    }
}
