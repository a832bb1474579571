/*
 * Builds a screen-wide popup from an inflated layout, placed by the gravity the caller gives,
 * whose confirm and cancel rows pass taps on to callbacks the caller supplies. initDialog must run
 * first, because it creates and shows the dialog and assigns the text views that the text setters
 * and isShowing use. Taps do not close the popup; the caller closes it through setDismiss.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

public class VersionDialog {

    private Context context;
    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;
    private RelativeLayout rlConfirm;
    private RelativeLayout rlCancel;
    private Dialog dialog;

    private MyCallback onConfirmClickListener;
    private MyCallback onCancelClickListener;

    private WindowManager windowManager;
    /**
     * Passed straight to the window as its gravity, so it takes Gravity flag values.
     */
    private int location;

    public VersionDialog(Context context, WindowManager windowManager, int location) {
        this.context = context;
        this.windowManager = windowManager;
        this.location = location;
    }

    public void initDialog(){
        // Inflated with no parent, so the layout root's own size params are not applied; the width
        // is set on the window below instead.
        View dialogView= LayoutInflater.from(context).inflate(R.layout.version_dialog,null);
        tvContent=dialogView.findViewById(R.id.set_dialog_info);
        tvConfirm=dialogView.findViewById(R.id.tv_my_dialog_confirm);
        tvCancel=dialogView.findViewById(R.id.tv_my_dialog_cancel);
        rlConfirm=dialogView.findViewById(R.id.rl_my_dialog_confirm);
        rlCancel=dialogView.findViewById(R.id.rl_my_dialog_cancel);

        dialog = new Dialog(context,R.style.custom_dialog);
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(location);
        //获取屏幕宽度在设置弹框的宽度
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        // The changed params only take effect once written back to the window; with a
        // 1080-pixel-wide display the popup becomes 1080 pixels wide.
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        rlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so it may be set after initDialog but must be
                // set before the user taps.
                onConfirmClickListener.exec();
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClickListener.exec();
            }
        });
    }

    /**
     *
     * @param contentText 内容text
     */
    public void setContentText(String contentText){
        tvContent.setText(contentText);
    }

    public void setConfirmText(String confirmText){
        tvConfirm.setText(confirmText);
    }

    public void setCancelText(String cancelText){
        tvCancel.setText(cancelText);
    }

    public void setDismiss(){
        // The null check lets this run before initDialog or after the popup has already closed
        // without effect.
        if (null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 确认回调
     */
    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     *
     * @return 弹框是否展示
     */
    public boolean isShowing(){
        // Needs initDialog to have run, since dialog is only created there.
        return dialog.isShowing();
    }

    /**
     * 取消回调
     */
    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }
}
