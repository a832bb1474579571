/*
 * Shows a paged list of patrol records of one check type in a pull-to-refresh, pull-to-load list,
 * and opens a web page for a tapped record. Each request goes through PostTokenHelper with this
 * fragment's Handler, and replies arrive in handleMessage, which passes rows to dealList or ends
 * the pending refresh or load through endPendingRequest. onResume, onStartRefreshing and
 * onStartLoading set requestStatus and curPage before each getList. Those two fields tell dealList
 * whether to replace or append rows, and totalCount decides whether another page is requested.
 * onCreateView must run before onResume, because it creates the Handler and the list that the
 * first request uses.
 */
package com.caldanor.jhcw.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.PatrolAdapter;
import com.caldanor.jhcw.bean.PatrolBean;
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
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatrolFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {
    private final String TAG = "jhcw_HangRenovateDealF-";
    /**
     * Mode flags for requestStatus: REQ_REFRESH replaces the list with page 1, and REQ_LOAD
     * appends the next page.
     */
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private int requestStatus = REQ_REFRESH;
    /**
     * This is not a server total; dealList derives it, and onStartLoading uses it to decide
     * whether to ask for the next page.
     */
    private int totalCount;
    private int curPage;

    private Handler handler;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;
    private PatrolAdapter patrolAdapter;
    private List<PatrolBean.DataBean> list;
    /**
     * Sent as checkType, and values 1 and 2 also choose which web page a tapped row opens; the
     * no-argument constructor leaves it at 0, so checkType 0 is sent and row taps open nothing.
     */
    private int type;

    public PatrolFragment() {

    }

    public PatrolFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrol, container, false);

        initEntity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts over at page 1 as a refresh, so coming back to this screen reloads
        // the first page and replaces the rows already shown.
        initRefreshData();
        getList();
    }

    private void getList() {
        HttpParams params = new HttpParams();
        // Page numbers start at 1; initRefreshData, onStartRefreshing or onStartLoading sets
        // curPage before each call.
        params.put("pageNum", curPage + "", new boolean[0]);
        // The 15 here matches the full-page test in dealList, so changing one without the other
        // breaks the load-more check.
        params.put("pageSize", "15", new boolean[0]);
        params.put("checkType", type, new boolean[0]);
        // handleMessage matches the same code, 100036, to route the reply to dealList.
        new PostTokenHelper<PatrolBean>(getActivity(), handler, UrlConstant.dynamicManagePatrolUrl, 100036, 100036, PatrolBean.class, params, true, TAG, "获取志愿项目列表").execute();
    }

    /**
     * Parses a JSON array as a list of JsonObject and converts each element to clazz with a new
     * Gson; any parse failure returns null, not an empty list.
     */
    public <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        try {
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);
            ArrayList<T> arrayList = new ArrayList<>();
            for (JsonObject jsonObject : jsonObjects) {
                arrayList.add(new Gson().fromJson(jsonObject, clazz));
            }
            return arrayList;
        } catch (Exception e) {
            return null;
        }
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();

    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif() // 指定为 gif 类型
                .load(R.mipmap.img_h5_loading)
                .into(ivLoading); //ImageView 控件

        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));

        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued replies so that none reaches dealList and touches views after the
            // fragment is gone.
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
            // These failure codes share one recovery path, and any other what value is ignored.
            case 100006:
                endPendingRequest();
                break;

            default:
                break;
        }
        // Returning false means the Handler also runs its own handleMessage for this message.
        return false;
    }

    private void dealList(Object obj) {
        try {
            PatrolBean patrolBean = (PatrolBean) obj;
            ivLoading.setVisibility(View.GONE);
            // totalCount holds the rows shown so far, plus one more when this page came back full,
            // so the load-more check asks for the next page only after a full page.
            int loadedBefore = requestStatus == REQ_LOAD ? list.size() : 0;
            totalCount = loadedBefore + patrolBean.getData().size() + (patrolBean.getData().size() >= 15 ? 1 : 0);

            if (totalCount == 0) {
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
            }

            // The first reply for this view builds the adapter over the shared list, whatever
            // requestStatus is; later replies reuse that adapter and only change the list.
            if (patrolAdapter == null) {
                list.addAll(patrolBean.getData());
                patrolAdapter = new PatrolAdapter(getActivity(), list);
                plvItem.setAdapter(patrolAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (ClickUtil.isFastClick()) {
                                return;
                            }

                            Log.e("3243===", "======" + type);
                            // Rows are read from list by position, so the adapter must keep
                            // showing this same list instance.
                            int summaryId = list.get(position).getId();
                            int status = list.get(position).getStatus();
                            Log.e("3243===", "====summaryId==" + summaryId);
                            // Type 2 opens the edit page and type 1 the detail page, both with
                            // summaryId and status in the query string; any other type opens
                            // nothing.
                            if (type == 2) {
//                                编辑
                                goWebActivity("HANG_RENOVATE", "WEB_INTENT_TOKEN", UrlConstant.dynamicManagePatrolEditHtml, "巡查不通过", "?summaryId=" + summaryId + "&status=" + status);
                            } else if (type == 1) {
//                                详情
                                goWebActivity("HANG_RENOVATE", "WEB_INTENT_TOKEN", UrlConstant.dynamicManagePatrolDetailHtml, "巡查通过", "?summaryId=" + summaryId + "&status=" + status);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(patrolBean.getData());

                    plvItem.completeRefresh();
                    // A refresh clears any earlier no-more state, so loading can start again from
                    // page 2.
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(patrolBean.getData());

                    // Tells the list view how many rows arrived so it can end the load; no more is
                    // then set once the list reaches totalCount.
                    plvItem.completeLoad(patrolBean.getData().size());
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception ex) {
            // A failed cast or missing data ends up here and is handled like a failed request.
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
            // Example: a failed load of page 3 puts curPage back to 2, so the next pull asks for
            // page 3 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    private void dealData(List<PatrolBean> list) {

    }

    private void goWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);
            // The bundle keys describe the target web page, and CommonUtils.loginIntent receives
            // them along with the login and web activities; any exception is swallowed, so a tap
            // never crashes the list.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), bundle);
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
    public void onStartLoading(int itemCount) {
        requestStatus = REQ_LOAD;
        // With totalCount from dealList, a full last page keeps this true and a short page makes
        // it false.
        if (list.size() < totalCount) {
            curPage += 1;
            getList();
        } else {
            // Ending the load with 0 rows and marking no more stops the list view from asking
            // again.
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
            return;
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
