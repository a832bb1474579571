/*
 * Shows a centered two-button permission prompt: one button runs the confirm callback, the other
 * the cancel callback, and either click closes the dialog. Both callbacks are optional and receive
 * no arguments.
 */
package com.caldanor.jhcw.perm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.perm.callback.MyPermCallback;

/**
 * @Description 自定义执行权限时的Dialog
 */

public class MyPermDialog extends Dialog implements View.OnClickListener {

    private TextView tvPermConfig;
    private TextView tvCancel;
    private MyPermCallback onConfigClickListener;
    private MyPermCallback onCancelClickListener;

    public MyPermDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        // The layout must be set before initView, because findViewById searches the content set
        // here.
        setContentView(R.layout.dialog_my_perm);
        getWindow().setGravity(Gravity.CENTER);
        // A back press closes the dialog without running the cancel callback, which only a click
        // on the cancel view triggers.
        setCancelable(true);
        initView();
    }

    private void initView() {
        tvPermConfig = findViewById(R.id.tv_dialog_my_perm_config);
        tvPermConfig.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_dialog_my_perm_cancel);
        tvCancel.setOnClickListener(this);
    }

    public void setConfigClickListener(MyPermCallback onConfigClickListener) {
        this.onConfigClickListener = onConfigClickListener;
    }

    public void setOnCancelClickListener(MyPermCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_my_perm_config:
                if (onConfigClickListener != null) {
                    onConfigClickListener.exec();
                }
                break;
            case R.id.tv_dialog_my_perm_cancel:
                if (onCancelClickListener != null) {
                    onCancelClickListener.exec();
                }
                break;
        }
        // Runs for both buttons, after the matching callback has returned.
        dismiss();
    }
}
