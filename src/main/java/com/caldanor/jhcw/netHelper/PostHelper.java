/*
 * Sends an authenticated form POST and passes the reply to a Handler only when its code field is
 * the string "000". The body is first read as an untyped Map to check code. "500" shows an error
 * toast. "000" parses the body into tClass and sends it under mWhat. Otherwise a description is
 * toasted if present. Parse failures, request errors, completion and a missing connection send
 * ParamConstant codes tagged with mArg1.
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

public class PostHelper<T> implements HttpHelper {

    /**
     * Insertion-ordered form fields; a repeated key keeps only its last value.
     */
    private Map<String, String> map;//参数

    private String url;//地址
    private Handler handler;//handler
    private String TAG;//TAG
    private int mWhat;//what
    private int mArg1;//arg1;
    public Class<T> tClass;//泛型
    public Context context;
    private String msg;//msg

    public PostHelper(Context context, Handler handler, String url, int mWhat, int mArg1, Class<T> tClass, String TAG, String msg) {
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
    public PostHelper param(String key, String value) {
        // Returns this so param calls chain before execute.
        map.put(key, value);
        return this;
    }

    @Override
    public void execute() {
        if (NetUtil.isNetConn(context)) {
            // Headers are read from SpUtil on each execute, and the map is sent as the POST
            // parameters.
            OkGo.<String>post(url)
                    .headers("Authorization", SpUtil.getInstance(context).getString("SP_TOKEN", ""))
                    .headers("roleKey", SpUtil.getInstance(context).getString("SP_ROLE_KEY", ""))
                    .params(map)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Log.e(TAG, msg + ":" + response.body());

                                // Gson returns null for an empty body, so the containsKey call
                                // below throws and the catch reports DATA_PARSER_ERROR.
                                Map resultMap = new Gson().fromJson(response.body(), Map.class);

                                // equals compares against a String. An untyped Gson map holds JSON
                                // strings as String but numbers as Double, so these branches match
                                // only when code is quoted, as in "000"; a numeric code matches
                                // neither.
                                if (resultMap.containsKey("code") && resultMap.get("code").equals("500")) {
                                    //500 错误提示弹框
                                    ToastHelper.showShort(context, msg + "数据请求异常");
                                } else if (resultMap.containsKey("code") && resultMap.get("code").equals("000")) {
                                    //000 正确提示信息
                                    T t = new Gson().fromJson(response.body(), tClass);
                                    Message message = handler.obtainMessage();
                                    message.what = mWhat;
                                    message.arg1 = mArg1;
                                    message.obj = t;
                                    handler.sendMessage(message);
                                } else if (resultMap.containsKey("description")) {
                                    ToastHelper.showShort(context, resultMap.get("description") + "");
                                }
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
                                // Reached when OkGo reports the request as failed; DATA_REQ_ERROR
                                // is sent without obj.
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
                                // Comes after the success or error handling, so it is the
                                // handler's last message for any request that was sent.
                                message.what = ParamConstant.DATA_REQ_COMPLETE;
                                message.arg1 = mArg1;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            try {
                // No request is made here, so onFinish does not run and NET_NO is the only
                // message.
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
