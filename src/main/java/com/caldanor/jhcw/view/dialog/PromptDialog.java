/*
 * Shows a prompt with a title, content and confirm/cancel buttons, whose texts are set after
 * construction. Both buttons route to this class's onClick, which runs the matching callback if
 * one is set and then dismisses. The dialog can also be closed by tapping outside or pressing
 * back, and in those cases neither callback runs.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

/**
 * 提示框
 */
public class PromptDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle, tvContent, tvConfirm, tvCancel;
    private RelativeLayout rlConfirm, rlCancel;
    private MyCallback onConfirmClickListener;
    private MyCallback onCancelClickListener;

    public PromptDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_prompt);
        setCancelable(true);
        // An outside tap cancels the dialog without calling onCancelClickListener. Callers that
        // need cleanup on every close cannot rely on that callback alone.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        rlConfirm = findViewById(R.id.rl_prompt_confirm);
        rlConfirm.setOnClickListener(this);
        rlCancel = findViewById(R.id.rl_prompt_cancel);
        rlCancel.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_prompt_title);
        tvContent = findViewById(R.id.tv_prompt_content);
        tvConfirm = findViewById(R.id.tv_prompt_confirm);
        tvCancel = findViewById(R.id.tv_prompt_cancel);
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

    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_prompt_confirm:
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.exec();
                }
                break;
            case R.id.rl_prompt_cancel:
                if (onCancelClickListener != null) {
                    onCancelClickListener.exec();
                }
                break;
        }
        // Closes after every click, even when the matching callback was never set.
        dismiss();
    }
}
