/*
 * Shows a paged list of volunteer teams from a second endpoint, filtered through a query screen
 * and fetched fifteen rows per page by GetTokenHelper. Each reply comes back to handleMessage on
 * this activity's Handler. onCreate makes the first request; pull-to-refresh and a returned filter
 * restart at page 1, and reaching the end asks for the next page while rows remain. dealList
 * builds the adapter on the first reply and afterwards replaces or appends rows according to
 * requestStatus, and endPendingRequest closes the gesture on errors. Tapping a row starts
 * MyWebActivity directly with that team's detail page.
 */
package com.caldanor.jhcw.activity;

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

public class VolunteerTeamPublicActivity extends AppCompatActivity implements Handler.Callback, OnRefreshListener, OnLoadListener, View.OnClickListener {

    private final String TAG="jhcw_VolunteerTeamPublicA-";
    private Handler handler;
    private VolunteerServiceTeamQueryBean volunteerServiceTeamQueryBean;
    private VolunteerTeamBean volunteerTeamBean;
    /**
     * Shared with VolunteerTeamAdapter, so rows are cleared and added in place and the adapter
     * sees the changes.
     */
    private List<VolunteerTeamBean.DataBean.RowsBean> list;
    private VolunteerTeamAdapter volunteerTeamAdapter;
    /**
     * Row total from the latest reply, used by onStartLoading and dealList to tell when every row
     * is held.
     */
    private int totalCount;
    private static int REQ_LOAD=1;
    private static int REQ_REFRESH=0;
    /**
     * REQ_REFRESH makes the next reply replace the rows, while REQ_LOAD makes it append them.
     */
    private int requestStatus=REQ_REFRESH;
    private int curPage;
    private ImageView ivLoading;
    private RelativeLayout rlEmpty;
    private PullToLoadRecyclerView plvItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_team_public);
        initEntity();
        initData();
        initView();
        // This is the only fetch that happens by itself; every later fetch comes from a refresh, a
        // load or a returned filter.
        getList();
    }
    //获取列表
    private void getList() {
        // The message code given here is the one handleMessage matches to reach dealList; a null
        // filter value is sent as the text "null".
        new GetTokenHelper<VolunteerTeamBean>(this,handler, UrlConstant.volunteerTeamUrl, 100057, 100057, VolunteerTeamBean.class,TAG,"获取志愿团队列表")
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
        // All five filter fields start blank until the query screen returns a filter.
        volunteerServiceTeamQueryBean=new VolunteerServiceTeamQueryBean("","","","","");
    }
    private void initView() {
        findViewById(R.id.rl_volunteer_team_back).setOnClickListener(this);
        findViewById(R.id.rl_volunteer_team_query).setOnClickListener(this);
        rlEmpty=findViewById(R.id.rl_volunteer_team_empty);
        ivLoading=findViewById(R.id.iv_volunteer_team_loading);
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.mipmap.img_h5_loading).into(ivLoading);
        plvItem = findViewById(R.id.plv_volunteer_team_item);
        plvItem.setLayoutManager(new PTLLinearLayoutManager(1));
        plvItem.setOnRefreshListener(this);
        plvItem.setOnLoadListener(this);
    }
    //destroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // Clears queued messages so a reply already posted never reaches dealList after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the request's code; any code not listed is ignored.
        switch (msg.what){
            case 100057:
                dealList(msg.obj);
                break;
            case ParamConstant.NET_NO:
            case ParamConstant.DATA_PARSER_ERROR:
            case ParamConstant.DATA_REQ_ERROR:
            case 100006:
                endPendingRequest();
                break;
        }
        return false;
    }
    //处理列表
    private void  dealList(Object obj){
        try{
            ivLoading.setVisibility(View.GONE);
            volunteerTeamBean=(VolunteerTeamBean) obj;
            totalCount=volunteerTeamBean.getData().getTotal();
            rlEmpty.setVisibility(totalCount==0 ? View.VISIBLE : View.GONE);
            // The first successful reply builds the adapter from its rows whatever requestStatus
            // is.
            if(volunteerTeamAdapter==null){
                list.addAll(volunteerTeamBean.getData().getRows());
                volunteerTeamAdapter=new VolunteerTeamAdapter(this,list);
                plvItem.setAdapter(volunteerTeamAdapter);
                plvItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        try{
                            if (!ClickUtil.isFastClick() && null != volunteerTeamBean) {
                                // position indexes the shared list, so the id belongs to the
                                // tapped row.
                                int id=list.get(position).getId();//获取当前志愿团队的ID，传说明详情网址
                                goCommonWebActivity("VOLUNTEER_ITEM_DETAIL", "WEB_INTENT_NORMAL", UrlConstant.volunteerTeamHtml,"志愿团队详情", "?id="+id);
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }else if(requestStatus==REQ_REFRESH){
                // A refresh reply holds page 1, so it replaces all rows and re-enables loading
                // more.
                list.clear();
                list.addAll(volunteerTeamBean.getData().getRows());
                plvItem.completeRefresh();
                plvItem.setNoMore(false);
            }else if(requestStatus==REQ_LOAD){
                list.addAll(volunteerTeamBean.getData().getRows());
                plvItem.completeLoad(volunteerTeamBean.getData().getRows().size());
                // Example: a total of 31 with pages of 15 gives 15, 30, then 31 rows, and only
                // then is loading more switched off.
                if(list.size()>=totalCount){
                    plvItem.setNoMore(true);
                }
            }
        }catch (Exception e){
            // A failure before the adapter exists ends no gesture; the loading image was already
            // hidden at the top of the method.
            if(volunteerTeamAdapter!=null){
                endPendingRequest();
            }
        }
    }

    /**
     * Ends the pending refresh or load after a failed request or an unreadable reply; a failed
     * load gives its page number back.
     */
    private void endPendingRequest() {
        ivLoading.setVisibility(View.GONE);
        if (requestStatus == REQ_LOAD) {
            // Hands back the page that failed to load, so the next load requests the same page
            // number again.
            curPage--;
            plvItem.completeLoad(0);
        } else {
            plvItem.completeRefresh();
        }
    }

    //去网页,公用
    private void goCommonWebActivity(String webType, String intentType,String webUrl, String webTitle, String webParams) {
        try{
            Bundle b=new Bundle();
            b.putString("JUMP_TYPE", "COMMON_WEB");
            b.putString("WEB_TYPE", webType);//web类型
            b.putString("WEB_INTENT_TYPE", intentType);//网页跳转类型
            b.putString("WEB_URL", webUrl);//网址
            b.putString("WEB_TITLE", webTitle);//标题
            b.putString("WEB_PARAMS", webParams);//参数
            // The page is opened directly with the bundle as extras and the COMMON_WEB jump type,
            // with no login step.
            Intent it2 = new Intent(VolunteerTeamPublicActivity.this, MyWebActivity.class);
            it2.putExtras(b);
            startActivity(it2);
        }catch (Exception e){

        }

    }
    //刷新
    @Override
    public void onStartRefreshing() {
        // Same reset as initData: page 1 in refresh mode.
        requestStatus=REQ_REFRESH;
        curPage=1;
        getList();
    }
    //加载
    @Override
    public void onStartLoading(int whichPage) {
        requestStatus=REQ_LOAD;
        // Another page is requested only while fewer rows are held than totalCount; otherwise the
        // load closes with zero new rows and further loads stop.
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
        // There is no fast-click filter here, so every tap on back or query acts.
        switch (view.getId()){
            case R.id.rl_volunteer_team_back:
                finish();
                break;
            case R.id.rl_volunteer_team_query:
                query();
                break;
        }
    }

    //查询
    private void query() {
        Intent it=new Intent(this,VolunteerServiceTeamQueryActivity.class);
        startActivityForResult(it,2002);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 2002 is read, whatever its result code; if data is null, the
        // exception is caught and the current filter and list stay as they were.
        if(requestCode==2002){
            try {
                volunteerServiceTeamQueryBean = (VolunteerServiceTeamQueryBean)data.getSerializableExtra("VOLUNTEER_SERVICE_QUERY");
                initData();
                getList();
            } catch (Exception e){

            }
        }
    }
}
