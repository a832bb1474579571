/*
 * Offers album, camera and cancel choices in a dialog that cannot be cancelled. All three rows
 * share one onClick, which passes the tapped view to the single callback so the caller can tell
 * the choice by its id, and then dismisses.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

public class PicSelectorDialog extends Dialog implements View.OnClickListener {
    private TextView tvAlbum, tvCamera, tvCancel;
    private MyCallback onUploadFileClickListener;

    public PicSelectorDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_pic_selector);
        // The back key does not close it, so a row tap is the only way out.
        setCancelable(false);
        initView();
    }

    private void initView() {
        tvAlbum = findViewById(R.id.tv_pic_selector_album);
        tvAlbum.setOnClickListener(this);
        tvCamera = findViewById(R.id.tv_pic_selector_camera);
        tvCamera.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_pic_selector_cancel);
        tvCancel.setOnClickListener(this);
    }

    public void setOnUploadFileClickListener(MyCallback onUploadFileClickListener) {
        this.onUploadFileClickListener = onUploadFileClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onUploadFileClickListener != null) {
            onUploadFileClickListener.exec(v);
        }
        dismiss();
    }
}
