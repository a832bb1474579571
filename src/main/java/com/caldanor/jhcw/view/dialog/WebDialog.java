/*
 * A two-button dialog with a title and content text, whose layout and views are all set up in the
 * constructor, so the text setters work straight after creation. Taps on either button row go
 * through one onClick, which runs the matching callback if one is set and then always dismisses.
 * The back key cancels it, but touches outside it do not.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

public class WebDialog extends Dialog implements View.OnClickListener{

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;

    private RelativeLayout rlConfirm;
    private RelativeLayout rlCancel;

    /**
     * These stay null until set; onClick skips a null callback instead of calling it.
     */
    private MyCallback onConfirmClickListener;
    private MyCallback onCancelClickListener;

    public WebDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_web);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, since findViewById searches the content view set there.
        initView();
    }

    private void initView(){
        rlConfirm=findViewById(R.id.rl_dialog_web_confirm);
        rlCancel=findViewById(R.id.rl_dialog_web_cancel);
        // The dialog itself handles both rows and tells them apart by view id in onClick.
        rlConfirm.setOnClickListener(this);
        rlCancel.setOnClickListener(this);


        tvTitle=findViewById(R.id.tv_dialog_web_title);
        tvContent=findViewById(R.id.tv_dialog_web_content);
        tvConfirm=findViewById(R.id.tv_dialog_web_confirm);
        tvCancel=findViewById(R.id.tv_dialog_web_cancel);
    }

    public void setTitleTxt(String title){
        tvTitle.setText(title);
    }

    public void setContentTxt(String content){
        tvContent.setText(content);
    }

    public void setConfirmTxt(String confirmTxt){
        tvConfirm.setText(confirmTxt);
    }

    public void setCancelTxt(String cancelTxt){
        tvCancel.setText(cancelTxt);
    }

    /**
     * 确认回调
     */
    public void setOnConfirmClickListener(MyCallback onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * 取消回调
     */
    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_dialog_web_confirm:
                if (null != onConfirmClickListener){
                    onConfirmClickListener.exec();
                }
                break;

            case R.id.rl_dialog_web_cancel:
                if (null != onCancelClickListener){
                    onCancelClickListener.exec();
                }
                break;
        }
        // Runs after either button's callback, and also when no callback is set, so every button
        // tap closes the dialog.
        this.dismiss();
    }
}
