/*
 * Supplies footer views for a RecyclerView list: subclasses build one view shown while loading and
 * one shown when nothing more remains.
 */
package com.caldanor.jhcw.plv;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AutoLoadFooterCreator {

    /**
     * 获取loadView的布局
     *
     * @return View
     */
    protected abstract View getLoadView(Context context, RecyclerView parent);

    /**
     * 获取NoMoreView的布局
     *
     * @return view
     */
    protected abstract View getNoMoreView(Context context, RecyclerView parent);

}
