/*
 * Shows a paged, pull-to-refresh list of CommunityBean rows from GetHelper, 15 per page, filtered
 * by a title taken from snapShotQueryBean. A query screen opened with request code 2009 can return
 * a new SnapShotQueryBean, after which the list reloads from page 1 as a refresh. Replies go
 * through handleMessage to dealNewsList, which builds the adapter on the first reply and
 * afterwards replaces or extends snapShotList according to requestStatus; failures go to
 * endPendingRequest. Tapping a row opens its detail in MyWebActivity, and the camera control,
 * shown only when CommonUtils.isLogin is true, passes a publish page to CommonUtils.loginIntent.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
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
import com.caldanor.jhcw.adapter.CommunityAdapter;
import com.caldanor.jhcw.bean.CommunityBean;
import com.caldanor.jhcw.bean.SnapShotQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SnapShotActivity extends AppCompatActivity
        implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    private final String TAG = "jhcw_SnapShotA-";
    private Handler handler;

    private ImageView ivCamera;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;

    private CommunityAdapter communityAdapter;

    /**
     * Holds REQ_REFRESH or REQ_LOAD and keeps it until the next refresh or load sets it.
     */
    private int requestStatus = 0;

    private int curPage, totalCount;
    private static int REQ_REFRESH = 0, REQ_LOAD = 1;
    private List<CommunityBean.DataBean.RowsBean> snapShotList;
    /**
     * The current filter: it starts with empty fields and is replaced by the object the query
     * screen returns.
     */
    private SnapShotQueryBean snapShotQueryBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_shot);

        // initView must run before initData, which sets the camera's visibility, and the handler,
        // list and query bean from initEntity must exist before getList.
        initEntity();
        initView();
        initData();
        initRefreshData();

        getList();
    }

    private void initData() {
        // Visibility is set once here, from the login state at creation.
        ivCamera.setVisibility(
                CommonUtils.isLogin(SnapShotActivity.this)
                        ? View.VISIBLE : View.GONE);
    }

    /**
     * @说明： 获取社情民意列表
     */
    private void getList() {
        // handleMessage routes what == 100036, the code given here, to dealNewsList. Example:
        // curPage 2 with a query name "abc" sends pageNum "2", pageSize "15", willSource "0" and
        // title "abc".
        new GetHelper<CommunityBean>(this, handler,
                UrlConstant.peopleWillSnapShotUrl, 100036,
                100036,
                CommunityBean.class, TAG, "获取社情民意列表")
                .param("pageNum", curPage + "")
                .param("pageSize", 15 + "")
                .param("willSource", "0")
                .param("title", snapShotQueryBean.getName() + "")
                .execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        this.handler = new Handler(this);

        snapShotList = new ArrayList<>();
        snapShotQueryBean = new SnapShotQueryBean("", "");
    }

    private void initView() {
        findViewById(R.id.rl_snap_shot_back).setOnClickListener(this);
        findViewById(R.id.rl_snap_shot_query).setOnClickListener(this);

        ivCamera = findViewById(R.id.iv_snap_shot_camera);
        ivCamera.setOnClickListener(this);

        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_base_lv_item_item);
        // 1: vertical
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears queued messages so none reach handleMessage after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100036:
                dealNewsList(msg.obj);
                break;

            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            // These error codes, 100006 among them, carry no rows and only close the pending
            // request.
            case 100006:
                endPendingRequest();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * @说明： 处理列表
     */
    private void dealNewsList(Object object) {
        try {
            // A wrong type or missing data ends the pending refresh or load in the catch and leaves
            // the list unchanged.
            CommunityBean communityBean = (CommunityBean) object;
            ivLoading.setVisibility(View.GONE);
            // Every reply overwrites totalCount; a total of 0 shows the empty view.
            totalCount = communityBean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);

            // Only the first readable reply builds the adapter and click listener, handing
            // snapShotList to the adapter.
            if (communityAdapter == null) {
                snapShotList.addAll(communityBean.getData().getRows());
                communityAdapter = new CommunityAdapter(
                        SnapShotActivity.this, snapShotList);
                plvItem.setAdapter(communityAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                // position indexes snapShotList; a bad index throws and is
                                // swallowed, and taps ClickUtil.isFastClick() reports as too quick
                                // are skipped.
                                CommunityBean.DataBean.RowsBean rowsBean
                                        = snapShotList.get(position);
                                int willId = rowsBean.getWillId();

                                // For a willId of 7 the page gets WEB_PARAMS "?id=7".
                                goCommonWebActivity("CULTURE_JH_DETAIL",
                                        "WEB_INTENT_NORMAL",
                                        UrlConstant.snapShopHtml,
                                        "详情", "?id=" + willId);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else {
                // A refresh replaces the rows and re-enables loading; a load appends. Example with
                // totalCount 40: pages of 15 give 15, then 30, then 10 more to reach 40, at which
                // point setNoMore(true) stops loading.
                if (requestStatus == REQ_REFRESH) {
                    snapShotList.clear();
                    snapShotList.addAll(communityBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    snapShotList.addAll(communityBean.getData().getRows());
                    plvItem.completeLoad(communityBean.getData().getRows().size());

                    if (snapShotList.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception ignored) {
            endPendingRequest();
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        // A failed load moves curPage back one so the next pull retries the same page; a refresh
        // always restarts at 1, so it needs no undo.
        if (requestStatus == REQ_LOAD) {
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * @说明： 跳转webActivity --->详情页
     */
    private void goCommonWebActivity(String webType, String webIntentType, String webUrl,
                                     String webTitle, String webParams) {
        // Failures to build or start the intent are swallowed.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE",
                    "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);

            Intent intent = new Intent(this, MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /*** @说明：下拉刷新接口回调 ***/
    @Override
    public void onStartRefreshing() {
        initRefreshData();

        getList();
    }

    /*** @说明：上拉加载接口回调 ***/
    @Override
    public void onStartLoading(int page) {
        requestStatus = REQ_LOAD;

        // Another page is requested only while fewer rows than totalCount are held; otherwise the
        // load closes at once with 0 new rows.
        if (snapShotList.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_snap_shot_back:
                this.finish();
                break;

            case R.id.rl_snap_shot_query:
                query();
                break;

            case R.id.iv_snap_shot_camera:
                // Sends an empty WEB_PARAMS; goWebActivity hands the publish page to
                // CommonUtils.loginIntent.
                goWebActivity("EVENT_PUBLISH",
                        "WEB_INTENT_TOKEN",
                        UrlConstant.peopleWillSnapShotPublishHtml,
                        "事件上报", "");
                break;

            default:
                break;
        }
    }

    private void query() {
        Intent intent = new Intent(SnapShotActivity.this,
                SnapShotQueryActivity.class);
        // 2009 is the code onActivityResult checks for the query result.
        startActivityForResult(intent, 2009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer to request 2009 applies a new filter.
        if (resultCode == RESULT_OK && requestCode == 2009) {
            try {
                // If data is null or the extra is not a SnapShotQueryBean, the exception is
                // swallowed before assignment and the previous filter stays.
                snapShotQueryBean = (SnapShotQueryBean)
                        data.getSerializableExtra("CULTURE_JH_QUERY");

                Bundle bundle = new Bundle();
                bundle.putSerializable("CULTURE_JH_QUERY", snapShotQueryBean
                );

                // The new filter reloads from page 1 as a refresh, so dealNewsList replaces the
                // list and calls completeRefresh.
                initRefreshData();
                getList();

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @说明： 跳转需登录的webActivity
     */
    private void goWebActivity(String webType, String webIntentType, String webUrl,
                               String webTitle, String webParams) {
        try {
            Bundle bundle = new Bundle();
            // JUMP_TYPE is TOKEN_WEB here, where the detail pages use COMMON_WEB.
            bundle.putString("JUMP_TYPE",
                    "TOKEN_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);

            // Any exception from the hand-off is swallowed.
            CommonUtils.loginIntent(LoginActivity.getInstance()
                    , new MyWebActivity(), SnapShotActivity.this, bundle);
        } catch (Exception ignored) {
        }
    }
}
