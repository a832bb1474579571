/*
 * Shows a paged, pull-to-refresh list of NEWTIME entries for one `subType`, with an optional title
 * filter, and opens each entry's detail page on tap. `getList` builds every request from
 * `curPage`, `subType` and `newTimeQueryBean`; refresh paths reset `curPage` to 1, and loading
 * increments it. Replies come back on the fragment's `Handler`, where `handleMessage` sends list
 * data to `dealList` and failures to `endPendingRequest`. Both use `requestStatus` to finish
 * either a refresh or a load. The first page is requested once from `onCreateView`; after that,
 * requests come only from the list gestures or `setFragment`.
 */
package com.caldanor.jhcw.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.adapter.CultureJhAdapter;
import com.caldanor.jhcw.bean.CultureJhBean;
import com.caldanor.jhcw.bean.NewTimeQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新时代实践中心
 */
public class NewTimesPracticeCenterFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_CultureJhF-";
    private Handler handler;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;
    private int subType;
    private NewTimeQueryBean newTimeQueryBean;
    private List<CultureJhBean.DataBean.RowsBean> cultureJhList;
    private CultureJhAdapter cultureJhAdapter;
    private static int REQ_REFRESH = 0, REQ_LOAD = 1;
    /**
     * requestStatus holds REQ_REFRESH or REQ_LOAD for the request in flight; curPage is the
     * 1-based page sent as pageNum; totalCount is the total from the last reply and limits
     * loading.
     */
    private int requestStatus = REQ_REFRESH, curPage, totalCount;

    public NewTimesPracticeCenterFragment() {

    }

    /**
     * subType is kept in this field and in the saved instance state, so an instance rebuilt through
     * the empty constructor restores it in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public NewTimesPracticeCenterFragment(int subType) {
        this.subType = subType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under SUB_TYPE so onCreateView can read it back after the fragment is recreated.
        outState.putInt("SUB_TYPE", subType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // When the key is missing, the current field value is kept as the default.
            subType = savedInstanceState.getInt("SUB_TYPE", subType);
        }
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_culture_dynamic, container, false);
        // initEntity must run before getList, since getList reads handler and newTimeQueryBean;
        // initData marks the first request as a refresh of page 1.
        initEntity();
        initData();
        initView(rootView);
        getList();
        return rootView;
    }

    private void getList() {
        // Requests page curPage with 15 rows, civilizationType fixed to NEWTIME, the given subType
        // and the title filter; a successful reply reaches handleMessage as message 100042.
        new GetHelper<CultureJhBean>(getActivity(), handler, UrlConstant.newTimesUrl, 100042,
                100042, CultureJhBean.class, TAG, "获取文明景洪列表")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .param("civilizationType", "NEWTIME")
                .param("subType", subType + "")
                .param("civilizationTitle", newTimeQueryBean.getName())
                .execute();
    }

    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        //文明景洪列表集合
        cultureJhList = new ArrayList<>();
        //新时代实践中心查询参数
        newTimeQueryBean = new NewTimeQueryBean("");
    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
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
        // Every failure code ends the pending refresh or load here without checking which request
        // failed; the list request is the only one this fragment sends.
        switch (msg.what) {
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            case 100042:
                dealList(msg.obj);
                break;
        }
        return false;
    }

    private void dealList(Object obj) {
        // The first successful reply builds the adapter over cultureJhList and wires the tap
        // listener; later replies replace the rows on refresh or append them on load. Example:
        // with totalCount 20, page 1 gives 15 rows, the load of page 2 gives 5, and at 20 rows
        // setNoMore(true) stops loading. Any exception ends the pending gesture through
        // endPendingRequest.
        try {
            CultureJhBean cultureJhBean = (CultureJhBean) obj;
            ivLoading.setVisibility(View.GONE);
            totalCount = cultureJhBean.getData().getTotal();
            // The empty view follows the server's total, not the number of rows held locally.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            if (cultureJhAdapter == null) {
                cultureJhList.addAll(cultureJhBean.getData().getRows());
                cultureJhAdapter = new CultureJhAdapter(getActivity(), cultureJhList);
                plvItem.setAdapter(cultureJhAdapter);
                // RecyclerView Item点击事件
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // Taps that ClickUtil.isFastClick rejects open nothing; otherwise
                                // the entry's civilizationId goes to the detail page as a query
                                // parameter.
                                int civilizationId = cultureJhList.get(position).getCivilizationId();
                                goCommonWebActivity("CULTURE_JH_DETAIL", "WEB_INTENT_NORMAL",
                                        UrlConstant.newTimesHtml, "详情", "?civilizationId=" + civilizationId);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    cultureJhList.clear();
                    cultureJhList.addAll(cultureJhBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    cultureJhList.addAll(cultureJhBean.getData().getRows());
                    plvItem.completeLoad(cultureJhBean.getData().getRows().size());
                    if (cultureJhList.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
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
            // Example: a failed load of page 3 sets curPage back to 2, so the next load asks for
            // page 3 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    //通用跳转WebActivity
    private void goCommonWebActivity(String webType, String intentType, String url, String title, String params) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", intentType);
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", title);
            bundle.putString("WEB_PARAMS", params);
            // MyWebActivity is started directly with the bundle as extras, with JUMP_TYPE set to
            // COMMON_WEB.
            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartRefreshing() {
        // The same page-1 refresh state that initData sets, written inline.
        requestStatus = REQ_REFRESH;
        curPage = 1;
        getList();
    }

    @Override
    public void onStartLoading(int lastVisibleItem) {
        requestStatus = REQ_LOAD;
        // A next page is requested only while fewer rows are held than the server's total;
        // otherwise the load ends at once and the list is marked as having no more.
        if (cultureJhList.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    public void setFragment() {
        // Replaces the filter with the NewTimeQueryBean stored under NEW_TIME_QUERY in the
        // fragment arguments and reloads from page 1; with no arguments nothing happens. getList
        // passes handler, so this relies on onCreateView having run.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                newTimeQueryBean = (NewTimeQueryBean) bundle.getSerializable("NEW_TIME_QUERY");
                initData();
                getList();
            }
        } catch (Exception e) {
        }
    }
}
