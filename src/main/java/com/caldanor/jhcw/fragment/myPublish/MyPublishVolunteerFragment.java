/*
 * Shows a paged list of volunteer items from myPublishVolunteerUrl in a pull-to-refresh,
 * pull-to-load list. onCreateView creates the Handler and views, resets to a refresh of page 1 and
 * sends the first request, and replies return to handleMessage by message code. Code 100066 passes
 * a page to dealList, the failure codes go to endPendingRequest, and code 500 runs reLogin.
 * requestStatus and curPage steer both the list update and the failure handling. Tapping a row
 * opens the volunteer item detail page with that row's id.
 */
package com.caldanor.jhcw.fragment.myPublish;

import android.app.Activity;
import android.content.Context;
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
import com.caldanor.jhcw.activity.MyPublishActivity;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.MyPublishAdapter;
import com.caldanor.jhcw.bean.MyPublishVolunteerBean;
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
import com.caldanor.jhcw.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPublishVolunteerFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {

    private final String TAG = "jhcw_MyPublishVolunteerF-";
    private Handler handler;
    private PullToLoadRecyclerView plvItem;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    /**
     * dealList clears or extends this same instance rather than replacing it, and the item click
     * listener reads rows from it by position.
     */
    private List<MyPublishVolunteerBean.DataBean.RowsBean> list;
    /**
     * Page number sent as pageNum; it is raised before a load and lowered again if that load
     * fails.
     */
    private int curPage;
    private int totalCount;
    private int requestStatus = 0;//请求状态:下拉刷新0|上拉加载1
    private final int REQ_REFRESH = 0;
    private final int REQ_LOAD = 1;
    private MyPublishAdapter myPublishAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initEntity runs first because getList posts replies to the Handler it creates, and
        // dealList fills the list it makes.
        View view = inflater.inflate(R.layout.fragment_my_publish_volunteer, container, false);
        initEntity();
        initView(view);
        initRefreshData();
        getList();
        return view;
    }

    private void getList() {
        // Only pageNum and a fixed pageSize of 15 are sent. Both message codes given are 100066,
        // the code handleMessage routes to dealList.
        new GetTokenHelper<MyPublishVolunteerBean>(getActivity(), handler, UrlConstant.myPublishVolunteerUrl, 100066, 100066, MyPublishVolunteerBean.class, TAG, "获取志愿服务")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .execute();
    }

    private void initRefreshData() {
        // 0 is REQ_REFRESH, so once the adapter exists, the next reply replaces the list.
        requestStatus = 0;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();
    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_my_publish_volunteer_empty);
        ivLoading = view.findViewById(R.id.iv_my_publish_volunteer_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_my_publish_volunteer_item);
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
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            case 100066:
                dealList(msg.obj);
                break;
            case 500:
                reLogin(getActivity(), new MyPublishActivity(), "MY_PUBLISH");
                break;
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * Calls LoginUtil.logoutOrKicked, then passes toContext and a bundle holding jumpType to
     * CommonUtils.loginIntent. context must be an Activity; otherwise the cast throws, the
     * exception is caught, and nothing happens.
     */
    private void reLogin(Context context, Context toContext, String jumpType) {
        try {
            LoginUtil loginUtil = new LoginUtil((Activity) context);
            loginUtil.logoutOrKicked();
            Bundle mBundle = new Bundle();
            mBundle.putString("JUMP_TYPE", jumpType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), toContext, context, mBundle);
        } catch (Exception e) {
        }
    }

    /**
     * totalCount and the empty placeholder are set from every response. Later loads compare
     * against the latest total. If parsing throws, the pending refresh or load is ended.
     */
    private void dealList(Object object) {
        try {
            // A reply of another type makes this cast throw into the catch below.
            MyPublishVolunteerBean bean = ((MyPublishVolunteerBean) object);
            ivLoading.setVisibility(View.GONE);
            totalCount = bean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // Only the first reply gets here. Its rows seed the list, and the adapter and click
            // listener are built once.
            if (myPublishAdapter == null) {
                list.addAll(bean.getData().getRows());
                myPublishAdapter = new MyPublishAdapter(getActivity(), list);
                plvItem.setAdapter(myPublishAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // An out-of-range position throws here and is caught below, so the
                                // tap opens nothing. For example, id 12 is sent as "?id=12".
                                int id = list.get(position).getId();
                                goWebActivity("MY_VOLUNTEER_ITEM_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myVolunteerItemHtml, "志愿项目详情", "?id=" + id);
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
                    list.addAll(bean.getData().getRows());
                    // Example: totalCount 33 arrives in pages of 15, 15 and 3. After page 3,
                    // list.size() is 33 and no-more is set.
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

    @Override
    public void onStartRefreshing() {
        // Requests page 1 as a refresh, so dealList replaces the list.
        initRefreshData();
        getList();
    }

    @Override
    public void onStartLoading(int headerAndFooterSize) {
        requestStatus = REQ_LOAD;
        // If every row counted at the latest response is loaded, the load finishes with 0 rows and
        // no request is sent.
        if (list.size() < totalCount) {
            // Example: holding 30 of 33 rows moves curPage from 2 to 3 and requests page 3.
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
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

}
