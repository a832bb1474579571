/*
 * Shows a paged list of communities under a header of three totals, and can narrow the list with a
 * filter returned by CommunityInfoQueryActivity. Network helpers report back through a Handler
 * whose callback is this activity. Reply code 100044 carries a list page, 100043 carries the
 * totals, and error codes end the pending pull. requestStatus, curPage and totalCount are shared
 * between the pull-to-refresh and load callbacks and dealNewsList. Together they decide whether a
 * page replaces the list or is appended to it. A local broadcast of a particular type closes the
 * screen.
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.CommunityInfoAdapter;
import com.caldanor.jhcw.bean.CommunityInfoBean;
import com.caldanor.jhcw.bean.CommunityQueryBean;
import com.caldanor.jhcw.bean.VolunteerNumBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetHelper;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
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
 * 社区信息界面
 */
public class CommunityInfoActivity extends AppCompatActivity implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    /**
     * Passed as the tag argument to each request helper this class creates.
     */
    private final String TAG = "jhcw_CommunityInfoA-";

    /**
     * Values taken by requestStatus. With REQ_REFRESH a reply replaces the list; with REQ_LOAD it
     * is appended.
     */
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private Handler handler;
    /**
     * Current filter. It starts as three empty strings and is replaced by the query screen's
     * result. Its name, zone and volunteer-number values become request parameters.
     */
    private CommunityQueryBean communityQueryBean;
    /**
     * The list instance handed to the adapter. Replies clear and extend it in place rather than
     * reassigning the field.
     */
    private List<CommunityInfoBean.DataBean.RowsBean> list;
    /**
     * The latest list reply. It is null until the first one arrives, and item taps are ignored
     * while it is null.
     */
    private CommunityInfoBean communityInfoBean;

    private View headerView;
    private TextView tvCommunityNum, tvVolunteerTeamNum, tvVolunteerNum;
    private PullToLoadRecyclerView plvItem;
    private CommunityInfoAdapter communityInfoAdapter;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    // 0：刷新 1：加载更多
    private int requestStatus = 0;
    //当前页码
    private int curPage;
    //数据总条数
    private int totalCount = 3;
    /**
     * Kept so onDestroy can unregister it.
     */
    private BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_info);
        initEntity();
        initData();
        initView();
        // addHeaderView must follow initView because it inflates against plvItem. setPlvAdapter
        // must follow addHeaderView because it attaches headerView.
        addHeaderView();
        refresh();
        setPlvAdapter();
        // The two requests do not wait for each other. Each reply arrives separately through
        // handleMessage.
        getVolunteerNum();
        getCommunityList();
    }

    /**
     * Listens for the local action android.intent.action.CART_BROADCAST. It finishes the activity
     * only when the SP_REFRESH_TYPE extra equals SP_REFRESH_COMMUNITY_LOC, and other types are
     * ignored.
     */
    private void refresh() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        localBroadcastManager.registerReceiver(refreshReceiver = new BroadcastReceiver() {
                                                   @Override
                                                   public void onReceive(Context context, Intent intent) {
                                                       try {
                                                           String type = intent.getStringExtra("SP_REFRESH_TYPE");
                                                           if (TextUtils.equals(type, "SP_REFRESH_COMMUNITY_LOC")) {
                                                               finish();
                                                           }
                                                       } catch (Exception e) {
                                                       }
                                                   }
                                               }
                , intentFilter);
    }

    /**
     * Requests the header totals with empty parameters. The reply, code 100043, is handled by
     * dealVolunteerNum.
     */
    private void getVolunteerNum() {
        HttpParams httpParams = new HttpParams();
        new PostTokenHelper<VolunteerNumBean>(this, handler, UrlConstant.volunteerNumUrl, 100043, 100043, VolunteerNumBean.class,
                httpParams, false, TAG, "社区数量")
                .execute();
    }

    /**
     * Taps within the fast-click window are dropped. A tap opens the detail page with the row's
     * id. For example, id 12 gives the parameter string "?id=12&status=1".
     */
    private void setPlvAdapter() {
        communityInfoAdapter = new CommunityInfoAdapter(this, list);
        plvItem.setAdapter(communityInfoAdapter);
        plvItem.addHeaderView(headerView);
        plvItem.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                try {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    if (null == communityInfoBean) {
                        return;
                    }
                    // The position is used directly as an index into list. An out-of-range index
                    // throws, the catch swallows it, and the tap does nothing.
                    int id = list.get(position).getId();
                    goCommonWebActivity("COMMUNITY_INFO_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.communityInfoHtml, "社区详情", "?id=" + id + "&status=1");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends the page type, intent type, URL, title and query string as string extras, with
     * JUMP_TYPE fixed to COMMON_WEB.
     */
    private void goCommonWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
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

    private void addHeaderView() {
        // The view is inflated with plvItem as parent for layout parameters but not attached.
        // setPlvAdapter adds it as the header later.
        headerView = getLayoutInflater().inflate(R.layout.layout_community_info_header, plvItem, false);
        tvCommunityNum = headerView.findViewById(R.id.tv_community_info_header_community_num);
        tvVolunteerTeamNum = headerView.findViewById(R.id.tv_community_info_header_volunteer_team_num);
        tvVolunteerNum = headerView.findViewById(R.id.tv_community_info_header_volunteer_num);
    }

    /**
     * Asks for page curPage with 15 rows. Filter fields that were not chosen are sent as empty
     * strings. The reply code is 100044.
     */
    private void getCommunityList() {
        new GetHelper<CommunityInfoBean>(this, handler, UrlConstant.communitiesInfoUrl, 100044, 100044, CommunityInfoBean.class,
                TAG, "获取社区信息列表")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .param("communityName", communityQueryBean.getCommunityName())
                .param("regionId", communityQueryBean.getCommunityZone())
                .param("volunteerNumber", communityQueryBean.getCommunityVolunteerNum())
                .execute();
    }

    /**
     * Puts the screen back to a first-page refresh. It is used at start-up and after a new filter
     * arrives.
     */
    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        // The Handler is created on the main thread with this activity as its callback, so helper
        // replies run handleMessage on the main thread.
        handler = new Handler(this);
        list = new ArrayList<>();
        communityQueryBean = new CommunityQueryBean("", "", "");
    }

    private void initView() {
        findViewById(R.id.rl_community_info_back).setOnClickListener(this);
        findViewById(R.id.rl_community_info_query).setOnClickListener(this);
        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    /**
     * Returning false lets the Handler's own handleMessage run after this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 500://重新登录
                // Passes a newly constructed CommunityInfoActivity as the target context, with
                // COMMUNITY_INFO as the jump type.
                reLogin(this, new CommunityInfoActivity(), "COMMUNITY_INFO");
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006: //token为null
                ivLoading.setVisibility(View.GONE);
                // Only a failed list request ends the pending refresh or load.
                if (msg.arg1 == 100044) {
                    endPendingRequest();
                }
                break;
            case 100044:
                dealNewsList(msg.obj);
                break;
            case 100043:
                dealVolunteerNum(msg.obj);
                break;
        }
        return false;
    }

    /**
     * 重新登录
     *
     * @param fromContext
     * @param tagetContext
     */
    private void reLogin(Context fromContext, Context tagetContext, String nextType) {
        try {
            LoginUtil loginUtil = new LoginUtil((Activity) fromContext);
            loginUtil.logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", nextType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), tagetContext, fromContext, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Writes the three counts as text. If the data is missing or of another type, the catch leaves
     * the previous text in place.
     */
    private void dealVolunteerNum(Object obj) {
        try {
            VolunteerNumBean volunteerNumBean = (VolunteerNumBean) obj;
            tvCommunityNum.setText(volunteerNumBean.getData().getCommunity_count() + "");
            tvVolunteerTeamNum.setText(volunteerNumBean.getData().getVoluntary_group_number_count() + "");
            tvVolunteerNum.setText(volunteerNumBean.getData().getVolunteer_number_count() + "");
        } catch (Exception e) {
        }
    }

    private void dealNewsList(Object o) {
        try {
            ivLoading.setVisibility(View.GONE);
            communityInfoBean = (CommunityInfoBean) o;
            // totalCount is updated from every list reply, so later loads compare against the
            // latest server total.
            totalCount = communityInfoBean.getData().getTotal();
            // The empty view is shown only when the server total is 0.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            if (null == communityInfoAdapter) {
                list.addAll(communityInfoBean.getData().getRows());
                setPlvAdapter();
            } else {
                // A refresh, including one started by a new filter, clears the list and allows
                // loading again.
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(communityInfoBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(communityInfoBean.getData().getRows());
                    plvItem.completeLoad(communityInfoBean.getData().getRows().size());
                    // For example, with a total of 40 and 15 rows per page, pages 1 to 3 bring the
                    // list to 15, 30 and then 40 rows. At 40 no more loads are offered.
                    if (list.size() >= totalCount) {
                        // 设置没有更多
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply that cannot be read or cast is handled like a failed request.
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
            // Undoes the increment made in onStartLoading, so the next load asks for the same page
            // again. For example, a failed page 3 sets curPage back to 2, and the next pull
            // requests page 3 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }


    @Override
    public void onStartRefreshing() {
        // Pulling down reloads both the header totals and page 1.
        requestStatus = REQ_REFRESH;
        curPage = 1;
        getVolunteerNum();
        getCommunityList();
    }

    @Override
    public void onStartLoading(int column) {
        requestStatus = REQ_LOAD;
        // A page is requested only while fewer rows are shown than the server total. Otherwise the
        // load completes at once with 0 new rows, marks no more, and sends no request.
        if (list.size() < totalCount) {
            curPage++;
            getCommunityList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within the fast-click window are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_community_info_back:
                finish();
                break;
            case R.id.rl_community_info_query:
                // Request code 2003 is matched in onActivityResult.
                startActivityForResult(new Intent(this, CommunityInfoQueryActivity.class), 2003);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted query with code 2003 is applied, so cancelling leaves the current
        // filter. A new filter reloads the list from page 1 but not the header totals. Missing
        // data throws inside the try and is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2003) {
            try {
                communityQueryBean = (CommunityQueryBean) data.getSerializableExtra("COMMUNITY_QUERY");
                initData();
                getCommunityList();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != handler) {
                // Drops replies still queued, so they do not reach views after destruction.
                handler.removeCallbacksAndMessages(null);
            }
            if (null != refreshReceiver) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            }
        } catch (Exception e) {
        }
    }
}
