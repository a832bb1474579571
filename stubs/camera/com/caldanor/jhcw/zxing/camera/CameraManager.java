/*
 * Stand-in for the camera, a device that cannot be had here: a "frame" is the picture file named by
 * the system property jhcw.camera.picture, read with BitmapFactory. With no such setting or no
 * readable picture there is no frame (null). The scanner decodes whatever frame it gets for real.
 */
package com.caldanor.jhcw.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class CameraManager {

    public static final String PICTURE_PROPERTY = "jhcw.camera.picture";

    public static Bitmap takeFrame() {
        String path = System.getProperty(PICTURE_PROPERTY);
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }
}
