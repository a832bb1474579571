/*
 * Shows the signed-in user's points total and a paged list of points records, with pull-to-refresh
 * and load-more. The total comes from the launching intent; the list comes from a
 * token-authenticated POST whose reply arrives on the activity's own handler as message 100036.
 * Before each request, the refresh and load callbacks set requestStatus and curPage. The reply
 * handler uses them to decide whether to replace or append rows, and which page to roll back on
 * failure. The first reply builds the adapter over the shared list, and later replies change that
 * same list.
 */
package com.caldanor.jhcw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.IntegralListAdapter;
import com.caldanor.jhcw.bean.MyIntegralBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyIntegralActivity extends AppCompatActivity implements Handler.Callback,OnRefreshListener, OnLoadListener, View.OnClickListener {
    private final String TAG = "jhcw_IntegralStatisticsA-";
    /**
     * Request modes stored in requestStatus: 0 for a refresh that replaces the list, 1 for a load
     * that appends a page.
     */
    private static int REQ_REFRESH = 0;
    private static int REQ_LOAD = REQ_REFRESH + 1;
    private Handler handler;


    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;
    private IntegralListAdapter integralListAdapter;
    private List<MyIntegralBean.DataBean> list;
    /**
     * curPage is the 1-based page last requested; totalCount is the server's row total from the
     * latest reply, used to decide whether more pages remain.
     */
    private int curPage, totalCount;
    private int requestStatus = 0;

    private TextView tvIntegralScore;
    private String myIntegralScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the handler and list must exist before getList posts, the score must be
        // read before initData shows it, and initRefreshData sets page 1 before the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        getIntentData();
        initEntity();
        initView();
        initData();
        initRefreshData();
        getList();
    }

    private void initData() {
        tvIntegralScore.setText(myIntegralScore);
    }

    private void getIntentData() {
        // Expects the launching intent to carry extras holding the score as a string under
        // MY_INTEGRAL_SCORE.
        myIntegralScore = getIntent().getExtras().getString("MY_INTEGRAL_SCORE");
    }

    //<editor-fold desc="初始化">
    private void initView() {
        findViewById(R.id.rl_my_integral_back).setOnClickListener(this);
        findViewById(R.id.rl_my_integral_rank).setOnClickListener(this);
        rlEmpty = findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        // The loading gif stays visible until the first reply or a failure hides it.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        tvIntegralScore=findViewById(R.id.tv_my_integral_score);

        plvItem = findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(RecyclerView.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps in quick succession are ignored.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_my_integral_back:
                finish();
                break;
            case R.id.rl_my_integral_rank:
                integralRank();
                break;
        }
    }

    private void integralRank() {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE", "INTEGRAL_RANK");
        // The bundle tags the jump as INTEGRAL_RANK and is passed with a new IntegralRankActivity
        // to CommonUtils.loginIntent.
        CommonUtils.loginIntent(LoginActivity.getInstance(), new IntegralRankActivity(), this, bundle);
    }

    //</editor-fold>

    private void getList() {
        HttpParams params = new HttpParams();
        // Requests 15 rows of page curPage; 100036 is the message code the reply is delivered
        // under.
        params.put("pageNum", curPage + "");
        params.put("pageSize", 15 + "");
        new PostTokenHelper<>(this, handler, UrlConstant.myIntegralUrl, 100036, 100036
                , MyIntegralBean.class, params, true, TAG, "获取我的积分列表").execute();
    }


    //<editor-fold desc="初始化">
    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        list = new ArrayList<>();
    }
    //</editor-fold>

    @Override
    public boolean handleMessage(Message msg) {
        // A failure hides the loading gif and ends the pending refresh or load, and 100036 carries
        // a page of rows. Returning false leaves the message unconsumed.
        switch (msg.what) {
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            case 100036:
                dealList(msg.obj);
                break;
        }
        return false;
    }

    private void dealList(Object obj) {
        try {
            MyIntegralBean bean = (MyIntegralBean) obj;
            ivLoading.setVisibility(View.GONE);
            totalCount = bean.getTotal();
            // The empty view is shown only when the server reports zero rows in total.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first successful reply fills the list and creates the adapter, then returns
            // without touching refresh or load state.
            if (integralListAdapter == null) {
                list.addAll(bean.getData());
                integralListAdapter = new IntegralListAdapter(this, list);
                plvItem.setAdapter(integralListAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (ClickUtil.isFastClick()) return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                });
                return;
            }
            // A refresh swaps the rows and re-enables loading; a load appends and stops further
            // loads once every row is held. With a total of 40, pages 1 and 2 bring 30 rows, page
            // 3 brings 10, and 40 >= 40 sets no-more.
            if (requestStatus == REQ_REFRESH) {
                list.clear();
                list.addAll(bean.getData());
                plvItem.completeRefresh();
                plvItem.setNoMore(false);
            } else if (requestStatus == REQ_LOAD) {
                list.addAll(bean.getData());
                plvItem.completeLoad(bean.getData().size());
                if (list.size() >= totalCount) {
                    plvItem.setNoMore(true);
                }
            }
        } catch (Exception e) {
            // A failed cast or missing data is handled like a failed request.
            endPendingRequest();
            return;
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        if (requestStatus == REQ_LOAD) {
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    @Override
    public void onStartRefreshing() {
        // Resets to page 1 in refresh mode before asking again.
        initRefreshData();
        getList();
    }

    @Override
    public void onStartLoading(int currentTime) {
        requestStatus = REQ_LOAD;
        // With 30 rows held of 40, curPage goes from 2 to 3 and that page is requested; at 40 of
        // 40 the load ends at once with nothing added.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    //<editor-fold desc="退出">
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                // Drops queued replies so none reaches the views after the activity is gone.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            return;
        }
    }
    //</editor-fold>
}
