/*
 * Shows a dialog with a title, one editable text field and confirm and cancel areas, whose texts
 * callers set through the setters. A click on either area runs the matching callback, if one is
 * set, and then closes the dialog, so a confirm callback can still read the field through
 * getContentTxt before the window goes. The back key closes the dialog but runs no callback, and
 * touches outside the window are ignored.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

/**
 * 描    述：编辑弹窗
 */
public class EditorDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rlConfirm;
    private RelativeLayout rlCancel;
    private TextView tvTitle;
    private EditText etContent;
    private TextView tvConfirm;
    private TextView tvCancel;
    /**
     * Both callbacks may stay null; onClick checks each one before calling it.
     */
    private MyCallback onConfirmClickListener;
    private MyCallback onCancelClickListener;

    public EditorDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_editor);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * view初始化
     */
    private void initView() {
        // Only the two RelativeLayouts receive clicks; tvConfirm and tvCancel only carry their
        // labels.
        rlConfirm = findViewById(R.id.rl_dialog_editor_confirm);
        rlConfirm.setOnClickListener(this);

        rlCancel = findViewById(R.id.rl_dialog_editor_cancel);
        rlCancel.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_dialog_editor_title);

        etContent = findViewById(R.id.et_dialog_my_content);

        tvConfirm = findViewById(R.id.tv_dialog_editor_confirm);

        tvCancel = findViewById(R.id.tv_dialog_editor_cancel);
    }

    /**
     * 设置标题内容
     */
    public void setTitleTxt(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置内容
     */
    public void setContentTxt(String content) {
        etContent.setText(content);
    }

    /**
     * 获取内容
     */
    public String getContentTxt() {
        // The text is trimmed, so input of only spaces comes back as an empty string and "  ab "
        // comes back as "ab".
        return etContent.getText().toString().trim();
    }

    /**
     * 设置确认内容
     */
    public void setConfirmTxt(String confirm) {
        tvConfirm.setText(confirm);
    }

    /**
     * 设置取消内容
     */
    public void setCancelTxt(String cancel) {
        tvCancel.setText(cancel);
    }

    /**
     * 确认点击监听
     */
    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 取消点击监听
     */
    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dialog_editor_confirm:
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.exec();
                }
                break;
            case R.id.rl_dialog_editor_cancel:
                if (onCancelClickListener != null) {
                    onCancelClickListener.exec();
                }
                break;
        }
        // Placed after the switch so that a click closes the dialog even when no callback was set
        // for that area.
        dismiss();
    }
}
