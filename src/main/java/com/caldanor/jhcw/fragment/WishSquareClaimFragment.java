/*
 * Shows a paged, pull-to-refresh list of wishes for one status, fetched by a token-carrying
 * request whose reply arrives on this fragment's handler. getList sends the current page and
 * filters. handleMessage passes a successful reply to dealList, which fills or replaces the shared
 * list, and passes failures to endPendingRequest, which closes the pending refresh or load.
 * requestStatus and curPage are set before each request and tell those two methods whether the
 * reply belongs to a refresh or a page load. setFragment applies new search filters and fetches at
 * once, flagging the next onResume so it does not fetch again.
 */
package com.caldanor.jhcw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.adapter.WishSquareAdapter;
import com.caldanor.jhcw.bean.WishBean;
import com.caldanor.jhcw.bean.WishQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class WishSquareClaimFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_WishSquareF-";
    private Handler handler;
    private PullToLoadRecyclerView plvItem;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;

    /**
     * Whether the request in flight is a refresh (REQ_REFRESH) or a page load (REQ_LOAD); it is
     * read when the reply or failure arrives.
     */
    private int requestStatus = 0;
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    /**
     * Matches status right after setFragment runs; onResume then resets it to 0 and checks
     * isRefresh.
     */
    private int refreshStatus;

    /**
     * One-based page number sent as pageNum; every refresh resets it to 1.
     */
    private int curPage;
    private int status;

    /**
     * Total row count from the last reply; paging stops once the list holds this many rows.
     */
    private int totalCount;
    /**
     * False only between setFragment and the next onResume, which then skips one fetch and sets it
     * back to true.
     */
    private boolean isRefresh;

    /**
     * The adapter is built over this same list, so rows added or cleared here are the rows it
     * shows.
     */
    private List<WishBean.DataBean.RowsBean> list;
    private WishSquareAdapter wishSquareAdapter;
    private WishQueryBean wishQueryBean;

    public WishSquareClaimFragment(){

    }

    public WishSquareClaimFragment(int status) {
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_square_claiml, container, false);
        initEntity();
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        isRefresh = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // When status is 0, the starting refreshStatus of 0 also matches, and with isRefresh true
        // this branch fetches just like the else branch.
        if (refreshStatus == status) {
            refreshStatus = 0;
            if (isRefresh) {
                initRefreshData();
                getList();
            } else {
                isRefresh = true;
            }

        } else {
            initRefreshData();
            getList();
        }

    }

    private void getList() {
        // 100071 is the message code that handleMessage matches to hand the reply to dealList.
        GetTokenHelper getTokenHelper = new GetTokenHelper(getActivity(), handler, UrlConstant.wishUrl, 100071, 100071, WishBean.class, TAG, "获取心愿列表");
        // Fifteen rows per page; for example, page 3 asks for rows 31 to 45.
        getTokenHelper.param("pageNum", curPage + "")
                .param("pageSize", 15 + "")
                .param("status", status + "")
                .param("title", wishQueryBean.getWishName())
                .param("category", wishQueryBean.getWishType())
                .param("streetId", wishQueryBean.getStreet())
                .param("communityId",wishQueryBean.getCommunity());
        getTokenHelper.execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;

    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();
        // Empty filters, so the first request covers every wish of this status.
        wishQueryBean = new WishQueryBean("","","","","");
    }


    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);//加载动图

        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));// vertical
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops messages still queued for this handler once the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100071:
                WishBean wishBean = (WishBean) msg.obj;
                dealList(wishBean);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    private void dealList(WishBean wishBean) {
        try {
            ivLoading.setVisibility(View.GONE);
            totalCount = wishBean.getData().getTotal();

            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);

            // The first reply creates the adapter over the shared list, so it only fills the list
            // and does not call completeRefresh or completeLoad.
            if (wishSquareAdapter == null) {//首次加载
                list.addAll(wishBean.getData().getRows());
                wishSquareAdapter = new WishSquareAdapter(getActivity(), list);
                plvItem.setAdapter(wishSquareAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // Reads the id from the shared list at click time, so it matches
                                // the rows shown after later refreshes.
                                int id = list.get(position).getId();
                                goCommonWebActivity("WISH_DETAIL",
                                        "WEB_INTENT_NORMAL",
                                        UrlConstant.wishHtml,
                                        "心愿详情",
                                        "?id="+id);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {//下拉刷新
                    list.clear();
                    list.addAll(wishBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {//上滑加载
                    list.addAll(wishBean.getData().getRows());
                    plvItem.completeLoad(wishBean.getData().getRows().size());
                    // For example, with a total of 40, pages of 15, 15 and 10 bring the list to 40
                    // rows, and further loading is marked finished.
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply without data or rows ends up here and is handled like a failed request.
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
            // Undoes the increment from onStartLoading, so the next load asks for the same page
            // again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }


    @Override
    public void onStartRefreshing() {
        initRefreshData();
        getList();
    }

    @Override
    public void onStartLoading(int offset) {
        requestStatus = REQ_LOAD;
        // For example, with a total of 40 and 30 rows shown, curPage goes from 2 to 3 and page 3
        // is requested; with 40 rows shown nothing is fetched.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    /**
     * 跳转
     *
     * @param webType       类型
     * @param webIntentType 打开方式
     * @param webUrl        路径
     * @param webTitle      标题
     * @param webParams     参数
     */
    private void goCommonWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);

            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void setFragment() {//搜索、筛选
        try {
            // Filters arrive as the serializable "WISH_QUERY" argument; when there are no
            // arguments, nothing changes.
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Because this method fetches right away, these two flags make the next onResume
                // skip its own fetch once.
                isRefresh = false;
                refreshStatus = status;
                wishQueryBean = (WishQueryBean) bundle.getSerializable("WISH_QUERY");
                initRefreshData();
                getList();
            }
        } catch (Exception e) {
        }
    }

}
