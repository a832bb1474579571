/*
 * Shows a paged list fetched with GetHelper, with pull-to-refresh and load-more. Replies come back
 * on a Handler to handleMessage. That method routes a success to dealList and any error code to
 * endPendingRequest. requestStatus and curPage are the shared state between these paths: a refresh
 * resets to page 1 and replaces the list, a load advances the page and appends to it, and a failed
 * load steps the page back. Each resume, and each result from the query screen, reloads page 1.
 * The publish and phone/mail buttons need a login, and without one they show a prompt dialog.
 */
package com.caldanor.jhcw.fragment.main;

import android.app.Activity;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.PeopleWillQueryActivity;
import com.caldanor.jhcw.activity.elseOhther.PhoneMailActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.CommunityAdapter;
import com.caldanor.jhcw.bean.CommunityBean;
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
import com.caldanor.jhcw.util.StatusBarUtil;
import com.caldanor.jhcw.view.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {
    private Handler handler;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;
    private final String TAG = "jhcw_CommunityF-";
    /**
     * The same list object is handed to the adapter, so later clear and addAll calls change what
     * the adapter shows.
     */
    private List<CommunityBean.DataBean.RowsBean> snapShotList;
    private PullToLoadRecyclerView plvItem;
    private static final int REQ_REFRESH = 0x0;
    private static final int REQ_LOAD = 0x1;
    /**
     * Tells dealList whether a reply replaces or extends the list, and tells endPendingRequest
     * which indicator to stop.
     */
    private int requestStatus = REQ_REFRESH;
    /**
     * curPage is the 1-based page sent as pageNum. totalCount is the total from the last reply,
     * and onStartLoading compares it with the list size to decide whether to stop loading.
     */
    private int curPage, totalCount;
    private CommunityAdapter communityAdapter;
    /**
     * Title filter sent with every request; it is empty until the query screen returns a value.
     */
    private String name = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        initEntity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts at page 1. Once the adapter exists, the reply takes the refresh
        // branch of dealList and replaces the list.
        initData();
        getList();
    }

    /**
     * 社情民意列表
     */
    private void getList() {
        // The success reply arrives in handleMessage with what 100036, the case that routes it to
        // dealList.
        GetHelper<CommunityBean> communityBean = new GetHelper<CommunityBean>(getActivity(), handler
                , UrlConstant.peopleWillSnapShotUrl, 100036
                , 100036, CommunityBean.class, TAG, "获取社情民意列表");
        // With pageSize 15 and totalCount 40, if each page returns 15 rows, three requests give
        // 15, 30 and then 40 items, at which point load-more stops.
        communityBean.param("pageNum", curPage + "")
                .param("pageSize", "15")
                .param("title", name + "")
                .execute();
    }

    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }


    private void initEntity() {
        // Handler(Callback) binds to the looper of the thread running onCreateView, and it
        // delivers replies to handleMessage.
        handler = new Handler(this);
        snapShotList = new ArrayList<>();
    }

    private void initView(View view) {
        View statusView = view.findViewById(R.id.view_community_status);
        statusView.setBackgroundColor(getResources().getColor(R.color.primary_blue));
        StatusBarUtil.setStatusBarHight(getActivity(), statusView);
        view.findViewById(R.id.ll_community_query).setOnClickListener(this);
        view.findViewById(R.id.rl_community_snap_shop).setOnClickListener(this);
        view.findViewById(R.id.rl_community_other_way).setOnClickListener(this);
        rlEmpty = view.findViewById(R.id.rl_community_empty);
        ivLoading = view.findViewById(R.id.iv_community_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_community_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps replies that arrive after destroy from touching the
        // released views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            // This code ends the pending request in the same way as the three named error codes.
            case 100006:
                endPendingRequest();
                break;
            case 100036:
                dealList(msg.obj);
                break;
        }
        // Returning false does not mark the message as handled.
        return false;
    }

    /**
     * 列表数据
     */
    private void dealList(Object obj) {
        try {
            CommunityBean communityBean = (CommunityBean) obj;
            ivLoading.setVisibility(View.GONE);
            totalCount = communityBean.getData().getTotal();
            // The empty view shows only when the server total is 0, whatever the current page
            // holds.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first successful reply creates the adapter over snapShotList and installs the
            // item click listener once. Later replies only change the list.
            if (communityAdapter == null) {
                snapShotList.addAll(communityBean.getData().getRows());
                communityAdapter = new CommunityAdapter(getActivity(), snapShotList);
                plvItem.setAdapter(communityAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (ClickUtil.isFastClick()) {
                                return;
                            }
                            // The position indexes snapShotList. For example, willId 12 opens the
                            // detail page with "?willId=12". A bad position is caught and ignored.
                            int willId = snapShotList.get(position).getWillId();
                            goCommonWebActivity("COMMUNITY_DETAIL", "WEB_INTENT_NORMAL"
                                    , UrlConstant.propleWillHtml, "社情民意", "?willId=" + willId);
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                // A refresh replaces the list, stops the refresh indicator and turns load-more
                // back on.
                if (requestStatus == REQ_REFRESH) {
                    snapShotList.clear();
                    snapShotList.addAll(communityBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    snapShotList.addAll(communityBean.getData().getRows());
                    plvItem.completeLoad(communityBean.getData().getRows().size());
                    // For example, totalCount 40 with pages of 15, 15 and 10 brings the size to
                    // 40, and load-more is turned off.
                    if (snapShotList.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply that cannot be read, such as one with missing data, is ended as a failed
            // request.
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
            // This undoes the increment made in onStartLoading, so the next load asks for the same
            // page again. completeLoad(0) reports that no rows were added.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            // Failures of the initial load and of resume reloads also end here, because
            // requestStatus is REQ_REFRESH then.
            plvItem.completeRefresh();
        }
    }

    /**
     * 打开web
     *
     * @param webType       web类型
     * @param webIntentType web打开类型
     * @param webUrl        url
     * @param webTitle      title
     * @param params        url参数
     */
    private void goCommonWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String params) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", params);
            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 打开token需要登录的web
     *
     * @param webType       web类型
     * @param webIntentType web打开类型
     * @param webUrl        url
     * @param webTitle      title
     * @param params        url参数
     */
    private void goWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String params) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", params);
            // Unlike goCommonWebActivity, the bundle is handed to CommonUtils.loginIntent rather
            // than starting MyWebActivity directly, and it is tagged TOKEN_WEB.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), bundle);
        } catch (Exception e) {

        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
        getList();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onStartLoading(int recipeCount) {
        requestStatus = REQ_LOAD;
        // If rows remain, the page is advanced and requested. Otherwise the load ends at once with
        // no rows and load-more is turned off.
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
            case R.id.ll_community_query:
                query();
                break;
            case R.id.rl_community_snap_shop:
                // Both of these actions check CommonUtils.isLogin first. Without a login, only the
                // prompt dialog appears.
                if (CommonUtils.isLogin(getActivity())) {
                    goWebActivity("EVENT_PUBLISH", "WEB_INTENT_TOKEN", UrlConstant.peopleWillSnapShotPublishHtml, "随手拍", "");
                } else {
                    showDialog("请登录账号");
                }
                break;
            case R.id.rl_community_other_way:
                if (CommonUtils.isLogin(getActivity())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("JUMP_TYPE", "PHONE_MAIL");
                    CommonUtils.loginIntent(LoginActivity.getInstance(), new PhoneMailActivity(), getActivity(), bundle);
                } else {
                    showDialog("请登录账号");
                }
                break;
        }
    }

    /**
     * 提示弹窗
     *
     * @param str 提示内容
     */
    private void showDialog(String str) {
        PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.setTitleTxt("提示");
        promptDialog.setContentTxt(str);
        promptDialog.setConfirmTxt("确定");
        promptDialog.show();
    }

    /**
     * 查询
     */
    private void query() {
        // Request code 2011 is the value onActivityResult matches to take the returned title.
        startActivityForResult(new Intent(getActivity(), PeopleWillQueryActivity.class), 2011);
    }

    /**
     * 查询页返回后按标题重新加载列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 2011 sets the title filter and reloads from page 1. If data is
        // null, the exception is caught, and neither the filter nor the list changes.
        if (resultCode == Activity.RESULT_OK && requestCode == 2011) {
            try {
                name = data.getStringExtra("PEOPLE_WILL_QUERY");
                initData();
                getList();
            } catch (Exception e) {
            }
        }
    }
}
