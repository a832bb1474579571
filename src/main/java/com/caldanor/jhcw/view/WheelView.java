/*
 * Shows a vertical list of strings in a ScrollView whose height is fixed to offset * 2 + 1 rows,
 * so the middle row is the selection. setItems pads the list at both ends and builds one TextView
 * per entry. Releasing a touch starts scrollerTask, which polls until scrolling stops, snaps to
 * the nearest row and calls select. select stores the padded index, recolours the rows and
 * notifies the listener. setOffset must come before setItems, because the padding is built from
 * offset there.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一列文字上下滚动，松手后停在最近的一项，中间那行为选中项（黑色，其余灰色）。
 * 数据前后各补 offset 个空行，所以显示 offset * 2 + 1 行，回调的 selectedIndex 也含这 offset：
 * offset 为 1 时第一项的 selectedIndex 是 1。
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout container;
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * An index into the padded items; the first real item is at offset.
     */
    private int selectedIndex = 1;
    /**
     * The scroll position at the previous poll. Integer.MIN_VALUE forces at least one more poll.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    /**
     * 滚动停下（连续两次检查 scrollY 不变）后对齐到最近一项
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                // Still moving, for example during a fling, so check again in 50ms.
                postDelayed(this, 50);
                return;
            }
            // At scrollY 0 the first real item sits in the middle row, so row index plus offset
            // gives its padded index. Example with itemHeight 80 and offset 1: scrollY 130 gives
            // round(1.625) = 2, so the view snaps to 160 and calls select(3).
            int index = Math.round(getScrollY() / (float) itemHeight);
            smoothScrollTo(0, index * itemHeight);
            select(index + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * 选中项上下各显示几行
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        container.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Resets to the first real item without calling the listener.
        selectedIndex = offset;
        scrollTo(0, 0);
        refreshItemColor();
        requestLayout();
    }

    /**
     * 选中数据里的第 index 项（从 0 起），并回调。滚动放到布局之后：还没布局时 scrollTo 会被限制在 0
     */
    public void setSelection(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                // Scroll 0 already centres data item 0, so data index times itemHeight is the
                // right position.
                scrollTo(0, index * itemHeight);
            }
        });
        // select runs at once, before the posted scroll happens.
        select(index + offset);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void select(int index) {
        selectedIndex = index;
        refreshItemColor();
        if (onWheelViewListener != null) {
            // The listener gets the padded index, not the data index.
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItemColor() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.parseColor("#AAAAAA"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度固定为 offset * 2 + 1 行
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Integer.MIN_VALUE never equals getScrollY, so the first check always reschedules
            // once. Removing earlier callbacks keeps only one polling task alive.
            lastScrollY = Integer.MIN_VALUE;
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}
