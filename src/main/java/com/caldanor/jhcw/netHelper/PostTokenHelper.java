/*
 * Sends one authenticated POST request and reports its outcome to a Handler as Messages. The
 * constructor stores the URL, form params, message codes and a prefix for logs and toasts; execute
 * checks connectivity, attaches the saved token and role key as headers, and parses the JSON
 * reply. A reply code of 700 logs the user out and opens the login screen, and code 0 is converted
 * to tClass and sent with the caller's what value. Any other code, a parse failure, a request
 * error or no network is toasted and sent as a ParamConstant code, and the caller's arg1 goes on
 * every message so the handler can tell requests apart.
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
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Map;

public class PostTokenHelper<T> implements HttpHelper {

    private Handler handler;

    public Context context;

    private HttpParams params;
    private Class<T> tClass;
    private String url;
    /**
     * Copied into arg1 of every message this helper sends, including error and completion
     * messages.
     */
    private int mArg1;
    /**
     * Used as Message.what only for the success message; every other outcome uses a ParamConstant
     * code.
     */
    private int mWhat;
    private boolean isMultipart;
    private String TAG;
    /**
     * Prefix for log lines and toasts; inside the callbacks some blocks shadow it with a local
     * Message of the same name.
     */
    private String msg;

    public PostTokenHelper(Context context, Handler handler, String url, int what, int arg1,
                           Class<T> tClass, HttpParams params,
                           boolean isMultipart, String TAG, String msg) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.mWhat = what;
        this.mArg1 = arg1;
        this.tClass = tClass;
        this.params = params;
        this.isMultipart = isMultipart;
        this.TAG = TAG;
        this.msg = msg;
    }

    @Override
    public void execute() {
        if (NetUtil.isNetConn(context)) {
            // Both header values are read from shared preferences on each call and are empty
            // strings when nothing is stored.
            OkGo.<String>post(url)
                    .headers("Authorization", SpUtil.getInstance(context).getString
                            ("SP_TOKEN", ""))
                    .headers("roleKey", SpUtil.getInstance(context).getString
                            ("SP_ROLE_KEY", ""))
                    .params(params)
                    .isMultipart(isMultipart)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Log.e(TAG, msg + response.body());
                                // Gson turns JSON numbers in a raw Map into Doubles, so a code of
                                // 0 reads back as 0.0 and is compared as the string "0.0"; a code
                                // sent as the string "0" does not match and falls to the last
                                // branch. An empty body yields a null map, whose containsKey call
                                // throws into the outer catch.
                                Map resultMap = new Gson().fromJson(response.body(), Map.class);
                                if (resultMap.containsKey("code") &&
                                        TextUtils.equals("" + resultMap.get("code"), "700.0")) {
                                    // token 失效
                                    try {
                                        // The cast needs the context to be an Activity; if it
                                        // fails or logout throws, the exception is swallowed and
                                        // no result message is sent, though onFinish still reports
                                        // completion.
                                        LoginUtil loginUtil = new LoginUtil((Activity) context);
                                        loginUtil.logoutOrKicked();
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    } catch (Exception e) {
                                    }
                                } else if (resultMap.containsKey("code") &&
                                        TextUtils.equals("" + resultMap.get("code"), "0.0")) {
                                    // 请求成功
                                    T t = new Gson().fromJson(response.body(), tClass);
                                    // The body is parsed a second time, into tClass, and delivered
                                    // as obj with the caller's what code.
                                    Message msg = new Message();
                                    msg.what = mWhat;
                                    msg.arg1 = mArg1;
                                    msg.obj = t;
                                    handler.sendMessage(msg);
                                } else {
                                    // The server's msg is preferred over description for the
                                    // toast; a msg that is not a string fails the CharSequence
                                    // cast and ends in the outer catch as a parse error.
                                    if (!TextUtils.isEmpty((CharSequence) resultMap.get("msg"))) {
                                        ToastHelper.showShort(context, "" + resultMap.get("msg"));
                                    } else {
                                        if (!TextUtils.isEmpty((CharSequence) resultMap.get(
                                                "description"))) {
                                            ToastHelper.showShort(context,
                                                    "" + resultMap.get("description"));
                                        }
                                    }
                                    // Server-reported failures reach the handler with the same
                                    // DATA_PARSER_ERROR code as malformed replies; the text only
                                    // appears in the toast above.
                                    try {
                                        Log.e(TAG, msg + "请求失败");
                                        Message msg2 = new Message();
                                        msg2.what = ParamConstant.DATA_PARSER_ERROR;
                                        msg2.arg1 = mArg1;
                                        handler.sendMessage(msg2);
                                    } catch (Exception e) {
                                    }
                                }
                            } catch (Exception e) {
                                // 数据解析错误
                                try {
                                    ToastHelper.showShort(context, msg + "数据解析错误");
                                    // Reached for malformed JSON, an empty body, or a cast failure
                                    // in the branches above.
                                    Message msg = handler.obtainMessage();
                                    msg.what = ParamConstant.DATA_PARSER_ERROR;
                                    msg.arg1 = mArg1;
                                    handler.sendMessage(msg);
                                } catch (Exception e1) {
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Covers failures that OkGo reports as errors; the handler receives
                            // DATA_REQ_ERROR with the caller's arg1.
                            super.onError(response);
                            // 数据请求错误
                            try {
                                ToastHelper.showShort(context, msg + "数据请求错误");
                                Message msg = handler.obtainMessage();
                                msg.what = ParamConstant.DATA_REQ_ERROR;
                                msg.arg1 = mArg1;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFinish() {
                            // OkGo calls onFinish after onSuccess or onError, so DATA_REQ_COMPLETE
                            // reaches the handler after the result message.
                            super.onFinish();
                            // 结束请求
                            try {
                                Message msg = handler.obtainMessage();
                                msg.what = ParamConstant.DATA_REQ_COMPLETE;
                                msg.arg1 = mArg1;
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            // 暂无网络
            try {
                // Without a connection no request is made and onFinish never runs, so NET_NO is
                // the only message the handler receives.
                ToastHelper.showShort(context, msg + "暂无网络，请连接网络再试...");
                Message msg = handler.obtainMessage();
                msg.what = ParamConstant.NET_NO;
                msg.arg1 = mArg1;
                handler.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }
}
