/*
 * Adds a clear button to an EditText as its right compound drawable, a ShapeDrawable that paints a
 * grey circle with a white cross. updateDeleteIcon shows or hides the button whenever the text or
 * focus changes, and it keeps the other three compound drawables. onTouchEvent clears the text
 * when a touch ends over the button's area.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示灰色圆形“×”，点它清空内容。
 */
public class ETextWithDelete extends AppCompatEditText {

    private Drawable deleteDrawable;

    public ETextWithDelete(Context context) {
        super(context);
        init();
    }

    public ETextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ETextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 18dp in pixels, for example 54px at density 3.
        final int size = (int) (18 * getResources().getDisplayMetrics().density);
        deleteDrawable = new ShapeDrawable(new OvalShape()) {
            @Override
            protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
                paint.setColor(Color.parseColor("#BBBBBB"));
                super.onDraw(shape, canvas, paint);
                Rect b = getBounds();
                paint.setColor(Color.WHITE);
                // The cross is 80% of the icon height. Moving the baseline by half of ascent plus
                // descent centres it vertically on the icon.
                paint.setTextSize(b.height() * 0.8f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("×", b.exactCenterX(), b.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
            }
        };
        // Bounds must be set here because setCompoundDrawables uses a drawable's existing bounds,
        // not its intrinsic size.
        deleteDrawable.setBounds(0, 0, size, size);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        //父类构造时就会回调 onTextChanged，那时图标还没建
        if (deleteDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // Slots 0, 1 and 3 are left, top and bottom and are passed back unchanged; only the right
        // slot is swapped.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon must be showing, and the touch must end within the icon's width left of the
        // right padding edge. Only the horizontal position is tested.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == deleteDrawable
                && event.getX() >= getWidth() - getPaddingRight() - deleteDrawable.getBounds().width()) {
            setText("");
        }
        // The event still reaches the superclass, so focus and cursor handling run as usual.
        return super.onTouchEvent(event);
    }
}
