package com.caldanor.jhcw.netHelper;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.List;

/**
 * File upload with the token headers: PostTokenHelper with the files put into the params under
 * fileKey. The list takes the place of any file already under that key, so each file goes once.
 */
public class FilesTokenHelper<T> extends PostTokenHelper<T> {

    public FilesTokenHelper(Context context, Handler handler, String url, int what, int arg1,
                            Class<T> tClass, HttpParams params, String fileKey, List<File> files,
                            boolean isMultipart, String TAG, String msg) {
        super(context, handler, url, what, arg1, tClass, putFiles(params, fileKey, files), isMultipart, TAG, msg);
    }

    private static HttpParams putFiles(HttpParams params, String fileKey, List<File> files) {
        for (int i = 0; i < files.size(); i++) {
            params.put(fileKey, files.get(i), i == 0);
        }
        return params;
    }
}
