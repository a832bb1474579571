package com.caldanor.jhcw.plv;

/**
 * 上拉加载回调：列表滚到末尾（加载脚可见）时调用，调用方取完数据后调 completeLoad(count)。
 */
public interface OnLoadListener {

    /**
     * @param itemCount 当前列表已有的数据条数（不含头和脚）
     */
    void onStartLoading(int itemCount);
}
