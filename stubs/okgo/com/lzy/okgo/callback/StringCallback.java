/*
 * Stand-in for OkGo 3's StringCallback (see com.lzy.okgo.OkGo), called on the main thread:
 * onSuccess for a 2xx reply, onError for any other reply or a failed call, then onFinish.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
