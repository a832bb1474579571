/*
 * Builds the footer views AutoLoadFooterCreator asks for: a centred grey 13sp line of text, one
 * version while loading and one when nothing is left. Each call makes a new TextView.
 */
package com.caldanor.jhcw.plv;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 默认的加载脚：“加载中...” / “没有更多了” 两行文字。
 */
public class DefaultLoadFooterCreator extends AutoLoadFooterCreator {

    @Override
    protected View getLoadView(Context context, RecyclerView parent) {
        return createText(context, "加载中...");
    }

    @Override
    protected View getNoMoreView(Context context, RecyclerView parent) {
        return createText(context, "没有更多了");
    }

    private View createText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(13);
        tv.setTextColor(Color.parseColor("#888888"));
        tv.setGravity(Gravity.CENTER);
        // Converts 40dp to pixels. At density 3 this gives 120px.
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Uses RecyclerView.LayoutParams because the view becomes a list child directly. It fills
        // the list's width at a fixed height.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return tv;
    }
}
