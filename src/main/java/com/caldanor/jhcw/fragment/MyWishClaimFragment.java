/*
 * Shows a paged, pull-to-refresh list of the user's claimed wishes, filtered by `type` and by a
 * `WishQueryBean`. Each row can open a detail page, a signature page or a summary review page,
 * show a QR code dialog, or prompt to cancel the wish. Every list request goes through `getList`,
 * which reads `curPage` and the filter. Refresh paths reset `curPage` to 1 first, and loading
 * increments it. Replies arrive on the fragment's own `Handler`, and `handleMessage` routes them
 * by code to `dealList`, `dealCancelVolunteer` or `endPendingRequest`. `requestStatus` tells those
 * handlers whether a refresh or a load is being finished.
 */
package com.caldanor.jhcw.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import com.caldanor.jhcw.view.dialog.QrCodeDialog;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的心愿-心愿认领
 */
public class MyWishClaimFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {
    private final String TAG = "jhcw_MyWishClaimF-";
    private Handler handler;
    private RelativeLayout rlEmpty;
    private ImageView ivLoading;
    private PullToLoadRecyclerView plvItem;
    private int type;
    private WishQueryBean wishQueryBean;
    private List<MyWishBean.DataBean.RowsBean> list;
    private MyWishClaimAdapter myWishClaimAdapter;
    private static int REQ_REFRESH = 0, REQ_LOAD = 1;
    /**
     * requestStatus holds REQ_REFRESH or REQ_LOAD for the request in flight; curPage is the
     * 1-based page sent as pageNum; totalCount is the total from the last list reply and decides
     * in onStartLoading whether another page exists.
     */
    private int requestStatus = REQ_REFRESH, curPage, totalCount;

    public MyWishClaimFragment() {

    }

    @SuppressLint("ValidFragment")
    public MyWishClaimFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_wish_claim, container, false);
        initEntity();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again from page 1 each time the fragment resumes, including after
        // coming back from a page opened by a row action.
        initRefreshData();
        getList();
    }

    //获取我的心愿列表
    private void getList() {
        // Requests page curPage with 15 rows, filtered by type and by the name, category and
        // status in wishQueryBean; a successful reply reaches handleMessage as message 100071. It
        // reads handler and wishQueryBean, so initEntity must have run first.
        new GetTokenHelper<MyWishBean>(getActivity(), handler, UrlConstant.myWishUrl, 100071,
                100071, MyWishBean.class, TAG, "获取我的心愿列表")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .param("type", type + "")
                .param("title", wishQueryBean.getWishName())
                .param("category", wishQueryBean.getWishType())
                .param("status", wishQueryBean.getWishStatus())
                .execute();
    }

    private void initRefreshData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    private void initEntity() {
        handler = new Handler(this);
        //我的心愿列表集合   //心愿筛选条件实体
        list = new ArrayList<>();
        // The filter starts with empty strings, so requests carry empty title, category and status
        // until setFragment replaces it.
        wishQueryBean = new WishQueryBean("", "", "", "", "");
    }

    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        // The GIF spinner stays visible until the first reply or failure hides it.
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(RecyclerView.VERTICAL));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any replies still queued on the handler so they are not dispatched after the
        // fragment is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // The four failure codes share one branch; 100071 carries list data and 100053 carries the
        // result of a cancel request.
        switch (msg.what) {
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
        return false;
    }

    //处理取消发布信息数据
    private void dealCancelVolunteer(Object obj) {
        // A code other than 0 shows the server's message as a toast; code 0 shows nothing because
        // the row was already removed when the user confirmed. A reply of another type is
        // swallowed by the catch.
        try {
            CancelVolunteerItemBean cancelVolunteerItemBean = (CancelVolunteerItemBean) obj;
            if (cancelVolunteerItemBean.getCode() != 0) {
                ToastHelper.showShort(getActivity(), cancelVolunteerItemBean.getMsg());
            }
        } catch (Exception e) {
        }
    }

    private void dealList(Object obj) {
        // The first successful reply builds the adapter over list and wires every row listener,
        // all of which look rows up in list by position; later replies reuse that adapter and
        // replace or append to list. Example: with totalCount 32 and 15 rows per page, loads bring
        // list to 30 and then 32, and at 32 setNoMore(true) stops further loading. Any exception,
        // such as a reply of the wrong type, ends the pending gesture through endPendingRequest.
        try {
            MyWishBean myWishBean = (MyWishBean) obj;
            ivLoading.setVisibility(View.GONE);
            totalCount = myWishBean.getData().getTotal();
            // The empty view follows the server's total, not the number of rows held locally.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            if (myWishClaimAdapter == null) {
                list.addAll(myWishBean.getData().getRows());
                myWishClaimAdapter = new MyWishClaimAdapter(getActivity(), list);
                plvItem.setAdapter(myWishClaimAdapter);

                // RecyclerView Item点击事件
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            // Taps that ClickUtil.isFastClick rejects open nothing; otherwise the
                            // wish id goes to the detail page as the query ?id=.
                            if (!ClickUtil.isFastClick()) {
                                int wishId = list.get(position).getId();
                                wishId = list.get(position).getId();
                                goCommonWebActivity("WISH_DETAIL", "WEB_INTENT_NORMAL",
                                        UrlConstant.wishHtml, "心愿详情", "?id=" + wishId);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                myWishClaimAdapter.setOnSummarySignClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... obj) {
                        int curPosition = (int) obj[0];
                        int id = list.get(curPosition).getId();
                        QrCodeDialog dialog = new QrCodeDialog(getActivity());
                        // The QR content joins wishSignUrl, the wish id and 2 with semicolons; for
                        // id 57 it is wishSignUrl + ";57;2".
                        dialog.setIvQrCode(UrlConstant.wishSignUrl + ";" + id + ";2");
                        dialog.show();
                    }
                });

                myWishClaimAdapter.setOnSummarySignatureClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... obj) {
                        int curPosition = (Integer) obj[0];
                        int wishId = list.get(curPosition).getId();
                        String title = list.get(curPosition).getTitle();
                        // The title is URI-encoded so that spaces, ampersands or non-ASCII
                        // characters in it keep the query string intact; this page opens through
                        // goWebActivity, not goCommonWebActivity.
                        goWebActivity("WISH_SIGNATURE", "WEB_INTENT_TOKEN", UrlConstant.wishSignatureHtml, "签章",
                                "?id=" + wishId + "&title=" + Uri.encode(title));
                    }
                });

                myWishClaimAdapter.setOnCancelClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... obj) {
                        // id and curPosition are captured when the prompt opens; confirming sends
                        // the cancel request and removes the row at once, without waiting for the
                        // 100053 reply.
                        final int curPosition = (Integer) obj[0];
                        final int id = list.get(curPosition).getId();
                        try {
                            final MyDialog dialog = new MyDialog(getActivity());
                            dialog.setTitleTxt("提示");
                            dialog.setContentTxt("是否取消该发布信息？");
                            dialog.setConfirmTxt("确定");
                            dialog.setCancelTxt("取消");
                            dialog.setOnConfirmClickListener(new MyCallback() {
                                @Override
                                public void exec(Object... obj) {
                                    cancelItem(id);
                                    // A change duration of 0 turns off the change animation for
                                    // the row update that follows.
                                    plvItem.getItemAnimator().setChangeDuration(0);
                                    list.remove(curPosition);
                                    plvItem.notifyItemDelChanged(curPosition, list.size());
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                        }
                    }
                });

                myWishClaimAdapter.setOnSummaryCheckClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... obj) {
                        int curPosition = (Integer) obj[0];
                        int wishId = list.get(curPosition).getId();
                        goWebActivity("WISH_SUMMARY_CHECK", "WEB_INTENT_TOKEN", UrlConstant.wishSummaryCheckHtml, "纪要审核",
                                "?id=" + wishId);
                    }
                });
            } else {
                // A refresh replaces the rows and re-enables loading; a load appends and turns
                // loading off once list holds totalCount rows.
                if (requestStatus == REQ_REFRESH) {
                    list.clear();
                    list.addAll(myWishBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    list.addAll(myWishBean.getData().getRows());
                    // completeLoad is given the number of rows just appended.
                    plvItem.completeLoad(myWishBean.getData().getRows().size());
                    if (list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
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
            // Example: a load that moved curPage from 2 to 3 and then failed puts it back to 2, so
            // the next load asks for page 3 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    //取消发布心愿
    private void cancelItem(int id) {
        // Posts the wish id to wishCancelUrl; the reply comes back as message 100053 and goes to
        // dealCancelVolunteer.
        HttpParams params = new HttpParams();
        params.put("id", id);
        new PostTokenHelper<CancelVolunteerItemBean>(getActivity(), handler, UrlConstant.wishCancelUrl, 100053,
                100053, CancelVolunteerItemBean.class, params, true, TAG, "取消发布心愿")
                .execute();
    }

    @Override
    public void onStartRefreshing() {
        initRefreshData();
        getList();
    }

    @Override
    public void onStartLoading(int lastVisibleItem) {
        requestStatus = REQ_LOAD;
        // A next page is requested only while fewer rows are held than the server's total;
        // otherwise the load ends at once and the list is marked as having no more.
        if (list.size() < totalCount) {
            curPage++;
            getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    //登录跳转
    private void goWebActivity(String webType, String intentType, String url, String title, String params) {
        try {
            Bundle bundle = new Bundle();
            // Unlike goCommonWebActivity, this marks JUMP_TYPE as TOKEN_WEB and hands the bundle
            // to CommonUtils.loginIntent with LoginActivity's instance instead of starting
            // MyWebActivity directly.
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", intentType);
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", title);
            bundle.putString("WEB_PARAMS", params);
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), bundle);
        } catch (Exception e) {
        }
    }

    //通用跳转WebActivity
    private void goCommonWebActivity(String webType, String intentType, String url, String title, String params) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", "COMMON_WEB");
            bundle.putString("WEB_TYPE", webType);
            bundle.putString("WEB_INTENT_TYPE", intentType);
            bundle.putString("WEB_URL", url);
            bundle.putString("WEB_TITLE", title);
            bundle.putString("WEB_PARAMS", params);
            // MyWebActivity is started directly with the bundle as extras, with JUMP_TYPE set to
            // COMMON_WEB.
            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void setFragment() {
        // Replaces the filter with the WishQueryBean stored under WISH_QUERY in the fragment
        // arguments and reloads from page 1; with no arguments nothing happens. getList passes
        // handler, so this relies on initEntity having run.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                wishQueryBean = (WishQueryBean) bundle.getSerializable("WISH_QUERY");
                initRefreshData();
                getList();
            }
        } catch (Exception e) {
        }
    }

}
