/*
 * Shows a paged, pull-to-refresh list of hang-renovate records filtered by an int type and by a
 * query bean holding a unit name, a renovate type and a description. Every onResume, and every
 * setFragment call, resets to page 1 and posts the filter to the server. Replies reach
 * handleMessage through the Handler, and dealList merges them into the shared list. Paging
 * compares the list size with the total the server reports. Tapping a row opens MyWebActivity on
 * the hang-renovate page with the row's sign id and the fragment's type.
 */
package com.caldanor.jhcw.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.adapter.HangRenovateAdapter;
import com.caldanor.jhcw.bean.HangRenovateBean;
import com.caldanor.jhcw.bean.HangRenovateQueryBean;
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

public class HangRenovateFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {
    private final String TAG = "jhcw_HangRenovateDealF-";
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private Handler handler;
    private int requestStatus = REQ_REFRESH; // 请求类型
    private int curPage; // 当前页数

    private PullToLoadRecyclerView plvItem;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;
    private int totalCount;

    /**
     * Sent as the "type" parameter and chooses the web page's type query; only 1 and 2 open a page
     * on click.
     */
    private int type;
    private List<HangRenovateBean.DataBean.RowsBean> list;
    private HangRenovateAdapter hangRenovateAdapter;

    /**
     * Starts with three empty strings, so requests carry empty filters until setFragment replaces
     * it.
     */
    private HangRenovateQueryBean hangRenovateQueryBean;


    public HangRenovateFragment() {
    }

    public HangRenovateFragment(int type) {
        super();
        this.type = type;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // No request starts here; onResume sends the first one.
        View view = inflater.inflate(R.layout.fragment_hang_renovate, container, false);
        initEntity();
        initView(view);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because each resume sets REQ_REFRESH, returning to the fragment replaces the rows once
        // the adapter exists rather than appending a second copy.
        initRefreshData();
        getList();
    }

    private void getList() {

        HttpParams params = new HttpParams();
        Log.e("32435===", "===unitName===" +hangRenovateQueryBean.getUnitName());
        Log.e("32435===", "===renovateType===" +hangRenovateQueryBean.getRenovateType());
        Log.e("32435===", "===renovateDesc===" +hangRenovateQueryBean.getRenovateDesc());
        // 15 rows per page; curPage 3 sends pageNum "3".
        params.put("pageNum", curPage + "", new boolean[0]);
        params.put("pageSize", "15", new boolean[0]);
        params.put("unitName", hangRenovateQueryBean.getUnitName(), new boolean[0]);
        params.put("renovateType", hangRenovateQueryBean.getRenovateType(), new boolean[0]);
        params.put("renovateDesc", hangRenovateQueryBean.getRenovateDesc(), new boolean[0]);
        params.put("type", type, new boolean[0]);
        // handleMessage treats a message whose what is 100036 as this list's reply.
        new PostTokenHelper<>(getActivity(), handler, UrlConstant.hangRenovateUrl,
                100036, 100036,
                HangRenovateBean.class, params, true, TAG, "获取挂牌整治列表").execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();
        hangRenovateQueryBean=new HangRenovateQueryBean("","","");

    }

    private void initView(final View view) {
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
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 100036: // 挂牌整治
                dealList(msg.obj);
                break;

            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006: // 服务器请求发生错误
                endPendingRequest();
                break;

            default:
                break;
        }
        return false;
    }


    /***
     * 获取列表成功时的处理
     */
    @SuppressLint("WrongConstant")
    private void dealList(final Object obj) {
        try {
            HangRenovateBean bean = (HangRenovateBean) obj;
            ivLoading.setVisibility(View.GONE);
            // This is the server's total number of rows, not a page count; onStartLoading and the
            // load branch compare it with list.size().
            totalCount = bean.getData().getTotal();
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);

            // The first successful reply builds the adapter over list and installs the click
            // listener; later replies update list in place.
            if (hangRenovateAdapter == null) {
                list.addAll(bean.getData().getRows());
                hangRenovateAdapter = new HangRenovateAdapter(getActivity(), list);
                plvItem.setAdapter(hangRenovateAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            // A click that ClickUtil.isFastClick reports as fast is dropped.
                            if (!ClickUtil.isFastClick()) {
                                // Example: sign id 12 with type 2 opens the page with parameters
                                // "?id=12&type=2".
                                int id = list.get(position).getSignId();
                                if (type == 1) {
                                    goCommonWebActivity("HANG_RENOVATE", "WEB_INTENT_NORMAL",
                                            UrlConstant.hangRenovateHtml, "挂牌整治", "?id=" + id + "&type=1");
                                } else if (type == 2) {
                                    goCommonWebActivity("HANG_RENOVATE", "WEB_INTENT_NORMAL",
                                            UrlConstant.hangRenovateHtml, "挂牌整治", "?id=" + id + "&type=2");

                                }

                            }

                        } catch (Exception e) {

                        }

                    }
                });
            } else {
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(bean.getData().getRows());
                    // completeRefresh ends the pull gesture, and setNoMore(false) turns loading
                    // back on after an earlier end of list.
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(bean.getData().getRows());
                    plvItem.completeLoad(bean.getData().getRows().size());
                    // Example: with a total of 40, pages of 15, 15 and 10 give sizes 15, 30 and
                    // 40, and only the third marks the end.
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            endPendingRequest();
        }
    }

    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        if (requestStatus == REQ_LOAD) {
            // Example: a failed load of page 4 sets curPage back to 3, so the next load asks for
            // page 4 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            // A failed refresh, including a failed request from onResume or setFragment, only
            // stops the refresh indicator.
            plvItem.completeRefresh();
        }
    }
    /**
     * Packs the strings into extras for MyWebActivity under fixed keys, with JUMP_TYPE always
     * "COMMON_WEB"; the type parameter here is a string and hides the int field of the same name.
     */
    private void goCommonWebActivity(final String type,
                                     final String webIntentType, final String webUrl, final String webTitle,
                                     final String webParams) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", type);
            bundle.putString("WEB_INTENT_TYPE", webIntentType);
            bundle.putString("WEB_URL", webUrl);
            bundle.putString("WEB_TITLE", webTitle);
            bundle.putString("WEB_PARAMS", webParams);
            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtras(bundle);
            // Any failure to start the activity is swallowed.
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
    public void onStartLoading(int lastVisibleItem) {
        requestStatus = REQ_LOAD;
        // Example: with a total of 40 and 30 rows shown, page 3 is requested; with 40 shown the
        // load ends at once.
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
        final int id = v.getId();
    }

    public void setFragment() {
        try {
            // The caller must have put a HangRenovateQueryBean under "QUERY" in the arguments; the
            // new filter then stays for later resumes and paging.
            hangRenovateQueryBean= (HangRenovateQueryBean) getArguments().getSerializable("QUERY");
            // Resets to page 1 so the reply replaces the rows with the filtered ones.
            initRefreshData();
            getList();

        } catch (Exception e) {

        }

    }
}
