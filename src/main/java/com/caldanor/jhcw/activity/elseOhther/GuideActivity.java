/*
 * Runs a first-launch guide, and on later launches skips straight to MainActivity. On first launch
 * it shows a full-screen ViewPager of three inflated layouts with a row of page dots; swiping or
 * tapping a dot moves both page and dot. The button on the last page starts a runtime permission
 * request through PermHelper, and the app is entered only when that request succeeds. Entering
 * saves IS_FIRST_ENTER as false, so the guide appears again on every launch until enterApp has run
 * once; a denial shows a prompt and a settings dialog instead.
 */
package com.caldanor.jhcw.activity.elseOhther;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.adapter.GuideAdapter;
import com.caldanor.jhcw.perm.callback.MyPermDealCallback;
import com.caldanor.jhcw.perm.callback.MyPermResultCallback;
import com.caldanor.jhcw.perm.helper.PermConfigHelper;
import com.caldanor.jhcw.perm.helper.PermHelper;
import com.caldanor.jhcw.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

//引导页
public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager vpPager;
    private Button btnStart;

    /**
     * Its length sets the number of pages and of dots, and initDots and initBanner both read it.
     */
    private int[] layouts; //引导页布局
    private List<View> viewList; //引导页视图列表
    /**
     * The enabled state marks the current page: exactly one dot is enabled at a time.
     */
    private ImageView[] dots; //页码点
    private int currentIndex; //当前页码

    private GuideAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //非首次进入，直接进入主页
        if (!SpUtil.getInstance(this).getBoolean("IS_FIRST_ENTER", true)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // requestWindowFeature has to run before setContentView or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initData must run before initDots and initBanner, since both loop over layouts.
        setContentView(R.layout.activity_guide);

        //初始化控件
        initView();
        //初始化数据
        initData();
        //初始化页码点
        initDots();
        //初始化引导页视图
        initBanner();
    }

    private void initData() {
        //初始化引导页布局
        layouts = new int[]{R.layout.layout_guide_one, R.layout.layout_guide_two, R.layout.layout_guide_three};
    }


    //===============引导页=================
    private void initBanner() {
        viewList = new ArrayList<View>();
        for (int i = 0; i < layouts.length; i++) {
            // Each page is inflated without a parent; GuideAdapter receives the finished list of
            // views.
            View view = LayoutInflater.from(this).inflate(layouts[i], null);
            // Only the last page carries the enter button; its String tag "enter_app" is how
            // onClick tells it apart from the dots, whose tags are Integers.
            if (i == layouts.length - 1) {
                btnStart = view.findViewById(R.id.btn_guid_enter);
                btnStart.setTag("enter_app");
                btnStart.setOnClickListener(this);
            }
            viewList.add(view);
        }

        guideAdapter = new GuideAdapter(viewList);
        vpPager.setAdapter(guideAdapter);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the dots in sync when the user swipes rather than taps.
            @Override
            public void onPageSelected(int position) {
                //设置当前点
                setCurDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //初始化控件
    private void initView() {
        vpPager = findViewById(R.id.vp_guide_pager);
    }

    //===============页码相关=====================
    //初始化页码点
    private void initDots() {
        // The layout R.id.ll_m must hold at least as many ImageView children as there are guide
        // layouts, in page order.
        LinearLayout linearLayout = findViewById(R.id.ll_m);
        dots = new ImageView[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            dots[i] = (ImageView) linearLayout.getChildAt(i);
            dots[i].setEnabled(false);
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);
    }

    //设置当前页码
    private void setCurView(int position) {
        if (position < 0 || position >= layouts.length) return;
        vpPager.setCurrentItem(position);
    }

    //设置当前原点
    private void setCurDot(int position) {
        // The early return when position equals currentIndex matters: otherwise the same dot would
        // be enabled and then disabled at once, leaving no dot marked.
        if (position < 0 || position > layouts.length || currentIndex == position) return;
        dots[position].setEnabled(true);
        dots[currentIndex].setEnabled(false);
        currentIndex = position;
    }

    @Override
    public void onClick(View v) {
        // For a dot, getTag() is an Integer, and Integer.equals("enter_app") is false, so dots
        // fall to the else branch.
        if (v.getTag().equals("enter_app")) {
            //进行应用权限动态申请
            getPermInfo();
        } else {
            // Tapping dot 2 moves the pager to page 2; the page listener may already move the dot,
            // in which case the direct setCurDot(2) returns early because currentIndex is 2.
            int position = (int) v.getTag();
            setCurView(position);
            setCurDot(position);
        }
    }

    //进入应用
    private void enterApp() {
        // The only place the flag is cleared, so a user who leaves before this point sees the
        // guide again next launch.
        SpUtil.getInstance(GuideActivity.this).save("IS_FIRST_ENTER", false);
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
        finish();
    }

    //权限相关==========================
    private void getPermInfo() {
        String[] perms;
        //版本号
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            perms = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        }
        // Both callbacks enter the app; 10001 is the request code that onRequestPermissionsResult
        // checks for.
        PermHelper.getInstance(GuideActivity.this).setOnPermDealListener(new MyPermDealCallback() {
            @Override
            public void onPerm6Before() {
                enterApp();
            }

            @Override
            public void onPerm6AfterGranted() {
                enterApp();
            }
        }).execute(perms, 10001);
    }

    //权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode == 10001) {
            PermHelper.getInstance(GuideActivity.this).setOnPermResultListener(new MyPermResultCallback() {
                @Override
                public void onPermGranted() {
                    enterApp();
                }

                @Override
                public void onPermDenied() {
                    //提示到权限设置
                    Toast.makeText(GuideActivity.this, getResources().getString(R.string.perm_prompt), Toast.LENGTH_SHORT).show();
                    // enterApp is not called on denial, so the user stays on the guide and
                    // IS_FIRST_ENTER remains true.
                    PermConfigHelper.showPermConfigDialog(GuideActivity.this);
                }
            }).onRequestPermResult(grantResults);
        }
    }
}
