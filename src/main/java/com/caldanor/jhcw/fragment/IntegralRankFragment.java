/*
 * Shows a paged, pull-to-refresh ranking of integral scores for one areaScope, with a header row
 * for the logged-in user's own rank, name, score and avatar. onCreateView builds the list, views,
 * header and adapter before asking for page 1, so every reply is merged into the existing list.
 * Replies reach handleMessage through the Handler. dealList replaces or extends the shared list
 * according to requestStatus and refreshes the header, while failures go to endPendingRequest.
 * Paging compares the list size with the total the server reports.
 */
package com.caldanor.jhcw.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.adapter.IntegralRankAdapter;
import com.caldanor.jhcw.base.BaseApp;
import com.caldanor.jhcw.bean.IntegralRankBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_IntegralRankCommunityF-";
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = 1;
    private Handler handler;
    private int requestStatus = REQ_REFRESH; // 请求类型
    private int curPage; // 当前页数

    private List<IntegralRankBean.DataBean.RowsBean> list;
    private PullToLoadRecyclerView plvItem;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;
    private int totalCount;

    /**
     * Sent unchanged as the "areaScope" parameter of every page request.
     */
    private String areaScope;

    private IntegralRankAdapter integralRankAdapter;


    /**
     * Header row filled by dealList from the reply's current-user data.
     */
    private View headerView;
    private TextView tvMyIntegralRank;
    private TextView tvMyIntegralName;
    private TextView tvMyIntegralNum;
    private CircleImageView civHead;

    public IntegralRankFragment() {
    }

    public IntegralRankFragment(String areaScope) {
        super();
        this.areaScope = areaScope;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_rank, container, false);
        initEntity();
        initRefreshData();
        // initView must run before addHeaderView, which inflates the header against plvItem, and
        // the header must exist before setPlvAdapter adds it.
        initView(view);
        addHeaderView();
        setPlvAdapter();
        initRefreshData();
        getList();
        return view;
    }

    private void addHeaderView() {
        // Passing plvItem as parent without attaching gives the header layout params from the
        // recycler.
        headerView = getLayoutInflater().inflate(R.layout.layout_integral_rank_header, plvItem, false);
        tvMyIntegralRank=headerView.findViewById(R.id.tv_integral_rank_my_rank);
        tvMyIntegralName=headerView.findViewById(R.id.tv_integral_rank_my_team_name);
        tvMyIntegralNum=headerView.findViewById(R.id.tv_integral_rank_my_num);

        civHead=headerView.findViewById(R.id.civ_integral_rank_my_img);
    }

    private void setPlvAdapter() {
        // The adapter reads list directly, so later clear and addAll calls in dealList change what
        // it shows.
        integralRankAdapter = new IntegralRankAdapter(getActivity(), list);
        plvItem.setAdapter(integralRankAdapter);
        plvItem.addHeaderView(headerView);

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

    private void getList() {

        // 18 rows per page; curPage 2 sends pageNum "2". handleMessage treats a message whose what
        // is 100036 as this list's reply.
        new GetTokenHelper<>(getActivity(), handler, UrlConstant.integralRankUrl,
                100036, 100036,
                IntegralRankBean.class, TAG, "获取积分排名列表")
                .param("areaScope", areaScope).param("pageNum", curPage + "").param("pageSize", "18").execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        // Built on the thread running onCreateView, so replies posted to it reach handleMessage
        // there.
        handler = new Handler(this);
        list = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued replies so none reaches handleMessage after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 100036: // 获取积分排名列表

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


    @SuppressLint({"WrongConstant", "CheckResult"})
    private void dealList(final Object obj) {
        try {
            IntegralRankBean bean = (IntegralRankBean) obj;
            ivLoading.setVisibility(View.GONE);
            totalCount = bean.getData().getTotal();
            rlEmpty.setVisibility(totalCount > 0 ? View.GONE : View.VISIBLE);


            // onCreateView sets the adapter before the first request, so replies normally take the
            // else branch, where the first reply, made with REQ_REFRESH, clears and fills list.
            if (integralRankAdapter == null) {
                list.addAll(bean.getData().getRows());
                setPlvAdapter();
            } else {

                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(bean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(bean.getData().getRows());
                    plvItem.completeLoad(bean.getData().getRows().size());
                    // Example: with a total of 40, pages of 18, 18 and 4 give sizes 18, 36 and 40,
                    // and only the third marks the end.
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
                // The header changes only when the user is logged in and the reply carries
                // current-user data; otherwise it keeps its previous text.
                if (CommonUtils.isLogin(getActivity()) && bean.getData().getCurData()!=null) {
                    IntegralRankBean.DataBean.CurDataBean curDataBean=bean.getData().getCurData();
                    tvMyIntegralRank.setText(curDataBean.getRowNo()+"");
                    tvMyIntegralName.setText(curDataBean.getFullName());
                    tvMyIntegralNum.setText(curDataBean.getTotalscore()+"");

                    // The avatar path is appended to BaseApp.baseFileUrl, with the default photo
                    // shown while loading and on error.
                    Glide.with(getActivity()).load(BaseApp.baseFileUrl + curDataBean.getAvatar())
                            .placeholder(R.mipmap.img_default_photo).fitCenter().error(R.mipmap.img_default_photo)
                            .into(civHead);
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
            // A failed refresh, including the first request, only stops the refresh indicator.
            plvItem.completeRefresh();
        }
    }


    @Override
    public void onStartRefreshing() {

        // Resets requestStatus and curPage to page 1 so the reply replaces the rows.
        initRefreshData();
        getList();
    }

    @Override
    public void onStartLoading(int lastVisibleItem) {
        requestStatus = REQ_LOAD;
        // Example: with a total of 40 and 36 rows shown, page 3 is requested; with 40 shown the
        // load ends at once and no more pages are offered.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }
}
