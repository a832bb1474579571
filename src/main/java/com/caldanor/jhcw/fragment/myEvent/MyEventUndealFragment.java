/*
 * Shows a paged list of event rows from communityMyUndealUrl, filtered by myEventQueryBean, in a
 * pull-to-refresh, pull-to-load list. Requests go out through GetTokenHelper, and replies return
 * to handleMessage on this fragment's Handler, sorted by message code. requestStatus and curPage
 * are set just before each request. dealList reads them to decide whether to replace or extend the
 * list, and endPendingRequest reads them to decide which indicator to stop. Tapping a row opens a
 * web detail page picked by the stored user type and passes that row's willId.
 */
package com.caldanor.jhcw.fragment.myEvent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.caldanor.jhcw.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyEventUndealFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {

    private final String TAG = "jhcw_MyEventAllF-";
    private Handler handler;
    private PullToLoadRecyclerView plvItem;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    /**
     * dealList clears and extends this same instance rather than replacing it, and the item click
     * listener reads rows from it by position.
     */
    private List<MyEventBean.DataBean.RowsBean> list;
    /**
     * Page number sent as pageNum, starting at 1; it is raised before a load and lowered again if
     * that load fails.
     */
    private int curPage;
    /**
     * Total from the latest reply; onStartLoading and dealList compare list.size() against it to
     * decide when loading is finished.
     */
    private int totalCount;
    private int requestStatus = 0;//请求状态:下拉刷新0|上拉加载1
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private MyEventAdapter myEventAdapter;
    /**
     * Filters sent with every request; setFragment replaces it with the query from the fragment
     * arguments.
     */
    private MyEventQueryBean myEventQueryBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initEntity goes first because getList and handleMessage need the Handler, list and query
        // it makes. No request is sent here; onResume sends the first one.
        View view = inflater.inflate(R.layout.fragment_my_event_undeal, container, false);
        initEntity();
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a request on every resume, reset to a refresh of page 1 so the response replaces
        // the list.
        initData();
        getList();
    }

    private void getList() {
        // Both message codes given here are 100036, the code handleMessage routes to dealList. The
        // filter fields are read from myEventQueryBean at call time, and pageSize is fixed at 15.
        new GetTokenHelper<MyEventBean>(getActivity(), handler, UrlConstant.communityMyUndealUrl, 100036, 100036, MyEventBean.class, TAG, "获取我的事件列表")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .param("willTitle", myEventQueryBean.getEventName())
                .param("startTime", myEventQueryBean.getStartDate())
                .param("endTime", myEventQueryBean.getEndDate())
                .param("willType", myEventQueryBean.getServiceType())
                .execute();
    }

    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();
        myEventQueryBean = new MyEventQueryBean("", "", "", "");
    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_my_event_undeal_empty);
        ivLoading = view.findViewById(R.id.iv_my_event_undeal_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_my_event_undeal_item);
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
            case 100036:
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
                // A failure hides the loading GIF, ends the pending refresh or load and leaves the
                // list as it is.
                endPendingRequest();
                break;
            default:
                // Any other message code only hides the loading GIF and leaves the list as it is.
                ivLoading.setVisibility(View.GONE);
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * The first response builds the adapter. Later responses replace or extend the same list,
     * depending on requestStatus. If parsing throws, the pending refresh or load is ended and the
     * list is left unchanged.
     */
    private void dealList(Object object) {
        try {
            // A reply object of another type makes this cast throw into the catch below.
            MyEventBean bean = ((MyEventBean) object);
            ivLoading.setVisibility(View.GONE);
            totalCount = bean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // On the first reply, rows are added and the adapter and click listener are built
            // once, whatever requestStatus is. Later replies take the else branch.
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
                                // tap does nothing.
                                int willId = list.get(position).getWillId();
                                String url = UrlConstant.myEventUndealFuncHtml;
                                // An empty or unmatched user type keeps the myEventUndealFuncHtml
                                // default set above, which is the same page the first match picks.
                                String type = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE", "");
                                if (TextUtils.equals(type, "职能部门")) {
                                    url = UrlConstant.myEventUndealFuncHtml;
                                } else if (TextUtils.equals(type, "社区人员")) {
                                    url = UrlConstant.myEventUndealCommunityHtml;
                                } else if (TextUtils.equals(type, "工作人员")) {
                                    url = UrlConstant.myEventUndealWorkerHtml;
                                } else if (TextUtils.equals(type, "街道人员")) {
                                    url = UrlConstant.myEventUndealStreetHtml;
                                }
                                goWebActivity("COMMUNITY_DETAIL", "WEB_INTENT_TOKEN", url, "我的事件", "?willId=" + willId);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // The new first page replaces the list, and the no-more flag is cleared so
                // pull-to-load works again.
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(bean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(bean.getData().getRows());
                    // Example: with totalCount 40 and 15-row pages, page 3 brings list to 15 + 15
                    // + 10 = 40, which meets totalCount, so no-more is set.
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
            // Undoes the curPage++ from onStartLoading so the next load asks for the same page
            // again.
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
        // Back to page 1; dealList then replaces the list with the reply's rows.
        curPage = 1;
        getList();
    }

    @Override
    public void onStartLoading(int headerAndFooterSize) {
        requestStatus = REQ_LOAD;
        // Example: holding 30 of 40 rows moves curPage from 2 to 3 and requests that page. At 40
        // of 40, the load ends with 0 rows and sends no request.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    /**
     * Reloads page 1 with the query stored under MY_EVENT_QUERY in the arguments. Without
     * arguments nothing happens; a stored value of another type makes the cast throw, and the old
     * query stays.
     */
    public void setFragment() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                myEventQueryBean = (MyEventQueryBean) bundle.getSerializable("MY_EVENT_QUERY");
                initData();
                getList();
            }
        } catch (Exception e) {
        }
    }

}
