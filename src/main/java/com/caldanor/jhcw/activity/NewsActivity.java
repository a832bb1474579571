/*
 * Shows a paged, pull-to-refresh list of local culture items fetched with GetJhHelper, 11 per
 * page, and opens a tapped item in MyWebActivity. onCreate prepares the handler, page state and
 * views, then asks for page 1. The reply comes back through handleMessage to dealList, which
 * fills, replaces or extends cultureJhLocalList according to requestStatus. Pull-to-load advances
 * curPage until the list holds totalCount rows, and failures go to endPendingRequest.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.adapter.CultureJhLocalAdapter;
import com.caldanor.jhcw.bean.CultureJhLocalBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetJhHelper;
import com.caldanor.jhcw.plv.BaseItemDecoration;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 新闻列表页面
 */
public class NewsActivity extends AppCompatActivity
        implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    private final String TAG = "jhcw_NewsA-";

    private Handler handler;

    private RelativeLayout rlBack;

    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;

    /**
     * Holds REQ_REFRESH or REQ_LOAD so dealList and endPendingRequest know which request is
     * outstanding; it keeps its value until the next refresh or load, and its initial 0 equals
     * REQ_REFRESH.
     */
    private int requestStatus = 0;

    /**
     * curPage is the page last asked for, starting at 1; totalCount is the total from the latest
     * reply, which onStartLoading compares against the list size.
     */
    private int curPage, totalCount;
    private static int REQ_REFRESH = 0, REQ_LOAD = 1;

    /**
     * The same list object is handed to the adapter, so dealList clears and appends to it in
     * place.
     */
    private List<CultureJhLocalBean.DataBean.ListBean> cultureJhLocalList;
    private CultureJhLocalAdapter cultureJhLocalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Order matters: the handler and list must exist and curPage must be 1 before getList
        // runs, and the views must be bound before a reply reaches dealList.
        initEntity();
        initData();

        initView();

        getList();
    }

    /**
     * @说明： 获取文明景洪列表
     */
    private void getList() {
        // handleMessage routes what == 100042, the code given here, to dealList; each request asks
        // for page curPage with page size 11.
        new GetJhHelper<CultureJhLocalBean>(this, handler,
                UrlConstant.cultureJhLocalUrl, 100042,
                100042,
                CultureJhLocalBean.class, TAG, "获取文明景洪列表")
                .param("t", "list")
                .param("id", "3315979,3315967,7740")
                .param("p", curPage + "")
                .param("s", "11")
                .execute();
    }

    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        this.handler = new Handler(this);

        cultureJhLocalList = new ArrayList<>();
    }

    private void initView() {
        rlBack = findViewById(R.id.rl_news_back);
        rlBack.setOnClickListener(this);

        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_base_lv_item_item);
        // 1: vertical
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.addItemDecoration(new BaseItemDecoration(this, R.color.primary_bg));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops messages still queued on this handler so no late reply reaches handleMessage after
        // destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100042:
                dealList(msg.obj);
                break;

            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            // These error codes, 100006 among them, carry no rows, so they only close the pending
            // refresh or load.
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
            ivLoading.setVisibility(View.GONE);

            // Any exception from here on, such as a wrong type or missing data, ends the pending
            // refresh or load and leaves the list unchanged.
            CultureJhLocalBean cultureJhLocalBean = (CultureJhLocalBean) obj;
            // Every reply overwrites totalCount, and a total of 0 shows the empty view.
            totalCount = cultureJhLocalBean.getData().getPagedata().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);

            // Only the first readable reply builds the adapter and click listener; later replies
            // only change the list.
            if (cultureJhLocalAdapter == null) {
                cultureJhLocalList.addAll(cultureJhLocalBean.getData().getList());
                cultureJhLocalAdapter = new CultureJhLocalAdapter(
                        NewsActivity.this, "1", cultureJhLocalList);
                plvItem.setAdapter(cultureJhLocalAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // position indexes cultureJhLocalList; a bad index throws and is
                                // swallowed below, and taps ClickUtil.isFastClick() reports as too
                                // quick are skipped.
                                CultureJhLocalBean.DataBean.ListBean rowsBean
                                        = cultureJhLocalList.get(position);
                                int civilizationId = rowsBean.getId();

                                // For an id of 42 the detail page gets WEB_PARAMS
                                // "?civilizationId=42".
                                goCommonWebActivity("CULTURE_JH_DETAIL",
                                        "WEB_INTENT_NORMAL",
                                        UrlConstant.cultureJhLocalHtml, "详情",
                                        "?civilizationId=" + civilizationId);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else {
                // A refresh replaces the rows and re-enables loading; a load appends. Example with
                // totalCount 25: page 1 gives 11, page 2 makes 22, page 3 adds 3 to reach 25, so
                // setNoMore(true) stops further loads.
                if (requestStatus == REQ_REFRESH) {
                    cultureJhLocalList.clear();
                    cultureJhLocalList.addAll(cultureJhLocalBean.getData().getList());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    cultureJhLocalList.addAll(cultureJhLocalBean.getData().getList());
                    plvItem.completeLoad(cultureJhLocalBean.getData().getList().size());

                    if (cultureJhLocalList.size() >= totalCount) {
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
        // A failed load steps curPage back so the next pull asks for the same page: failing page 3
        // leaves curPage at 2, and the next load bumps it to 3 again. A refresh always restarts at
        // page 1, so it needs no undo.
        ivLoading.setVisibility(View.GONE);
        if (requestStatus == REQ_LOAD) {
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * @说明： 跳转webActivity --->详情页
     */
    private void goCommonWebActivity(String webType, String webIntentType, String webUrl,
                                     String webTitle, String webParams) {
        // Any failure building or starting the intent is swallowed, so the tap then does nothing.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE",
                    "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);

            Intent intent = new Intent(this, MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /*** @说明：下拉刷新接口回调 ***/
    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
        getList();
    }

    /*** @说明：上拉加载接口回调 ***/
    @Override
    public void onStartLoading(int page) {
        requestStatus = REQ_LOAD;
        // Another page is requested only while fewer rows than totalCount are held; otherwise the
        // load closes at once with 0 new rows.
        if (cultureJhLocalList.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    /*** @说明：点击事件统一处理 ***/
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_news_back) {
            this.finish();
        }
    }
}
