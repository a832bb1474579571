/*
 * Shows volunteer projects fetched with the query fields as a paged pull-to-refresh list, and
 * opens detail, QR sign-in and signature pages for its rows. Every fetch goes through getList,
 * whose reply comes back to handleMessage as message 100058 and is merged by dealList into the
 * shared list according to requestStatus. onResume, onStartRefreshing and setFragment start over
 * with a refresh of page 1, while onStartLoading moves on to the next page. Failures go to
 * endPendingRequest, which closes the pending gesture and, for a load, gives the page number back.
 * The first reply builds the adapter and sets its click handlers; later replies only change the
 * contents of the list passed to it.
 */
package com.caldanor.jhcw.fragment.myVolunteerItem;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MyWebActivity;
import com.caldanor.jhcw.activity.VolunteerItemActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.MyVolunteerParticularAdapter;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.bean.MyVolunteerItemBean;
import com.caldanor.jhcw.bean.VolunteerServiceItemQueryBean;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.plv.OnItemClickListener;
import com.caldanor.jhcw.plv.OnLoadListener;
import com.caldanor.jhcw.plv.OnRefreshListener;
import com.caldanor.jhcw.plv.PTLLinearLayoutManager;
import com.caldanor.jhcw.plv.PullToLoadRecyclerView;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.view.dialog.QrCodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的志愿-志愿项目-活动
 */

public class MyVolunteerParticularFragment extends Fragment implements Handler.Callback, OnRefreshListener, OnLoadListener {

    private final String TAG = "jhcw_MyVolunteerItemF-";

    private Handler handler;

    private VolunteerServiceItemQueryBean volunteerServiceQueryBean;//志愿项目查询条件
    private List<MyVolunteerItemBean.DataBean.RowsBean> list;
    /**
     * REQ_LOAD and REQ_REFRESH are the two values of requestStatus; dealList and endPendingRequest
     * read it to decide whether a reply replaces the list or is appended to it.
     */
    private static int REQ_LOAD = 1;
    private static int REQ_REFRESH = 0;
    private int requestStatus = 0;
    /**
     * curPage is the 1-based page last requested; totalCount is the server total from the latest
     * reply, used to stop paging once the list holds that many rows.
     */
    private int curPage;
    private int totalCount;
    private MyVolunteerItemBean myVolunteerItemBean;
    private MyVolunteerParticularAdapter myVolunteerParticularAdapter;
    private ImageView ivLoading;//加载动画
    private RelativeLayout rlEmpty;//暂无数据
    private PullToLoadRecyclerView plvItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_volunteer_particular, container, false);
        this.initEntity();
        this.initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again from page 1 in refresh mode, so once the adapter exists the
        // reply replaces the list instead of adding a second copy of page 1.
        this.initData();
        this.getList();
    }

    //获取列表
    private void getList() {
        // Code 100058 is the message the reply arrives as, and handleMessage routes it to
        // dealList. Pages hold 15 rows, so page 3 covers rows 31 to 45; type is always sent as 1.
        new GetTokenHelper<>(getActivity(), handler,
                UrlConstant.myVolunteerItemUrl,
                100058,
                100058,
                MyVolunteerItemBean.class, TAG, "获取志愿项目列表")
                .param("type", "1")
                .param("title", volunteerServiceQueryBean.getItemName() + "")
                .param("status", volunteerServiceQueryBean.getItemStatus() + "")
                .param("memberRange", volunteerServiceQueryBean.getApplyScope() + "")
                .param("serviceTarget", volunteerServiceQueryBean.getServiceTarget() + "")
                .param("pageNum", curPage + "")
                .param("pageSize", "15")
                .execute();
    }

    //初始化数据
    private void initData() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
    }

    //初始化实体
    private void initEntity() {
        // The handler uses this fragment as its callback and is created in onCreateView, so
        // replies are handled in handleMessage on the main thread.
        handler = new Handler(this);
        list = new ArrayList<>();
        // Four empty query fields are the default filter until setFragment swaps in the bean from
        // the arguments.
        volunteerServiceQueryBean = new VolunteerServiceItemQueryBean("", "", "", "");
    }

    //初始化界面
    private void initView(View view) {
        rlEmpty = view.findViewById(R.id.rl_base_lv_item_empty);//暂无数据
        ivLoading = view.findViewById(R.id.iv_base_lv_item_loading);//加载动画
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = view.findViewById(R.id.plv_base_lv_item_item);
        PTLLinearLayoutManager ptlLinearLayoutManager = new PTLLinearLayoutManager(1);
        plvItem.setLayoutManager(ptlLinearLayoutManager);
        // This fragment receives both pull gestures, which reset or advance curPage before calling
        // getList.
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping queued messages keeps a late reply from reaching dealList after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100058://获取列表
                dealList(msg.obj);
                break;
            case 500://展示登录超时
                // Code 500 logs out and sends the user to login, with VOLUNTEER_ITEM as the jump
                // type and a new VolunteerItemActivity as the target.
                this.reLogin(getActivity(), new VolunteerItemActivity(), "VOLUNTEER_ITEM");
                break;
            // A failure hides the loading image and ends the pending refresh or load.
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            default:
                break;
        }
        // Returning false passes the message on to the plain Handler, whose own handleMessage does
        // nothing.
        return false;
    }

    //重新登录
    private void reLogin(Context activity, Context targetActivity, String jumpType) {
        try {
            LoginUtil loginUtil = new LoginUtil((Activity) activity);
            loginUtil.logoutOrKicked();

            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", jumpType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), targetActivity, activity, bundle);
        } catch (Exception e) {
        }
    }

    //处理志愿项目列表
    private void dealList(Object myVolunteerItemBeanTmp) {
        try {
            ivLoading.setVisibility(View.GONE);
            myVolunteerItemBean = (MyVolunteerItemBean) myVolunteerItemBeanTmp;
            totalCount = myVolunteerItemBean.getData().getTotal();
            // The empty view follows the server total, not the number of rows received, so a total
            // of 0 shows it whichever request was pending.
            rlEmpty.setVisibility(totalCount == 0 ? View.VISIBLE : View.GONE);
            // The first reply builds the adapter over the shared list whatever requestStatus is;
            // later replies edit that same list object in place.
            if (myVolunteerParticularAdapter == null) {
                this.list.addAll(myVolunteerItemBean.getData().getRows());
                myVolunteerParticularAdapter = new MyVolunteerParticularAdapter(getActivity(), list, "1");
                plvItem.setAdapter(myVolunteerParticularAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try {
                            if (!ClickUtil.isFastClick()) {
                                if (myVolunteerItemBean != null) {
                                    // The row is read from list at click time, so it reflects any
                                    // refresh or load since the listener was set; an id of 37
                                    // becomes ?id=37.
                                    int id = list.get(position).getId();
                                    // 跳转H5
                                    goWebActivity("MY_VOLUNTEER_ITEM_DETAIL", "WEB_INTENT_TOKEN",
                                            UrlConstant.myVolunteerItemHtml, "志愿项目详情", "?id=" + id);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                myVolunteerParticularAdapter.setOnSignClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... object) {
                        int position = (int) object[0];
                        // Only rows whose organizer flag is exactly Y react; for any other row the
                        // tap does nothing.
                        if (TextUtils.equals("Y", list.get(position).getOrganizer())) {
                            QrCodeDialog qrCodeDialog = new QrCodeDialog(getActivity());
                            // The QR content is the sign URL, the row id and the fixed value 2
                            // joined by semicolons, e.g. URL;37;2 for id 37.
                            qrCodeDialog.setIvQrCode(UrlConstant.myVolunteerItemSignUrl + ";" + list.get(position).getId() + ";" + "2");
                            qrCodeDialog.show();
                        }
                    }
                });

                myVolunteerParticularAdapter.setOnSignatureClickListener(new MyCallback() {
                    @Override
                    public void exec(Object... object) {
                        int position = (int) object[0];
                        if (TextUtils.equals("Y", list.get(position).getOrganizer())) {
                            int id = list.get(position).getId();
                            String title = list.get(position).getTitle();
                            // 跳转H5
                            goWebActivity("PUBLISH_ACTIVITY", "WEB_INTENT_TOKEN",
                                    UrlConstant.myVolunteerItemSignatureHtml, "签章认可", "?id=" + id + "&title=" + Uri.encode(title));
                        }
                    }
                });
            } else {
                // A refresh replaces all rows and turns loading back on, since the new total may
                // be larger than before.
                if (requestStatus == REQ_REFRESH) {
                    this.list.clear();
                    this.list.addAll(myVolunteerItemBean.getData().getRows());
                    plvItem.completeRefresh();
                    plvItem.setNoMore(false);
                } else if (requestStatus == REQ_LOAD) {
                    this.list.addAll(myVolunteerItemBean.getData().getRows());
                    // completeLoad gets the count of new rows; with a total of 40 the list grows
                    // to 15, 30, then 40, and setNoMore(true) fires after the third page.
                    plvItem.completeLoad(myVolunteerItemBean.getData().getRows().size());
                    if (this.list.size() >= totalCount) {
                        plvItem.setNoMore(true);
                    }
                }
            }
        } catch (Exception e) {
            // A reply of the wrong type or with missing data lands here and is treated like a
            // failed request.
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
            // Stepping curPage back makes the next load ask for the same page again; without it a
            // failed page would be skipped.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    /**
     * 跳转H5
     *
     * @param JUMP_TYPE        webType
     * @param WEB_INTENT_TYPE  webIntentType
     * @param WEB_URL          webUrl
     * @param WEB_TITLE        webTitle
     * @param WEB_PARAMS       webParams
     */
    private void goWebActivity(String JUMP_TYPE, String WEB_INTENT_TYPE, String WEB_URL, String WEB_TITLE, String WEB_PARAMS) {
        try {
            Bundle bundle = new Bundle();
            // JUMP_TYPE is fixed to TOKEN_WEB, while the caller's JUMP_TYPE argument is stored
            // under WEB_TYPE.
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", JUMP_TYPE);
            bundle.putString("WEB_INTENT_TYPE", WEB_INTENT_TYPE);
            bundle.putString("WEB_URL", WEB_URL);
            bundle.putString("WEB_TITLE", WEB_TITLE);
            bundle.putString("WEB_PARAMS", WEB_PARAMS);

            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), getActivity(), bundle);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartRefreshing() {
        requestStatus = REQ_REFRESH;
        curPage = 1;
        this.getList();
    }

    @Override
    public void onStartLoading(int nextPage) {
        requestStatus = REQ_LOAD;
        if (this.list.size() < totalCount) {
            curPage++;
            this.getList();
        } else {
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }

    //fragment内部调用
    public void setFragment() {
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                // The bean replaces the default filter for this fetch and every later one,
                // including those started by onResume and the pull gestures.
                volunteerServiceQueryBean = (VolunteerServiceItemQueryBean) bundle.getSerializable("VOLUNTEER_SERVICE_QUERY");
                requestStatus = REQ_REFRESH;
                curPage = 1;
                getList();
            }
        } catch (Exception e) {
        }
    }
}
