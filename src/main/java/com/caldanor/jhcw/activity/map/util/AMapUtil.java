/*
 * Static helpers for map screens that turn text-box input into trimmed strings and test them for
 * blankness.
 */
package com.caldanor.jhcw.activity.map.util;

import android.widget.EditText;

/**
 * 地图页面用到的输入处理
 */
public class AMapUtil {

    /**
     * 取输入框去掉首尾空白的文字，没有输入框时为""
     */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    /**
     * 字符串为null或去掉首尾空白后为空
     */
    public static boolean IsEmptyOrNullString(String s) {
        // Whitespace-only input such as "  " counts as empty because trim removes it before the
        // length test.
        return s == null || s.trim().length() == 0;
    }
}
