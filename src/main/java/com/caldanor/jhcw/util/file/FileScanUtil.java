package com.caldanor.jhcw.util.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件名处理和打开文件的 Intent: each get*FileIntent views the file with the apps that handle its
 * type, sharing it through the app's FileProvider.
 */
public class FileScanUtil {

    /**
     * Extension after the last dot, without the dot; "" when there is none.
     */
    public static String getExtensionName(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1);
    }

    /**
     * Name without the extension; the whole name when there is no dot.
     */
    public static String getFileNameNoEx(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? filename : filename.substring(0, dot);
    }

    /**
     * For a file under external storage. Without a Context FileProvider can't be asked, so this
     * builds the uri it gives for such a file: its "external" root (file_paths.xml) and the path
     * below it.
     */
    public static Intent getHtmlFileIntent(String path) {
        String below = path.substring(Environment.getExternalStorageDirectory().getPath().length() + 1);
        Uri uri = new Uri.Builder().scheme("content").authority("com.caldanor.jhcw.fileprovider")
                .encodedPath("external/" + Uri.encode(below, "/")).build();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "text/html");
        return intent;
    }

    public static Intent getImageFileIntent(Context context, File file) {
        return viewIntent(context, file, "image/*");
    }

    public static Intent getPdfFileIntent(Context context, File file) {
        return viewIntent(context, file, "application/pdf");
    }

    public static Intent getTextFileIntent(Context context, File file) {
        return viewIntent(context, file, "text/plain");
    }

    public static Intent getAudioFileIntent(Context context, File file) {
        return viewIntent(context, file, "audio/*");
    }

    public static Intent getVideoFileIntent(Context context, File file) {
        return viewIntent(context, file, "video/*");
    }

    public static Intent getWordFileIntent(Context context, File file) {
        return viewIntent(context, file, "application/msword");
    }

    public static Intent getExcelFileIntent(Context context, File file) {
        return viewIntent(context, file, "application/vnd.ms-excel");
    }

    public static Intent getPptFileIntent(Context context, File file) {
        return viewIntent(context, file, "application/vnd.ms-powerpoint");
    }

    private static Intent viewIntent(Context context, File file, String type) {
        Uri uri = FileProvider.getUriForFile(context, "com.caldanor.jhcw.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, type);
        return intent;
    }
}
