/*
 * Shows a paged list of event rows from communityMyEventList, with every filter empty, in a
 * pull-to-refresh, pull-to-load list. onCreateView builds the Handler and views and sends the
 * first page request, and replies return to handleMessage by message code. requestStatus and
 * curPage are set just before each request. They tell dealList whether to replace or extend the
 * list and tell endPendingRequest which indicator to stop. Tapping a row opens the myEventHtml
 * detail page with that row's willId.
 */
package com.caldanor.jhcw.fragment.myPublish;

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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.MyEventAdapter;
import com.caldanor.jhcw.bean.MyEventBean;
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

public class MyPublishCommunityFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {

    private final String TAG = "jhcw_MyEventAllF-";
    private Handler handler;
    private PullToLoadRecyclerView plvItem;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    /**
     * dealList clears or extends this same instance rather than replacing it, and the item click
     * listener reads rows from it by position.
     */
    private List<MyEventBean.DataBean.RowsBean> list;
    private int curPage;
    /**
     * Total from the latest reply; loading stops once list holds this many rows.
     */
    private int totalCount;
    private int requestStatus = 0;//请求状态:下拉刷新0|上拉加载1
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private MyEventAdapter myEventAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initEntity must come before getList, which posts replies to the Handler that initEntity
        // creates.
        View view = inflater.inflate(R.layout.fragment_my_publish_community, container, false);
        initEntity();
        initData();
        initView(view);
        getList();
        return view;
    }

    private void getList() {
        // Every filter goes out empty, so only pageNum changes between requests, and pageSize is
        // fixed at 15. Both message codes given are 100036, which handleMessage routes to
        // dealList.
        new GetTokenHelper<MyEventBean>(getActivity(), handler, UrlConstant.communityMyEventList, 100036, 100036, MyEventBean.class, TAG, "获取我的事件列表")
                .param("pageNum", curPage + "")
                .param("status", "")
                .param("pageSize", "15")
                .param("willTitle", "")
                .param("startTime", "")
                .param("endTime", "")
                .param("willType", "")
                .execute();
    }

    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();
    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_my_publish_community_empty);
        ivLoading = view.findViewById(R.id.iv_my_publish_community_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_my_publish_community_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(RecyclerView.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // A failure hides the loading GIF and ends the pending refresh or load. Any other
            // unmatched code is ignored.
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            case 100036:
                dealList(msg.obj);
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * The first response builds the adapter. Later responses replace or extend the list, depending
     * on requestStatus. If parsing throws, the pending refresh or load is ended and the list is
     * left unchanged.
     */
    private void dealList(Object object) {
        try {
            // A reply of another type makes this cast throw into the catch below.
            MyEventBean bean = ((MyEventBean) object);
            ivLoading.setVisibility(View.GONE);
            totalCount = bean.getData().getTotal();
            // A total of 0 shows the empty placeholder; any other total hides it.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // Only the first reply gets here. Its rows seed the list, and the adapter and click
            // listener are built once. Later replies take the else branch.
            if (myEventAdapter == null) {
                list.addAll(bean.getData().getRows());
                myEventAdapter = new MyEventAdapter(getActivity(), list);
                plvItem.setAdapter(myEventAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // An out-of-range position throws here and is caught below, so the
                                // tap opens nothing.
                                int willId = list.get(position).getWillId();
                                goWebActivity("COMMUNITY_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myEventHtml, "我的事件", "?willId=" + willId);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // Refresh: page 1 replaces the list, and the no-more flag is cleared so pulling up
                // loads again.
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(bean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    // Load example: with totalCount 20, page 2 adds 5 rows to the first 15,
                    // list.size() reaches 20, and no-more is set.
                    list.addAll(bean.getData().getRows());
                    plvItem.completeLoad(bean.getData().getRows().size());
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // Reached on a null bean, data or rows, or on a reply of the wrong type.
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
            // Undoes the curPage++ from onStartLoading so the next load retries the same page.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * Bundles the page URL, title and query string and passes them to CommonUtils.loginIntent with
     * a new MyWebActivity; any exception is caught and nothing opens.
     */
    private void goWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        try {
            Bundle mBundle = new Bundle();
            mBundle.putString("JUMP_TYPE", "TOKEN_WEB");
            mBundle.putString("WEB_TYPE", webType);
            mBundle.putString("WEB_INTENT_TYPE", webIntentType);
            mBundle.putString("WEB_URL", webUrl);
            mBundle.putString("WEB_TITLE", webTitle);
            mBundle.putString("WEB_PARAMS", webParams);
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), mBundle);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        // Back to page 1; dealList replaces the list with the reply's rows.
        curPage = 1;
        getList();
    }

    @Override
    public void onStartLoading(int headerAndFooterSize) {
        requestStatus = REQ_LOAD;
        // Example: holding 15 of 20 rows moves curPage from 1 to 2 and requests that page. At 20
        // of 20, the load ends with 0 rows and sends no request.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

}
