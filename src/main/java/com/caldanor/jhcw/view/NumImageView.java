/*
 * Draws the image normally, then, when num is positive, paints a red circle in the top-right
 * corner with the count centred in white. setNum stores the count and invalidates the view so it
 * redraws.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 带数字角标的图标：数字大于 0 时在右上角画红色圆点和白色数字。
 */
public class NumImageView extends AppCompatImageView {

    /**
     * The Paint is shared by the circle and the text, so each draw sets its colour again.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int num;

    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置角标数字，0 或以下不显示角标
     */
    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        // The circle touches the top and right edges. At density 2 the radius is 16px and the
        // centre is (width - 16, 16).
        float cx = getWidth() - radius;
        float cy = radius;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Counts above 99 show as 99+ so they fit the badge.
        String text = num > 99 ? "99+" : String.valueOf(num);
        // Moving the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
