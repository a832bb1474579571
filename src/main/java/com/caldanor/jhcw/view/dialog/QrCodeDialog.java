/*
 * Displays a QR code generated from a string the caller supplies, with a single close button.
 * setIvQrCode encodes the string through CodeUtils and shows the resulting bitmap. The close
 * button runs an optional callback and then dismisses.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;
import com.caldanor.jhcw.zxing.util.CodeUtils;

public class QrCodeDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout rlCancel;
    private ImageView ivQrCode;
    private Context context;
    private MyCallback onCancelClickListener;

    public QrCodeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_qr_code);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The context is kept only so setIvQrCode can load the launcher icon from resources.
        this.context = context;
        initView();
    }

    private void initView() {
        rlCancel = findViewById(R.id.rl_dialog_qr_code_cancel);
        rlCancel.setOnClickListener(this);
        ivQrCode = findViewById(R.id.iv_dialog_qr_code_qr_code);
    }

    public void setOnCancelClickListener(MyCallback onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setIvQrCode(String loginKey) {
        // The launcher icon is decoded again on every call and passed to CodeUtils together with
        // the text; nothing is cached between calls.
        Bitmap qrcode = CodeUtils.createQRCode(loginKey, 600, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        ivQrCode.setImageBitmap(qrcode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_dialog_qr_code_cancel){
            if (onCancelClickListener != null) {
                onCancelClickListener.exec();
            }
        }
        // Dismisses after the callback runs, or directly when none is set.
        dismiss();
    }
}
