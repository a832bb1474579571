/*
 * Shows a styled confirm/cancel dialog. The title, body and button labels are set through text
 * setters after construction. The constructor inflates the layout and wires both button containers
 * to this class's onClick. That method runs the matching optional callback and then always
 * dismisses. The back key cancels the dialog, but taps outside do not, and setCancelGone reduces
 * it to a single confirm button.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle, tvContent, tvConfirm, tvCancel;
    private RelativeLayout rlConfirm, rlCancel;
    private View viewLine;
    private MyCallback onConfirmClickListener;
    private MyCallback onCancelClickListener;

    public MyDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_my);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The view lookup must follow setContentView, because findViewById searches the dialog's
        // content and finds nothing before a layout is set.
        initView();
    }

    private void initView() {
        rlConfirm = findViewById(R.id.rl_dialog_my_confirm);
        rlConfirm.setOnClickListener(this);
        rlCancel = findViewById(R.id.rl_dialog_my_cancel);
        rlCancel.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_dialog_my_title);
        tvContent = findViewById(R.id.tv_dialog_my_content);
        tvConfirm = findViewById(R.id.tv_dialog_my_confirm);
        tvCancel = findViewById(R.id.tv_dialog_my_cancel);
        viewLine = findViewById(R.id.view_dialog_my_line);
    }

    public void setTitleTxt(String title) {
        tvTitle.setText(title);
    }

    public void setContentTxt(String content) {
        tvContent.setText(content);
    }

    public void setConfirmTxt(String confirm) {
        tvConfirm.setText(confirm);
    }

    public void setCancelTxt(String cancel) {
        tvCancel.setText(cancel);
    }

    /**
     * The divider is hidden together with the cancel button so that no stray separator stays
     * beside the lone confirm button.
     */
    public void setCancelGone() {
        rlCancel.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dialog_my_confirm:
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.exec();
                }
                break;
            case R.id.rl_dialog_my_cancel:
                if (onCancelClickListener != null) {
                    onCancelClickListener.exec();
                }
                break;
        }
        // Runs after either branch, so the dialog closes even when no callback was set. The
        // callback runs first, while the dialog is still showing.
        dismiss();
    }
}
