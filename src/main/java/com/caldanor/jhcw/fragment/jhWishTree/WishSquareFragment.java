/*
 * Shows one of three tabs, each backed by its own WishSquareClaimFragment that is built with a
 * different number and placed in a single container. selectFragment first resets all three tab
 * styles to plain and hides every child created so far, then highlights the chosen tab and either
 * adds its child on first use or shows it again. Children are created lazily and kept in fields,
 * so switching tabs keeps each list as it was. setFragment passes this fragment's arguments to
 * whichever child is currently visible.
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
import com.caldanor.jhcw.fragment.WishSquareClaimFragment;
import com.caldanor.jhcw.util.ClickUtil;

public class WishSquareFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "jhcw_MyWishF-";
    /**
     * Tab containers whose clicks all go through onClick, which maps each one to a page flag for
     * selectFragment.
     */
    private LinearLayout llClaim, llClaimFinish, llFinish;
    /**
     * Each child stays null until its tab is first selected; selectFragment uses that null check
     * to choose between adding and showing.
     */
    private WishSquareClaimFragment wishSquareClaimFragment, wishSquareClaimFinishFragment, wishSquareFinishFragment;
    /**
     * Child fragment manager, fetched on the first selectFragment call and then reused.
     */
    private FragmentManager fgManager;
    private TextView tvClaimNum, tvClaimFinishNum, tvFinishNum, tvClaimTitle, tvClaimFinishTitle, tvFinishTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_square, container, false);
        initView(view);
        // selectFragment restyles the tab views, so it must run after initView has found them; the
        // first tab is opened by default.
        selectFragment(1028);
        return view;
    }

    /**
     * 创建view
     */
    private void initView(View view) {
        llClaim = view.findViewById(R.id.ll_wish_square_claim);
        llClaim.setOnClickListener(this);
        llClaimFinish = view.findViewById(R.id.ll_wish_square_claim_finish);
        llClaimFinish.setOnClickListener(this);
        llFinish = view.findViewById(R.id.ll_wish_square_finish);
        llFinish.setOnClickListener(this);

        tvClaimNum = view.findViewById(R.id.tv_wish_square_claim_num);
        tvClaimFinishNum = view.findViewById(R.id.tv_wish_square_claim_finish_num);
        tvFinishNum = view.findViewById(R.id.tv_wish_square_finish_num);

        tvClaimTitle = view.findViewById(R.id.tv_wish_square_claim_title);
        tvClaimFinishTitle = view.findViewById(R.id.tv_wish_square_claim_finish_title);
        tvFinishTitle = view.findViewById(R.id.tv_wish_square_finish_title);
    }

    /**
     * 改变底部view
     */
    private void clearBottom() {
        llClaim.setBackgroundResource(R.drawable.rectangle_bg_light_gray);
        llClaimFinish.setBackgroundResource(R.drawable.rectangle_bg_light_gray);
        llFinish.setBackgroundResource(R.drawable.rectangle_bg_light_gray);

        tvClaimNum.setTextColor(getResources().getColor(R.color.black));
        tvClaimFinishNum.setTextColor(getResources().getColor(R.color.black));
        tvFinishNum.setTextColor(getResources().getColor(R.color.black));

        tvClaimTitle.setTextColor(getResources().getColor(R.color.black));
        tvClaimFinishTitle.setTextColor(getResources().getColor(R.color.black));
        tvFinishTitle.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 改变fragment布局
     */
    public void selectFragment(int pageFlag) {
        // Every tab is reset to plain first, so only the tab chosen below ends up highlighted.
        clearBottom();
        if (fgManager == null) {
            fgManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = fgManager.beginTransaction();
        // Hiding all existing children before adding or showing one leaves at most one visible,
        // which is what setFragment relies on to find its target.
        hideFragment(transaction);
        // A flag other than these three leaves every tab plain and every child hidden, but the
        // transaction is still committed.
        switch (pageFlag) {
            case 1028:
                llClaim.setBackgroundResource(R.drawable.rectangle_bg_blue);
                tvClaimNum.setTextColor(getResources().getColor(R.color.white));
                tvClaimTitle.setTextColor(getResources().getColor(R.color.white));
                // The first visit creates and adds the child; later visits show the same instance
                // again.
                if (wishSquareClaimFragment == null) {
                    // The three tabs build the same fragment class and differ only in the number
                    // passed here: 3, 4 or 6.
                    wishSquareClaimFragment = new WishSquareClaimFragment(3);
                    transaction.add(R.id.fl_wish_square_content, wishSquareClaimFragment);
                } else {
                    transaction.show(wishSquareClaimFragment);
                }
                break;
            case 1029:
                llClaimFinish.setBackgroundResource(R.drawable.rectangle_bg_blue);
                tvClaimFinishNum.setTextColor(getResources().getColor(R.color.white));
                tvClaimFinishTitle.setTextColor(getResources().getColor(R.color.white));
                if (wishSquareClaimFinishFragment == null) {
                    wishSquareClaimFinishFragment = new WishSquareClaimFragment(4);
                    transaction.add(R.id.fl_wish_square_content, wishSquareClaimFinishFragment);
                } else {
                    transaction.show(wishSquareClaimFinishFragment);
                }
                break;
            case 1030:
                llFinish.setBackgroundResource(R.drawable.rectangle_bg_blue);
                tvFinishNum.setTextColor(getResources().getColor(R.color.white));
                tvFinishTitle.setTextColor(getResources().getColor(R.color.white));
                if (wishSquareFinishFragment == null) {
                    wishSquareFinishFragment = new WishSquareClaimFragment(6);
                    transaction.add(R.id.fl_wish_square_content, wishSquareFinishFragment);
                } else {
                    transaction.show(wishSquareFinishFragment);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when called after the host state is saved, as
        // commit would; the tab switch may then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction fragment事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (wishSquareClaimFragment != null) {
            transaction.hide(wishSquareClaimFragment);
        }
        if (wishSquareClaimFinishFragment != null) {
            transaction.hide(wishSquareClaimFinishFragment);
        }
        if (wishSquareFinishFragment != null) {
            transaction.hide(wishSquareFinishFragment);
        }
    }

    /**
     * view点击
     */
    @Override
    public void onClick(View view) {
        // A click that ClickUtil.isFastClick reports as a fast repeat is dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_wish_square_claim:
                selectFragment(1028);

                break;
            case R.id.ll_wish_square_claim_finish:
                selectFragment(1029);
                break;
            case R.id.ll_wish_square_finish:
                selectFragment(1030);
                break;
        }
    }

    /**
     * 将参数传给当前显示的子fragment并刷新
     */
    public void setFragment() {
        // The bundle comes from this fragment's own arguments; with no arguments nothing is
        // forwarded.
        try {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            WishQueryBean wishQueryBean = (WishQueryBean) bundle.getSerializable("WISH_QUERY");
            bundle.putSerializable("WISH_QUERY", wishQueryBean);
            // Children are checked in tab order, and only the first non-hidden one receives the
            // bundle and has its setFragment called. Because selectFragment hides all the others,
            // at most one child can match.
            if (wishSquareClaimFragment != null && !wishSquareClaimFragment.isHidden()) {
                wishSquareClaimFragment.setArguments(bundle);
                wishSquareClaimFragment.setFragment();
                return;
            }
            if (wishSquareClaimFinishFragment != null && !wishSquareClaimFinishFragment.isHidden()) {
                wishSquareClaimFinishFragment.setArguments(bundle);
                wishSquareClaimFinishFragment.setFragment();
                return;
            }
            if (wishSquareFinishFragment != null && !wishSquareFinishFragment.isHidden()) {
                wishSquareFinishFragment.setArguments(bundle);
                wishSquareFinishFragment.setFragment();
            }
        } catch (Exception e) {
        }
    }
}
