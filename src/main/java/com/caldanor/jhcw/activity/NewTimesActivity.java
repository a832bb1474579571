/*
 * Hosts a horizontal strip of nine radio buttons over one content frame and swaps
 * NewTimesPracticeCenterFragment pages in that frame. A radio change calls show() to check the
 * button and scroll to it, then calls selectFragment() with a page code. selectFragment() hides
 * every page created so far and then adds or shows the chosen one. Each page is tagged in the
 * FragmentManager with its code, so restoreFragments() can find it again after the activity is
 * recreated. The query button opens NewTimesQueryActivity for the visible page, and
 * onActivityResult() hands the returned NewTimeQueryBean to whichever page is still visible.
 */
package com.caldanor.jhcw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.bean.NewTimeQueryBean;
import com.caldanor.jhcw.fragment.NewTimesPracticeCenterFragment;

/**
 * 新时代文明实践中心
 */
public class NewTimesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used only by onActivityResult() when applying a query result fails.
     */
    private final String TAG = "jhcw_NewTimesA-";

    /**
     * Set lazily in selectFragment() or directly in restoreFragments(), and every transaction in
     * this class goes through it.
     */
    private FragmentManager fgManager;
    /**
     * Each field stays null until its page is first selected or restored. After that the fragment is kept and
     * only hidden or shown, never removed.
     */
    private NewTimesPracticeCenterFragment cultureDynamicFragment, policyTheoryFragment, practiceLeadFragment, volunteerServiceFragment
            , familyRuleFragment, leadModelFragment, cultureSquareFragment, transformTraditionFragment, aroundEventFragment;

    /**
     * Scroll view that wraps the radio strip. initRb() sets it, and show() depends on it.
     */
    private HorizontalScrollView hsItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_times);

        initView();
        // initRb() sets hsItem and the radio listener before any page is chosen. The first page
        // below is selected directly, so show() does not run for it.
        initRb();
        // On a fresh start, opens on page 1017 (fragment type 1) directly, without waiting for a radio click, so the
        // screen is never empty at start.
        if (savedInstanceState == null) {
            selectFragment(1017);
        } else {
            // After recreation the FragmentManager has already re-added the saved pages, so only
            // the fields are relinked here. Calling selectFragment() while the fields are still
            // null would add a second copy under the same tag.
            restoreFragments();
        }
    }

    /**
     * Relinks each field to the fragment restored under its page-code tag; for example, tag
     * "10121" goes to volunteerServiceFragment. A page never opened before the state was saved has
     * no entry, so its field stays null and selectFragment() creates it on first use.
     */
    private void restoreFragments() {
        fgManager = getSupportFragmentManager();
        cultureDynamicFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1017");
        policyTheoryFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1018");
        practiceLeadFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1020");
        volunteerServiceFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("10121");
        familyRuleFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1019");
        leadModelFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1022");
        cultureSquareFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1023");
        transformTraditionFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1024");
        aroundEventFragment = (NewTimesPracticeCenterFragment) fgManager.findFragmentByTag("1025");
    }

    private void initView() {
        findViewById(R.id.rl_new_time_back).setOnClickListener(this);
        findViewById(R.id.rl_new_time_query).setOnClickListener(this);
    }

    /**
     * Shows the page for the given page code, creating its fragment on first use.
     */
    public void selectFragment(int checkedId) {
        // On a fresh start this is still null, because restoreFragments() is the only other place
        // that sets it.
        if (fgManager == null) {
            fgManager = getSupportFragmentManager();
        }

        FragmentTransaction transaction = fgManager.beginTransaction();

        // Hiding every created page before adding or showing one means that, after this
        // transaction, only the chosen page is visible. query() and onActivityResult() rely on
        // isHidden() to find that page.
        hideFragment(transaction);

        // Page code maps to fragment type as 1017→1, 1018→2, 1020→3, 10121→4, 1022→5, 1023→6,
        // 1019→7, 1024→8, 1025→9. Each tag is the page code as a string and must match the tag
        // looked up in restoreFragments(). A code with no case leaves every page hidden.
        switch (checkedId) {
            case 1017:
                if (cultureDynamicFragment == null) {
                    // On the first visit the fragment is created and added in the same transaction
                    // that hid the others, so it is the only visible page once the transaction
                    // runs.
                    cultureDynamicFragment = new NewTimesPracticeCenterFragment(1);

                    transaction.add(R.id.fl_new_time_content, cultureDynamicFragment, "1017");
                } else {
                    transaction.show(cultureDynamicFragment);
                }
                break;
            case 1018:
                if (policyTheoryFragment == null) {
                    policyTheoryFragment = new NewTimesPracticeCenterFragment(2);

                    transaction.add(R.id.fl_new_time_content, policyTheoryFragment, "1018");
                } else {
                    transaction.show(policyTheoryFragment);
                }
                break;
            case 1020:
                if (practiceLeadFragment == null) {
                    practiceLeadFragment = new NewTimesPracticeCenterFragment(3);

                    transaction.add(R.id.fl_new_time_content, practiceLeadFragment, "1020");
                } else {
                    transaction.show(practiceLeadFragment);
                }
                break;
            case 10121:
                if (volunteerServiceFragment == null) {
                    volunteerServiceFragment = new NewTimesPracticeCenterFragment(4);

                    transaction.add(R.id.fl_new_time_content, volunteerServiceFragment, "10121");
                } else {
                    transaction.show(volunteerServiceFragment);
                }
                break;
            case 1019:
                if (familyRuleFragment == null) {
                    familyRuleFragment = new NewTimesPracticeCenterFragment(7);

                    transaction.add(R.id.fl_new_time_content, familyRuleFragment, "1019");
                } else {
                    transaction.show(familyRuleFragment);
                }
                break;
            case 1022:
                if (leadModelFragment == null) {
                    leadModelFragment = new NewTimesPracticeCenterFragment(5);

                    transaction.add(R.id.fl_new_time_content, leadModelFragment, "1022");
                } else {
                    transaction.show(leadModelFragment);
                }
                break;
            case 1023:
                if (cultureSquareFragment == null) {
                    cultureSquareFragment = new NewTimesPracticeCenterFragment(6);

                    transaction.add(R.id.fl_new_time_content, cultureSquareFragment, "1023");
                } else {
                    transaction.show(cultureSquareFragment);
                }
                break;
            case 1024:
                if (transformTraditionFragment == null) {
                    transformTraditionFragment = new NewTimesPracticeCenterFragment(8);

                    transaction.add(R.id.fl_new_time_content, transformTraditionFragment, "1024");
                } else {
                    transaction.show(transformTraditionFragment);
                }
                break;
            case 1025:
                if (aroundEventFragment == null) {
                    aroundEventFragment = new NewTimesPracticeCenterFragment(9);

                    transaction.add(R.id.fl_new_time_content, aroundEventFragment, "1025");
                } else {
                    transaction.show(aroundEventFragment);
                }
                break;
        }

        // Unlike commit(), this does not throw when called after the activity's state has been
        // saved, but a transaction committed at that point can be lost when the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Queues a hide for every page created so far and skips fields that are still null, since
     * those were never added. Hiding keeps each page's view and state, so showing it again later
     * does not rebuild it.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (cultureDynamicFragment != null) {
            transaction.hide(cultureDynamicFragment);
        }

        if (policyTheoryFragment != null) {
            transaction.hide(policyTheoryFragment);
        }

        if (practiceLeadFragment != null) {
            transaction.hide(practiceLeadFragment);
        }

        if (volunteerServiceFragment != null) {
            transaction.hide(volunteerServiceFragment);
        }

        if (familyRuleFragment != null) {
            transaction.hide(familyRuleFragment);
        }

        if (cultureSquareFragment != null) {
            transaction.hide(cultureSquareFragment);
        }

        if (leadModelFragment != null) {
            transaction.hide(leadModelFragment);
        }

        if (transformTraditionFragment != null) {
            transaction.hide(transformTraditionFragment);
        }

        if (aroundEventFragment != null) {
            transaction.hide(aroundEventFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_new_time_back:
                finish();
                break;
            case R.id.rl_new_time_query:
                query();
                break;
        }
    }

    /**
     * Launches the query screen with request code 2005, which onActivityResult() checks, only when
     * some page is currently visible. If no page is visible, the tap does nothing.
     */
    private void query() {

        if (cultureDynamicFragment != null && !cultureDynamicFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (policyTheoryFragment != null && !policyTheoryFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (practiceLeadFragment != null && !practiceLeadFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (familyRuleFragment != null && !familyRuleFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (volunteerServiceFragment != null && !volunteerServiceFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (leadModelFragment != null && !leadModelFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (cultureSquareFragment != null && !cultureSquareFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (transformTraditionFragment != null && !transformTraditionFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }

        if (aroundEventFragment != null && !aroundEventFragment.isHidden()) {
            startActivityForResult(new Intent(this, NewTimesQueryActivity.class), 2005);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only confirmed results from the query screen are handled. A back press there finishes
        // without setting a result, which arrives as RESULT_CANCELED and is ignored.
        if (resultCode == RESULT_OK && requestCode == 2005) {
            // Any exception is logged and the query is dropped. This includes a null
            // data intent, a wrong extra type, or setArguments() throwing because the fragment's
            // state is already saved.
            try {

                // The bean is read once, and that same instance is passed to the visible page. The
                // key must match the one NewTimesQueryActivity.confirm() writes.
                NewTimeQueryBean newTimeQueryBean = (NewTimeQueryBean) data.getSerializableExtra("NEW_TIME_QUERY");

                // Each block gives the bean to a page only while that page is the visible one,
                // wraps it in a fresh arguments Bundle under the same key, and then calls
                // setFragment(). Hidden pages keep whatever arguments they already had.
                if (cultureDynamicFragment != null && !cultureDynamicFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    cultureDynamicFragment.setArguments(bundle);
                    cultureDynamicFragment.setFragment();
                }

                if (policyTheoryFragment != null && !policyTheoryFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    policyTheoryFragment.setArguments(bundle);
                    policyTheoryFragment.setFragment();
                }

                if (practiceLeadFragment != null && !practiceLeadFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    practiceLeadFragment.setArguments(bundle);
                    practiceLeadFragment.setFragment();
                }

                if (familyRuleFragment != null && !familyRuleFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    familyRuleFragment.setArguments(bundle);
                    familyRuleFragment.setFragment();
                }

                if (volunteerServiceFragment != null && !volunteerServiceFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    volunteerServiceFragment.setArguments(bundle);
                    volunteerServiceFragment.setFragment();
                }

                if (leadModelFragment != null && !leadModelFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    leadModelFragment.setArguments(bundle);
                    leadModelFragment.setFragment();
                }

                if (cultureSquareFragment != null && !cultureSquareFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    cultureSquareFragment.setArguments(bundle);
                    cultureSquareFragment.setFragment();
                }

                if (transformTraditionFragment != null && !transformTraditionFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    transformTraditionFragment.setArguments(bundle);
                    transformTraditionFragment.setFragment();
                }

                if (aroundEventFragment != null && !aroundEventFragment.isHidden()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NEW_TIME_QUERY", newTimeQueryBean);

                    aroundEventFragment.setArguments(bundle);
                    aroundEventFragment.setFragment();
                }
            } catch (Exception e) {
                Log.e(TAG, "query result not applied", e);
            }
        }
    }

    /**
     * RadioGroup 实现选中切换
     */
    private void initRb() {
        hsItem = findViewById(R.id.hs_main_item);
        RadioGroup radioGroup = findViewById(R.id.rg_main_item);

        // Each button maps to a child index for show() and a page code for selectFragment(). The
        // index must be the button's position within rg_main_item. Family rule passes 6, so it
        // must be the seventh child; a wrong index would check a different button and fire this
        // listener again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_new_time_culture_dynamic:
                        show(group, 0);
                        selectFragment(1017);
                        break;
                    case R.id.rb_new_time_policy_theory:
                        show(group, 1);
                        selectFragment(1018);
                        break;
                    case R.id.rb_new_time_practice_lead:
                        show(group, 2);
                        selectFragment(1020);
                        break;
                    case R.id.rb_new_time_volunteer_service:
                        show(group, 3);
                        selectFragment(10121);
                        break;
                    case R.id.rb_new_time_family_rule:
                        show(group, 6);
                        selectFragment(1019);
                        break;
                    case R.id.rb_new_time_lead_model:
                        show(group, 4);
                        selectFragment(1022);
                        break;
                    case R.id.rb_new_time_culture_square:
                        show(group, 5);
                        selectFragment(1023);
                        break;
                    case R.id.rb_new_time_transform_tradition:
                        show(group, 7);
                        selectFragment(1024);
                        break;
                    case R.id.rb_new_time_event:
                        show(group, 8);
                        selectFragment(1025);
                        break;
                }
            }
        });
    }

    /**
     * Checks the child at the given position and scrolls the strip so that button's left edge sits
     * at the start, as far as the scroll range allows; for example, position 3 scrolls to the
     * fourth button. For a button that is already checked, setChecked(true) changes nothing, so no
     * second change event fires. A position past the last child makes getChildAt() return null,
     * and the next line then throws.
     */
    private void show(RadioGroup group, int position) {
        RadioButton ll;

        ll = (RadioButton) group.getChildAt(position);

        ll.setChecked(true);

        hsItem.smoothScrollTo(ll.getLeft(), 0);
    }
}
