/*
 * Sends an authenticated GET request, checks the code field of the JSON reply and reports the
 * result to a Handler. After param calls add query parameters, execute reads the body once as an
 * untyped Map to branch on code. Code 700 logs the user out and opens the login screen. Code 0
 * parses the body again into tClass and sends it under mWhat. Any other code shows the reply's msg
 * or description and sends DATA_PARSER_ERROR. Request errors, completion and a missing connection
 * send their own ParamConstant codes, and every message sent carries mArg1.
 */
package com.caldanor.jhcw.netHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.caldanor.jhcw.constant.ParamConstant;
import com.caldanor.jhcw.activity.operate.LoginActivity;
import com.caldanor.jhcw.util.LoginUtil;
import com.caldanor.jhcw.util.NetUtil;
import com.caldanor.jhcw.util.SpUtil;
import com.caldanor.jhcw.util.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetTokenHelper<T> implements HttpHelper {
    /**
     * Kept in insertion order for the query string; a repeated key keeps its last value.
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

    public GetTokenHelper(Context context, Handler handler, String url, int mWhat, int mArg1, Class<T> tClass, String TAG, String msg) {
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
    public GetTokenHelper param(String key, String value) {
        map.put(key, value);
        return this;
    }

    @Override
    public void execute() {
        // With no network no request is sent, so the handler gets only NET_NO and never
        // DATA_REQ_COMPLETE.
        if (NetUtil.isNetworkAvailable(context)) {
            // Authorization and roleKey come from SpUtil on each execute, so a token saved after
            // construction is used.
            OkGo.<String>get(url)
                    .headers("Authorization", SpUtil.getInstance(context).getString("SP_TOKEN", ""))
                    .headers("roleKey", SpUtil.getInstance(context).getString("SP_ROLE_KEY", "")).params(map)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e(TAG, msg + "===" + (String) response.body());
                            try {
                                // Gson turns JSON numbers in an untyped Map into Double, so a code
                                // of 700 becomes 700.0 and its string form is "700.0". That is why
                                // the checks compare against 700 + ".0" and 0 + ".0". A code sent
                                // as the JSON string "700" gives "700" and falls through to the
                                // last branch.
                                Map resultMap = new Gson().fromJson(response.body(), Map.class);
                                // An empty body makes resultMap null, so this call throws and the
                                // outer catch reports DATA_PARSER_ERROR.
                                if (resultMap.containsKey("code") && TextUtils.equals(resultMap.get("code") + "", 700 + ".0")) {
                                    try {
                                        // The cast needs context to be an Activity; otherwise the
                                        // catch drops the exception and nothing else happens. This
                                        // branch sends the handler no outcome message in either
                                        // case, only DATA_REQ_COMPLETE from onFinish.
                                        new LoginUtil((Activity) context).logoutOrKicked();
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                } else if (resultMap.containsKey("code") && TextUtils.equals(resultMap.get("code") + "", 0 + ".0")) {
                                    // The body is parsed a second time, into the typed class, only
                                    // when the code is 0.
                                    T t = new Gson().fromJson(response.body(), tClass);
                                    // A new Message has no target, but sendMessage sets it to this
                                    // handler.
                                    Message message = new Message();
                                    message.what = mWhat;
                                    message.arg1 = mArg1;
                                    message.obj = t;
                                    handler.sendMessage(message);
                                    Log.e(TAG, "mWhat" + mWhat);
                                } else {
                                    // A reply msg that is not a string makes the cast throw, which
                                    // leads to the outer catch. An empty or missing msg falls back
                                    // to description, and if both are empty no toast appears but
                                    // DATA_PARSER_ERROR is still sent.
                                    if (!TextUtils.isEmpty((CharSequence) resultMap.get("msg"))) {
                                        ToastHelper.showShort(context, resultMap.get("msg") + "");
                                    } else if (!TextUtils.isEmpty((CharSequence) resultMap.get("description"))) {
                                        ToastHelper.showShort(context, resultMap.get("description") + "");
                                    }
                                    try {
                                        Message message = new Message();
                                        message.what = ParamConstant.DATA_PARSER_ERROR;
                                        message.arg1 = mArg1;
                                        handler.sendMessage(message);
                                    } catch (Exception e) {
                                    }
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
                            // Reached when OkGo reports the request as failed; the body is not
                            // parsed and DATA_REQ_ERROR carries no obj.
                            try {
                                Log.e(TAG, msg + "===" + "数据请求错误");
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
                                // Sent after the outcome handling, so DATA_REQ_COMPLETE is the
                                // handler's last message for every request that went out.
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
