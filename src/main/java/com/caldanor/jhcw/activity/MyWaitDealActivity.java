/*
 * Shows a paged list of pending items fetched from the server, and opens a web detail page for a
 * tapped item according to its type. Each page request goes through PostTokenHelper, whose reply
 * comes back to handleMessage on the activity's handler and is merged into the shared list by
 * dealList. Pull-to-refresh, reaching the end of the list, and returning with a query from
 * SnapShotQueryActivity all set requestStatus and curPage before calling getList. dealList reads
 * requestStatus to decide whether a reply replaces or extends the list. Failed requests and
 * unreadable replies end the pending pull animation through endPendingRequest.
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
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
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.MyWaitDealAdapter;
import com.caldanor.jhcw.bean.MyWaitDealBean;
import com.caldanor.jhcw.bean.SnapShotQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.SpUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的待办
 */
public class MyWaitDealActivity extends AppCompatActivity implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    private final String TAG = "jhcw_MyWaitDealA-";

    private PullToLoadRecyclerView plvItem;
    private List<MyWaitDealBean.RowsBean> list;
    private Handler handler;
    /**
     * Records which kind of request is in flight; 0 equals REQ_REFRESH, so the first load after
     * onResume is handled as a refresh. dealList and endPendingRequest both branch on it, so it
     * must be set before getList is called.
     */
    private int requestStatus = 0;
    private final int REQ_REFRESH = 0;
    private final int REQ_LOAD = 1;
    /**
     * 1-based page number sent as pageNum; it is raised before a load and given back by
     * endPendingRequest if that load fails.
     */
    private int curPage;
    /**
     * Row total reported by the server in the last reply, compared with list.size() to decide
     * whether more pages exist.
     */
    private int totalCount;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    /**
     * Current query filter; its name is sent as the title parameter, and it starts empty until a
     * query result replaces it.
     */
    private SnapShotQueryBean snapShotQueryBean;
    private MyWaitDealAdapter myWaitDealAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wait_deal);
        initEntity();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新列表
        initRefreshData();
        // Runs on every return to the foreground, so the list reloads from page 1 each time; once
        // an adapter exists, the refresh path in dealList clears the old rows first so they are
        // not duplicated.
        getList();
    }

    private void getList() {
        HttpParams params = new HttpParams();
        params.put("pageNum", curPage + "", new boolean[0]);
        // Page size is fixed at 15, so a total of 40 arrives as pages of 15, 15 and 10 rows.
        params.put("pageSize", "15", new boolean[0]);
        params.put("title", snapShotQueryBean.getName() + "", new boolean[0]);
        // The reply is posted to handler with what 100036, which handleMessage routes to dealList;
        // errors arrive under the ParamConstant codes or 100006.
        new PostTokenHelper<>(MyWaitDealActivity.this, handler, UrlConstant.myWaitDealUrl,
                100036, 100036, MyWaitDealBean.class, params, true, TAG, "获取社情民意列表").execute();
    }

    private void initRefreshData() {
        requestStatus = 0;
        curPage = 1;
    }

    private void initEntity() {
        // The activity itself handles the messages, and the handler is made on the main thread in
        // onCreate, so replies are processed where views can be touched.
        handler = new Handler(this);
        list = new ArrayList<>();
        snapShotQueryBean = new SnapShotQueryBean("", "");
    }

    private void initView() {
        findViewById(R.id.rl_snap_shot_back).setOnClickListener(this);
        findViewById(R.id.rl_snap_shot_query).setOnClickListener(this);

        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        // 数据加载动画
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        // The loading GIF stays visible until the first reply reaches dealList or an error reaches
        // endPendingRequest.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        plvItem = findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops already queued replies so handleMessage does not run against a destroyed
            // activity's views.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100036:
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                // 发生异常隐藏 动画
                endPendingRequest();
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall back to its own empty handleMessage.
        return false;
    }

    private void dealList(Object obj) {
        try {
            MyWaitDealBean bean = (MyWaitDealBean) obj;
            ivLoading.setVisibility(View.GONE);
            totalCount = bean.getTotal();
            // The empty view depends only on the server total, not on how many rows are shown.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first successful reply builds the adapter around the shared list; later replies
            // only change that list, which was handed to the adapter.
            if (myWaitDealAdapter == null) {
                list.addAll(bean.getRows());
                myWaitDealAdapter = new MyWaitDealAdapter(MyWaitDealActivity.this, list);
                plvItem.setAdapter(myWaitDealAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            // A click for which ClickUtil.isFastClick() returns true is dropped.
                            if (ClickUtil.isFastClick()) {
                                return;
                            }

                            // position indexes the shared list, so it must match the rows the
                            // adapter shows; an out-of-range index is swallowed by the catch
                            // below.
                            int type = list.get(position).getType();
                            int id = list.get(position).getId();
                            // Each type picks a detail page and the query parameter its id is sent
                            // under; for example, type 9 with id 42 sends
                            // ?roleType=1&meetingId=42. Types outside 1 to 10 open nothing.
                            if (type == 1) {
                                goWebActivity("COMMUNITY_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myEventUndealHtml, "社情民意", "?willId=" + id);
                            } else if (type == 2) {
                                // Only type 2 goes through goCommonWebActivity rather than the
                                // token route.
                                goCommonWebActivity("HANG_RENOVATE", "WEB_INTENT_NORMAL", UrlConstant.hangRenovateHtml, "挂牌整治", "?id=" + id + "&type=2");
                            } else if (type == 3) {
                                goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealVolunteerServiceHtml, "志愿项目", "?id=" + id);
                            } else if (type == 4) {
                                // 按用户类型打开不同页面
                                String userType = SpUtil.getInstance(MyWaitDealActivity.this).getString("SP_USER_TYPE", "");
                                // For any user type other than these two, including the empty
                                // default when none is stored, type 4 opens nothing.
                                if (TextUtils.equals(userType, "工作人员")) {
                                    goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealWorkerHtml, "动态管理", "?meetingId=" + id);
                                } else if (TextUtils.equals(userType, "职能部门")) {
                                    goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealFuncHtml, "动态管理", "?meetingId=" + id);
                                }
                            } else if (type == 5) {
                                goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealTinyWishHtml, "微心愿", "?id=" + id);
                            } else if (type == 6) {
                                goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealVolunteerHtml, "志愿者", "?id=" + id);
                            } else if (type == 7) {
                                goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealVolunteerTeamHtml, "志愿团体", "?id=" + id);
                            } else if (type == 8) {
                                goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealDeptHtml, "动态管理", "?meetingId=" + id);
                            } else if (type == 9) {
                                goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitWorkerHtml, "动态管理", "?roleType=1&meetingId=" + id);
                            } else if (type == 10) {
                                goWebActivity("MY_WAIT_DEAL_DETAIL", "WEB_INTENT_TOKEN", UrlConstant.myWaitDealInspectorHtml, "动态管理", "?status=6&summaryId=" + id);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // 刷新 或 加载
                if (requestStatus == REQ_REFRESH) {
                    // A refresh replaces the rows and clears the no-more flag, so loading can
                    // resume after the list had been fully loaded.
                    list.clear();
                    list.addAll(bean.getRows());

                    plvItem.completeRefresh();
                    // 加载完毕后置false
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(bean.getRows());

                    // completeLoad receives the number of rows just added.
                    plvItem.completeLoad(bean.getRows().size());
                    // With a total of 40, page 2 brings the list to 30 and loading continues; page
                    // 3 brings it to 40, which reaches the total and stops further loads.
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply of the wrong type or with missing rows ends here and is treated like a
            // network error.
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
            // Giving the page back makes the next load ask for the same page again: a failed page
            // 3 drops curPage to 2, and the next onStartLoading raises it back to 3.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    private void goCommonWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String params) {
        try {
            Bundle bundle = new Bundle();
            // Uses the same keys as goWebActivity, but is marked COMMON_WEB and starts
            // MyWebActivity directly instead of going through CommonUtils.loginIntent.
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", params);
            Intent intent = new Intent(this, MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        // A refresh always restarts from page 1, and its reply replaces the list in dealList.
        curPage = 1;
        getList();
    }

    @Override
    public void onStartLoading(int direction) {
        requestStatus = REQ_LOAD;
        // Asks for another page only while fewer rows are held than the server total; otherwise
        // the load ends at once with nothing added.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            // 本次加载完成
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_snap_shot_back:
                finish();
                break;
            case R.id.rl_snap_shot_query:
                query();
                break;
            default:
                break;
        }
    }

    private void query() {
        Intent intent = new Intent(this, SnapShotQueryActivity.class);
        // Request code 2009 ties the result back to onActivityResult.
        startActivityForResult(intent, 2009);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2009) {
                try {
                    Bundle bundle = new Bundle();
                    // The chosen filter replaces the current one, and the list is then reloaded
                    // from page 1 with its name sent as the title.
                    snapShotQueryBean = (SnapShotQueryBean) data.getSerializableExtra("CULTURE_JH_QUERY");
                    bundle.putSerializable("CULTURE_JH_QUERY", snapShotQueryBean);
                    // 刷新列表
                    initRefreshData();
                    getList();
                } catch (Exception e) {
                }
            }
        }
    }

    private void goWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String params) {
        try {
            Bundle bundle = new Bundle();

            // TOKEN_WEB marks pages opened through CommonUtils.loginIntent, which is handed the
            // login screen instance, a new MyWebActivity, this activity and the bundle.
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", params);
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), this, bundle);
        } catch (Exception e) {
        }
    }


}
