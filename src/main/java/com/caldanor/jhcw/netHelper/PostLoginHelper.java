/*
 * Sends a multipart POST of caller-built HttpParams, with no extra headers, and reports the reply
 * to a Handler. Any reply that parses into tClass is delivered under mWhat whatever its code,
 * which leaves the handler to judge the result. Parse failures, request errors, completion and a
 * missing connection each send a ParamConstant code, and every message carries mArg1.
 */
package com.caldanor.jhcw.netHelper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.util.NetUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Map;

public class PostLoginHelper<T> implements HttpHelper {

    /**
     * Supplied whole at construction. There is no param method, so every field must be set before
     * the helper is built.
     */
    private HttpParams params;//参数
    private String url;//地址
    private Handler handler;//handler
    private String TAG;//TAG
    private int mWhat;//what
    private int mArg1;//arg1;
    private Class<T> tClass;//泛型
    public Context context;
    private String msg;//msg

    public PostLoginHelper(Context context, Handler handler, String url, int mWhat, int mArg1, Class<T> tClass, HttpParams params, String TAG, String msg) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.mWhat = mWhat;
        this.mArg1 = mArg1;
        this.tClass = tClass;
        this.params = params;
        this.TAG = TAG;
        this.msg = msg;
    }

    @Override
    public void execute() {
        // Without a connection nothing is sent; NET_NO goes out and onFinish never runs.
        if (NetUtil.isNetConn(context)) {
            // isMultipart(true) makes OkGo send the params as multipart/form-data even when no
            // file is attached.
            OkGo.<String>post(url)
                    .params(params)
                    .isMultipart(true)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Log.e(TAG, msg + response.body());
                                // This map only feeds the log line below. An empty body makes Gson
                                // return null, so resultMap.get throws and the reply is reported as
                                // 10002.
                                Map resultMap = new Gson().fromJson(response.body(), Map.class);
                                Log.e("TAG-------", "====" + resultMap.get("code"));
                                // The body is parsed into tClass whatever its code, so a rejection
                                // from the server still arrives under mWhat if it fits the class.
                                T t = new Gson().fromJson(response.body(), tClass);
                                // A fresh Message has no target until sendMessage sets it to this
                                // handler.
                                Message message = new Message();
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
                                // Reached when OkGo reports a failed request; DATA_REQ_ERROR
                                // carries no obj.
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
                                // Sent after the outcome message, so DATA_REQ_COMPLETE is the
                                // handler's last message for a sent request.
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
