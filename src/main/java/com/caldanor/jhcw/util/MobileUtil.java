/*
 * Checks phone-number strings against fixed patterns; null or empty input returns false before any
 * regex runs.
 */
package com.caldanor.jhcw.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileUtil {
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;
        // Exactly 11 digits starting with 1, so "12345678901" matches.
        Pattern p = Pattern.compile("^1[0-9]\\d{9}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    public static boolean isTelephone(String telephone) {
        if (TextUtils.isEmpty(telephone))
            return false;
        // An optional "0" plus 2–3 digits and a dash, then 7–8 digits: "010-1234567" and
        // "12345678" both match.
        Pattern p = Pattern.compile("^(0\\d{2,3}-)?\\d{7,8}$");
        Matcher m = p.matcher(telephone);
        return m.matches();
    }

}
