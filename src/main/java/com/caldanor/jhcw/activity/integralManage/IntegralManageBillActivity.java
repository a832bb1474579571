/*
 * Shows the paged point history of one user, whose id arrives in the starting intent. onCreate
 * reads the id, onResume and pull-to-refresh reload page 1, and reaching the end of the list asks
 * for the next page. GetTokenHelper posts each reply to handler, and handleMessage passes it to
 * dealList or, on a failure code, to endPendingRequest. requestStatus is set before each request
 * so the reply either replaces or extends list, and curPage and totalCount are shared across the
 * same steps.
 */
package com.caldanor.jhcw.activity.integralManage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.adapter.IntegralManageBillAdapter;
import com.caldanor.jhcw.bean.IntegralManageBillBean;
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

/**
 * 积分管理明细列表
 *
 */
public class IntegralManageBillActivity extends AppCompatActivity implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {
    /**
     * Tag passed to GetTokenHelper with each request.
     */
    private final String TAG = "jhcw_MyWaitDealA-";
    private Handler handler;

    private PullToLoadRecyclerView plvItem;
    private IntegralManageBillAdapter integralManageBillAdapter;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;

    /**
     * Rows shown by the adapter; its size against totalCount decides whether another page is
     * requested.
     */
    private List<IntegralManageBillBean.DataBean.RowsBean> list;

    // 分页查询信息
    private int curPage;//分页页码
    private int totalCount;//分页总记录数

    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    /**
     * Read when a reply or failure arrives to choose between replacing rows, appending them, or
     * rolling back curPage.
     */
    private int requestStatus = REQ_REFRESH;

    /**
     * Sent as the userId filter of every request; set once in getIntentData.
     */
    private String userId;//用户主键

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_manage_bill);
        getIntentData();
        initEntity();
        initView();
    }

    private void getIntentData() {
        // The starting intent must carry extras holding INTEGRAL_MANAGE_USER_ID, the key
        // IntegralManageDetailActivity puts in its bundle.
        userId = getIntent().getExtras().getString("INTEGRAL_MANAGE_USER_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, including the first start, reloads from page 1.
        initRefreshData();
        getList();
    }

    /**
     * 获取列表数据
     */
    private void getList() {
        // Asks for page curPage with 15 rows, limited to userId; replies come back as message
        // 100036.
        new GetTokenHelper<IntegralManageBillBean>(IntegralManageBillActivity.this, handler, UrlConstant.integralManageBillUrl, 100036, 100036, IntegralManageBillBean.class, TAG, "获取积分管理明细列表")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .param("userId", userId)
                .execute();
    }


    /**
     * 初始化刷新数据
     */
    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        // Replies from GetTokenHelper reach handleMessage through this handler.
        handler = new Handler(this);
        list = new ArrayList<>();
    }


    private void initView() {
        findViewById(R.id.rl_integral_manage_bill_back).setOnClickListener(this);
        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        // The loading image stays until the first reply or failure hides it.
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(RecyclerView.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes queued replies so none reach a finished activity's views.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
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

    /**
     * 处理列表数据
     *
     * @param obj
     */
    private void dealList(Object obj) {
        try {
            IntegralManageBillBean integralManageBillBean = (IntegralManageBillBean) obj;
            ivLoading.setVisibility(View.GONE);
            // totalCount comes from the server and decides both the empty view and when to stop
            // loading.
            totalCount = integralManageBillBean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first reply builds the adapter over list and appends its rows regardless of
            // requestStatus; later replies take the else branch.
            if (integralManageBillAdapter == null) {
                list.addAll(integralManageBillBean.getData().getRows());
                integralManageBillAdapter = new IntegralManageBillAdapter(this, list);
                plvItem.setAdapter(integralManageBillAdapter);

                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            ClickUtil.isFastClick();
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    // A refresh swaps in page 1 and allows loading more again.
                    list.clear();
                    list.addAll(integralManageBillBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(integralManageBillBean.getData().getRows());
                    plvItem.completeLoad(integralManageBillBean.getData().getRows().size());
                    // With 20 records at 15 per page, the second page brings list to 20, so
                    // no-more is set.
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply that cannot be cast or read is ended like a failed request.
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
            // Undoes the increment from onStartLoading so the next load retries the same page.
            curPage--;
            plvItem.completeLoad(0);
        } else {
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
    public void onStartLoading(int Page) {
        requestStatus = REQ_LOAD;
        // Loads the next page only while list holds fewer rows than totalCount; the Page argument
        // is ignored in favour of curPage.
        if (list.size() < totalCount) {
            curPage = curPage + 1;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_integral_manage_bill_back:
                finish();
                break;
        }
    }


}
