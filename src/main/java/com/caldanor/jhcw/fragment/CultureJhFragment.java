/*
 * Shows a paged list fetched from UrlConstant.cultureJhLocalUrl, with pull-to-refresh and
 * load-more, and opens a detail page when an item is tapped. getList sends each request through
 * GetJhHelper. handleMessage routes code 100042 to dealNewsList and the error codes to
 * endPendingRequest. The shared fields requestStatus, curPage and totalCount decide whether a
 * reply replaces or extends the list and whether another page is requested. setFragment later
 * reloads the same list in search mode.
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
import com.caldanor.jhcw.adapter.CultureJhLocalAdapter;
import com.caldanor.jhcw.bean.CultureJhLocalBean;
import com.caldanor.jhcw.bean.CultureQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetJhHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class CultureJhFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_CultureJhF-";
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;

    private static final int REQ_REFRESH = 0;
    private static final int REQ_LOAD = 1;

    /**
     * Tells dealNewsList and endPendingRequest whether the pending reply belongs to a refresh,
     * which replaces the list, or a load, which appends to it.
     */
    private int requestStatus = REQ_REFRESH;
    /**
     * 1-based page number sent as p. It is raised before each load and lowered again if that load
     * fails.
     */
    private int curPage;
    /**
     * The server total from the last reply. Once the list holds this many items, no further page
     * is requested.
     */
    private int totalCount;
    private Handler handler;
    private String urlType;
    /**
     * Sent as id. It stays 0 under the no-argument constructor, which is also the one Android
     * calls when it recreates a fragment.
     */
    private int id;

    private List<CultureJhLocalBean.DataBean.ListBean> cultureJhList;
    private CultureJhLocalAdapter cultureJhLocalAdapter;

    /**
     * Its name is sent as k. It starts with an empty name until setFragment replaces it.
     */
    private CultureQueryBean cultureQueryBean;


    public CultureJhFragment(int id) {
        this.id=id;
    }
    public CultureJhFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_culture_jh,container,false);
        // initEntity must run before getList, because getList needs the handler and query bean
        // that initEntity creates. Running this method again resets urlType to "list" and the
        // query to an empty name.
        initEntity();
        initView(view);
        initRefreshData();
        initData();
        getList();
        return view;
    }

    private void initData() {
        urlType = "list";
    }

    private void getList() {
        // Both codes are 100042, the value handleMessage routes to dealNewsList. For example, with
        // curPage 2 the request carries p "2" together with the fixed s "11".
        new GetJhHelper<CultureJhLocalBean>(getActivity(), handler, UrlConstant.cultureJhLocalUrl,
                100042, 100042, CultureJhLocalBean.class,
                TAG, "获取文明景洪列表")
                .param("t", urlType)
                .param("id", id+"")
                .param("k", cultureQueryBean.getName())
                .param("p", curPage + "")
                .param("s", "11")
                .execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        cultureJhList = new ArrayList<>();
        cultureQueryBean=new CultureQueryBean("");
    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued replies so none reaches handleMessage after the fragment is destroyed.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // connection error
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            // 100006 is handled like the network and parsing errors: the pending refresh or load
            // is simply ended.
            case 100006:
                endPendingRequest();
                break;
            case 100042:
                dealNewsList(msg.obj);
                break;
        }
        return false;
    }

    private void dealNewsList(Object obj) {
        try {
            CultureJhLocalBean cultureItemBean = (CultureJhLocalBean) obj;

            ivLoading.setVisibility(View.GONE);
            totalCount = cultureItemBean.getData().getPagedata().getTotal();
            // The empty view depends only on the server total, not on the size of the list.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first successful reply builds the adapter from its items, whatever requestStatus
            // is. Later replies replace the list on a refresh or append to it on a load.
            if (cultureJhLocalAdapter == null) {
                cultureJhList.addAll(cultureItemBean.getData().getList());
                cultureJhLocalAdapter = new CultureJhLocalAdapter(getActivity(), "0", cultureJhList);
                plvItem.setAdapter(cultureJhLocalAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // position indexes cultureJhList, the same list object handed to
                                // the adapter. Taps are ignored while ClickUtil.isFastClick()
                                // returns true.
                                int cultureStyleId = cultureJhList.get(position).getId();
                                // The item id becomes the web params; for example, id 57 gives
                                // "?civilizationId=57".
                                goCommonWebActivity("CULTURE_JH_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.cultureJhLocalHtml, "详情", "?civilizationId="+cultureStyleId);

                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    cultureJhList.clear();
                    cultureJhList.addAll(cultureItemBean.getData().getList());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    cultureJhList.addAll(cultureItemBean.getData().getList());
                    plvItem.completeLoad(cultureItemBean.getData().getList().size());
                    // Example: with a total of 25 and replies of 11, 11 and 3 items, the third
                    // reply brings the list to 25 and turns load-more off.
                    if (cultureJhList.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a reply of another type or a missing data part, ends the
            // pending request instead of updating the list.
            endPendingRequest();
        }
    }

    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        if (requestStatus == REQ_LOAD) {
            // Rolls the page back so the next load asks for the same page again. A failed request
            // for page 3 leaves curPage at 2, and the next load sends 3.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    private void goCommonWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        // Puts the target page, title and extra params under fixed keys for MyWebActivity. Any
        // exception is swallowed, so a failed start leaves the list as it was.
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

    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
        getList();
    }

    @Override
    public void onStartLoading(int pageID) {
        requestStatus = REQ_LOAD;
        // Requests the next page only while items are still missing. Otherwise it ends the load at
        // once with 0 new items and marks the list complete.
        if (cultureJhList.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }

    }



    public void setFragment() {
        // Reads the query stored under "CULTURE_JH_QUERY" and reloads from page 1 in search mode;
        // without arguments it does nothing. The reply replaces the list because requestStatus is
        // set back to refresh. getList uses the handler created in onCreateView, and any exception
        // here is swallowed.
        try {
            Bundle bundle = getArguments();
            if (bundle!=null) {
                cultureQueryBean = (CultureQueryBean) bundle.getSerializable("CULTURE_JH_QUERY");

                urlType="search";
                initRefreshData();
                getList();
            }
        } catch (Exception e) {
        }
    }
}
