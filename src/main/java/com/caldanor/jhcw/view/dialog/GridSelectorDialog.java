/*
 * Shows a full-width picker anchored to the bottom, with a title, a scrolling wheel of strings and
 * confirm and cancel buttons. The wheel's listener keeps position updated, and confirm hands that
 * index to the callback before closing, while cancel just closes. setData must be called to fill
 * the wheel, and the back key does not close the dialog.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.view.WheelView;

import java.util.List;

/**
 * 描    述：九宫格选择器弹窗
 */
public class GridSelectorDialog extends Dialog {

    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvTitle;
    private WheelView wheelView;

    /**
     * Starts at 1 and is changed only by the wheel's listener, so confirming before the wheel
     * reports any selection passes 1.
     */
    private int position = 1;

    private MyCallback onConfirmClickListener;


    public GridSelectorDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_grid_selector);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;//不设置是居中
            // Full width and content height make the dialog a strip along the bottom edge.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        setCancelable(false);
        initView();
    }

    /**
     * view初始化
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_grid_selector_title);

        tvConfirm = findViewById(R.id.tv_grid_selector_confirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.exec(position);
                }
                dismiss();
            }
        });


        tvCancel = findViewById(R.id.tv_grid_selector_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the callback, leaving position as it was.
                dismiss();
            }
        });

        wheelView = findViewById(R.id.wheel_grid_selector_content);
    }

    /**
     * 设置标题内容
     */
    public void setTitleTxt(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置滚动轮的数据
     */
    public void setData(List<String> itemList) {
        wheelView.setOffset(1);
        wheelView.setItems(itemList);
        // Each call to setData replaces the listener, and position keeps its last value from
        // earlier data until the wheel reports a new selection.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                position = selectedIndex;
            }
        });
    }

    /**
     * 确认点击监听
     */
    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
