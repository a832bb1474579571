package com.caldanor.jhcw.netHelper;

import android.content.Context;
import android.os.Handler;

/**
 * The GET helper under the name the screens use: the same request as GetJhHelper (token headers,
 * reply parsed into tClass without a code check; the screens read getCode() themselves).
 */
public class GetHelper<T> extends GetJhHelper<T> {

    public GetHelper(Context context, Handler handler, String url, int mWhat, int mArg1, Class<T> tClass, String TAG, String msg) {
        super(context, handler, url, mWhat, mArg1, tClass, TAG, msg);
    }
}
