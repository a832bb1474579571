/*
 * Shows a paged, pull-to-refresh list of bad-habit statistics for one type string, together with a
 * total and a fine figure from the same reply. onCreateView restores the type, creates the Handler
 * and the shared newsList, binds the views and asks for page 1. Each reply arrives on
 * handleMessage, which passes data to dealList and failures to endPendingRequest.
 * onStartRefreshing or onStartLoading set requestStatus and curPage before getList runs. dealList
 * reads requestStatus to decide whether the new rows replace newsList or extend it.
 */
package com.caldanor.jhcw.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.adapter.DailyBadHabitStatisticsAdapter;
import com.caldanor.jhcw.bean.DailyBadHabitWeekBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DailyBadHabitStatisticsFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_DailyBadHabitMonthF-";
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private TextView tvTotalNum;
    private TextView tvFineNum;
    /**
     * Appended to the list URL; set by the constructor or restored from the saved state under
     * "TYPE".
     */
    private String type;
    private Handler handler;
    private int requestStatus = REQ_REFRESH; // 请求类型
    private int curPage; // 当前页数

    private PullToLoadRecyclerView plvItem;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;
    private int totalCount;

    /**
     * The same list instance is handed to the adapter, so clearing or adding to it changes what
     * the recycler shows.
     */
    private List<DailyBadHabitWeekBean.DataBeanX.DataBean> newsList;


    private DailyBadHabitStatisticsAdapter dailyBadHabitStatisticsAdapter;


    /**
     * Leaves type null unless onCreateView finds a value saved under "TYPE".
     */
    public DailyBadHabitStatisticsFragment() {
    }

    public DailyBadHabitStatisticsFragment(String type) {
        this.type= type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TYPE", type);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current type is the fallback when the bundle has no "TYPE" entry.
            type = savedInstanceState.getString("TYPE", type);
        }
        View view = inflater.inflate(R.layout.fragment_daily_bad_habit_statistics, container, false);
        // Order matters: getList needs the handler from initEntity, and dealList needs the views
        // bound by initView.
        initEntity();
        initData();
        initView(view);
        getList();

        return view;
    }

    private void getList() {
        // Asks for page curPage with 30 rows per page, the same size dealList uses to decide
        // whether another page may follow; for curPage 2 the query carries pageNum "2".
        // handleMessage treats a message whose what is 100045 as this list's reply.
        new GetHelper<>(getActivity(), handler, UrlConstant.dailyBadHabitStatisticsUrl+type,
                100045, 100045,
                DailyBadHabitWeekBean.class, TAG, "获取陋习列表").param("pageNum", curPage + "").param("pageSize", "30").execute();
    }

    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        // Built on the thread running onCreateView, so replies posted to it reach handleMessage on
        // that thread.
        handler = new Handler(this);
        newsList = new ArrayList<>();

    }

    private void initView(final View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        // The animated loading image stays until the first reply or failure hides it.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        tvTotalNum =view.findViewById(R.id.tv_daily_bad_habit_year_total_num);
        tvFineNum=view.findViewById(R.id.tv_daily_bad_habit_year_fine_num);

        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));

        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued replies so none reaches handleMessage after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 100045: // 获取陋习列表
                dealList(msg.obj);
                break;

            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006: // 服务器请求发生错误
                endPendingRequest();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage also run; a plain Handler's does
        // nothing.
        return false;
    }

    /***
     * 获取列表成功时的处理
     */
    @SuppressLint("WrongConstant")
    private void dealList(final Object obj) {
        try {
            // The loading GIF is hidden first, so it disappears even when the steps below throw.
            // Any exception, such as a missing data object, leaves the list as it was and ends the
            // pending refresh or load.
            ivLoading.setVisibility(View.GONE);

            DailyBadHabitWeekBean bean = (DailyBadHabitWeekBean) obj;
            // totalCount holds the rows shown so far, plus one more when this page came back full,
            // so onStartLoading asks for the next page only after a full page.
            int loadedBefore = requestStatus == REQ_LOAD ? newsList.size() : 0;
            totalCount = loadedBefore + bean.getData().getData().size() + (bean.getData().getData().size() >= 30 ? 1 : 0);
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);

            tvTotalNum.setText(bean.getData().getTotal()+"");
            tvFineNum.setText(bean.getData().getPunish()+"");

            // The first successful reply builds the adapter over newsList whatever requestStatus
            // is, and adds rows without calling completeRefresh or completeLoad.
            if (dailyBadHabitStatisticsAdapter == null) {
                newsList.addAll(bean.getData().getData());
                dailyBadHabitStatisticsAdapter = new DailyBadHabitStatisticsAdapter(getActivity(), newsList);
                plvItem.setAdapter(dailyBadHabitStatisticsAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    newsList.clear();
                    newsList.addAll(bean.getData().getData());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    newsList.addAll(bean.getData().getData());
                    plvItem.completeLoad(bean.getData().getData().size());
                    // Example: two full pages leave 60 rows and a totalCount of 61, so loading
                    // stays on; a third page of 10 rows gives a totalCount of 70 and 70 rows, so
                    // no more pages are offered.
                    if (newsList.size() >= totalCount) {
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
        if (requestStatus == REQ_LOAD) {
            // Example: a failed load of page 3 sets curPage back to 2, so the next onStartLoading
            // asks for page 3 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            // A failed refresh, including the first request, stops the refresh indicator and keeps
            // curPage at 1.
            plvItem.completeRefresh();
        }
    }

    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
        getList();
    }

    @Override
    public void onStartLoading(int lastVisibleItem) {
        requestStatus = REQ_LOAD;
        // Example: with a totalCount of 61 and 60 rows shown, page 3 is requested; with 70 and 70
        // the load ends at once and the list is marked as having no more.
        if (newsList.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }
}
