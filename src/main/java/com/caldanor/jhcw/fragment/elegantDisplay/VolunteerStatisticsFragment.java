/*
 * Shows a paged volunteer ranking. The first three rows of the first page fill a header with
 * photo, team, service count and score. The reply's curData fills a "my rank" row in the same
 * header, and the other rows go into a pull-to-refresh, pull-to-load list. Each page is requested
 * through GetTokenHelper with this fragment's Handler, and the reply comes back to handleMessage.
 * From there it goes to dealList, to endPendingRequest on failure, or to a login redirect.
 * requestStatus, curPage and totalCount are shared by the pull callbacks and the reply handling,
 * so a callback sets them before getList and the reply is read through them.
 */
package com.caldanor.jhcw.fragment.elegantDisplay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.IntegralStatisticsActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.VolunteerStatisticsAdapter;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.VolunteerStatisticsBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Handler.Callback is driven by replies to getList, and the two listener callbacks are driven
 * by pulls on plvItem. All of them run through the same paging fields.
 */
public class VolunteerStatisticsFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {

    /**
     * Values of requestStatus. They tell dealList and endPendingRequest whether to replace the
     * list or append to it.
     */
    private static final int REQ_REFRESH = 0;
    private static final int REQ_LOAD = 1;
    private final String TAG = "jhcw_IntegralStatisticsA-";

    private LinearLayout llMyRank;

    private CircleImageView civRankOneHead, civRankTwoHead, civRankThreeHead, civMyHead;

    private TextView tvRankOneName, tvRankOneTeam, tvRankOneServiceNum, tvRankOneIntegralNum,
            tvRankTwoName, tvRankTwoTeam, tvRankTwoServiceNum, tvRankTwoIntegralNum,
            tvRankThreeName, tvRankThreeTeam, tvRankThreeServiceNum, tvRankThreeIntegralNum,
            tvMyRank, tvMyName, tvMyServiceNum, tvMyIntegralNum, tvMyTeam;

    private RelativeLayout rlEmpty;

    private PullToLoadRecyclerView plvItem;

    private ImageView ivLoading;

    /**
     * Receives the network replies. It is created with this fragment as its callback, so each
     * reply lands in handleMessage.
     */
    private Handler handler;

    private int requestStatus = REQ_REFRESH; //0刷新，1加载
    /**
     * One-based page number sent as pageNum. It is reset to 1 on refresh and raised by one per
     * load.
     */
    private int curPage;
    /**
     * Holds the server total minus the three rows shown in the header, so it counts only rows
     * meant for the list. For example, a total of 20 gives 17.
     */
    private int totalCount;//总的项目数量

    private VolunteerStatisticsAdapter volunteerStatisticsAdapter;
    /**
     * Rows shown below the header. It is given to the adapter in setPlvAdapter, and the first
     * page's top three are removed from it by resetList.
     */
    private List<VolunteerStatisticsBean.DataBean.RowsBean> list;

    private View headerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. The handler and list must exist before the adapter and the request.
        // initView must set plvItem before addHeaderView inflates against it. headerView must
        // exist before setPlvAdapter attaches it. Only then is the first page requested.
        View view = inflater.inflate(R.layout.fragment_volunteer_statistics, container, false);
        //初始化实体类
        initEntity();
        //初始化刷新的数据
        initRefreshData();
        //初始化控件
        initView(view);
        //添加头
        addHeaderView();
        //设置adapter
        setPlvAdapter();
        //获取列表
        getList();

        return view;
    }

    private void addHeaderView() {
        // plvItem is passed as the parent only so the header's layout params resolve. With
        // attachToRoot false, the header is attached later through addHeaderView.
        headerView = getLayoutInflater().inflate(R.layout.layout_volunteer_statistics_header, plvItem, false);

        civRankOneHead = headerView.findViewById(R.id.civ_volunteer_statistics_header_rank_one_head);
        llMyRank = headerView.findViewById(R.id.ll_volunteer_statistics_header_my_rank);
        tvRankOneName = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_one_name);
        tvRankOneTeam = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_one_team);
        tvRankOneServiceNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_one_service_num);
        tvRankOneIntegralNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_one_integral_num);

        civRankTwoHead = headerView.findViewById(R.id.civ_volunteer_statistics_header_rank_two_head);
        tvRankTwoName = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_two_name);
        tvRankTwoTeam = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_two_team);
        tvRankTwoServiceNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_two_service_num);
        tvRankTwoIntegralNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_two_integral_num);

        civRankThreeHead = headerView.findViewById(R.id.civ_volunteer_statistics_header_rank_three_head);
        tvRankThreeName = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_three_name);
        tvRankThreeTeam = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_three_team);
        tvRankThreeServiceNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_three_service_num);
        tvRankThreeIntegralNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_rank_three_integral_num);


        civMyHead = headerView.findViewById(R.id.civ_volunteer_statistics_header_my_head);
        tvMyRank = headerView.findViewById(R.id.tv_volunteer_statistics_header_my_rank);
        tvMyName = headerView.findViewById(R.id.tv_volunteer_statistics_header_my_name);
        tvMyServiceNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_my_service_num);
        tvMyIntegralNum = headerView.findViewById(R.id.tv_volunteer_statistics_header_my_integral_num);
        tvMyTeam = headerView.findViewById(R.id.tv_volunteer_statistics_header_my_team);

    }


    private void setPlvAdapter() {
        // The adapter is built over the shared list, and the header is added after the adapter is
        // set.
        volunteerStatisticsAdapter = new VolunteerStatisticsAdapter(getActivity(), list);
        plvItem.setAdapter(volunteerStatisticsAdapter);
        plvItem.addHeaderView(headerView);

    }


    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        // The loading GIF shows until the first reply or failure hides it.
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }


    private void getList() {
        String role = SpUtil.getInstance(getActivity()).getString("SP_ROLE_KEY", "");
        Log.e("23423===", "==role==" + role);
        // 100036 is passed as both request codes, and handleMessage routes that value to dealList.
        // The page is 15 rows from curPage.
        new GetTokenHelper<>(getActivity(), handler, UrlConstant.elegantDisplayVolunteerUrl, 100036, 100036, VolunteerStatisticsBean.class, TAG, "获取item列表")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .execute();
    }

    /**
     * 初始化刷新的数据
     */
    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    /**
     * 初始化实体类
     */
    private void initEntity() {
        // The Handler is bound to the thread running onCreateView and calls handleMessage for each
        // reply.
        handler = new Handler(this);
        list = new ArrayList<>();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued replies so dealList does not run on views of a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Returning false leaves the Handler to also run its own handleMessage. Codes not listed
        // are ignored.
        switch (msg.what) {
            case 100036:
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                // A failure hides the loading animation and ends the pending refresh or load. The
                // list and header stay unchanged.
                endPendingRequest();
                break;
            case 500://请重新登录的情况
                reLogin(getActivity(), new IntegralStatisticsActivity(), "INTEGRAL_STATISTICS");
                break;
        }
        return false;
    }

    /**
     * The first Context is cast to Activity. The bundle's JUMP_TYPE tells the login flow where the
     * redirect came from. Any exception here is swallowed, so a failed redirect leaves the screen
     * as it is.
     */
    private void reLogin(Context activity, Context activity1, String integralStatistics) {
        try {
            new LoginUtil((Activity) activity).logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", integralStatistics);
            CommonUtils.loginIntent(LoginActivity.getInstance(), activity1, activity, bundle);
        } catch (Exception e) {

        }
    }

    /**
     * Any exception in this method is caught and the pending refresh or load is completed,
     * including a null data object or a response of the wrong type.
     */
    private void dealList(Object obj) {
        try {
            VolunteerStatisticsBean volunteerStatisticsBean = (VolunteerStatisticsBean) obj;
            ivLoading.setVisibility(View.GONE);
            // The three header rows are taken off the total. A total of 3 or less gives 0 or less
            // here, and the empty view shows.
            totalCount = volunteerStatisticsBean.getData().getTotal() - 3;
            rlEmpty.setVisibility(totalCount <= 0 ? View.VISIBLE : View.GONE);

            //头布局数据
            if (requestStatus == REQ_REFRESH) {
                initHeaderData(volunteerStatisticsBean);
            }
            //设置我的排行
            myRank(volunteerStatisticsBean);

            // This branch only runs if no adapter exists yet. It fills the list, drops the header
            // rows and builds the adapter.
            if (volunteerStatisticsAdapter == null) {
                list.addAll(volunteerStatisticsBean.getData().getRows());
                resetList();
                setPlvAdapter();

            } else {
                // A refresh replaces the list with the new first page minus its top three. It then
                // re-enables loading, since a refresh starts paging over.
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(volunteerStatisticsBean.getData().getRows());
                    resetList();
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);

                } else if (requestStatus == REQ_LOAD) {
                    // Loaded pages are appended whole. Only the first page carries header rows, so
                    // resetList is not applied here.
                    list.addAll(volunteerStatisticsBean.getData().getRows());
                    // The number of new rows is passed on to the pull-to-load view.
                    plvItem.completeLoad(volunteerStatisticsBean.getData().getRows().size());
                    // Worked example: a total of 20 gives totalCount 17. Page 1 brings 15 rows,
                    // and 3 are dropped, leaving 12. Page 2 brings 5 rows, making 17, so loading
                    // stops.
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }

            }

        } catch (Exception e) {
            endPendingRequest();
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        // A failed load lowers curPage again, so the next pull asks for the same page. For
        // example, a failed page 2 returns curPage to 1, and the next load requests 2 again. A
        // failed refresh only ends the refresh gesture.
        if (requestStatus == REQ_LOAD) {
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * 设置我的排行
     */
    private void myRank(VolunteerStatisticsBean volunteerStatisticsBean) {
        try {
            VolunteerStatisticsBean.DataBean.CurDataBean curData = volunteerStatisticsBean.getData().getCurData();
            // Without curData the whole "my rank" row is hidden. With it, every field is refreshed
            // on each reply, including loads.
            if (curData != null) {
                llMyRank.setVisibility(View.VISIBLE);
                try {
                    // The avatar URL is the base file URL plus the relative path. The default
                    // image covers both the wait and a failed load.
                    Glide.with(this).load(BaseApp.baseFileUrl + curData.getAvatar()).placeholder(R.mipmap.img_default).fitCenter().error(R.mipmap.img_default).into(civMyHead);
                } catch (Exception e) {

                }
                // Numbers are turned into text by concatenating an empty string. Passing an int
                // straight to setText would be read as a resource id.
                tvMyRank.setText(curData.getRowNo() + "");
                tvMyName.setText(curData.getFullName());
                tvMyServiceNum.setText(curData.getTotaltimes() + "");
                tvMyIntegralNum.setText(curData.getTotalscore() + "");
                tvMyTeam.setText(curData.getGroupName());
            } else {
                llMyRank.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }

    // The first three rows are shown in the header, so they are dropped from the list
    private void resetList() {
        // Removes at most three rows, one at a time from the front. A list with fewer rows is
        // emptied, and an empty list is left as is.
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
     * Fills the top slots in order from rows 0, 1 and 2, as far as the row count allows. Slots
     * past the row count are not touched, so they keep whatever they showed before. Counts and
     * scores get a unit suffix appended.
     */
    private void initHeaderData(VolunteerStatisticsBean volunteerStatisticsBean) {
        try {
            // Branches for three, two or one rows. With no rows, nothing in the header changes.
            // Any exception leaves the header partly filled and is swallowed.
            if (volunteerStatisticsBean.getData().getRows().size() >= 3) {
                try {
                    Glide.with(this).load(BaseApp.baseFileUrl + volunteerStatisticsBean.getData().getRows().get(0).getPhoto()).placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo).into(civRankOneHead);
                } catch (Exception e) {

                }
                tvRankOneName.setText(volunteerStatisticsBean.getData().getRows().get(0).getFullName());
                tvRankOneTeam.setText(volunteerStatisticsBean.getData().getRows().get(0).getGroupName());
                tvRankOneServiceNum.setText(volunteerStatisticsBean.getData().getRows().get(0).getTotaltimes() + "次");
                tvRankOneIntegralNum.setText(volunteerStatisticsBean.getData().getRows().get(0).getTotalscore() + "分");

                try {
                    Glide.with(this).load(BaseApp.baseFileUrl + volunteerStatisticsBean.getData().getRows().get(1).getPhoto()).placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo).into(civRankTwoHead);
                } catch (Exception e) {

                }
                tvRankTwoName.setText(volunteerStatisticsBean.getData().getRows().get(1).getFullName());
                tvRankTwoTeam.setText(volunteerStatisticsBean.getData().getRows().get(1).getGroupName());
                tvRankTwoServiceNum.setText(volunteerStatisticsBean.getData().getRows().get(1).getTotaltimes() + "次");
                tvRankTwoIntegralNum.setText(volunteerStatisticsBean.getData().getRows().get(1).getTotalscore() + "分");

                try {
                    Glide.with(this).load(BaseApp.baseFileUrl + volunteerStatisticsBean.getData().getRows().get(2).getPhoto()).placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo).into(civRankThreeHead);
                } catch (Exception e) {

                }
                tvRankThreeName.setText(volunteerStatisticsBean.getData().getRows().get(2).getFullName());
                tvRankThreeTeam.setText(volunteerStatisticsBean.getData().getRows().get(2).getGroupName());
                tvRankThreeServiceNum.setText(volunteerStatisticsBean.getData().getRows().get(2).getTotaltimes() + "次");
                tvRankThreeIntegralNum.setText(volunteerStatisticsBean.getData().getRows().get(2).getTotalscore() + "分");


            } else if (volunteerStatisticsBean.getData().getRows().size() >= 2) {
                try {
                    Glide.with(this).load(BaseApp.baseFileUrl + volunteerStatisticsBean.getData().getRows().get(0).getPhoto()).placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo).into(civRankOneHead);
                } catch (Exception e) {

                }
                tvRankOneName.setText(volunteerStatisticsBean.getData().getRows().get(0).getFullName());
                tvRankOneTeam.setText(volunteerStatisticsBean.getData().getRows().get(0).getGroupName());
                tvRankOneServiceNum.setText(volunteerStatisticsBean.getData().getRows().get(0).getTotaltimes() + "次");
                tvRankOneIntegralNum.setText(volunteerStatisticsBean.getData().getRows().get(0).getTotalscore() + "分");


                try {
                    Glide.with(this).load(BaseApp.baseFileUrl + volunteerStatisticsBean.getData().getRows().get(1).getPhoto()).placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo).into(civRankTwoHead);
                } catch (Exception e) {

                }
                tvRankTwoName.setText(volunteerStatisticsBean.getData().getRows().get(1).getFullName());
                tvRankTwoTeam.setText(volunteerStatisticsBean.getData().getRows().get(1).getGroupName());
                tvRankTwoServiceNum.setText(volunteerStatisticsBean.getData().getRows().get(1).getTotaltimes() + "次");
                tvRankTwoIntegralNum.setText(volunteerStatisticsBean.getData().getRows().get(1).getTotalscore() + "分");


            } else if (volunteerStatisticsBean.getData().getRows().size() >= 1) {
                try {
                    Glide.with(this).load(BaseApp.baseFileUrl + volunteerStatisticsBean.getData().getRows().get(0).getPhoto()).placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo).into(civRankOneHead);
                } catch (Exception e) {

                }
                tvRankOneName.setText(volunteerStatisticsBean.getData().getRows().get(0).getFullName());
                tvRankOneTeam.setText(volunteerStatisticsBean.getData().getRows().get(0).getGroupName());
                tvRankOneServiceNum.setText(volunteerStatisticsBean.getData().getRows().get(0).getTotaltimes() + "次");
                tvRankOneIntegralNum.setText(volunteerStatisticsBean.getData().getRows().get(0).getTotalscore() + "分");

            }

        } catch (Exception e) {

        }

    }

    @Override
    public void onStartRefreshing() {
        // A refresh resets to page 1 in refresh mode before requesting. dealList then replaces the
        // list and re-fills the header.
        initRefreshData();
        getList();
    }

    @Override
    public void onStartLoading(int page) {
        // The mode is set to load even when no request follows, so a later failure reply is
        // treated as a load.
        requestStatus = REQ_LOAD;
        // The next page is requested only while fewer rows are listed than totalCount.
        if (list.size() < totalCount) {
            curPage = curPage + 1;
            getList();
        } else {
            // With nothing left, the load is closed with zero new rows and further loading is
            // turned off.
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }
}
