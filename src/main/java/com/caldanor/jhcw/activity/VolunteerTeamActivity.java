/*
 * Shows a paged list of volunteer teams that match a filter. GetTokenHelper fetches the rows
 * fifteen at a time and posts each reply back to handleMessage on this activity's Handler.
 * onResume, pull-to-refresh and a returned filter all restart at page 1 in refresh mode; reaching
 * the end switches to load mode and asks for the next page. dealList then replaces or extends the
 * shared list according to requestStatus. Failed replies go to endPendingRequest, a reply coded
 * 500 logs the user out and opens login, and tapping a row opens the team's detail page through
 * CommonUtils.loginIntent.
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.MyVolunteerTeamAdapter;
import com.caldanor.jhcw.bean.MyVolunteerTeamBean;
import com.caldanor.jhcw.bean.VolunteerServiceTeamQueryBean;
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

import java.util.ArrayList;
import java.util.List;

public class VolunteerTeamActivity extends AppCompatActivity implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    private final String TAG="jhcw_VolunteerTeamA-";
    private Handler handler;
    private VolunteerServiceTeamQueryBean volunteerServiceTeamQueryBean;
    private MyVolunteerTeamBean myVolunteerTeamBean;
    /**
     * Rows shown on screen; this same list object is handed once to MyVolunteerTeamAdapter, so it
     * is always cleared and refilled in place rather than replaced.
     */
    private List<MyVolunteerTeamBean.DataBean.RowsBean> list;
    private MyVolunteerTeamAdapter myVolunteerTeamAdapter;
    /**
     * Row total reported by the latest reply; onStartLoading compares list.size() with it to
     * decide whether another page exists.
     */
    private int totalCount;
    private static int REQ_LOAD=1;
    private static int REQ_REFRESH=0;
    /**
     * Which gesture the next reply answers: REQ_REFRESH makes dealList replace the rows, REQ_LOAD
     * makes it append them, and endPendingRequest branches the same way.
     */
    private int requestStatus=REQ_REFRESH;
    /**
     * 1-based page number sent as pageNum.
     */
    private int curPage;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;
    private PullToLoadRecyclerView plvItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_team);
        // initEntity has to run first, because initView and getList use the handler, list and
        // query bean it creates.
        initEntity();
        initData();
        initView();
    }
    /**
     * The first request of this screen is made here, not in onCreate, and every return to the
     * screen resets to page 1 and fetches again; once the adapter exists, that reply takes the
     * refresh branch of dealList.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        getList();
    }
    //获取列表
    private void getList() {
        // Each filter value is joined to an empty string, so a null getter result is sent as the
        // text "null"; the message code passed here is the one handleMessage matches to reach
        // dealList.
        new GetTokenHelper<MyVolunteerTeamBean>(this,handler, UrlConstant.myVolunteerTeamUrl, 100055, 100055, MyVolunteerTeamBean.class,TAG,"获取志愿团队列表")
                .param("groupName",""+volunteerServiceTeamQueryBean.getTeamName())//团队名称
                .param("area",""+volunteerServiceTeamQueryBean.getTeamZone())//区域
                .param("serviceType",""+volunteerServiceTeamQueryBean.getServiceType())//活动类型
                .param("unitType",""+volunteerServiceTeamQueryBean.getTeamType())//团队类型
                .param("voluntaryGroupNumber",""+volunteerServiceTeamQueryBean.getTeamNum())//团队人数
                .param("pageNum",""+curPage)//当前页码
                .param("pageSize","15")//分页大小
                .execute();
    }
    //数据创建
    private void initData() {
        requestStatus=REQ_REFRESH;
        curPage=1;
    }
    private void initEntity() {
        handler=new Handler(this);
        list=new ArrayList<>();
        // The filter starts with all five fields blank, as before any query has been made.
        volunteerServiceTeamQueryBean=new VolunteerServiceTeamQueryBean("","","","","");
    }
    private void initView() {
        findViewById(R.id.rl_volunteer_team_back).setOnClickListener(this);
        findViewById(R.id.rl_volunteer_team_query).setOnClickListener(this);
        rlEmpty=findViewById(R.id.rl_base_lv_item_empty);
        ivLoading=findViewById(R.id.iv_base_lv_item_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_base_lv_item_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }
    //destroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // Drops every message still queued on this handler, so a reply already posted does not
            // reach dealList after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies arrive on the main thread with their code as msg.what; codes not listed here are
        // ignored.
        switch (msg.what){
            case 100055:
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
            case 500:
                // A 500 reply logs the user out through LoginUtil and sends them to login with
                // JUMP_TYPE VOLUNTEER_TEAM.
                reLogin(this,new VolunteerTeamActivity(),"VOLUNTEER_TEAM");
                break;
        }
        return false;
    }
    //重新登录
    private void reLogin(Context context, Context targetContext, String jumpType) {
        // Any exception here, such as a context that is not an Activity, is swallowed and the user
        // stays on this screen.
        try{
            new LoginUtil((Activity) context).logoutOrKicked();
            Bundle bundle=new Bundle();
            bundle.putString("JUMP_TYPE", jumpType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), targetContext, context, bundle);
        }catch (Exception e){
        }
    }
    //处理列表
    private void  dealList(Object obj){
        // Any failure while reading the reply, such as a missing data object, is caught below and
        // ends the pending gesture.
        try{
            ivLoading.setVisibility(View.GONE);
            myVolunteerTeamBean=(MyVolunteerTeamBean) obj;
            totalCount=myVolunteerTeamBean.getData().getTotal();
            rlEmpty.setVisibility(totalCount==0 ? View.VISIBLE : View.GONE);
            // The first successful reply builds the adapter from its rows whatever requestStatus
            // is; only later replies go to the refresh or load branches.
            if(myVolunteerTeamAdapter==null){
                list.addAll(myVolunteerTeamBean.getData().getRows());
                myVolunteerTeamAdapter=new MyVolunteerTeamAdapter(this,list);
                plvItem.setAdapter(myVolunteerTeamAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try{
                            if (!ClickUtil.isFastClick() && null != myVolunteerTeamBean) {
                                // position indexes the shared list, so it matches the row the
                                // adapter drew.
                                int id=list.get(position).getId();//获取当前志愿团队的ID，传说明详情网址
                                goWebActivity("VOLUNTEER_ITEM_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.myVolunteerTeamHtml,"志愿团队详情", "?id="+id);
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }else if(requestStatus==REQ_REFRESH){
                // A refresh reply holds page 1, so it replaces every row and lets loading more
                // start again.
                list.clear();
                list.addAll(myVolunteerTeamBean.getData().getRows());
                plvItem.completeRefresh();
                plvItem.setNoMore(false);
            }else if(requestStatus==REQ_LOAD){
                list.addAll(myVolunteerTeamBean.getData().getRows());
                plvItem.completeLoad(myVolunteerTeamBean.getData().getRows().size());
                // Example: with a total of 40 and pages of 15 the list holds 15, then 30, then 40
                // rows after the third page, and loading more is switched off.
                if(list.size()>=totalCount){
                    plvItem.setNoMore(true);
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
            // Example: a load moves curPage from 2 to 3; if that request fails, curPage goes back
            // to 2 so the next load asks for page 3 again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }
    //去网页,公用,悄悄登录
    private void goWebActivity(String webType, String intentType, String webUrl, String webTitle, String webParams) {
        try{
            Bundle bundle=new Bundle();
            bundle.putString("JUMP_TYPE", "TOKEN_WEB");
            bundle.putString("WEB_TYPE", webType);//web类型
            bundle.putString("WEB_INTENT_TYPE", intentType);//网页跳转类型
            bundle.putString("WEB_URL", webUrl);//网址
            bundle.putString("WEB_TITLE", webTitle);//标题
            bundle.putString("WEB_PARAMS", webParams);//参数
            // The bundle carries the TOKEN_WEB jump type and the page details, and
            // CommonUtils.loginIntent receives it with MyWebActivity as the target.
            CommonUtils.loginIntent(LoginActivity.getInstance(), new MyWebActivity(), this, bundle);
        }catch (Exception e){

        }

    }
    //刷新
    @Override
    public void onStartRefreshing() {
        // Restarts at page 1 in refresh mode before fetching.
        initData();
        getList();
    }
    //加载
    @Override
    public void onStartLoading(int whichPage) {
        requestStatus=REQ_LOAD;
        // A page is requested only while fewer rows are held than totalCount; otherwise the load
        // ends at once with zero new rows and further loads are stopped.
        if(list.size()<totalCount){
            curPage++;
            getList();
        }else{
            plvItem.completeLoad(0);
            plvItem.setNoMore(true);
        }
    }
    //点击
    @Override
    public void onClick(View view) {
        // ClickUtil.isFastClick filters out rapid repeated taps.
        if(!ClickUtil.isFastClick()){
            switch (view.getId()){
                case R.id.rl_volunteer_team_back:
                    finish();
                    break;
                case R.id.rl_volunteer_team_query:
                    query();
                    break;
            }
        }
    }

    //查询
    private void query() {
        Intent it=new Intent(this,VolunteerServiceTeamQueryActivity.class);
        // 2002 is the request code that onActivityResult checks to pick up the chosen filter.
        startActivityForResult(it,2002);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 2002 replaces the filter and reloads from page 1; a
        // cancelled query leaves the filter and the list as they were.
        if(resultCode==RESULT_OK&&requestCode==2002){
            try {
                volunteerServiceTeamQueryBean = (VolunteerServiceTeamQueryBean) data.getSerializableExtra("VOLUNTEER_SERVICE_QUERY");
                initData();
                getList();
            } catch (Exception e){

            }
        }
    }
}
