/*
 * Single shared wrapper over the SharedPreferences file "ms" in private mode. getInstance must
 * come before any other call, since it opens the file once and later calls reuse it whatever
 * context they pass. save chooses the put method by the value's runtime type and writes
 * synchronously with commit; the getters read back with a caller-supplied default.
 */
package com.caldanor.jhcw.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private static SharedPreferences sp;
    private static SpUtil instance = new SpUtil();

    private SpUtil() {

    }

    public static SpUtil getInstance(Context context) {
        // Only the first caller's context is used; sp then stays set for the process.
        if (sp == null) {
            sp = context.getSharedPreferences("ms", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public void save(String k, Object v) {
        // Values of any other type, null included, are not stored.
        if (v instanceof Integer) {
            sp.edit().putInt(k, (Integer) v).commit();
        } else if (v instanceof String) {
            sp.edit().putString(k, (String) v).commit();
        } else if (v instanceof Boolean) {
            sp.edit().putBoolean(k, (Boolean) v).commit();
        } else if (v instanceof Long) {
            sp.edit().putLong(k, (long) v).commit();
        }
    }

    public long getLong(String k, long v) {
        return sp.getLong(k, v);
    }

    public int getInt(String k, int v) {
        return sp.getInt(k, v);
    }

    public String getString(String k, String v) {
        return sp.getString(k, v);
    }

    public boolean getBoolean(String k, boolean v) {
        return sp.getBoolean(k, v);
    }

    public <T> T get(String key, T v) {
        // A null default is read as a String, so get(key, null) suits only string entries;
        // defaults of unhandled types return null.
        if ((v instanceof String) || v == null) {
            return (T) sp.getString(key, (String) v);
        } else if (v instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) v));
        } else if (v instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) v));
        } else if (v instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) v));
        }
        return null;
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

}
