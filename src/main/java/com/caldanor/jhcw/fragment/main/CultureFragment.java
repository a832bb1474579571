/*
 * Hosts a tabbed culture screen in which a horizontally scrolling radio group picks one of seven
 * content tabs. Each tab is a CultureJhFragment built lazily with an integer page type and placed
 * in one shared container. Selecting a tab runs one child-fragment transaction that hides every
 * tab made so far, then adds the chosen tab on first use or shows it again later, so tab instances
 * are reused. A query row opens CultureJhQueryActivity for a result, and the returned query bean
 * is handed to whichever tab is visible at that moment.
 */
package com.caldanor.jhcw.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.activity.CultureJhQueryActivity;
import com.caldanor.jhcw.bean.CultureQueryBean;
import com.caldanor.jhcw.fragment.CultureJhFragment;
import com.caldanor.jhcw.util.StatusBarUtil;

/**
 * Acts as its own click listener, and the only registered click is the query row; each tab field
 * is null until that tab is first selected.
 */
public class CultureFragment extends Fragment implements View.OnClickListener {
    private final String TAG= "jhcw_CultureF-";
    private CultureJhFragment buildInfoFragment;//建党信息
    private CultureJhFragment culturePlatformFragment;//文化平台
    private CultureJhFragment jhBroadcastFragment;//建华广播
    private CultureJhFragment cultureDynamicFragment;//文化动态
    private CultureJhFragment decorumFragment;//讲堂风采
    private CultureJhFragment cultureFreshFragment;//文化清新
    private CultureJhFragment notifyFragment;//通知通报
    private HorizontalScrollView hsItem;
    /**
     * Set from getChildFragmentManager() on first use in selectFragment, so the tab fragments are
     * children of this fragment rather than of the activity.
     */
    private FragmentManager fgManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_culture, container, false);
        // initView must run before any tab change, because show() scrolls hsItem, which is
        // assigned here.
        initView(view);
        initRb(view);
        // Shows the dynamic tab directly, without going through the radio listener, so this call
        // neither checks a button nor scrolls the strip.
        selectFragment(3315979);
        return view;
    }

    /**
     * Maps each radio button id to two things: that button's child index in the group, and the key
     * selectFragment switches on. If buttons are reordered in the layout, the indices here must
     * follow, since show() looks buttons up by position.
     */
    private void initRb(View view) {
        RadioGroup rgItem = view.findViewById(R.id.rg_culture_item);
        rgItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_culture_jh_broadcast:
                        // The button at index 3 is normally the one just checked, and setting an
                        // already-checked button again raises no second change, so this does not
                        // loop.
                        show(group, 3);
                        selectFragment(3315966);
                        break;
                    case R.id.rb_culture_culture_decorum:
                        show(group, 6);
                        selectFragment(3315985);
                        break;
                    case R.id.rb_culture_culture_dynamic:
                        show(group,0);
                        selectFragment(3315979);
                        break;
                    case R.id.rb_culture_culture_fresh:
                        show(group,5);
                        selectFragment(3315984);
                        break;
                    case R.id.rb_culture_culture_platform:
                        show(group, 4);
                        selectFragment(7742);
                        break;
                    case R.id.rb_culture_build_info:
                        show(group, 2);
                        selectFragment(7740);
                        break;
                    case R.id.rb_culture_notify:
                        show(group, 1);
                        selectFragment(7735);
                        break;
                    // Ids not listed change nothing, leaving the current tab shown.
                    default:
                        break;
                }

            }
        });
    }

    /**
     * getChildAt counts every child view of the group, so position must match the layout order,
     * and a non-RadioButton at that index would fail the cast.
     */
    private void show(RadioGroup group, int position) {
        RadioButton rb = (RadioButton) group.getChildAt(position);
        rb.setChecked(true);
        // Scrolls so the button's left edge sits at the left of the visible strip; the scroll view
        // clamps this near the end of its content.
        hsItem.smoothScrollTo(rb.getLeft(), 0);
    }

    private void initView(View view) {
        View statusView = view.findViewById(R.id.view_culture_status);
        statusView.setBackgroundColor(getResources().getColor(R.color.primary_blue));
        // Passes the spacer and the host activity to StatusBarUtil, so this needs the fragment to
        // be attached.
        StatusBarUtil.setStatusBarHight(getActivity(), statusView);
        // Routes taps on the query row to onClick.
        view.findViewById(R.id.rl_culture_query).setOnClickListener(this);
        hsItem = view.findViewById(R.id.hs_culture_item);
    }

    /**
     * Public, so other code can switch tabs by key. A key with no case still commits a transaction
     * that hides all tabs, which leaves the container showing nothing.
     */
    public void selectFragment(int index) {
        if (fgManager == null)
            fgManager = getChildFragmentManager();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Hiding in the same transaction as the add or show means that after the commit only the
        // chosen tab is visible, whichever tab was shown before.
        hideFragment(transaction);
        switch (index) {
            case 7740:
                // The first visit creates the fragment with the key as its page type and adds it.
                // Later visits only show the existing instance, so whatever it has loaded stays in
                // place. The other cases follow the same pattern.
                if (buildInfoFragment == null) {
                    buildInfoFragment = new CultureJhFragment(7740);
                    transaction.add(R.id.fl_culture_content, buildInfoFragment);
                } else {
                    transaction.show(buildInfoFragment);
                }
                break;
            case 7742:
                if (culturePlatformFragment == null) {
                    culturePlatformFragment = new CultureJhFragment(7742);
                    transaction.add(R.id.fl_culture_content, culturePlatformFragment);
                } else {
                    transaction.show(culturePlatformFragment);
                }
                break;
            // Key 3315966 creates a fragment with page type 8529, so the key alone does not tell
            // which page type a tab uses.
            case 3315966:
                if (jhBroadcastFragment == null) {
                    // the broadcast tab loads its list with a different page type than its tab index
                    jhBroadcastFragment = new CultureJhFragment(8529);
                    transaction.add(R.id.fl_culture_content, jhBroadcastFragment);
                } else {
                    transaction.show(jhBroadcastFragment);
                }
                break;
            case 7735:
                if (notifyFragment == null) {
                    notifyFragment = new CultureJhFragment(7735);
                    transaction.add(R.id.fl_culture_content, notifyFragment);
                } else {
                    transaction.show(notifyFragment);
                }
                break;
            case 3315979:
                if (cultureDynamicFragment == null) {
                    cultureDynamicFragment = new CultureJhFragment(3315979);
                    transaction.add(R.id.fl_culture_content, cultureDynamicFragment);
                } else {
                    transaction.show(cultureDynamicFragment);
                }
                break;
                case 3315985:
                if (decorumFragment == null) {
                    decorumFragment = new CultureJhFragment(3315985);
                    transaction.add(R.id.fl_culture_content, decorumFragment);
                } else {
                    transaction.show(decorumFragment);
                }
                break;
            case 3315984:
                if (cultureFreshFragment == null) {
                    cultureFreshFragment = new CultureJhFragment(3315984);
                    transaction.add(R.id.fl_culture_content, cultureFreshFragment);
                } else {
                    transaction.show(cultureFreshFragment);
                }
                break;
        }
        // Commits even after state has been saved, so a late tab switch does not throw, though it
        // may be dropped if state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null fields are tabs never selected, so they have no fragment to hide.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (cultureDynamicFragment != null)
            transaction.hide(cultureDynamicFragment);
        if (notifyFragment != null)
            transaction.hide(notifyFragment);
        if (buildInfoFragment != null)
            transaction.hide(buildInfoFragment);
        if (jhBroadcastFragment != null)
            transaction.hide(jhBroadcastFragment);
        if (culturePlatformFragment != null)
            transaction.hide(culturePlatformFragment);
        if (cultureFreshFragment != null)
            transaction.hide(cultureFreshFragment);
        if (decorumFragment != null)
            transaction.hide(decorumFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_culture_query:
                query();
                break;
        }
    }

    private void query() {
        Intent intent = new Intent(getActivity(), CultureJhQueryActivity.class);
        // 2007 is the request code that onActivityResult matches to read the query back.
        startActivityForResult(intent, 2007);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Cancelled results are ignored, so the visible tab keeps its current list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2007:
                    // The bean is re-wrapped under the same key in a new Bundle, which becomes the
                    // target tab's arguments.
                    CultureQueryBean queryBean = (CultureQueryBean) data.getSerializableExtra("CULTURE_JH_QUERY");
                    Bundle args = new Bundle();
                    args.putSerializable("CULTURE_JH_QUERY", queryBean);
                    try {
                        // pass the query to whichever tab is currently visible
                        if (cultureDynamicFragment != null && !cultureDynamicFragment.isHidden()) {
                            // The checks run in a fixed order and stop at the first created,
                            // non-hidden tab. Since selectFragment leaves exactly one tab visible,
                            // that is the current tab, and its arguments are set before
                            // setFragment is called on it.
                            cultureDynamicFragment.setArguments(args);
                            cultureDynamicFragment.setFragment();
                        } else if (notifyFragment != null && !notifyFragment.isHidden()) {
                            notifyFragment.setArguments(args);
                            notifyFragment.setFragment();
                        } else if (buildInfoFragment != null && !buildInfoFragment.isHidden()) {
                            buildInfoFragment.setArguments(args);
                            buildInfoFragment.setFragment();
                        } else if (jhBroadcastFragment != null && !jhBroadcastFragment.isHidden()) {
                            jhBroadcastFragment.setArguments(args);
                            jhBroadcastFragment.setFragment();
                        }else if (culturePlatformFragment != null && !culturePlatformFragment.isHidden()) {
                            culturePlatformFragment.setArguments(args);
                            culturePlatformFragment.setFragment();
                        }else if (cultureFreshFragment != null && !cultureFreshFragment.isHidden()) {
                            cultureFreshFragment.setArguments(args);
                            cultureFreshFragment.setFragment();
                        } else if (decorumFragment != null && !decorumFragment.isHidden()) {
                            decorumFragment.setArguments(args);
                            decorumFragment.setFragment();
                        }
                    } catch (Exception e) {
                    }
                    break;

            }
        }
    }

}
