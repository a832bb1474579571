/*
 * Shows two tabs, claim and publish, that switch between two child fragments placed in
 * fl_my_wish_content. Both children are MyWishClaimFragment, built with 1 for the claim tab and 2
 * for the publish tab. Each child is created the first time its tab is picked and after that is
 * only hidden and shown, never replaced. selectFragment resets both tabs to grey, hides every
 * child, then highlights and shows the chosen one. setFragment passes this fragment's WISH_QUERY
 * arguments on to whichever child is visible.
 */
package com.caldanor.jhcw.fragment.jhWishTree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.WishQueryBean;
import com.caldanor.jhcw.fragment.MyWishClaimFragment;
import com.caldanor.jhcw.util.ClickUtil;

public class MyWishFragment extends Fragment implements View.OnClickListener {

    private final String TAG = "jhcw-MyWishF-";

    private LinearLayout llMyClaim,llMyPublish;
    private TextView tvMyClaimNum,tvMyPublishNum,tvMyClaimTitle,tvMyPublishTitle;
    /**
     * Both fields stay null until their tab is first selected; hideFragment and setFragment rely
     * on the null checks.
     */
    private MyWishClaimFragment myWishClaimFragment,myWishPublishFragment;//我的认领、我的发布
    private FragmentManager fgManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_my_wish, container, false);

        initView(view);

        // Must run after initView, because selectFragment restyles the views it looks up; the
        // claim tab is the default.
        selectFragment(1031);
        
        return view;
    }

    private void initView(View view) {
        llMyClaim = view.findViewById(R.id.ll_my_wish_claim);
        llMyClaim.setOnClickListener(this);
        llMyPublish = view.findViewById(R.id.ll_my_wish_publish);
        llMyPublish.setOnClickListener(this);

        tvMyClaimNum = view.findViewById(R.id.tv_my_wish_claim_num);
        tvMyPublishNum = view.findViewById(R.id.tv_my_wish_publish_num);
        tvMyClaimTitle = view.findViewById(R.id.tv_my_wish_claim_title);
        tvMyPublishTitle = view.findViewById(R.id.tv_my_wish_publish_title);
    }

    /**
     * 底部导航栏选择默认
     */
    private void clearBottom() {

        llMyClaim.setBackgroundResource(R.drawable.rectangle_bg_light_gray);
        llMyPublish.setBackgroundResource(R.drawable.rectangle_bg_light_gray);

        tvMyClaimNum.setTextColor(getResources().getColor(R.color.black));
        tvMyPublishNum.setTextColor(getResources().getColor(R.color.black));
        tvMyClaimTitle.setTextColor(getResources().getColor(R.color.black));
        tvMyPublishTitle.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 底部类型判断
     */
    public void selectFragment(int flag) {
        clearBottom();

        // The child manager is fetched once and reused, so both children live in the same
        // container.
        if (fgManager == null) {
            fgManager = getChildFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fgManager.beginTransaction();
        // Hiding every existing child first leaves exactly the selected one visible after commit.
        hideFragment(fragmentTransaction);

        switch (flag) {
            case 1031://我的认领
                llMyClaim.setBackgroundResource(R.drawable.rectangle_bg_blue);
                tvMyClaimNum.setTextColor(getResources().getColor(R.color.white));
                tvMyClaimTitle.setTextColor(getResources().getColor(R.color.white));
                // Example: tapping claim, then publish, then claim gives add(claim); then
                // hide(claim) and add(publish); then hide both and show(claim).
                if (myWishClaimFragment == null) {
                    myWishClaimFragment = new MyWishClaimFragment(1) ;
                    fragmentTransaction.add(R.id.fl_my_wish_content, myWishClaimFragment);
                } else {
                    fragmentTransaction.show(myWishClaimFragment);
                }
                break;
            case 1032://我的发布
                llMyPublish.setBackgroundResource(R.drawable.rectangle_bg_blue);
                tvMyPublishNum.setTextColor(getResources().getColor(R.color.white));
                tvMyPublishTitle.setTextColor(getResources().getColor(R.color.white));
                if (myWishPublishFragment == null) {
                    myWishPublishFragment = new MyWishClaimFragment(2);
                    fragmentTransaction.add(R.id.fl_my_wish_content, myWishPublishFragment);
                } else {
                    fragmentTransaction.show(myWishPublishFragment);
                }
                break;

            // An unknown flag still commits, leaving both tabs grey and every child hidden.
            default:
                break;
        }
        // This commits even after the host state is saved, so the tab change can be lost if that
        // state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment，对fragment进行管理，采用隐藏和显示的方式而不是销毁
     */
    private void hideFragment(FragmentTransaction transaction) {

        if (myWishClaimFragment != null) {
            transaction.hide(myWishClaimFragment);
        }
        if (myWishPublishFragment != null) {
            transaction.hide(myWishPublishFragment);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil.isFastClick reports as too quick are dropped before any tab
        // change.
        if(ClickUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.ll_my_wish_claim:
                selectFragment(1031);
                break;
            case R.id.ll_my_wish_publish:
                selectFragment(1032);
                break;
        }
    }

    /**
     * Reads WISH_QUERY and puts the same object back into the same bundle, then hands that bundle
     * to the visible child; the claim child is checked first. Any exception, such as a failed
     * cast, is swallowed and nothing is forwarded.
     */
    public void setFragment(){
        try {
            Bundle bundle = getArguments();
            if(bundle!=null){
                WishQueryBean queryBean = (WishQueryBean) bundle.getSerializable("WISH_QUERY");
                bundle.putSerializable("WISH_QUERY",queryBean);
                if(myWishClaimFragment!=null&&!myWishClaimFragment.isHidden()){
                    myWishClaimFragment.setArguments(bundle);
                    myWishClaimFragment.setFragment();
                }else {
                    if(myWishPublishFragment!=null&&!myWishPublishFragment.isHidden()){
                        myWishPublishFragment.setArguments(bundle);
                        myWishPublishFragment.setFragment();
                    }
                }
            }
        }catch (Exception e){}
    }
}
