/*
 * Shows a paged list of volunteer items, filtered by status, item type and a query bean, in a
 * pull-to-refresh, pull-to-load list, and opens a detail web page for a tapped item. onCreateView
 * sets everything up in order and sends the first request. Replies arrive on this fragment's
 * Handler, and handleMessage passes rows to dealList or ends the pending refresh or load.
 * requestStatus and curPage are set before each getList and tell dealList whether to replace or
 * append rows, while the server's total count decides when no more pages are requested.
 * setFragment reruns the query from page 1 with a query bean taken from the fragment arguments.
 */
package com.caldanor.jhcw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.caldanor.jhcw.adapter.VolunteerItemAdapter;
import com.caldanor.jhcw.bean.VolunteerItemBean;
import com.caldanor.jhcw.bean.VolunteerServiceItemQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class VolunteerItemPublicFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_VolunteerItemPublicA-";
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private int requestStatus = REQ_REFRESH;
    private int totalCount;
    private int curPage;
    /**
     * Read from the host activity's extras and used only by initData, which turns it into type.
     */
    private String volunteerType;
    private String type = "1";

    private Handler handler;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;
    private VolunteerItemAdapter volunteerItemAdapter;
    private List<VolunteerItemBean.DataBean.RowsBean> list;
    private VolunteerItemBean volunteerItemBean;
    private VolunteerServiceItemQueryBean volunteerServiceQueryBean;
    /**
     * Sent as the status request parameter; the no-argument constructor leaves it at 0.
     */
    private int status;

    public VolunteerItemPublicFragment() {

    }

    public VolunteerItemPublicFragment(int status) {
        this.status = status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volunteer_item_public, container, false);

        // The order matters: the activity extras must be read before initData maps them, and
        // initEntity must create the Handler and query bean before getList reads them.
        getIntentData();
        initEntity();
        initRefreshData();
        initView(view);
        initData();
        getList();
        return view;
    }

    private void getIntentData() {
        // Reads the host activity's intent, not the fragment arguments; with no extras the type
        // falls back to the full list.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            volunteerType = bundle.getString("VOLUNTEER_TYPE");
        } else {
            volunteerType = "VOLUNTEER_TYPE_TOTAL";
        }
    }

    private void initData() {
        try {
            // VOLUNTEER_TYPE_ITEM sends type "2", VOLUNTEER_TYPE_ACTIVITY sends "1", and anything
            // else, including a missing key, sends an empty type.
            if (TextUtils.equals(volunteerType, "VOLUNTEER_TYPE_ITEM")) {
                type = "2";
            } else if (TextUtils.equals(volunteerType, "VOLUNTEER_TYPE_ACTIVITY")) {
                type = "1";
            } else {
//            全部
                type = "";
            }

        } catch (Exception e) {

        }
    }

    private void getList() {
        HttpParams params = new HttpParams();
        params.put("pageNum", curPage + "", new boolean[0]);
        params.put("pageSize", "15", new boolean[0]);
        // Each query field is turned into a string; the starting bean holds four empty strings, so
        // the first request sends empty filters.
        params.put("title", "" + volunteerServiceQueryBean.getItemName(), new boolean[0]);
        params.put("status", "" + status, new boolean[0]);
        params.put("memberRange", "" + volunteerServiceQueryBean.getApplyScope(), new boolean[0]);
        params.put("serviceTarget", "" + volunteerServiceQueryBean.getServiceTarget(), new boolean[0]);
        params.put("type", type, new boolean[0]);
        // handleMessage matches the same code, 100054, to route the reply to dealList.
        new PostTokenHelper<VolunteerItemBean>(getActivity(), handler, UrlConstant.volunteerItemUrl, 100054, 100054, VolunteerItemBean.class, params, true, TAG, "获取志愿项目列表").execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();
        // These filters stay empty until setFragment replaces this bean from the arguments.
        volunteerServiceQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");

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
            // Removes queued replies so that none reaches dealList after the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100054:
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            // These failure codes share one recovery path, and other what values are ignored;
            // returning false lets the Handler also run its own handleMessage.
            case 100006:
                endPendingRequest();
                break;

            default:
                break;
        }
        return false;
    }

    private void dealList(Object obj) {
        try {
            volunteerItemBean = (VolunteerItemBean) obj;
            ivLoading.setVisibility(View.GONE);
            // This is the server's total across all pages. Example: with 40 items and 15 per page,
            // the list holds 15, then 30, then 40 rows, and at 40 >= 40 no more is set.
            totalCount = volunteerItemBean.getData().getTotal();

            if (totalCount == 0) {
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
            }

            // Only the first reply creates the adapter over the shared list, whatever
            // requestStatus is; later replies change that list in place.
            if (volunteerItemAdapter == null) {
                list.addAll(volunteerItemBean.getData().getRows());
                volunteerItemAdapter = new VolunteerItemAdapter(getActivity(), list);
                plvItem.setAdapter(volunteerItemAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (ClickUtil.isFastClick()) {
                                return;
                            }

                            // Each reply replaces volunteerItemBean, but the id below is read from
                            // the shared list by position, not from the latest page.
                            if (volunteerItemBean == null) {
                                return;
                            }
                            int id = list.get(position).getId();
                            // Opens the item's detail page with its id in the query string.
                            goCommonWebActivity("VOLUNTEER_ITEM_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.volunteerItemHtml, "志愿项目详情", "?id=" + id);
                        } catch (Exception e) {

                        }
                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(volunteerItemBean.getData().getRows());

                    plvItem.completeRefresh();
                    // A refresh clears any earlier no-more state, so loading can resume from page
                    // 2.
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(volunteerItemBean.getData().getRows());

                    // Reports this page's row count so the list view can end the load.
                    plvItem.completeLoad(volunteerItemBean.getData().getRows().size());
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception ex) {
            // A failed cast or missing data is handled like a failed request.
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
            // A failed load gives back its page number, so the next pull asks for the same page
            // again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    private void goCommonWebActivity(String webType, String webIntentType, String webUrl, String webTitle, String webParams) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);

            // Starts MyWebActivity directly with the bundle as extras; any failure is swallowed,
            // so a tap cannot crash the list.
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
    public void onStartLoading(int itemCount) {
        requestStatus = REQ_LOAD;
        // Compares the rows held with the server total from the last reply; for example, holding
        // 30 of 40 rows asks for page 3.
        if (list.size() < totalCount) {
            curPage += 1;
            getList();
        } else {
            // Ending the load with 0 rows and marking no more stops further load requests.
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
            return;
        }
    }

    /**
     * Call this once the fragment's arguments hold a query bean under VOLUNTEER_SERVICE_QUERY;
     * with no arguments nothing happens, and any exception, such as an unreadable argument, is
     * swallowed.
     */
    public void setFragment(){
        try {
            Bundle queryBundle=getArguments();
            if(queryBundle!=null){
                volunteerServiceQueryBean = (VolunteerServiceItemQueryBean) queryBundle.getSerializable("VOLUNTEER_SERVICE_QUERY");
                // Restarts as a refresh from page 1, so the reply replaces the rows shown under
                // the old filters.
                requestStatus = REQ_REFRESH;
                curPage = 1;
                getList();
            }
        }catch (Exception ex){

        }
    }
}
