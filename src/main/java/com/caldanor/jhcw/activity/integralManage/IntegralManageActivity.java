/*
 * Shows a paged, filterable list of users' point totals and opens the detail screen for a chosen
 * row. onResume, pull-to-refresh and a returned query each reset to page 1 and call getList.
 * Reaching the end of the list calls onStartLoading, which asks for the next page. GetTokenHelper
 * posts each reply to handler, and handleMessage passes it to dealList or, on a failure code, to
 * endPendingRequest. list, curPage, totalCount and requestStatus are shared across these steps,
 * and requestStatus must be set before getList so the reply knows whether to replace or append
 * rows.
 */
package com.caldanor.jhcw.activity.integralManage;

import android.app.Activity;
import android.content.Intent;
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
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.IntegralManageAdapter;
import com.caldanor.jhcw.bean.IntegralManageBean;
import com.caldanor.jhcw.bean.IntegralManageQueryBean;
import com.caldanor.jhcw.bean.IntegralMangeDetailBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分管理列表
 *
 */
public class IntegralManageActivity extends AppCompatActivity implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {
    /**
     * Tag passed to GetTokenHelper with each request.
     */
    private final String TAG = "jhcw_MyWaitDealA-";
    /**
     * Built in initEntity with this activity as its callback, so replies reach handleMessage; its
     * queue is cleared in onDestroy.
     */
    private Handler handler;

    private PullToLoadRecyclerView plvItem;
    private IntegralManageAdapter integralManageAdapter;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;

    /**
     * Rows shown by the adapter: refreshes replace its contents and loads append to it. Its size
     * is compared with totalCount to decide whether more pages exist.
     */
    private List<IntegralManageBean.DataBean.RowsBean> list;

    // 分页查询信息
    private int curPage;//分页页码
    private int totalCount;//分页总记录数

    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    /**
     * Set to REQ_REFRESH or REQ_LOAD before each request and read when the reply or failure
     * arrives, to choose between replacing and appending rows.
     */
    private int requestStatus = REQ_REFRESH;

    /**
     * Starts with three empty strings, so requests send empty filters until the query screen
     * returns new ones.
     */
    private IntegralManageQueryBean integralManageQueryBean;//查询bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_manage);
        initEntity();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Every return to the screen, including the first start, reloads from page 1 with the
       // current filters.
       initRefreshData();
       getList();
    }

    /**
     * 获取列表数据
     */
    private void getList() {
        // Asks for page curPage, 15 rows per page, filtered by name, ID card number and phone; the
        // reply arrives in handleMessage as message 100036.
        new GetTokenHelper<IntegralManageBean>(IntegralManageActivity.this, handler, UrlConstant.integralManageUrl, 100036, 100036, IntegralManageBean.class, TAG, "获取积分管理列表")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .param("fullName", integralManageQueryBean.getName())
                .param("idcardNo", integralManageQueryBean.getIdCardNo())
                .param("phone", integralManageQueryBean.getPhone())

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
        handler = new Handler(this);
        list = new ArrayList<>();
        integralManageQueryBean = new IntegralManageQueryBean("", "", "");
    }


    private void initView() {
        findViewById(R.id.rl_integral_manage_back).setOnClickListener(this);
        findViewById(R.id.rl_integral_manage_query).setOnClickListener(this);
        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        // The loading image stays visible until the first reply or failure hides it.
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
            // Drops replies still queued on the handler so none reach the views of a finished
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 100036:
                // msg.obj is expected to be an IntegralManageBean; dealList casts it.
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                // Hides the loading image and ends the pending refresh or load; the list is left
                // unchanged.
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
            IntegralManageBean integralManageBean = (IntegralManageBean) obj;
            ivLoading.setVisibility(View.GONE);
            // The server total, not the page size, drives both the empty view and the end-of-list
            // check.
            totalCount = integralManageBean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first reply creates the adapter over list and appends its rows, whatever
            // requestStatus says; later replies take the else branch.
            if (integralManageAdapter == null) {
                list.addAll(integralManageBean.getData().getRows());
                integralManageAdapter = new IntegralManageAdapter(this, list);
                plvItem.setAdapter(integralManageAdapter);

                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // position indexes the same list object the adapter was built
                                // from.
                                IntegralManageBean.DataBean.RowsBean rowsBean = list.get(position);
                                IntegralMangeDetailBean integralMangeDetailBean = new IntegralMangeDetailBean();
                                // Numeric fields are turned into strings here; the detail screen
                                // later parses the score back with Integer.parseInt.
                                integralMangeDetailBean.setUserId(rowsBean.getUserId() + "");
                                integralMangeDetailBean.setName(rowsBean.getFullName());
                                integralMangeDetailBean.setImgUrl(rowsBean.getPhoto());
                                integralMangeDetailBean.setIntegralNum(rowsBean.getTotalscore() + "");
                                integralMangeDetailBean.setTeam(rowsBean.getGroupName());
                                integralMangeDetailBean.setIdCardNo(rowsBean.getIdcardNo());
                                integralMangeDetailBean.setPhone(rowsBean.getPhone());
                                Bundle bundle = new Bundle();
                                bundle.putString("JUMP_TYPE", "INTEGRAL_MANAGE_DETAIL");
                                bundle.putSerializable("INTEGRAL_MANAGE_DETAIL_CONTENT", integralMangeDetailBean);
                                // INTEGRAL_MANAGE_DETAIL_CONTENT is the key
                                // IntegralManageDetailActivity reads in getIntentData.
                                CommonUtils.loginIntent(LoginActivity.getInstance(), new IntegralManageDetailActivity(), IntegralManageActivity.this, bundle);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    // A refresh replaces the rows with page 1 and re-enables loading more.
                    list.clear();
                    list.addAll(integralManageBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(integralManageBean.getData().getRows());
                    plvItem.completeLoad(integralManageBean.getData().getRows().size());
                    // Example with 40 records at 15 per page: after the third page the list holds
                    // 40, so no-more is set and onStartLoading will not ask for a fourth.
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply that fails the cast or lacks data is ended the same way as a network
            // failure.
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
            // Example: a load of page 3 fails, curPage drops back to 2, and the next load asks for
            // page 3 again.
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
        // The Page argument is not used; the page number comes from curPage.
        requestStatus = REQ_LOAD;
        // Asks for a new page only while fewer rows are held than the server total. Otherwise it
        // ends the load at once and marks the list complete.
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
            case R.id.rl_integral_manage_back:
                finish();
                break;
            case R.id.rl_integral_manage_query:
                // Request code 2012 matches the check in onActivityResult.
                startActivityForResult(new Intent(this, IntegralManageQueryActivity.class), 2012);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2012) {
            try {
                // The query screen returns its filters as an IntegralManageQueryBean under
                // INTEGRAL_MANAGE_QUERY. These replace the current filters and the list restarts
                // at page 1.
                integralManageQueryBean = (IntegralManageQueryBean) data.getSerializableExtra("INTEGRAL_MANAGE_QUERY");
                initRefreshData();
                getList();
            } catch (Exception e) {

            }
        }
    }


}
