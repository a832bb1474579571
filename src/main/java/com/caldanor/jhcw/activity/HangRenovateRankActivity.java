/*
 * Shows a paged list of ranking rows, which it fetches twenty at a time through PostTokenHelper
 * and displays with HangRenovateRankAdapter in a pull-to-refresh, pull-to-load recycler view.
 * onCreate builds the handler and the shared list, resets paging, binds the views and adapter, and
 * then requests page one. Each reply comes back to the handler as message 100036 and goes to
 * dealList, which replaces the list on a refresh or appends to it on a load. Failed requests and
 * unreadable replies go to endPendingRequest instead. requestStatus, curPage and totalCount are
 * shared between the listener callbacks and the reply handling, so each callback sets them before
 * getList runs.
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.HangRenovateRankAdapter;
import com.caldanor.jhcw.bean.HangRenovateRankBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>挂牌整治排行</p>
 */
public class HangRenovateRankActivity extends AppCompatActivity implements Handler.Callback
    , OnRefreshListener, OnLoadListener, View.OnClickListener
{

    // 日志标签
    private final String TAG = "jhcw_HangRenovateRankA-";

    /**
     * Built in initEntity with this activity as its callback, so replies posted to it arrive in
     * handleMessage on the thread that ran onCreate.
     */
    private Handler handler;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;
    /**
     * Holds REQ_REFRESH or REQ_LOAD, and dealList and endPendingRequest read it to tell a refresh
     * reply from a load reply.
     */
    private int requestStatus = 0; // 0刷新,1加载
    private HangRenovateRankAdapter hangRenovateRankAdapter;

    /**
     * Passed to the adapter in setPlvAdapter and afterwards only cleared and filled in place,
     * never reassigned.
     */
    private List<HangRenovateRankBean.DataBean.RowsBean> list; // 列表数据
    /**
     * Sent as pageNum. It starts at 1, rises by one on each load and drops back by one when a load
     * fails.
     */
    private int curPage; // 分页需要的数据
    /**
     * The row total from the latest successful reply; onStartLoading and dealList compare it with
     * list.size() to decide whether another page exists.
     */
    private int totalCount; // 分页需要的数据

    // 请求标志位
    private final int REQ_REFRESH = 0; // 下拉刷新
    private final int REQ_LOAD = 1; // 上拉加载

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hang_renovate_rank);
        // The order matters: initEntity creates the list and handler, initRefreshData sets curPage
        // to 1, and initView finds plvItem; only after that can setPlvAdapter bind the list and
        // getList send page one.
        initEntity();
        initRefreshData();
        initView();
        setPlvAdapter();
        getList();
    }

    /**
     * 描述: 适配器设置
     */
    private void setPlvAdapter()
    {
        hangRenovateRankAdapter = new HangRenovateRankAdapter(this, list);
        plvItem.setAdapter(hangRenovateRankAdapter);
    }

    /**
     * 描述: 初始化控件
     */
    private void initView()
    {
        findViewById(R.id.rl_hang_renovate_rank_back).setOnClickListener(this);
        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.GONE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1)); // 纵向
        plvItem.setOnRefreshListener(this); // 设置下拉刷新监听
        plvItem.setOnLoadListener(this); // 设置上拉加载监听
    }

    /**
     * 描述: 获取列表
     */
    private void getList()
    {
        HttpParams params = new HttpParams();
        params.put("pageNum", "" + curPage);
        params.put("pageSize", "20");
        // 100036 matches the case in handleMessage that hands the reply to dealList, so changing
        // one means changing the other.
        PostTokenHelper<HangRenovateRankBean> taskPostToken = new PostTokenHelper<>(HangRenovateRankActivity.this,
                handler, UrlConstant.hangRenovateRankUrl, 100036, 100036,
                HangRenovateRankBean.class, params, true, TAG, "获取挂牌整治排行列表");
        taskPostToken.execute();
    }

    /**
     * 描述: 初始化刷新页面需要的数据
     */
    private void initRefreshData()
    {
        requestStatus = 0;
        curPage = 1;
    }

    /**
     * 描述: 初始化参数
     */
    private void initEntity()
    {
        handler = new Handler(this);
        list = new ArrayList<>();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(handler != null)
        {
            // Passing null drops every queued message and callback, so no reply already waiting is
            // handled after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 描述: 异步任务返回监听
     *
     * @return boolean
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 500: // 处理token失效的情况
                reLogin(this, new IntegralStatisticsActivity(), "INTEGRAL_STATISTICS");
                break;
            case 100036: // 获取列表
                dealList(msg.obj);
                break;
            // Network, parse and request errors and code 100006 all end the pending refresh or
            // load and leave the list untouched.
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006: // 隐藏加载图
                endPendingRequest();
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // for a plain Handler.
        return false;
    }

    /**
     * 描述: token失效重新登陆
     *
     * @param context context
     * @param activity activity
     */
    private void reLogin(Context context,Context activity,String jumpType)
    {
        // Any exception, including a failed cast of context to Activity, is swallowed, and the
        // user stays on this page.
        try
        {
            LoginUtil loginUtil = new LoginUtil((Activity) context);
            loginUtil.logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", jumpType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), activity, context, bundle);
        }
        catch(Exception ignored)
        {
            // Ignored
        }
    }

    /**
     * 描述: 处理获取列表
     *
     * @param obj obj
     */
    private void dealList(Object obj)
    {
        HangRenovateRankBean listBean;
        // Any exception, such as a wrong type or null data or rows, ends the pending refresh or
        // load, and the list stays as it was.
        try
        {
            listBean = (HangRenovateRankBean) obj;
            ivLoading.setVisibility(View.GONE);
            totalCount = listBean.getData().getTotal();
            // The empty view follows the reported total on every successful reply, so a refresh
            // that returns zero rows shows it again.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            if(hangRenovateRankAdapter == null)
            {
                list.addAll(listBean.getData().getRows());
                setPlvAdapter();
            }
            else
            {
                if(requestStatus == REQ_REFRESH)
                {
                    // A refresh replaces the whole list with page one's rows, and setNoMore(false)
                    // lets loading resume after an earlier load reached the end.
                    list.clear();
                    list.addAll(listBean.getData().getRows());
                    // 刷新完成
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                }
                else if(requestStatus == REQ_LOAD)
                {
                    list.addAll(listBean.getData().getRows());
                    // 加载完成
                    plvItem.completeLoad(listBean.getData().getRows().size());
                    // With totalCount 45, loads bring the list to 20, 40 and then 45, and
                    // setNoMore(true) is set only at 45. The >= test also covers a reply that
                    // holds more rows than its total.
                    if(list.size() >= totalCount)
                    {
                        plvItem.setNoMore(true);
                    }
                }
            }
        }
        catch(Exception ignored)
        {
            endPendingRequest();
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest()
    {
        ivLoading.setVisibility(View.GONE);
        if(requestStatus == REQ_LOAD)
        {
            // Giving the page back makes the next load ask for the same page again. If a load from
            // page 2 to 3 fails, curPage returns to 2, so the retry asks for page 3.
            curPage--;
            plvItem.completeLoad(0);
        }
        else
        {
            plvItem.completeRefresh();
        }
    }

    /**
     * 描述: 刷新回调
     */
    @Override
    public void onStartRefreshing()
    {
        // Resets requestStatus to refresh and curPage to 1 before the request, so page one is
        // fetched and its rows replace the list.
        initRefreshData(); // 初始化刷新数据
        getList();
    }

    /**
     * 描述: 加载回调
     */
    @Override
    public void onStartLoading(int layoutId)
    {
        requestStatus = REQ_LOAD;
        // A new page is requested only while fewer rows are held than the total; otherwise the
        // load is closed at once with zero rows and marked as the end.
        if(list.size() < totalCount)
        {
            curPage = curPage + 1;
            getList();
        }
        else
        {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    /**
     * 描述: 控件点击
     *
     * @param v v
     */
    @Override
    public void onClick(View v)
    {
        // A tap for which ClickUtil.isFastClick() returns true is dropped before the switch.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId())
        {
            case R.id.rl_hang_renovate_rank_back:
                finish();
                break;
            default:
                break;
        }
    }
}
