package com.caldanor.jhcw.plv;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * PullToLoadRecyclerView 用的线性布局管理器，只需方向即可创建（LinearLayoutManager 的这个构造不用 Context）。
 */
public class PTLLinearLayoutManager extends LinearLayoutManager {

    /**
     * @param orientation RecyclerView.VERTICAL(1) 或 RecyclerView.HORIZONTAL(0)
     */
    public PTLLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }
}
