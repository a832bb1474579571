/*
 * Loads wishes from the server fifteen per page and shows them in a pull-to-refresh, pull-to-load
 * list where each row can be opened, cancelled or sent to a summary check page. Each request
 * helper gets the fragment's Handler and a request code, and handleMessage routes replies by that
 * code: 100071 goes to dealList and 100053 goes to dealCancelVolunteer. The fields requestStatus,
 * curPage and totalCount carry the paging state from the listener callbacks to dealList. A refresh
 * resets to page 1 and replaces the rows, while a load moves to the next page and appends.
 * onCreateView must run before any fetch, because it builds the handler, the list and the filter
 * that getList uses.
 */
package com.caldanor.jhcw.fragment.myPublish;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.MyWishClaimAdapter;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.CancelVolunteerItemBean;
import com.caldanor.jhcw.bean.MyWishBean;
import com.caldanor.jhcw.bean.WishQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.dialog.MyDialog;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的心愿列表
 */
public class MyPublishWishFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    /**
     * Passed to both request helpers, together with a description of each request.
     */
    private final String TAG="jhcw_WishSquareF-";
    private Handler handler;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;
    private WishQueryBean wishQueryBean;
    /**
     * The rows on screen. The same object is handed to the adapter and is only changed in place
     * with clear, addAll and remove, never reassigned after initEntity.
     */
    private List<MyWishBean.DataBean.RowsBean> list;
    private MyWishClaimAdapter myWishClaimAdapter;
    private PullToLoadRecyclerView plvItem;
    /**
     * Values for requestStatus. REQ_REFRESH makes dealList replace the rows. REQ_LOAD makes it
     * append them, and on failure endPendingRequest gives the page back.
     */
    private static int REQ_REFRESH =0;
    private static int REQ_LOAD =1;
    /**
     * Set by each path that starts a list request and read when that request's reply or failure is
     * handled.
     */
    private int requestStatus =0;
    /**
     * 1-based page number sent as pageNum. For example, a refresh followed by two loads leaves it
     * at 3.
     */
    private int curPage;
    /**
     * Total row count from the latest reply. It is compared with list.size() to decide whether
     * another page exists and whether the empty view shows.
     */
    private int totalCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_publish_wish, container, false);
        initEntity();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment fetches page 1 again as a refresh, so once the adapter
        // exists the rows on screen are replaced rather than appended.
        initData();
        getList();
    }

    /**
     * Sends one GET for page curPage with the current filters. Its reply or failure comes back to
     * handleMessage under code 100071. The filter fields map as title from wish name, getStreet
     * from street, category from wish type and status from wish status.
     */
    private void getList(){
        new GetTokenHelper<>(getActivity(), handler, UrlConstant.myWishUrl, 100071
                , 100071, MyWishBean.class, TAG, "获取我的心愿列表")
                .param("pageNum", curPage+"")                       //当前页码
                .param("pageSize", "15")                                   //每页显示条数
                .param("type", "2")
                .param("title", wishQueryBean.getWishName())
                .param("getStreet", wishQueryBean.getStreet())
                .param("category", wishQueryBean.getWishType())
                .param("status", wishQueryBean.getWishStatus())
                .execute();
    }

    /**
     * Resets paging to a refresh of the first page. It does not clear the list; dealList does that
     * when the refresh reply arrives.
     */
    private void initData() {
        requestStatus=REQ_REFRESH;
        curPage=1;
    }

    /**
     * Builds the Handler that receives every request result, an empty row list, and a filter with
     * all five fields empty.
     */
    private void initEntity() {
        handler =new Handler(this);
        list=new ArrayList<>();
        wishQueryBean=new WishQueryBean("","","","","");
    }

    /**
     * The animated loading image stays visible until the first reply or failure hides it. This
     * fragment is registered as both the refresh and the load listener.
     */
    private void initView(View view) {
        rlEmpty=view.findViewById(R.id.rl_base_lv_item_empty);
        //等待数据界面
        ivLoading=view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);

        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(LinearLayoutManager.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // A null token removes every pending message and callback, so replies already queued
            // are not delivered to the views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            // Every failure code hides the loading image, whichever request failed.
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                ivLoading.setVisibility(View.GONE);
                // Only a failed list request ends the pending refresh or load.
                if (msg.arg1 == 100071) {
                    endPendingRequest();
                }
                break;
            case 100071:
                dealList(msg.obj);
                break;
            case 100053:
                dealCancelVolunteer(msg.obj);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well. The plain Handler
        // built in initEntity does nothing there.
        return false;
    }

    /**
     * A code of 0 shows nothing, and any other code toasts the server's message. The row was
     * already removed locally when the user confirmed, so the list does not change here whatever
     * the reply says.
     */
    private void dealCancelVolunteer(Object obj) {
        try {
            CancelVolunteerItemBean cancelVolunteerItemBean= (CancelVolunteerItemBean) obj;
            if (cancelVolunteerItemBean.getCode()!=0){
                ToastHelper.showShort(getActivity(),cancelVolunteerItemBean.getMsg());
            }
        }catch (Exception e){
        }
    }

    private void dealList(Object obj) {
        try {
            MyWishBean myWishBean= (MyWishBean) obj;
            ivLoading.setVisibility(View.GONE);
            // Read on every reply, so the empty view follows the newest total, such as a filter
            // that now matches nothing.
            totalCount=myWishBean.getData().getTotal();
            if (totalCount==0){
                rlEmpty.setVisibility(View.VISIBLE);
            }else{
                rlEmpty.setVisibility(View.GONE);
            }
            // First reply. Its rows go into the still-empty list whatever requestStatus says, and
            // the adapter and every listener are attached once. Later replies skip this block.
            if (myWishClaimAdapter==null) {
                list.addAll(myWishBean.getData().getRows());
                myWishClaimAdapter = new MyWishClaimAdapter(getActivity(), list);
                plvItem.setAdapter(myWishClaimAdapter);

                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()){
                                // position indexes list. For example, a row with id 42 opens the
                                // detail page with params ?id=42.
                                int wishId=list.get(position).getId();
                                // The detail page is started directly with an Intent instead of
                                // going through CommonUtils.loginIntent as goWebActivity does.
                                goCommonWebActivity("WISH_DETAIL","WEB_INTENT_NORMAL", UrlConstant.wishHtml,"心愿详情","?id="+wishId);
                            }
                        }catch (Exception e){
                        }
                    }
                });
                myWishClaimAdapter.setOnCancelClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... objects) {
                        // The adapter passes the tapped position as the first argument. The
                        // position and its id are captured here and reused when the dialog is
                        // confirmed.
                        int position= (int) objects[0];
                        int itemId=list.get(position).getId();
                        try {
                            MyDialog myDialog=new MyDialog(getActivity());
                            myDialog.setTitleTxt("提示");
                            myDialog.setContentTxt("是否取消该发布信息？");
                            myDialog.setConfirmTxt("确定");
                            myDialog.setCancelTxt("取消");
                            myDialog.setOnConfirmClickListener(new MyCallback() {
                                @Override
                                public void exec(Object... objects) {
                                    // The cancel request is sent and the row is removed at once,
                                    // without waiting for the reply.
                                    cancelItem(itemId);
                                    plvItem.getItemAnimator().setChangeDuration(0);
                                    // list shrinks before notifyItemDelChanged so the view gets
                                    // the new size. For example, removing position 2 of 10 rows
                                    // passes (2, 9).
                                    list.remove(position);
                                    plvItem.notifyItemDelChanged(position,list.size());
                                }
                            });
                            myDialog.show();
                        }catch (Exception e){
                        }
                    }
                });
                myWishClaimAdapter.setOnSummaryCheckClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... objects) {
                        int position= (int) objects[0];
                        int itemId=list.get(position).getId();
                        // Unlike the detail page, the summary check page goes through
                        // goWebActivity.
                        goWebActivity("WISH_SUMMARY_CHECK","WEB_INTENT_TOKEN",UrlConstant.wishSummaryCheckHtml,"纪要审核","?id="+itemId);
                    }
                });
            }else{
                // Refresh: the rows are replaced in place and the no-more flag is cleared so
                // pull-to-load works again.
                if (requestStatus==REQ_REFRESH){
                    list.clear();
                    list.addAll(myWishBean.getData().getRows());
                    plvItem.completeRefresh();                    //刷新完成
                    plvItem.setNoMore(false);                     //重置加载更多
                }else if(requestStatus==REQ_LOAD){
                    list.addAll(myWishBean.getData().getRows());
                    plvItem.completeLoad(myWishBean.getData().getRows().size());                    //加载完成
                    // For example, with a total of 40 the list holds 15, then 30, then 40 after
                    // page 3, and only then is no-more set.
                    if (list.size()>=totalCount) {
                        plvItem.setNoMore(true);                      //加载完成且没有更多数据
                    }
                }
            }
        }catch (Exception e){
            // Any cast failure or missing data in the reply is handled like a failed request.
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
            // For example, a failed load of page 3 sets curPage back to 2, so the next pull asks
            // for page 3 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * Posts the item id to the cancel endpoint. The reply comes back to handleMessage as 100053.
     */
    private void cancelItem(int itemId){
        HttpParams httpParams=new HttpParams();
        httpParams.put("id", itemId);
        new PostTokenHelper<>(getActivity(), handler, UrlConstant.wishCancelUrl, 100053
                , 100053, CancelVolunteerItemBean.class, httpParams, true, TAG, "取消发布心愿")
                .execute();
    }

    @Override
    public void onStartRefreshing() {
        // Same reset as initData, followed by a fetch of page 1.
        requestStatus = REQ_REFRESH;
        curPage=1;
        getList();
    }

    @Override
    public void onStartLoading(int start) {
        requestStatus=REQ_LOAD;
        // A new page is requested only while fewer rows are held than the server total. Otherwise
        // the load ends at once with zero rows and is marked as having no more.
        if (list.size() < totalCount){
            curPage++;
            getList();
        }else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);                 //加载完成且没有更多数据
        }
    }

    /**
     * Puts the page description in a bundle with JUMP_TYPE TOKEN_WEB and passes it to
     * CommonUtils.loginIntent with a LoginActivity instance and a new MyWebActivity. Exceptions
     * are swallowed.
     */
    private void goWebActivity(String webType,String webIntentType,String webUrl,String webTitle,String webParams){
        try {
            Bundle bundle=new Bundle();
            bundle.putString("JUMP_TYPE","TOKEN_WEB");
            bundle.putString("WEB_TYPE",webType);
            bundle.putString("WEB_INTENT_TYPE",webIntentType);
            bundle.putString("WEB_URL",webUrl);
            bundle.putString("WEB_TITLE",webTitle);
            bundle.putString("WEB_PARAMS",webParams);
            CommonUtils.loginIntent(LoginActivity.getInstance(),new MyWebActivity(),getActivity(),bundle);
        }catch (Exception e){
        }
    }
    /**
     * Uses the same bundle keys with JUMP_TYPE COMMON_WEB, but starts MyWebActivity directly with
     * them as extras.
     */
    private void goCommonWebActivity(String webType,String webIntentType,String webUrl,String webTitle,String webParams){
        try {
            Bundle bundle=new Bundle();
            bundle.putString("JUMP_TYPE","COMMON_WEB");
            bundle.putString("WEB_TYPE",webType);
            bundle.putString("WEB_INTENT_TYPE",webIntentType);
            bundle.putString("WEB_URL",webUrl);
            bundle.putString("WEB_TITLE",webTitle);
            bundle.putString("WEB_PARAMS",webParams);
            Intent intent=new Intent(getActivity(),MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }catch (Exception e){
        }
    }

    /***********************************************************************************************
     * 功能: 设置fragment。
     ***********************************************************************************************
     */
    public void setFragment(){
        // Replaces the filter with the WISH_QUERY argument and fetches page 1 as a refresh. It
        // does nothing when no arguments are set, and exceptions are swallowed. The handler that
        // getList passes on is only created in onCreateView.
        try {
            Bundle args=getArguments();
            if (args!=null) {
                wishQueryBean= (WishQueryBean) args.getSerializable("WISH_QUERY");
                requestStatus = REQ_REFRESH;
                curPage = 1;
                getList();
            }
        }catch (Exception e){
        }
    }
}
