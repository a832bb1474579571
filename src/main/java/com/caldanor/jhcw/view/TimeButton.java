/*
 * Counts down on the button from TOTAL_SECONDS to 1 with a Runnable reposted on the view each
 * second. The button stays disabled until the count ends and the saved text is restored.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 倒计时按钮（获取验证码）：start() 后显示 “60s”、“59s”…，倒计时期间不可点，结束后恢复原文字并可再点。
 */
public class TimeButton extends AppCompatButton {

    private static final int TOTAL_SECONDS = 60;

    private int seconds;
    /**
     * The text to restore. start captures it only while the button is enabled, so a restart during
     * a count does not save a label like 42s.
     */
    private CharSequence originalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first run shows 60s and later runs show 59s down to 1s. On the 61st run seconds
            // is 0, so the label is restored and the button re-enabled.
            if (seconds > 0) {
                setText(seconds + "s");
                seconds--;
                postDelayed(this, 1000);
            } else {
                setText(originalText);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        if (isEnabled()) {
            originalText = getText();
        }
        // Removes any pending tick so a restart never runs two countdowns.
        removeCallbacks(tick);
        setEnabled(false);
        seconds = TOTAL_SECONDS;
        // The first run is immediate, so 60s shows without waiting a second.
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so nothing is posted after the view leaves the window.
        removeCallbacks(tick);
    }
}
