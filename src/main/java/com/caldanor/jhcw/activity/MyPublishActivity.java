/*
 * Shows the user's published items in three tabs, volunteer service, wishes and community, each
 * backed by a fragment with a count per tab. onCreate requests the counts, sets which tabs are
 * visible from the stored user type and opens the community tab. Tab buttons call selectFragment,
 * which creates each fragment on its first selection and afterwards only hides and shows the
 * existing ones in one transaction. Replies arrive on the activity's handler: 100065 fills the
 * counts and 500 logs the user out and routes to login.
 */
package com.caldanor.jhcw.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.bean.MyPublishNumBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.fragment.myPublish.MyPublishCommunityFragment;
import com.caldanor.jhcw.fragment.myPublish.MyPublishVolunteerFragment;
import com.caldanor.jhcw.fragment.myPublish.MyPublishWishFragment;
import com.caldanor.jhcw.netHelper.PostTokenHelper;
import com.caldanor.jhcw.util.CommonUtils;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.model.HttpParams;

/**
 * @describe 我发布的
 */
public class MyPublishActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener {
    private final String TAG = "jhcw_MyPublishA-";

    private Handler handler;
    private RelativeLayout rlVolunteer,rlWish,rlCommunity;
    private TextView tvVolunteer,tvWish,tvCommunity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        // The handler must exist before getNum posts, and the views must be bound before initData
        // and selectFragment change them.
        initEntity();
        initView();
        getNum();
        initData();
        // The community tab opens first; it is the one tab visible for every user type.
        selectFragment(1016);

    }

    private void initData() {
        // The user type stored in shared preferences decides the tabs: "志愿团体" sees volunteer, wish
        // and community; "志愿者" sees wish and community; any other value, including a missing one,
        // sees community alone.
        String userType= SpUtil.getInstance(this).getString("SP_USER_TYPE","");
        if (TextUtils.equals(userType,"志愿者")){
            rlVolunteer.setVisibility(View.GONE);
            rlWish.setVisibility(View.VISIBLE);
            rlCommunity.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(userType,"志愿团体")){
            rlVolunteer.setVisibility(View.VISIBLE);
            rlWish.setVisibility(View.VISIBLE);
            rlCommunity.setVisibility(View.VISIBLE);
        }else {
            rlVolunteer.setVisibility(View.GONE);
            rlWish.setVisibility(View.GONE);
            rlCommunity.setVisibility(View.VISIBLE);
        }
    }

    private void getNum(){
        HttpParams params = new HttpParams();
        // Sends no parameters of its own; the reply comes back as message 100065.
        new PostTokenHelper<>(this, handler, UrlConstant.myPublishNumUrl, 100065, 100065, MyPublishNumBean.class, params, false, TAG, "我的发布数量").execute();
    }

    private void initEntity() {
        handler = new Handler(this);
    }

    private void initView() {
        findViewById(R.id.rl_my_publish_back).setOnClickListener(this);
        rlVolunteer = findViewById(R.id.rl_my_publish_volunteer);
        rlVolunteer.setOnClickListener(this);
        rlWish = findViewById(R.id.rl_my_publish_wish);
        rlWish.setOnClickListener(this);
        rlCommunity = findViewById(R.id.rl_my_publish_community);
        rlCommunity.setOnClickListener(this);
        tvVolunteer = findViewById(R.id.tv_my_publish_volunteer);
        tvWish=findViewById(R.id.tv_my_publish_wish);
        tvCommunity=findViewById(R.id.tv_my_publish_community);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending replies so dealNum and reLogin do not run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100065:
                dealNum(msg.obj);
                break;
            case 500:
                // Message 500 clears the login and goes to login, tagged MY_PUBLISH with a new
                // MyPublishActivity as the target.
                reLogin(this, new MyPublishActivity(), "MY_PUBLISH");
                break;
        }
        return false;
    }

    private void reLogin(Context context, Context thisClass, String jumpType) {
        try {
            // context is cast to Activity for LoginUtil; any exception in logout or navigation is
            // swallowed.
            new LoginUtil((Activity) context).logoutOrKicked();
            Bundle bundle = new Bundle();
            bundle.putString("JUMP_TYPE", jumpType);
            CommonUtils.loginIntent(LoginActivity.getInstance(), thisClass, context, bundle);
        } catch (Exception e) {
            return;
        }
    }

    private void dealNum(Object obj) {
        try {
            MyPublishNumBean bean= (MyPublishNumBean) obj;
            // Code 0 fills the three counts; any other code shows the server's message as a toast
            // and leaves the counts as they were.
            if (bean.getCode()==0){
                // Concatenating with an empty string turns each count into text before it is set.
                tvVolunteer.setText(""+bean.getData().getVolunteerServiceTotal());
                tvWish.setText(""+bean.getData().getMiniwishTotal());
                tvCommunity.setText(""+bean.getData().getPopularWillCount());
            }else {
                ToastHelper.showShort(this,bean.getMsg());
            }
        }catch (Exception e){
            return;
        }
    }
    //<editor-fold desc="Fragment">
    private FragmentManager fgManager;
    /**
     * Each fragment stays null until its tab is first selected, and is then kept and reused.
     */
    private MyPublishVolunteerFragment myPublishVolunteerFragment;
    private MyPublishWishFragment myPublishWishFragment;
    private MyPublishCommunityFragment myPublishCommunityFragment;

    private void clearBottom() {
        // Every tab button goes back to the blue background so that only the selected one is
        // painted red afterwards.
        rlVolunteer.setBackgroundResource(R.drawable.rectangle_bg_personal_info_blue);
        rlWish.setBackgroundResource(R.drawable.rectangle_bg_personal_info_blue);
        rlCommunity.setBackgroundResource(R.drawable.rectangle_bg_personal_info_blue);
    }

    // id: 1014 volunteer, 1015 wish, 1016 community
    public void selectFragment(int id) {
        clearBottom();
        // The manager is fetched once and cached.
        if (fgManager == null) {
            fgManager = getSupportFragmentManager();
        }
        FragmentTransaction fgTransaction = fgManager.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible; an unknown id
        // leaves all hidden and all buttons blue.
        hideFragment(fgTransaction);
        switch (id) {
            case 1014:
                rlVolunteer.setBackgroundResource(R.drawable.rectangle_bg_personal_info_red);
                // The first selection adds the fragment to the content container; later selections
                // only show it, so its views are kept across tab switches.
                if (myPublishVolunteerFragment == null) {
                    myPublishVolunteerFragment = new MyPublishVolunteerFragment();
                    fgTransaction.add(R.id.rl_my_publish_content, myPublishVolunteerFragment);
                } else {
                    fgTransaction.show(myPublishVolunteerFragment);
                }
                break;
            case 1015:
                rlWish.setBackgroundResource(R.drawable.rectangle_bg_personal_info_red);
                if (myPublishWishFragment == null) {
                    myPublishWishFragment = new MyPublishWishFragment();
                    fgTransaction.add(R.id.rl_my_publish_content, myPublishWishFragment);
                } else {
                    fgTransaction.show(myPublishWishFragment);
                }
                break;
            case 1016:
                rlCommunity.setBackgroundResource(R.drawable.rectangle_bg_personal_info_red);
                if (myPublishCommunityFragment == null) {
                    myPublishCommunityFragment = new MyPublishCommunityFragment();
                    fgTransaction.add(R.id.rl_my_publish_content, myPublishCommunityFragment);
                } else {
                    fgTransaction.show(myPublishCommunityFragment);
                }
                break;

        }
        // Allows the commit even after the activity's state has been saved.
        fgTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction fgTransaction) {
        if (myPublishVolunteerFragment != null) {
            fgTransaction.hide(myPublishVolunteerFragment);
        }
        if (myPublishWishFragment != null) {
            fgTransaction.hide(myPublishWishFragment);
        }
        if (myPublishCommunityFragment != null) {
            fgTransaction.hide(myPublishCommunityFragment);
        }
    }
    //</editor-fold>

    @Override
    public void onClick(View v) {
        // Each tab button maps to its selectFragment id; back closes the screen.
        switch (v.getId()){
            case R.id.rl_my_publish_back:
                finish();
                break;
            case R.id.rl_my_publish_volunteer:
                selectFragment(1014);
                break;
            case R.id.rl_my_publish_wish:
                selectFragment(1015);
                break;
            case R.id.rl_my_publish_community:
                selectFragment(1016);
                break;
        }
    }

    /**
     * Does not call super, so no fragment state is saved. After recreation, onCreate starts with no
     * restored fragments and adds the tabs fresh.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
