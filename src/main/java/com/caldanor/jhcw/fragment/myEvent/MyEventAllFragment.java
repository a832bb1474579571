/*
 * Shows a paged, pull-to-refresh list of the events the user has joined, six rows per page.
 * getList sends the request with the current page and filter, and its reply comes back on the
 * handler as message 100036. dealList then builds the adapter, replaces the list on a refresh or
 * appends on a load, as requestStatus records. Error codes end the pending refresh or load and
 * give a failed load's page back. onResume restarts at page one and fetches, so the list reloads
 * each time the fragment resumes; setFragment does the same with a new filter from its arguments.
 */
package com.caldanor.jhcw.fragment.myEvent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.MyEventAdapter;
import com.caldanor.jhcw.bean.MyEventBean;
import com.caldanor.jhcw.bean.MyEventQueryBean;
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
 * 我加入的事件列表界面
 */
public class MyEventAllFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_MyEventAllF-";

    /**
     * Created in initEntity with this fragment as its callback and passed to every request, so
     * replies run handleMessage on the thread that created it; onDestroy clears it.
     */
    private Handler handler;

    //控件
    //加载动画
    private ImageView ivLoading;

    //暂无数据显示
    private RelativeLayout rlEmpty;

    //列表
    private PullToLoadRecyclerView plvItem;

    //我的事件适配器
    private MyEventAdapter myEventAdapter;

    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    private List<MyEventBean.DataBean.RowsBean> list;

    //当前页码
    private int curPage;

    //数据总条数
    private int totalCount;

    //加载状态
    private int requestStatus = 0;
    private static int REQ_REFRESH = 0;
    /**
     * requestStatus holds one of these two values and decides, in dealList and endPendingRequest,
     * whether a reply replaces or extends the list.
     */
    private static int REQ_LOAD = 1;

    //我的事件查询实体
    private MyEventQueryBean myEventQueryBean;

    //我的事件实体
    private MyEventBean myEventBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initEntity must come first, because initView and every later request rely on the
        // handler, list and query bean it creates. No request is sent here, since onResume sends
        // the first one.
        View view = inflater.inflate(R.layout.fragment_my_event_all, container, false);
        //初始化实体
        initEntity();
        //初始化View
        initView(view);
        return view;
    }

    /**
     * 再次返回刷新
     */
    @Override
    public void onResume() {
        // Every resume, including the first, goes back to page 1 in refresh mode, so once the
        // adapter exists the reply replaces the rows instead of appending them.
        super.onResume();
        //初始化数据
        initData();
        //获取列表
        getList();
    }

    /**
     * 获取列表
     */
    private void getList() {
        // pageNum is curPage as text and pageSize is fixed at 6, so page 3 asks for rows 13 to 18.
        // The four filter values come from myEventQueryBean, which starts as four empty strings,
        // and status is always sent empty.
        new GetTokenHelper<MyEventBean>(getActivity(), handler, UrlConstant.communityMyJoinAllUrl, 100036, 100036, MyEventBean.class, TAG, "获取我的事件列表")
                .param("pageNum", curPage + "")
                //全部
                .param("status", "")
                .param("pageSize", "6")
                //查询参数
                .param("willTitle", myEventQueryBean.getEventName())
                .param("startTime", myEventQueryBean.getStartDate())
                .param("endTime", myEventQueryBean.getEndDate())
                .param("willType", myEventQueryBean.getServiceType())
                .execute();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    /**
     * 初始化实体
     */
    private void initEntity() {
        handler = new Handler(this);

        //我的事件信息
        list = new ArrayList<>();

        //查询实体
        myEventQueryBean = new MyEventQueryBean("", "", "", "");
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        //暂无数据
        rlEmpty = view.findViewById(R.id.rl_my_event_all_empty);
        //加载动作
        ivLoading = view.findViewById(R.id.iv_my_event_all_loading);
        //开始加载
        ivLoading.setVisibility(View.VISIBLE);
        // The GIF plays until the first reply or error hides it in dealList or endPendingRequest.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        //初始化加载列表
        plvItem = view.findViewById(R.id.plv_my_event_all_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        //刷新与加载监听
        plvItem.setOnRefreshListener(this);
        // Both pulls call back into this fragment: a refresh goes to onStartRefreshing and a load
        // to onStartLoading.
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages stops a late reply from touching views after the fragment
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            //停止加载
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            // Code 100006 ends the request the same way as the network, parse and request errors.
            case 100006:
                endPendingRequest();
                break;
            //列表返回
            case 100036:
                dealList(msg.obj);
                break;
        }
        return false;
    }

    /**
     * 处理列表
     */
    private void dealList(Object obj) {
        try {
            MyEventBean responseData = (MyEventBean) obj;
            myEventBean = responseData;
            //停止加载
            ivLoading.setVisibility(View.GONE);
            //获取数据总条数
            totalCount = responseData.getData().getTotal();
            //设置是否为暂无数据
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first reply builds the adapter whatever requestStatus is, so its rows are
            // appended to the still empty list and no completeRefresh is called for it.
            if (myEventAdapter == null) {
                //创建适配器
                list.addAll(responseData.getData().getRows());
                myEventAdapter = new MyEventAdapter(getActivity(), list);
                plvItem.setAdapter(myEventAdapter);
                //Item点击事件
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    // The listener reads the row by position from the shared list, so it always
                    // sees the rows currently shown.
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            // Fast repeat taps are ignored; an out-of-range position throws inside
                            // the try and the tap is dropped.
                            if (!ClickUtil.isFastClick()) {
                                //获取事件ID
                                int willId = list.get(position).getWillId();
                                //H5跳转：我的事件详情
                                goWebActivity("COMMUNITY_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myEventHtml, "我的事件", "?willId=" + willId);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                //下拉刷新
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    //使用新的list,adapter对应的list也会变
                    list.addAll(responseData.getData().getRows());
                    plvItem.completeRefresh();
                    // A refresh turns loading back on after an earlier setNoMore(true) had
                    // switched it off.
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(responseData.getData().getRows());
                    // completeLoad is given the number of rows that arrived on this page.
                    plvItem.completeLoad(responseData.getData().getRows().size());
                    //满页
                    if (list.size() >= totalCount) {
                        // Example: with 14 rows in total, pages of 6 bring the list to 6, 12 and
                        // then 14, and loading stops only after the third page.
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply of the wrong type or with missing data lands here and ends the pending
            // request like an error code.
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
            // Example: a failed load of page 3 sets curPage back to 2, so the next pull asks for
            // page 3 again. The first fetch runs in refresh mode, so its failure calls
            // completeRefresh.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * 跳转H5
     */
    private void goWebActivity(String type, String intentType, String url, String title, String params) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", type);
            bundle.putString("WEB_INTENT_TYPE", intentType);
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", title);
            bundle.putString("WEB_PARAMS", params);
            // The bundle, a new MyWebActivity and the login activity instance go to
            // CommonUtils.loginIntent; any exception is swallowed, so a failed jump does nothing.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), bundle);
        } catch (Exception e) {
        }
    }

    /**
     * 刷新列表
     */
    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
        // A pull-down refresh keeps the current filter and restarts at page 1.
        getList();
    }

    /**
     * 加载历史列表
     */
    @Override
    public void onStartLoading(int type) {
        // requestStatus is set to load before the check, so even when nothing is fetched the mode
        // stays load until the next refresh.
        requestStatus = REQ_LOAD;
        // Example: with 12 of 12 rows shown, the request is skipped, the load spinner closes with
        // 0 new rows and the list is marked complete.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    /**
     * Activity 调用 setFragment 方法
     */
    public void setFragment() {
        try {
            Bundle bundle = getArguments();
            // Without arguments nothing changes. Otherwise the filter stored under MY_EVENT_QUERY
            // replaces the current one and the list restarts at page 1; a bean of another type
            // throws before assignment and is caught, so the old filter stays.
            if (null != bundle) {
                //获取查询实体
                myEventQueryBean = (MyEventQueryBean) bundle.getSerializable("MY_EVENT_QUERY");
                //初始化数据
                initData();
                //获取列表
                getList();
            }
        } catch (Exception e) {
        }
    }
}
