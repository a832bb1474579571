/*
 * Reserves a strip below each data row in getItemOffsets and paints it in onDraw, behind the
 * children, so the line fills that gap. Rows with negative view types (refresh header, header
 * views, footer) get no gap and no line.
 */
package com.caldanor.jhcw.plv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每个数据项下面画一条 1dp 的细线，颜色取自传入的颜色资源。
 * 刷新头、头布局和加载脚（PullToLoadRecyclerView 的负数 viewType）下面不画。
 */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;

    /**
     * @param colorId 分割线颜色资源，例如 R.color.primary_bg
     */
    public BaseItemDecoration(Context context, int colorId) {
        paint.setColor(ContextCompat.getColor(context, colorId));
        // Gives whole pixels per dp, never less than 1. Density 0.75 casts to 0 and is raised to
        // 1; density 2.75 gives 2.
        dividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isItem(parent, view)) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            // The rect is explicitly set to zero, so non-item rows never keep a stale bottom
            // offset.
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isItem(parent, child)) {
                // Adding the bottom margin puts the line below the row's margin. Adding the
                // translation makes it follow a row that is moving during an item animation.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + dividerHeight, paint);
            }
        }
    }

    private boolean isItem(RecyclerView parent, View view) {
        // PullToLoadRecyclerView gives only its own rows negative types, so a type of 0 or more
        // marks a caller's data row.
        return parent.getChildViewHolder(view).getItemViewType() >= 0;
    }
}
