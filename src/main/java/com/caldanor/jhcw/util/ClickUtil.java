package com.caldanor.jhcw.util;

import android.os.SystemClock;

/**
 * 防止快速点击: a click within MIN_DELAY_TIME of the last accepted one counts as fast.
 */
public class ClickUtil {

    private static final long MIN_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_DELAY_TIME;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
