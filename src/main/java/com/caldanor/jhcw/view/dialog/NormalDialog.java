/*
 * Builds and shows a full-width prompt dialog from an inflated layout, with a title, a message and
 * confirm/cancel buttons. The caller constructs it with a window manager and a Gravity value for
 * placement. initDialog must be called before any text setter or isShowing. Callbacks are read at
 * click time, so they may be set before or after initDialog. Neither button dismisses the dialog;
 * the caller closes it through setDismiss, and back-key handling goes to an optional
 * KeyDownCallback.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.interfaces.KeyDownCallback;

/*
* 普通消息提示框
* */
public class NormalDialog {
    private Context context;
    private TextView tvTitle,tvContent,tvConfirm,tvCancel;
    private RelativeLayout rlConfirm,rlCancel;
    private Dialog dialog;
    private WindowManager windowManager;
    private MyCallback onConfirmClickListener;
    private MyCallback onCancelClickListener;
    private KeyDownCallback onKeyDownListener;
    /**
     * Gravity flags passed to the dialog window, for example Gravity.BOTTOM to pin it to the
     * bottom edge.
     */
    private int location;

    public NormalDialog(Context context, WindowManager windowManager, int location) {
        this.context = context;
        this.windowManager = windowManager;
        this.location = location;
    }

    /**
     * Each call inflates a new view, then creates and shows a new Dialog, replacing the references
     * held in the fields.
     */
    public void initDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);

        tvTitle = contentView.findViewById(R.id.tv_dialog_normal_title);
        tvContent = contentView.findViewById(R.id.tv_dialog_normal_info);
        tvConfirm = contentView.findViewById(R.id.tv_dialog_normal_confirm);
        tvCancel = contentView.findViewById(R.id.tv_dialog_normal_cancel);

        rlConfirm = contentView.findViewById(R.id.rl_dialog_normal_confirm);
        rlCancel = contentView.findViewById(R.id.rl_dialog_normal_cancel);

        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(contentView);
        // Gravity is set before show, so the window opens at the requested position.
        dialog.getWindow().setGravity(location);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(mDialogOnKeylistener);
        // 获取屏幕宽度
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        // Stretches the window to the display width in pixels, overriding the width that comes
        // from the custom_dialog style.
        l.width = d.getWidth();
        dialog.getWindow().setAttributes(l);
        dialog.show();

        // A tap only runs the callback; the dialog stays open until setDismiss is called.
        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.exec();
                }
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.exec();
                }
            }
        });
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setContentText(String info) {
        tvContent.setText(info);
    }

    public void setConfirmText(String confirm) {
        tvConfirm.setText(confirm);
    }

    public void setCancelText(String cancel) {
        tvCancel.setText(cancel);
    }

    public void setDismiss(){
        // The null check lets this be called before initDialog, in which case it does nothing.
        if(dialog !=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }
    // 返回键监听
    DialogInterface.OnKeyListener mDialogOnKeylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Non-back keys, key-up events, and a back press with no listener all fall through to
            // return true. That consumes the event, so the back key never closes the dialog on its
            // own. With a listener set, the listener's return value decides.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (onKeyDownListener != null) {
                        return onKeyDownListener.exec();
                    }
                }
            }
            return true;
        }
    };

    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnKeyDownListener(KeyDownCallback onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }
}
