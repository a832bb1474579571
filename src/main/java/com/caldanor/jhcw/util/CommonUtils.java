package com.caldanor.jhcw.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.caldanor.jhcw.activity.operate.LoginActivity;

public class CommonUtils {

    /**
     * 是否登录: a token is stored.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SpUtil.getInstance(context).getString("SP_TOKEN", ""));
    }

    /**
     * 登录后跳转: logged in, from opens the activity that target is an instance of, with the bundle;
     * otherwise from opens LoginActivity with the bundle, whose JUMP_TYPE reopens the target after
     * login. loginActivity is not used: LoginActivity is started by its class.
     */
    public static void loginIntent(Activity loginActivity, Context target, Context from, Bundle bundle) {
        Intent intent = new Intent(from, isLogin(from) ? target.getClass() : LoginActivity.class);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }
}
