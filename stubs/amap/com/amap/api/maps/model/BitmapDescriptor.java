// Stand-in for the AMap SDK's BitmapDescriptor: holds the picture given for a marker or the location dot.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
