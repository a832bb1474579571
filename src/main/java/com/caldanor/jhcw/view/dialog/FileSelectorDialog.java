/*
 * Offers a set of upload choices, each an icon paired with a text label, plus a cancel label.
 * Every label click goes to one shared handler that passes the clicked view to the upload callback
 * and then closes the dialog. The callback must therefore tell the choices apart by view id,
 * cancel included. The back key does not close this dialog, so tapping a label is the only way to
 * dismiss it. The visibility methods hide or show a choice's icon and label together, and are
 * meant to be called before the dialog is shown.
 */
package com.caldanor.jhcw.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.jhcw.R;
import com.caldanor.jhcw.base.MyCallback;

/**
 * 描    述：文件选择器弹窗
 */
public class FileSelectorDialog extends Dialog implements View.OnClickListener {
    private ImageView ivAlbum;
    private ImageView ivCamera;
    private ImageView ivVideo;
    private ImageView ivTakeVideo;
    private ImageView ivDoc;
    private TextView tvCancel;

    private TextView tvAlbum;
    private TextView tvCamera;
    private TextView tvTakeVideo;
    private TextView tvVideo;
    private TextView tvDoc;

    private MyCallback onUploadFileClickListener;

    public FileSelectorDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_file_selector);
        setCancelable(false);
        initView();
    }

    /**
     * view初始化
     */
    private void initView() {
        // Icons are looked up only so their visibility can follow their labels; they get no click
        // listener, so tapping an icon does nothing.
        ivAlbum = findViewById(R.id.iv_file_selector_album);

        ivVideo = findViewById(R.id.iv_file_selector_video1);

        ivDoc = findViewById(R.id.iv_file_selector_doc1);

        ivCamera = findViewById(R.id.iv_file_selector_camera);

        ivTakeVideo = findViewById(R.id.iv_file_selector_take_video1);


        tvAlbum = findViewById(R.id.tv_file_selector_album);

        tvAlbum.setOnClickListener(this);

        tvCamera = findViewById(R.id.tv_file_selector_camera);

        tvCamera.setOnClickListener(this);

        tvTakeVideo = findViewById(R.id.tv_file_selector_take_video1);

        tvTakeVideo.setOnClickListener(this);

        tvVideo = findViewById(R.id.tv_file_selector_video1);

        tvVideo.setOnClickListener(this);

        tvDoc = findViewById(R.id.tv_file_selector_doc1);

        tvDoc.setOnClickListener(this);

        // Cancel shares the handler with the upload choices, so the callback also receives this
        // view and must ignore it or treat it as a cancel.
        tvCancel = findViewById(R.id.tv_file_selector_cancel);

        tvCancel.setOnClickListener(this);

    }

    /**
     * 上传文件点击监听
     */
    public void setOnUploadFileClickListener(MyCallback onUploadFileClickListener) {
        this.onUploadFileClickListener = onUploadFileClickListener;
    }

    public void setAlbumGone() {
        // GONE removes both views from layout, so no blank space is kept for a hidden choice.
        ivAlbum.setVisibility(View.GONE);
        tvAlbum.setVisibility(View.GONE);
    }

    public void setCameraGone() {
        ivCamera.setVisibility(View.GONE);
        tvCamera.setVisibility(View.GONE);
    }


    public void setVideoGone() {
        ivVideo.setVisibility(View.GONE);
        tvVideo.setVisibility(View.GONE);
    }

    public void setTakeVideoGone() {
        ivTakeVideo.setVisibility(View.GONE);
        tvTakeVideo.setVisibility(View.GONE);
    }

    public void setDocGone() {
        ivDoc.setVisibility(View.GONE);
        tvDoc.setVisibility(View.GONE);
    }

    public void setAlbumVisible() {
        ivAlbum.setVisibility(View.VISIBLE);
        tvAlbum.setVisibility(View.VISIBLE);
    }

    public void setCameraVisible() {
        ivCamera.setVisibility(View.VISIBLE);
        tvCamera.setVisibility(View.VISIBLE);
    }


    public void setVideoVisible() {
        ivVideo.setVisibility(View.VISIBLE);
        tvVideo.setVisibility(View.VISIBLE);
    }

    public void setTakeVideoVisible() {
        ivTakeVideo.setVisibility(View.VISIBLE);
        tvTakeVideo.setVisibility(View.VISIBLE);
    }

    public void setDocVisible() {
        ivDoc.setVisibility(View.VISIBLE);
        tvDoc.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (onUploadFileClickListener != null) {
            // A missing callback is skipped, but the dialog still closes on the click.
            onUploadFileClickListener.exec(v);
        }
        dismiss();
    }
}
