/*
 * Scrolls the list continuously by posting pollTask on the view. While running is true, pollTask
 * scrolls 2px and reposts itself every DELAY ms. start and stop set that flag and add or remove
 * the posted task, and detaching from the window stops it.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动滚动的列表（心愿轮播）：start() 后每 20ms 滚动 2px，配合返回 Integer.MAX_VALUE 条的 AutoPollAdapter 无限滚动。
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long DELAY = 20;

    /**
     * pollTask reads this flag, so clearing it ends the loop even if a run is already in progress.
     */
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // At 2px every 20ms the list moves about 100px per second. RecyclerView ignores
                // the axis its layout manager cannot scroll.
                scrollBy(2, 2);
                postDelayed(this, DELAY);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 开始自动滚动（重复调用只保留一个滚动任务）
     */
    public void start() {
        stop();
        running = true;
        postDelayed(pollTask, DELAY);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the task from reposting after the view has left the window.
        stop();
    }
}
