/*
 * Builds and shows a full-width sheet with two option rows and a cancel row. Construction only
 * stores the context, the window manager and the gravity. initDialog inflates the layout, creates
 * and shows the Dialog, and wires the rows. The text setters and isShowing need initDialog to have
 * run first. No row dismisses the dialog; the caller closes it with setDismiss.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

/**
 * 选择框
 */
public class SelectorDialog {
    private Context context;
    private TextView tvOne, tvTwo, tvCancel;
    private Dialog dialog;
    private WindowManager windowManager;
    private MyCallback onOneClickListener;
    private MyCallback onTwoClickListener;
    private MyCallback onCancelClickListener;
    private int location;

    public SelectorDialog(Context context, WindowManager windowManager, int location) {
        this.context = context;
        this.windowManager = windowManager;
        this.location = location;
    }

    /**
     * Unlike the other full-width dialogs here, no outside-touch or key settings are applied, so
     * the dialog's defaults for the custom_dialog style hold.
     */
    public void initDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_camera, null);

        tvOne = contentView.findViewById(R.id.tv_dialog_add_camera_hand);
        tvTwo = contentView.findViewById(R.id.tv_dialog_add_camera_scan);
        tvCancel = contentView.findViewById(R.id.tv_dialog_add_camera_cancel);

        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(location);
        // 获取屏幕宽度
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        // The window width is set to the display width in pixels, so the sheet spans the screen.
        l.width = d.getWidth();
        dialog.getWindow().setAttributes(l);
        dialog.show();

        // The three click handlers call their callbacks without null checks. Each of the three
        // listener setters must be called before its matching row can be tapped.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClickListener.exec();
            }
        });

        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOneClickListener.exec();
            }
        });

        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTwoClickListener.exec();
            }
        });
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * Does nothing when initDialog has not run or the dialog is already hidden.
     */
    public void setDismiss(){
        if(dialog !=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setOneText(String one) {
        tvOne.setText(one);
    }

    public void setTwoText(String two) {
        tvTwo.setText(two);
    }

    public void setCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOneClickListener(MyCallback onOneClickListener) {
        this.onOneClickListener = onOneClickListener;
    }

    public void setOnTwoClickListener(MyCallback onTwoClickListener) {
        this.onTwoClickListener = onTwoClickListener;
    }
}
