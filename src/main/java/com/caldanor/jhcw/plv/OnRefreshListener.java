/*
 * Receives the single call made when a released pull starts refreshing.
 */
package com.caldanor.jhcw.plv;

/**
 * 下拉刷新回调：列表被拉过阈值并松手时调用，调用方取完数据后调 completeRefresh()。
 */
public interface OnRefreshListener {

    void onStartRefreshing();
}
