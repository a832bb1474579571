/*
 * Sends an authenticated GET request and reports how it went to a Handler as Messages. A caller
 * builds the helper with the handler, the what and arg1 values, a target class and a label, adds
 * query parameters with param, then calls execute. On success the whole body is parsed straight
 * into tClass, with no check of any status field, and delivered under mWhat. Parse failures,
 * request errors, completion and a missing connection each send their own ParamConstant code, and
 * every message carries mArg1 so one handler can tell its requests apart.
 */
package com.caldanor.jhcw.netHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.util.NetUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetJhHelper<T> implements HttpHelper {
    /**
     * Insertion-ordered, so parameters go into the query in the order param was called; a repeated
     * key keeps only its last value.
     */
    private Map<String, String> map;//参数

    private String url;//地址
    private Handler handler;//handler
    private String TAG;//TAG
    private int mWhat;//what
    private int mArg1;//arg1;
    public Class<T> tClass;//泛型
    public Context context;
    /**
     * Label put in front of every log line and toast, so the user can tell which request a message
     * belongs to.
     */
    private String msg;//msg

    public GetJhHelper(Context context, Handler handler, String url, int mWhat, int mArg1, Class<T> tClass, String TAG, String msg) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.mWhat = mWhat;
        this.mArg1 = mArg1;
        this.tClass = tClass;
        this.TAG = TAG;
        this.msg = msg;
        map = new LinkedHashMap<String, String>();
    }

    //提交参数方法
    public GetJhHelper param(String key, String value) {
        // Returns this so calls can chain, e.g. new GetJhHelper<>(...).param("page",
        // "1").execute().
        map.put(key, value);
        return this;
    }

    @Override
    public void execute() {
        // Without a connection no request is made, so onFinish never runs and NET_NO is the only
        // message the handler gets.
        if (NetUtil.isNetConn(context)) {
            // Token and role key are read from SpUtil on each execute rather than at construction,
            // so values saved after the helper was built are still sent.
            OkGo.<String>get(url)
                    .headers("Authorization", SpUtil.getInstance(context).getString("SP_TOKEN", ""))
                    .headers("roleKey", SpUtil.getInstance(context).getString("SP_ROLE_KEY", "")).params(map)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Log.e(TAG, msg + ":" + response.body());
                                // Gson returns null for an empty body, so an empty reply reaches
                                // the handler as mWhat with a null obj; malformed JSON throws and
                                // goes to the catch below.
                                T t = new Gson().fromJson(response.body(), tClass);
                                Message message = handler.obtainMessage();
                                message.what = mWhat;
                                message.arg1 = mArg1;
                                message.obj = t;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                try {
                                    ToastHelper.showShort(context, msg + "数据解析错误");
                                    Message message = handler.obtainMessage();
                                    message.what = ParamConstant.DATA_PARSER_ERROR;
                                    message.arg1 = mArg1;
                                    handler.sendMessage(message);
                                } catch (Exception e1) {
                                }

                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            try {
                                // Reached when OkGo reports the request as failed; the body is not
                                // parsed and DATA_REQ_ERROR carries no obj.
                                ToastHelper.showShort(context, msg + "数据请求错误");
                                Message message = handler.obtainMessage();
                                message.what = ParamConstant.DATA_REQ_ERROR;
                                message.arg1 = mArg1;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            try {
                                Message message = handler.obtainMessage();
                                // Sent after the success or error message, so for each request
                                // that went out the handler sees the outcome first and
                                // DATA_REQ_COMPLETE last.
                                message.what = ParamConstant.DATA_REQ_COMPLETE;
                                message.arg1 = mArg1;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            try {
                ToastHelper.showShort(context, msg + "暂无网络，请连接网络再试...");
                Message message = handler.obtainMessage();
                message.what = ParamConstant.NET_NO;
                message.arg1 = mArg1;
                handler.sendMessage(message);
            } catch (Exception e) {
            }

        }

    }
}
