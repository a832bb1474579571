/*
 * Shows one of three event-list fragments in fl_my_event_content. The choice comes from the user
 * type stored in SpUtil and from the two tabs. selectFragment hides every fragment it knows of,
 * then adds or shows the one for the given code (1033, 1034 or 1035) and highlights its tab. The
 * query button opens MyEventQueryActivity. The filter that comes back is set as arguments on
 * whichever fragment is visible, and that fragment's setFragment is then called.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.MyEventQueryBean;
import com.caldanor.jhcw.fragment.myEvent.MyEventAllFragment;
import com.caldanor.jhcw.fragment.myEvent.MyEventFragment;
import com.caldanor.jhcw.fragment.myEvent.MyEventUndealFragment;
import com.caldanor.jhcw.util.SpUtil;

/**
 * 我的事件
 */
public class MyEventActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = "jhcw_MyEventA-";

    /**
     * Each of these stays null until its fragment is first added, or until it is found by tag
     * after the activity is recreated.
     */
    private MyEventAllFragment myEventAllFragment;
    private MyEventFragment myEventFragment;
    private MyEventUndealFragment myEventUndealFragment;
    private TextView tvAll, tvUndeal;
    private FragmentManager fgManager;
    private RelativeLayout rlLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event);

        // initView must run before initData, because initData sets rlLayout's visibility and
        // selectFragment styles tvAll and tvUndeal.
        initView();
        initData();
    }

    private void initData() {
        // 工作人员/街道人员/社区人员/职能部门  4个权限
        String userType = SpUtil.getInstance(this).getString("SP_USER_TYPE", "");
        // The four staff types get the rlLayout section and start on the all-events fragment
        // (1033). Any other value, including the default empty string, hides that section and
        // shows MyEventFragment (1035).
        if (TextUtils.equals(userType, "工作人员")
                || TextUtils.equals(userType, "街道人员")
                || TextUtils.equals(userType, "社区人员")
                || TextUtils.equals(userType, "职能部门")) {
            rlLayout.setVisibility(View.VISIBLE);
            selectFragment(1033);
        } else {
            rlLayout.setVisibility(View.GONE);

            selectFragment(1035);
        }
    }

    private void initView() {
        findViewById(R.id.rl_my_event_back).setOnClickListener(this);
        findViewById(R.id.tv_my_event_query).setOnClickListener(this);
        tvAll = findViewById(R.id.tv_my_event_all);
        tvAll.setOnClickListener(this);
        tvUndeal = findViewById(R.id.tv_my_event_undeal);
        tvUndeal.setOnClickListener(this);
        rlLayout = findViewById(R.id.rl_my_event_layout);
    }

    /**
     * Sets both tabs back to the unselected style, so that selectFragment only has to highlight
     * the chosen one.
     */
    private void clearBottom() {
        tvAll.setBackgroundResource(R.drawable.circle_bg_light_gray_half_left);
        tvUndeal.setBackgroundResource(R.drawable.circle_bg_light_gray_half_right);
        tvAll.setTextColor(getResources().getColor(R.color.black));
        tvUndeal.setTextColor(getResources().getColor(R.color.black));
    }

    public void selectFragment(int select) {
        clearBottom();
        // The tag lookup runs only on the first call, because fgManager stays set after that.
        if (fgManager == null) {
            fgManager = getSupportFragmentManager();
            // Picks up fragments that the manager restored after the activity was recreated.
            myEventFragment = (MyEventFragment) fgManager.findFragmentByTag("MyEventFragment");
            myEventAllFragment = (MyEventAllFragment) fgManager.findFragmentByTag("MyEventAllFragment");
            myEventUndealFragment = (MyEventUndealFragment) fgManager.findFragmentByTag("MyEventUndealFragment");
        }

        FragmentTransaction fgTransaction = fgManager.beginTransaction();
        // Hiding every known fragment first means only the chosen one is visible once the
        // transaction commits.
        hideFragment(fgTransaction);
        switch (select) {
            // 1035 also highlights tvAll, even though for these users the rlLayout section is
            // hidden.
            case 1035:
                tvAll.setBackgroundResource(R.drawable.circle_bg_blue_half_left);
                tvAll.setTextColor(getResources().getColor(R.color.white));
                if (myEventFragment == null) {
                    myEventFragment = new MyEventFragment();
                    fgTransaction.add(R.id.fl_my_event_content, myEventFragment, "MyEventFragment");
                } else {
                    fgTransaction.show(myEventFragment);
                }
                break;
            case 1033:
                tvAll.setBackgroundResource(R.drawable.circle_bg_blue_half_left);
                tvAll.setTextColor(getResources().getColor(R.color.white));
                // A fragment is added only once under its tag; after that it is shown and hidden,
                // so its state survives tab switches.
                if (myEventAllFragment == null) {
                    myEventAllFragment = new MyEventAllFragment();
                    fgTransaction.add(R.id.fl_my_event_content, myEventAllFragment, "MyEventAllFragment");
                } else {
                    fgTransaction.show(myEventAllFragment);
                }
                break;
            case 1034:
                tvUndeal.setBackgroundResource(R.drawable.circle_bg_blue_half_right);
                tvUndeal.setTextColor(getResources().getColor(R.color.white));
                if (myEventUndealFragment == null) {
                    myEventUndealFragment = new MyEventUndealFragment();
                    fgTransaction.add(R.id.fl_my_event_content, myEventUndealFragment, "MyEventUndealFragment");
                } else {
                    fgTransaction.show(myEventUndealFragment);
                }
                break;
        }

        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the change can then be lost on recreation.
        fgTransaction.commitAllowingStateLoss();
    }

    /**
     * Hidden fragments stay added to the manager, so they keep their views and data.
     */
    private void hideFragment(FragmentTransaction fgTransation) {
        if (myEventAllFragment != null) {
            fgTransation.hide(myEventAllFragment);
        }
        if (myEventUndealFragment != null) {
            fgTransation.hide(myEventUndealFragment);
        }
        if (myEventFragment != null) {
            fgTransation.hide(myEventFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_event_back:
                finish();
                break;
            case R.id.tv_my_event_all:
                selectFragment(1033);
                break;
            case R.id.tv_my_event_query:
                query();
                break;
            case R.id.tv_my_event_undeal:
                selectFragment(1034);
                break;
        }
    }

    private void query() {
        // Each check is separate. Because selectFragment hides the others, one visible fragment
        // leads to one query screen being opened with code 2004.
        if (myEventAllFragment != null && !myEventAllFragment.isHidden()) {
            startActivityForResult(new Intent(this, MyEventQueryActivity.class), 2004);
        }
        if (myEventFragment != null && !myEventFragment.isHidden()) {
            startActivityForResult(new Intent(this, MyEventQueryActivity.class), 2004);
        }
        if (myEventUndealFragment != null && !myEventUndealFragment.isHidden()) {
            startActivityForResult(new Intent(this, MyEventQueryActivity.class), 2004);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 2004 with RESULT_OK is handled. Any exception in the block, such as from a
        // null data intent, is caught and ignored.
        if (resultCode == RESULT_OK && requestCode == 2004) {
            try {
                MyEventQueryBean myEventAllQueryBean = (MyEventQueryBean) data.getSerializableExtra("MY_EVENT_QUERY");
                // Only the visible fragment receives the filter. It gets the bean under
                // "MY_EVENT_QUERY" in new arguments, then setFragment is called on it.
                if (myEventAllFragment != null && !myEventAllFragment.isHidden()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MY_EVENT_QUERY", myEventAllQueryBean);
                    myEventAllFragment.setArguments(bundle);
                    myEventAllFragment.setFragment();
                }
                if (myEventFragment != null && !myEventFragment.isHidden()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MY_EVENT_QUERY", myEventAllQueryBean);
                    myEventFragment.setArguments(bundle);
                    myEventFragment.setFragment();
                }
                if (myEventUndealFragment != null && !myEventUndealFragment.isHidden()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MY_EVENT_QUERY", myEventAllQueryBean);
                    myEventUndealFragment.setArguments(bundle);
                    myEventUndealFragment.setFragment();
                }
            } catch (Exception e) {
            }
        }
    }
}
