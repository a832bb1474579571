/*
 * Shows a paged, pull-to-refresh red-black rank list fetched with PostTokenHelper, 20 rows per
 * page. The adapter is attached in onCreate before the first request. Replies reach dealList
 * through handleMessage, where requestStatus decides whether the rows replace the list (refresh)
 * or extend it (load). onStartLoading asks for further pages until the list holds totalCount rows,
 * and endPendingRequest closes a refresh or load that failed.
 */
package com.caldanor.jhcw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.adapter.RedBlackRankAdapter;
import com.caldanor.jhcw.bean.RedBlackRankBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 红黑榜
 */
public class RedBlackRankActivity extends AppCompatActivity
        implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    private final String TAG = "jhcw_RedBlackRankA-";
    /**
     * requestStatus holds one of these; its initial 0 is REQ_REFRESH.
     */
    private final int REQ_REFRESH = 0, REQ_LOAD = 1;

    private Handler handler;

    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;

    private List<RedBlackRankBean.DataBean.RowsBean> list;
    private RedBlackRankAdapter redBlackRankAdapter;

    private int requestStatus = 0;
    /**
     * curPage is the page last requested, from 1; totalCount is the total the latest reply
     * reported.
     */
    private int totalCount, curPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_black_rank);

        initEntity();
        initRefreshData();

        initView();

        // Must follow initView, which binds plvItem. redBlackRankAdapter is non-null from here on,
        // so dealList reaches its refresh/load branch.
        setPlvAdapter();

        getList();
    }

    /**
     * @说明: 设置列表适配器
     */
    private void setPlvAdapter() {
        // The adapter gets the same list object that dealList later clears and appends to.
        redBlackRankAdapter = new RedBlackRankAdapter(this, list);
        plvItem.setAdapter(redBlackRankAdapter);
    }

    private void initView() {
        findViewById(R.id.rl_hang_renovate_rank_back).setOnClickListener(this);

        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        // The gif is loaded into the loading image, but on this screen it starts hidden.
        ivLoading.setVisibility(View.GONE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_base_lv_item_item);
        // 1: vertical
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    /**
     * @说明： 获取红黑榜
     */
    private void getList() {
        HttpParams httpParams = new HttpParams();
        // Example: curPage 3 sends pageNum "3" and pageSize "20".
        httpParams.put("pageNum", "" + curPage);
        httpParams.put("pageSize", "" + "20");

        // handleMessage routes what == 100036, the code given here, to dealList.
        new PostTokenHelper<RedBlackRankBean>(this, handler,
                UrlConstant.redBlackRankUrl,
                100036,
                100036,
                RedBlackRankBean.class, httpParams, true, TAG, "获取红黑榜")
                .execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);

        list = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Removes queued messages so no reply reaches handleMessage after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100036:
                dealList(msg.obj);
                break;

            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;

            default:
                break;
        }
        return false;
    }

    /*** @说明：处理列表 ***/
    private void dealList(Object obj) {
        try {
            // A wrong type or missing data ends the pending refresh or load in the catch and leaves
            // the list unchanged.
            RedBlackRankBean redBlackRankBean = (RedBlackRankBean) obj;
            ivLoading.setVisibility(View.GONE);

            // Every reply overwrites totalCount; a total of 0 shows the empty view.
            totalCount = redBlackRankBean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);

            if (redBlackRankAdapter == null) {
                list.addAll(redBlackRankBean.getData().getRows());
                setPlvAdapter();
            } else {
                // Example with totalCount 45: page 1 holds 20, page 2 makes 40, page 3 adds 5 to
                // reach 45, so setNoMore(true) ends loading. A refresh clears the list back to
                // page 1 and re-enables loading.
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(redBlackRankBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(redBlackRankBean.getData().getRows());
                    plvItem.completeLoad(redBlackRankBean.getData().getRows().size());

                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }

                }
            }
        } catch (Exception ignored) {
            endPendingRequest();
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        // A failed load steps curPage back so the next pull asks for the same page again.
        if (requestStatus == REQ_LOAD) {
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /*** @说明：下拉刷新接口回调 ***/
    @Override
    public void onStartRefreshing() {
        initRefreshData();

        getList();
    }

    /*** @说明：上拉加载接口回调 ***/
    @Override
    public void onStartLoading(int page) {
        requestStatus = REQ_LOAD;

        // With nothing left to fetch, the load finishes right away with 0 rows.
        if (list.size() < totalCount) {
            curPage += 1;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    /*** @说明：点击事件统一处理 ***/
    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isFastClick() reports as too quick are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_hang_renovate_rank_back:
                this.finish();
                break;

            default:
                break;
        }

    }
}
