/*
 * Shows a paged list of notices fetched from cultureJhLocalUrl, with pull-to-refresh, load-more
 * and a query screen that filters the list by name. onCreate sets up state and views, then
 * requests page 1. Replies come back through the Handler: message 100039 goes to dealList and the
 * listed error codes go to endPendingRequest. dealList builds the adapter on the first reply;
 * after that it replaces or appends rows depending on requestStatus. requestStatus, curPage and
 * urlType are shared by the refresh, load and query paths, so each path sets them before calling
 * getList. Tapping a row opens MyWebActivity with that row's id.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */
public class MsgNotifyActivity extends AppCompatActivity implements
        Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {
    private final String TAG = "jhcw_MsgNotifyA-";
    /**
     * REQ_REFRESH and REQ_LOAD are the two values of requestStatus; dealList and endPendingRequest
     * branch on them to replace or append rows.
     */
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private int requestStatus = REQ_REFRESH;//请求类型

    private ImageView ivLoading;

    private Handler handler;
    private RelativeLayout rlEmpty;
    private PullToLoadRecyclerView plvItem;
    private List<CultureJhLocalBean.DataBean.ListBean> list;
    private CultureJhLocalAdapter cultureJhLocalAdapter;
    /**
     * One-based page number sent as "p". It goes up before a load request and back down if that
     * load fails.
     */
    private int curPage;
    /**
     * Total taken from the last reply; it is compared with list.size() to decide whether another
     * page exists.
     */
    private int totalCount;
    /**
     * Sent as "t". It is "list" when the query name is empty and "search" otherwise, as chosen in
     * onActivityResult.
     */
    private String urlType;
    private CultureQueryBean cultureQueryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);

        // initEntity has to run first because getList reads handler and cultureQueryBean. initView
        // has to run before any reply arrives, because dealList touches the views.
        initEntity();
        initView();
        initData();
        initRefreshData();
        getList();
    }

    private void initData() {
        urlType = "list";
    }

    /**
     * Asks for page curPage in pages of 11 rows, with the query name as "k" (empty until a query
     * is confirmed); handleMessage takes message 100039 as the reply.
     */
    private void getList() {
        new GetJhHelper<>(this, handler, UrlConstant.cultureJhLocalUrl, 100039, 100039,
                CultureJhLocalBean.class, TAG, "获取通知公告")
                .param("t", urlType)
                .param("id", "7735")
                .param("k", cultureQueryBean.getName())
                .param("p", curPage + "")
                .param("s", "11")
                .execute();
    }

    /**
     * Only the page and mode are reset here; the old rows stay in list until dealList replaces
     * them when the reply arrives.
     */
    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void goCommonWebActivity(String webType, String webIntentType,
                                     String webUrl, String webTitle,
                                     String webParams) {
        // Any exception while building or starting the intent is swallowed, so the tap then does
        // nothing.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);
            Intent intent = new Intent(this, MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void initEntity() {
        // The Handler is created in onCreate on the main thread, so handleMessage and every view
        // update it makes run on the UI thread.
        handler = new Handler(this);
        list = new ArrayList<>();
        cultureQueryBean = new CultureQueryBean("");
    }

    private void initView() {
        findViewById(R.id.rl_msg_notify_back).setOnClickListener(this);
        findViewById(R.id.rl_msg_notify_query).setOnClickListener(this);

        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        // The loading GIF stays visible until the first reply or an error hides it.
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        plvItem = findViewById(R.id.plv_base_lv_item_item);
        // 1: vertical orientation
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so handleMessage does not touch views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Network, parse and request errors, and code 100006, all just close the pending
            // refresh or load.
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            case 100039:
                dealList(msg.obj);
                break;
        }
        return false;
    }

    private void dealList(Object myObject) {
        try {
            CultureJhLocalBean cultureJhLocalBean = (CultureJhLocalBean) myObject;
            // Read first because it decides the empty view: a total of 0 shows
            // rl_base_lv_item_empty.
            totalCount = cultureJhLocalBean.getData().getPagedata().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            ivLoading.setVisibility(View.GONE);

            // The first successful reply creates the adapter around the shared list, whatever
            // requestStatus is; later replies only change the contents of that same list.
            if (cultureJhLocalAdapter == null) {
                list.addAll(cultureJhLocalBean.getData().getList());
                cultureJhLocalAdapter = new CultureJhLocalAdapter(this, "0", list);
                plvItem.setAdapter(cultureJhLocalAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int index) {
                        // The index points into list, so the id comes from the row as currently
                        // held; id 42 gives the params "?civilizationId=42".
                        int id = list.get(index).getId();
                        goCommonWebActivity("MSG_NOTIFY_DETAIL",
                                "WEB_INTENT_NORMAL",
                                UrlConstant.cultureJhLocalHtml, "通知公告详情",
                                "?civilizationId=" + id);
                    }
                });
            } else {
                // A refresh replaces all rows and clears the no-more flag, so loading works again
                // even after the last page had been reached.
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(cultureJhLocalBean.getData().getList());

                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(cultureJhLocalBean.getData().getList());

                    // Reports how many rows arrived, then stops further loads once every row is
                    // held: with a total of 25 and pages of 11, page 3 brings list to 25.
                    plvItem.completeLoad(cultureJhLocalBean.getData().getList().size());
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A bad reply (wrong type or missing data) on refresh shows the empty view only if no
            // rows are kept.
            if (requestStatus == REQ_REFRESH) {
                rlEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
            endPendingRequest();
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        // Undoing the increment makes the next load ask for the same page again; a failed request
        // for page 2 sets curPage back to 1.
        if (requestStatus == REQ_LOAD) {
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    @Override
    public void onStartRefreshing() {
        initRefreshData();
        getList();
    }

    @Override
    public void onStartLoading(int currentPage) {
        requestStatus = REQ_LOAD;
        // The currentPage argument is ignored and curPage is used instead; for example, 22 of 25
        // rows held leads to a request for page 3.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_msg_notify_back:
                finish();
                break;
            case R.id.rl_msg_notify_query:
                query();
                break;
        }
    }

    private void query() {
        // Request code 2007 is the one onActivityResult waits for.
        startActivityForResult(new Intent(this, CultureJhQueryActivity.class), 2007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read only for code 2007 with RESULT_OK. The list then restarts at page 1
        // in refresh mode, using the new name.
        if (resultCode == RESULT_OK && requestCode == 2007) {
            cultureQueryBean = (CultureQueryBean) data.getSerializableExtra("CULTURE_JH_QUERY");
            if (TextUtils.isEmpty(cultureQueryBean.getName())) {
                urlType = "list";
            } else {
                urlType = "search";
            }

            initRefreshData();
            getList();
        }
    }
}
