/*
 * Shows a paged list of wishes filtered by a type and id taken from the launching intent, inside a
 * pull-to-refresh, pull-to-load list. Every request goes out through GetTokenWishHelper and its
 * reply returns on this activity's Handler: what 100071 carries rows to dealList, and the failure
 * codes end the pending gesture. curPage and requestStatus are shared state that initRefreshData
 * or onStartLoading set before getList reads them, and that dealList reads to replace or append. A
 * search screen started for result swaps the filter and reloads from page one.
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.WishSquareAdapter;
import com.caldanor.jhcw.bean.WishBean;
import com.caldanor.jhcw.bean.WishQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenWishHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class WishClaimActivity extends AppCompatActivity implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    private final String TAG = "jhcw_WishClaimA-";

    private Handler handler;

    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;

    private WishSquareAdapter wishSquareAdapter;
    /**
     * The same instance is handed to WishSquareAdapter, so dealList changes it in place with clear
     * and addAll and never replaces it.
     */
    private List<WishBean.DataBean.RowsBean> list;

    /**
     * Starts as five empty strings and is replaced by the WishQueryActivity result; getList reads
     * its wish name and wish type on every request.
     */
    private WishQueryBean wishQueryBean;

    private String wishType;
    private String id;

    private int curPage; // 页码
    private int totalCount; // 总条数
    /**
     * Holds REQ_REFRESH or REQ_LOAD; it starts at 0, the value of REQ_REFRESH, so the first reply
     * is handled as a refresh.
     */
    private int requestStatus = 0;
    private static int REQ_REFRESH = 0; // 刷新
    private static int REQ_LOAD = 1; // 加载


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_claim);

        getIntentData();

        initEntity();

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        initRefreshData();
        getList();
    }

    /**
     * The launching intent must carry extras, because getExtras is used without a null check; a
     * missing key leaves wishType or id null.
     */
    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        this.wishType = bundle.getString("WISH_TYPE");
        this.id = bundle.getString("WISH_ID");
    }

    /**
     * Page size is fixed at 15, so curPage 3 asks for rows 31 to 45. The value of wishType is also
     * the name of the last parameter, whose value is id, and status is always sent empty. Both
     * code arguments are 100071, the value handleMessage routes to dealList.
     */
    private void getList(){
        new GetTokenWishHelper<WishBean>(this, this.handler, UrlConstant.wishUrl, 100071, 100071, WishBean.class, TAG,"获取心愿列表")
                .param("pageNum", "" + curPage)
                .param("pageSize", "15")
                .param("wishType", wishType)
                .param("title", wishQueryBean.getWishName())
                .param("category", wishQueryBean.getWishType())
                .param("status", "")
                .param(wishType, id)
                .execute();
    }

    /**
     * Must run before getList for a refresh, so that paging restarts at page 1 and dealList
     * replaces the list instead of appending.
     */
    private void initRefreshData(){
        this.requestStatus = REQ_REFRESH;

        this.curPage = 1;
    }

    /**
     * Runs before initView and any request: replies need the Handler, and getList reads
     * wishQueryBean.
     */
    private void initEntity(){
        this.handler = new Handler(this);
        this.list = new ArrayList<>();
        this.wishQueryBean = new WishQueryBean("", "", "", "", "");
    }

    private void initView(){
        this.findViewById(R.id.rl_wish_claim_back).setOnClickListener(this);
        this.findViewById(R.id.iv_wish_claim_query).setOnClickListener(this);

        this.rlEmpty = this.findViewById(R.id.rl_base_lv_item_empty);
        this.ivLoading = this.findViewById(R.id.iv_base_lv_item_loading);
        // The loading GIF is shown only here; the first reply or failure hides it, and later
        // refreshes do not show it again.
        this.ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(this.ivLoading);
        this.plvItem = this.findViewById(R.id.plv_base_lv_item_item);
        this.plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        this.plvItem.setOnRefreshListener(this);
        this.plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Clears messages already queued on the Handler so they are not handled after the views
        // are gone.
        if(this.handler != null){
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what){
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            case 100071:
                this.dealList((WishBean) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The first response creates the adapter, whatever requestStatus is. Later responses either
     * replace the list or append to it. Exceptions end the pending refresh or load, and a malformed
     * response leaves the list as it was.
     */
    private void dealList(WishBean twoLevelBean){
        try{
            this.ivLoading.setVisibility(View.GONE);

            // totalCount feeds the empty view here and the end-of-list checks in the load branch
            // and in onStartLoading.
            this.totalCount = twoLevelBean.getData().getTotal();
            this.rlEmpty.setVisibility(this.totalCount == 0 ? View.VISIBLE : View.GONE);

            if (wishSquareAdapter == null) {
                this.list.addAll(twoLevelBean.getData().getRows());
                wishSquareAdapter = new WishSquareAdapter(this, list);
                this.plvItem.setAdapter(wishSquareAdapter);

                this.plvItem.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void OnItemClick(int pos) {
                        try{
                            if(!com.caldanor.jhcw.util.ClickUtil.isFastClick()){
                                // pos indexes the shared list as it stands at tap time; an
                                // out-of-range pos throws and is swallowed, so nothing opens.
                                int id = list.get(pos).getId();
                                goWebActivity("WISH_CLAIM_PAGE", "WEB_INTENT_TOKEN", UrlConstant.wishHtml, "心愿认领", "?id=" + id);
                            }
                        }catch (Exception e){
                        }
                    }
                });
            } else {
                if (this.requestStatus == REQ_REFRESH) {
                    this.list.clear();
                    this.list.addAll(twoLevelBean.getData().getRows());
                    this.plvItem.completeRefresh();
                    this.plvItem.setNoMore(false);
                } else if (this.requestStatus == REQ_LOAD) {
                    this.list.addAll(twoLevelBean.getData().getRows());
                    this.plvItem.completeLoad(twoLevelBean.getData().getRows().size());
                    // Example: total 40 at 15 per page gives 15, 30, then 40 rows after page 3,
                    // which reaches totalCount and marks the end.
                    if (this.list.size() >= this.totalCount) {
                        this.plvItem.setNoMore(true);
                    }
                }
            }

        }catch (Exception e){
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
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    @Override
    public void onStartRefreshing() {
        this.initRefreshData();
        this.getList();
    }

    @Override
    public void onStartLoading(int position) {
        // Example: 15 rows held of 40, so curPage goes from 1 to 2 and page 2 is requested; with
        // 40 of 40 held no request is sent. requestStatus is set first so that a reply or failure
        // is treated as a load.
        this.requestStatus = REQ_LOAD;
        if (this.list.size() < this.totalCount) {
            this.curPage++;
            this.getList();
        } else {
            this.plvItem.completeLoad(0);
            this.plvItem.setNoMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        // isFastClick filters rapid repeat taps, so a double tap does not finish twice or open two
        // query screens.
        if(!com.caldanor.jhcw.util.ClickUtil.isFastClick()){
            switch (v.getId()){
                case R.id.rl_wish_claim_back:
                    finish();
                    break;
                case R.id.iv_wish_claim_query:
                    this.query();
                    break;
            }
        }
    }

    private void query(){
        Intent intent = new Intent(this, WishQueryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WISH_QUERY_TYPE", "WISH_QUERY_TYPE_CLAIM");
        intent.putExtras(bundle);
        // 2013 is the request code that onActivityResult matches before it takes the returned
        // filter.
        this.startActivityForResult(intent, 2013);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2013) {
                // A null data or a failed cast is swallowed, which keeps the old filter and sends
                // no request.
                try {
                    this.wishQueryBean = (WishQueryBean) data.getSerializableExtra("WISH_QUERY");
                    this.initRefreshData();
                    this.getList();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Bundles the page type, intent type, URL, title and query string with JUMP_TYPE TOKEN_WEB and
     * hands them to CommonUtils.loginIntent with the LoginActivity instance and a new
     * MyWebActivity object; for a row with id 42 the params are ?id=42. Any exception is swallowed
     * and nothing opens.
     */
    private void goWebActivity(String WEB_TYPE, String WEB_INTENT_TYPE, String URL, String TITLE, String param) {
        try {
            Activity curAty = LoginActivity.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", WEB_TYPE);
            bundle.putString("WEB_INTENT_TYPE", WEB_INTENT_TYPE);
            bundle.putString("WEB_URL", URL);
            bundle.putString("WEB_TITLE", TITLE);
            bundle.putString("WEB_PARAMS", param);
            CommonUtils.loginIntent(curAty, new MyWebActivity(), this, bundle);
        }catch (Exception e){
        }
    }
}
