package com.caldanor.jhcw.plv;

/**
 * 列表项点击回调。
 */
public interface OnItemClickListener {

    /**
     * @param position 数据位置（调用方数据列表的下标，不含头布局）
     */
    void OnItemClick(int position);
}
