/*
 * Sends an authenticated GET request that adds canTake=true to every request it sends, then routes
 * the reply to a Handler by its code field. The body is read once as an untyped Map. Code 700 logs
 * the user out and opens the login screen. Code 0 triggers a second parse into tClass, delivered
 * under mWhat. Other codes toast the reply's msg or description and send DATA_PARSER_ERROR.
 * Request failures, completion and a missing connection send their own ParamConstant codes, each
 * tagged with mArg1.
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

public class GetTokenWishHelper<T> implements HttpHelper {
    /**
     * Insertion-ordered query parameters; setting the same key twice keeps the later value.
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

    public GetTokenWishHelper(Context context, Handler handler, String url, int mWhat, int mArg1, Class<T> tClass, String TAG, String msg) {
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
    public GetTokenWishHelper param(String key, String value) {
        // Returns this so several param calls chain before execute.
        map.put(key, value);
        return this;
    }

    @Override
    public void execute() {
        // With no connection the request is skipped, so NET_NO is sent and onFinish, with its
        // DATA_REQ_COMPLETE, never follows.
        if (NetUtil.isNetConn(context)) {
            // canTake is appended after the caller's map on each request, so callers do not pass
            // it through param; both headers are read from SpUtil at execute time.
            OkGo.<String>get(url)
                    .headers("Authorization", SpUtil.getInstance(context).getString("SP_TOKEN", ""))
                    .headers("roleKey", SpUtil.getInstance(context).getString("SP_ROLE_KEY", "")).params(map)
                    .params("canTake", true)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e(TAG, msg + "===" + (String) response.body());

                            try {
                                // Gson yields null for an empty body, which makes containsKey
                                // throw and sends control to the outer catch.
                                Map resultMap = new Gson().fromJson(response.body(), Map.class);
                                // Untyped Gson maps hold JSON numbers as Double, so code 700
                                // prints as "700.0" and code 0 as "0.0". A quoted "0" would print
                                // as "0" and land in the last branch.
                                if (resultMap.containsKey("code") && TextUtils.equals(resultMap.get("code") + "", 700 + ".0")) {
                                    try {
                                        // If context is not an Activity the cast throws and the
                                        // empty catch swallows it. Either way this branch gives
                                        // the handler no outcome message, only DATA_REQ_COMPLETE
                                        // from onFinish.
                                        new LoginUtil((Activity) context).logoutOrKicked();
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                } else if (resultMap.containsKey("code") && TextUtils.equals(resultMap.get("code") + "", 0 + ".0")) {
                                    // Second parse, into the typed class, done only for code 0.
                                    T t = new Gson().fromJson(response.body(), tClass);
                                    // sendMessage sets the target of this fresh Message to the
                                    // handler.
                                    Message message = new Message();
                                    message.what = mWhat;
                                    message.arg1 = mArg1;
                                    message.obj = t;
                                    handler.sendMessage(message);
                                    Log.e(TAG, "mWhat" + mWhat);
                                } else {
                                    // A non-string msg makes the cast throw and reach the outer
                                    // catch. Empty msg falls back to description. With neither
                                    // present no toast is shown, but DATA_PARSER_ERROR is still
                                    // sent.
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
                                // Follows the outcome message, so DATA_REQ_COMPLETE closes every
                                // request that was sent.
                                Message message = handler.obtainMessage();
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
