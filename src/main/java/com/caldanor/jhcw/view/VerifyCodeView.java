/*
 * Lays out six bordered TextViews in a row and covers them with a transparent, cursorless numeric
 * EditText of the same height. Taps and typing go to the EditText, while the boxes show its text
 * one digit each. A TextWatcher copies the characters into the boxes after every change, then
 * notifies the listener. getEditContent reads the EditText directly.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排 6 个方框显示已输入的数字，上面盖一个透明的输入框接收输入。
 * 6 位都输满时回调 inputComplete()，否则回调 invalidContent()。
 */
public class VerifyCodeView extends RelativeLayout {

    private static final int CODE_LENGTH = 6;

    public interface InputCompleteListener {

        void inputComplete();

        void invalidContent();
    }

    /**
     * Box i shows character i of the input.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int boxSize = (int) (40 * density);

        LinearLayout llBoxes = new LinearLayout(context);
        llBoxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(20);
            tv.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            // The stroke is at least 1px, so it stays visible at densities below 1.
            border.setStroke((int) Math.max(1, density), Color.parseColor("#999999"));
            tv.setBackground(border);
            // A width of 0 with weight 1 splits the row evenly, and the 4dp side margins separate
            // the boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, boxSize, 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            llBoxes.addView(tv, lp);
            boxes[i] = tv;
        }
        // The boxes are added before editText, so in this RelativeLayout the EditText lies on top
        // and receives the touches.
        addView(llBoxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackground(null);
        // Transparent text leaves the boxes as the only visible digits, while the EditText still
        // holds the value.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at six characters, pasted text included.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // The EditText has the same height as the boxes, so the whole row is tappable.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, boxSize));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the input length are cleared, so deleting a digit empties its
                    // box.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (inputCompleteListener != null) {
                    if (s.length() == CODE_LENGTH) {
                        inputCompleteListener.inputComplete();
                    } else {
                        // Any length other than six lands here, for example 5 right after a digit
                        // is deleted from a full code.
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 获取已输入的验证码
     */
    public String getEditContent() {
        return editText.getText().toString();
    }
}
