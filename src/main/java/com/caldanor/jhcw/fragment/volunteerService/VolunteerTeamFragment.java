/*
 * Shows the public volunteer team list page by page and opens a team's detail web page when an
 * item is tapped. getList sends the current query and curPage through GetTokenHelper, and the
 * reply reaches handleMessage on the fragment's handler. dealList then builds the adapter on the
 * first reply, replaces the list on a refresh, or appends to it on a load. requestStatus, curPage
 * and totalCount are shared by the refresh and load callbacks and the reply handling, so each
 * request sets them before getList runs. Failed or unreadable replies end the pending refresh or
 * load through endPendingRequest.
 */
package com.caldanor.jhcw.fragment.volunteerService;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.adapter.VolunteerTeamAdapter;
import com.caldanor.jhcw.bean.VolunteerServiceTeamQueryBean;
import com.caldanor.jhcw.bean.VolunteerTeamBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿服务-志愿团队: the public list of volunteer teams, 15 per page, as VolunteerTeamPublicActivity
 * shows it. The filter comes from the arguments through setFragment.
 */
public class VolunteerTeamFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {

    private final String TAG = "jhcw_VolunteerTeamF-";
    /**
     * REQ_REFRESH and REQ_LOAD tell dealList and endPendingRequest whether a reply replaces the
     * list or extends it.
     */
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private int requestStatus = REQ_REFRESH;
    /**
     * The total from the last reply; onStartLoading and dealList compare list.size() with it to
     * know whether another page remains.
     */
    private int totalCount;
    /**
     * The 1-based page sent as pageNum; a load raises it before the request, and endPendingRequest
     * lowers it again on failure.
     */
    private int curPage;

    private Handler handler;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;
    private VolunteerTeamAdapter volunteerTeamAdapter;
    /**
     * The adapter is given this same object, so the list is cleared and filled in place rather
     * than replaced.
     */
    private List<VolunteerTeamBean.DataBean.RowsBean> list;
    private VolunteerTeamBean volunteerTeamBean;
    private VolunteerServiceTeamQueryBean volunteerServiceTeamQueryBean;//志愿团队查询条件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same plain list page as the volunteer item tabs.
        View view = inflater.inflate(R.layout.fragment_volunteer_item_public, container, false);
        // Order matters: getList needs the handler and query from initEntity and curPage from
        // initData, and reply handling needs the views from initView.
        initEntity();
        initData();
        initView(view);
        getList();
        return view;
    }

    private void initEntity() {
        // Created here on the main thread, so replies posted to it run handleMessage on the main
        // thread, where views may be touched.
        handler = new Handler(this);
        list = new ArrayList<>();
        // Empty strings mean no filter.
        volunteerServiceTeamQueryBean = new VolunteerServiceTeamQueryBean("", "", "", "", "");
    }

    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        // The loading GIF stays until the first reply is handled or a request fails.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    //获取列表
    private void getList() {
        // handleMessage routes messages with what 100057 to dealList. Every value goes as a
        // string, and with pageSize 15, page 3 covers teams 31 to 45.
        new GetTokenHelper<VolunteerTeamBean>(getActivity(), handler, UrlConstant.volunteerTeamUrl, 100057, 100057, VolunteerTeamBean.class, TAG, "获取志愿团队列表")
                .param("groupName", "" + volunteerServiceTeamQueryBean.getTeamName())//团队名称
                .param("area", "" + volunteerServiceTeamQueryBean.getTeamZone())//区域
                .param("serviceType", "" + volunteerServiceTeamQueryBean.getServiceType())//活动类型
                .param("unitType", "" + volunteerServiceTeamQueryBean.getTeamType())//团队类型
                .param("voluntaryGroupNumber", "" + volunteerServiceTeamQueryBean.getTeamNum())//团队人数
                .param("pageNum", "" + curPage)//当前页码
                .param("pageSize", "15")//分页大小
                .execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops replies already queued on the handler, so none is handled after the fragment
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100057:
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            default:
                break;
        }
        return false;
    }

    //处理列表
    private void dealList(Object obj) {
        try {
            ivLoading.setVisibility(View.GONE);
            volunteerTeamBean = (VolunteerTeamBean) obj;
            // A reply whose data or rows is missing throws here or below and falls to the catch,
            // which ends the pending request.
            totalCount = volunteerTeamBean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first successful reply builds the adapter whatever requestStatus is; later
            // replies refresh or load.
            if (volunteerTeamAdapter == null) {
                list.addAll(volunteerTeamBean.getData().getRows());
                volunteerTeamAdapter = new VolunteerTeamAdapter(getActivity(), list);
                plvItem.setAdapter(volunteerTeamAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick() && null != volunteerTeamBean) {
                                // Reads list, not the last reply, because positions past the first
                                // page exist only in the accumulated list; for example, id 12
                                // gives ?id=12.
                                int id = list.get(position).getId();//志愿团队ID
                                goCommonWebActivity("VOLUNTEER_ITEM_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.volunteerTeamHtml, "志愿团队详情", "?id=" + id);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (requestStatus == REQ_REFRESH) {
                list.clear();
                list.addAll(volunteerTeamBean.getData().getRows());
                plvItem.completeRefresh();
                // Clears an earlier no-more state, so loading works again after a refresh.
                plvItem.setNoMore(false);
            } else if (requestStatus == REQ_LOAD) {
                list.addAll(volunteerTeamBean.getData().getRows());
                plvItem.completeLoad(volunteerTeamBean.getData().getRows().size());
                // Example: with 40 teams at 15 per page, the list reaches 40 after page 3, so no
                // more pages are offered.
                if (list.size() >= totalCount) {
                    plvItem.setNoMore(true);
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
        // A failed load gives back its page: for example, curPage 3 goes back to 2, so the next
        // load asks for page 3 again.
        if (requestStatus == REQ_LOAD) {
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    //去网页,公用
    private void goCommonWebActivity(String webType, String intentType, String webUrl, String webTitle, String webParams) {
        // Packs the page kind, intent type, URL, title and params into the extras that
        // MyWebActivity is started with, with JUMP_TYPE set to COMMON_WEB. Any exception is
        // caught, so a failed start does nothing.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);//web类型
            bundle.putString("WEB_INTENT_TYPE", intentType);//网页跳转类型
            bundle.putString("WEB_URL", webUrl);//网址
            bundle.putString("WEB_TITLE", webTitle);//标题
            bundle.putString("WEB_PARAMS", webParams);//参数
            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    //刷新
    @Override
    public void onStartRefreshing() {
        // Resets to page 1 in refresh mode, so dealList replaces the list.
        requestStatus = REQ_REFRESH;
        curPage = 1;
        getList();
    }

    //加载
    @Override
    public void onStartLoading(int itemCount) {
        requestStatus = REQ_LOAD;
        // itemCount is not used; whether more remains is decided by list.size() against
        // totalCount, and when everything is shown the load ends at once without a request.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    /**
     * Reads the query under VOLUNTEER_SERVICE_QUERY from the arguments and reloads from page 1.
     */
    public void setFragment() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // initData then resets to page 1 and refresh mode, so the filtered reply replaces
                // the old rows; without arguments nothing happens.
                volunteerServiceTeamQueryBean = (VolunteerServiceTeamQueryBean) bundle.getSerializable("VOLUNTEER_SERVICE_QUERY");
                initData();
                getList();
            }
        } catch (Exception e) {
        }
    }
}
