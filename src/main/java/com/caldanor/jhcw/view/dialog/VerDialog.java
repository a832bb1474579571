/*
 * Builds and shows a full-width notice with a message and a single confirm button. The caller
 * constructs it with a window manager and a Gravity value, then calls initDialog to inflate and
 * show it. Texts and callbacks are set after that, and the text setters and isShowing need
 * initDialog to have run. Confirm only runs its callback, leaving the dialog open until
 * setDismiss. Back handling goes to an optional KeyDownCallback.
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

public class VerDialog {
    private Context context;
    private TextView tvContent, tvConfirm;
    private RelativeLayout rlConfirm;
    private Dialog dialog;
    private WindowManager windowManager;
    private MyCallback onConfirmClickListener;
    private KeyDownCallback onKeyDownListener;
    /**
     * Gravity flags for the window position, applied in initDialog before show.
     */
    private int location;

    public VerDialog(Context context, WindowManager windowManager, int location) {
        this.context = context;
        this.windowManager = windowManager;
        this.location = location;
    }

    /**
     * Each call creates and shows a fresh Dialog; any earlier one is not dismissed here.
     */
    public void initDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ver, null);

        tvContent = contentView.findViewById(R.id.tv_dialog_ver_prompt);
        tvConfirm = contentView.findViewById(R.id.tv_dialog_ver_confirm);

        rlConfirm = contentView.findViewById(R.id.rl_dialog_ver_confirm);

        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(contentView);
        dialog.getWindow().setGravity(location);
        // Outside taps are ignored. With the key listener installed, the back key closes the
        // dialog only when a KeyDownCallback returns false, letting the dialog's default handling
        // cancel it. Otherwise confirm handling and setDismiss are the ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(mDialogOnKeylistener);
        // 获取屏幕宽度
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        l.width = d.getWidth();
        dialog.getWindow().setAttributes(l);
        dialog.show();

        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.exec();
                }
            }
        });
    }

    public void setContentText(String content) {
        tvContent.setText(content);
    }

    public void setConfirmText(String confirm) {
        tvConfirm.setText(confirm);
    }

    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
    // 返回键监听
    DialogInterface.OnKeyListener mDialogOnKeylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Returning true marks the event as handled. For a back press with a listener set, a
            // false return lets the Dialog's default back handling run.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (onKeyDownListener != null) {
                        return onKeyDownListener.exec();
                    }
                }
            }
            // Reached for key-up events, for other keys, and for back with no listener, so all of
            // these are swallowed.
            return true;
        }
    };

    public void setOnKeyDownListener(KeyDownCallback onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    /**
     * Requires initDialog to have run, since dialog stays null until then.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }
}
