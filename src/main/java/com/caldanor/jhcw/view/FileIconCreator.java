/*
 * Builds a rounded-square GradientDrawable 32dp wide, yellow for a directory and blue otherwise.
 * Each call creates a new drawable.
 */
package com.caldanor.jhcw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.File;

/**
 * 文件图标：文件夹为黄色方块，文件为蓝色方块。
 */
public class FileIconCreator {

    private final Context context;

    public FileIconCreator(Context context) {
        this.context = context;
    }

    public Drawable getIcon(File file) {
        // The size is recomputed from the current display density on each call.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(file.isDirectory() ? Color.parseColor("#F5B82E") : Color.parseColor("#3D8BE0"));
        // The corner radius is an eighth of the side: at density 3 the side is 96px and the radius
        // is 12px.
        icon.setCornerRadius(size / 8f);
        icon.setSize(size, size);
        return icon;
    }
}
