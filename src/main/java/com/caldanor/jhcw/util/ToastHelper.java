package com.caldanor.jhcw.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static Toast toast;
    public static boolean isShow = true;

    /**
     * Hide the constructor,
     * show "cannot be instantiated"
     */
    private ToastHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * show short toast
     *
     * @param context context
     * @param msg     message
     */
    public static void showShort(Context context, CharSequence msg) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * show short toast
     *
     * @param context context
     * @param msgRes  string of resource
     */
    public static void showShort(Context context, int msgRes) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(context, msgRes, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msgRes);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * show long toast
     *
     * @param context context
     * @param msg     message
     */
    public static void showLong(Context context, CharSequence msg) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            } else {
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    /**
     * show long toast
     *
     * @param context context
     * @param msgRes  string of resource
     */
    public static void showLong(Context context, int msgRes) {
        if (isShow) {
            if (toast == null) {
                toast = Toast.makeText(context, msgRes, Toast.LENGTH_LONG);
            } else {
                toast.setText(msgRes);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    /**
     * show toast
     *
     * @param context  context
     * @param msg      message
     * @param duration how long to display the message.Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void show(Context context, CharSequence msg, int duration) {
        if (isShow && isShow) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, duration);
            } else {
                toast.setText(msg);
                toast.setDuration(duration);
            }
            toast.show();
        }

    }

    /**
     * show toast
     *
     * @param context  context
     * @param msgRes   string of resource
     * @param duration how long to display the message.Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void show(Context context, int msgRes, int duration) {
        if (isShow && isShow) {
            if (toast == null) {
                toast = Toast.makeText(context, msgRes, duration);
            } else {
                toast.setText(msgRes);
                toast.setDuration(duration);
            }
            toast.show();
        }

    }
}
