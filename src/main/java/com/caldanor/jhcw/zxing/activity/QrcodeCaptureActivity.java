package com.caldanor.jhcw.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.jhcw.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: decodes the QR code in the camera frame and returns its text. A sign-in code
 * "<signUrl>;<id>;<type>" comes back split as codedContent, codedId and codedType; any other text
 * comes back whole as codedContent. Until a code is read no result is set, so leaving the screen
 * gives RESULT_CANCELED.
 */
public class QrcodeCaptureActivity extends AppCompatActivity {

    private ImageView ivFrame;
    private TextView tvHint;
    private final Runnable scanTask = this::scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        ivFrame = new ImageView(this);
        ivFrame.setAdjustViewBounds(true);
        layout.addView(ivFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tvHint = new TextView(this);
        tvHint.setTextColor(Color.WHITE);
        tvHint.setGravity(Gravity.CENTER);
        tvHint.setPadding(0, 40, 0, 40);
        tvHint.setText("将二维码放入框内，即可自动扫描");
        layout.addView(tvHint);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scan();
    }

    @Override
    protected void onPause() {
        ivFrame.removeCallbacks(scanTask);
        super.onPause();
    }

    private void scan() {
        Bitmap frame = CameraManager.takeFrame();
        if (frame == null) {
            tvHint.setText("未获取到相机画面");
            return;
        }
        ivFrame.setImageBitmap(frame);
        String text = decode(frame);
        if (text == null) {
            tvHint.setText("未识别到二维码");
            ivFrame.postDelayed(scanTask, 500);
            return;
        }
        Intent data = new Intent();
        String[] parts = text.split(";");
        if (parts.length == 3) {
            data.putExtra("codedContent", parts[0]);
            data.putExtra("codedId", parts[1]);
            data.putExtra("codedType", parts[2]);
        } else {
            data.putExtra("codedContent", text);
        }
        data.putExtra("status", "1");//已识别
        setResult(RESULT_OK, data);
        finish();
    }

    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            // The finder-pattern search misses some codes (about one in twenty at level H) when the
            // frame is the bare code itself, as the camera stand-in gives; such a frame is read as
            // a pure code.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new MultiFormatReader().decode(binaryBitmap, hints).getText();
            } catch (NotFoundException pure) {
                return null;
            }
        }
    }
}
