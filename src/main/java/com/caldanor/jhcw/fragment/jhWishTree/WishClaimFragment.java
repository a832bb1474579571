/*
 * Shows up to two street buttons, up to two community buttons under each street, and an
 * auto-scrolling list of claimed wishes. Each request goes through GetTokenHelper with this
 * fragment's Handler, and replies come back to handleMessage keyed by what. The codes are 100072
 * for streets, 100073 for the claim list and 100074 for communities. The street reply stores the
 * first two street ids and then requests communities for both at once. The community reply sorts
 * the results under the two streets by PId. A tap opens a claim only for users stored as 志愿者,
 * passing a street or community id.
 */
package com.caldanor.jhcw.fragment.jhWishTree;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.WishClaimActivity;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.adapter.AutoPollAdapter;
import com.caldanor.jhcw.bean.WishClaimBean;
import com.caldanor.jhcw.bean.WishCommunityBean;
import com.caldanor.jhcw.bean.WishObtainBean;
import com.caldanor.jhcw.bean.WishStreetBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;
import com.caldanor.jhcw.util.ClickUtil;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.caldanor.jhcw.view.AutoPollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取心愿
 */
public class WishClaimFragment extends Fragment implements View.OnClickListener , Handler.Callback {

    /**
     * Passed to every GetTokenHelper request as its tag.
     */
    private final String TAG = "jhcw_HomeF-";

    private LinearLayout llOne, llTwo, llThree, llFour, llFive, llSix;
    private TextView tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix,tvCurCommunity;
    private AutoPollRecyclerView rvItem;
    private Handler handler;
    /**
     * Set from the street reply and compared with each community's PId to decide which street it
     * belongs to.
     */
    private String streetIdOne = "", streetIdTwo = "";//街道id
    private WishStreetBean wishStreetBean;
    private WishCommunityBean wishCommunityBean;
    /**
     * Communities are appended in reply order; buttons three and four use communityOneList, five
     * and six use communityTwoList.
     */
    private List<WishCommunityBean.DataBean> communityOneList,communityTwoList;//街道对应的社区

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wish_claim, container, false);

        // The Handler must exist before any request is built, since each GetTokenHelper is given
        // it.
        initEntity();

        initViews(view);

        // All six buttons start hidden and become visible only when reply data fills them.
        clearData();

        getWishStreet();

        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The claim list is re-requested on every resume, so the scrolling list refreshes each
        // time the page returns.
        getWishList();
    }

    private void getWishList() {
        GetTokenHelper getTokenHelper = new GetTokenHelper(getActivity(), handler, UrlConstant.wishClaimUrl, 100073, 100073, WishClaimBean.class, TAG, "获取心愿认领列表");
        getTokenHelper.execute();
    }

    private void initData() {
        // Falls back to 景洪市 when nothing is stored under SP_CUR_COMMUNITY.
        String curCommunity = SpUtil.getInstance(getActivity()).get("SP_CUR_COMMUNITY","景洪市");
        tvCurCommunity.setText(curCommunity);
    }

    private void initEntity() {
        handler = new Handler(this);
        communityOneList = new ArrayList<>();
        communityTwoList = new ArrayList<>();
    }

    private void getWishStreet() {
        GetTokenHelper getTokenHelper = new GetTokenHelper(getActivity(), handler, UrlConstant.wishTypeUrl, 100072, 100072, WishStreetBean.class, TAG, "获取心愿街道列表");
        getTokenHelper.execute();
    }

    private void getWishCommunity(String streetIds) {
        // The ids are appended directly to the URL; for streets "7" and "9" dealWishStreet passes
        // "7,9".
        GetTokenHelper getTokenHelper = new GetTokenHelper(getActivity(), handler,UrlConstant.wishCommunityUrl+streetIds , 100074, 100074, WishCommunityBean.class, TAG, "获取心愿社区列表");
        getTokenHelper.execute();
    }

    private void initViews(View view) {
        llOne = view.findViewById(R.id.ll_wish_claim_one);
        llOne.setOnClickListener(this);
        llTwo = view.findViewById(R.id.ll_wish_claim_two);
        llTwo.setOnClickListener(this);
        llThree = view.findViewById(R.id.ll_wish_claim_three);
        llThree.setOnClickListener(this);
        llFour = view.findViewById(R.id.ll_wish_claim_four);
        llFour.setOnClickListener(this);
        llFive = view.findViewById(R.id.ll_wish_claim_five);
        llFive.setOnClickListener(this);
        llSix = view.findViewById(R.id.ll_wish_claim_six);
        llSix.setOnClickListener(this);

        tvOne =  view.findViewById(R.id.tv_wish_claim_one);
        tvTwo =  view.findViewById(R.id.tv_wish_claim_two);
        tvThree =  view.findViewById(R.id.tv_wish_claim_three);
        tvFour =  view.findViewById(R.id.tv_wish_claim_four);
        tvFive =  view.findViewById(R.id.tv_wish_claim_five);
        tvSix =  view.findViewById(R.id.tv_wish_claim_six);

        tvCurCommunity =  view.findViewById(R.id.tv_wish_claim_cur_community);
        rvItem =  view.findViewById(R.id.rv_wish_claim_item);


        rvItem.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
    }

    @Override
    public void onClick(View view) {
        try {
            if(ClickUtil.isFastClick()){
                return;
            }

            // Any stored user type other than 志愿者, including a missing one, gets a toast and no
            // navigation.
            String userType = SpUtil.getInstance(getActivity()).getString("SP_USER_TYPE","");
            if(!TextUtils.equals(userType,"志愿者")){
                ToastHelper.showShort(getActivity(),"志愿者登录用户才可领取心愿");
                return;
            }

            // Buttons one and two send key streetId with street index 0 or 1. Buttons three to six
            // send key communityId from the matching community list. If a tap comes before that
            // data exists, the lookup throws and the outer catch ignores it.
            switch (view.getId()){
                case R.id.ll_wish_claim_one:
                    wishClaim("streetId",wishStreetBean.getData().get(0).getId());
                    break;
                case R.id.ll_wish_claim_two:
                    wishClaim("streetId",wishStreetBean.getData().get(1).getId());
                    break;
                case R.id.ll_wish_claim_three:
                    wishClaim("communityId",communityOneList.get(0).getId());
                    break;
                case R.id.ll_wish_claim_four:
                    wishClaim("communityId",communityOneList.get(1).getId());
                    break;
                case R.id.ll_wish_claim_five:
                    wishClaim("communityId",communityTwoList.get(0).getId());
                    break;
                case R.id.ll_wish_claim_six:
                    wishClaim("communityId",communityTwoList.get(1).getId());
                    break;
            }
        }catch (Exception e){}
    }

    /**
     * The key becomes WISH_TYPE and the id becomes WISH_ID, with JUMP_TYPE fixed to WISH_CLAIM.
     * The bundle goes to CommonUtils.loginIntent along with LoginActivity.getInstance() and a new
     * WishClaimActivity.
     */
    private void wishClaim(String key,String value) {
        Bundle bundle = new Bundle();
        bundle.putString("JUMP_TYPE","WISH_CLAIM");
        bundle.putString("WISH_ID",value);
        bundle.putString("WISH_TYPE",key);
        CommonUtils.loginIntent(LoginActivity.getInstance(), new WishClaimActivity(), getActivity(), bundle);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Each request uses the same code for both GetTokenHelper code arguments, and message.what
        // is matched against it here. Returning false lets the Handler's own handleMessage run as
        // well.
        switch (message.what){
            case 100072://心愿街道列表
                dealWishStreet(message.obj);
                break;
            case 100073://心愿认领列表
                dealWishClaimList(message.obj);
                break;
            case 100074://心愿社区列表
                dealWishCommunity(message.obj);
                break;
        }
        return false;
    }

    /**
     * 处理心愿对应的社区
     */
    private void dealWishCommunity(Object obj) {
        try {
            wishCommunityBean = (WishCommunityBean) obj;

            // Example: with street ids "7" and "9", a community whose PId is "9" goes to
            // communityTwoList. A community whose PId matches neither street is dropped.
            for(int i=0;i<wishCommunityBean.getData().size();i++){
                WishCommunityBean.DataBean dataBean = wishCommunityBean.getData().get(i);

                if(TextUtils.equals(streetIdOne,dataBean.getPId())){
                    communityOneList.add(dataBean);
                }else if(TextUtils.equals(streetIdTwo,dataBean.getPId())){
                    communityTwoList.add(dataBean);
                }
            }

            // Only the first two communities per street are shown, each labelled as its name
            // followed by getCo() in parentheses; with exactly one, only the first button appears.
            if(communityOneList.size()>=2){
                llThree.setVisibility(View.VISIBLE);
                tvThree.setText(communityOneList.get(0).getName()+"("+communityOneList.get(0).getCo()+")");
                llFour.setVisibility(View.VISIBLE);
                tvFour.setText(communityOneList.get(1).getName()+"("+communityOneList.get(1).getCo()+")");
            }else if(communityOneList.size()==1){
                llThree.setVisibility(View.VISIBLE);
                tvThree.setText(communityOneList.get(0).getName()+"("+communityOneList.get(0).getCo()+")");
            }

            if(communityTwoList.size()>=2){
                llFive.setVisibility(View.VISIBLE);
                tvFive.setText(communityTwoList.get(0).getName()+"("+communityTwoList.get(0).getCo()+")");
                llSix.setVisibility(View.VISIBLE);
                tvSix.setText(communityTwoList.get(1).getName()+"("+communityTwoList.get(1).getCo()+")");
            }else if(communityTwoList.size()==1){
                llFive.setVisibility(View.VISIBLE);
                tvFive.setText(communityTwoList.get(0).getName()+"("+communityTwoList.get(0).getCo()+")");
            }

        }catch (Exception e){}
    }

    /**
     * 处理心愿列表
     */
    private void dealWishClaimList(Object obj) {
        try {
            WishClaimBean wishClaimBean = (WishClaimBean) obj;

            List<WishObtainBean> beanList = new ArrayList<>();
            // Each row becomes a WishObtainBean with its photo, its name and the fixed text
            // 领取了一个心愿.
            for(int i=0;i<wishClaimBean.getData().getRows().size();i++){

              WishObtainBean obtainBean = new WishObtainBean(wishClaimBean.getData().getRows().get(i).getPhoto(),wishClaimBean.getData().getRows().get(i).getName(),"领取了一个心愿");
              beanList.add(obtainBean);
            }

            // An empty reply leaves any earlier adapter and scrolling in place; a non-empty one
            // replaces the adapter and starts scrolling.
            if(beanList.size()>0){
                AutoPollAdapter myAdapter = new AutoPollAdapter(getActivity(), beanList);
                rvItem.setAdapter(myAdapter);
                rvItem.start();
            }
        }catch (Exception e){}
    }

    /**
     * 处理心愿街道
     */
    private void dealWishStreet(Object obj) {
        try{
            wishStreetBean = (WishStreetBean)obj;

            // Only indices 0 and 1 are used, so streets beyond the second get no button and no
            // community query.
            for(int i=0;i<wishStreetBean.getData().size();i++){
              WishStreetBean.DataBean dataBean = wishStreetBean.getData().get(i);

              if(i==0){
                  streetIdOne = dataBean.getId();

                  llOne.setVisibility(View.VISIBLE);
                  tvOne.setText(dataBean.getName()+"("+dataBean.getCo()+")");
              }else if(i==1){
                  streetIdTwo = dataBean.getId();

                  llTwo.setVisibility(View.VISIBLE);
                  tvTwo.setText(dataBean.getName()+"("+dataBean.getCo()+")");
              }
            }

            // 街道id都取到后再查询一次社区
            if(wishStreetBean.getData().size()>0){
                // The community request is sent once, only when at least one street came back.
                getWishCommunity(streetIdOne+","+streetIdTwo);
            }

        }catch (Exception e){}
    }

    private void clearData() {

        // Hidden with GONE, so buttons that never receive data take up no layout space.
        llOne.setVisibility(View.GONE);
        llTwo.setVisibility(View.GONE);
        llThree.setVisibility(View.GONE);
        llFour.setVisibility(View.GONE);
        llFive.setVisibility(View.GONE);
        llSix.setVisibility(View.GONE);
    }
}
