/*
 * Stand-in for OkGo 3's HttpParams (see com.lzy.okgo.OkGo): text and file parameters, a list of
 * values per key. isReplace (true when not given) replaces the key's values, false adds to them.
 * A null value is not kept, since it cannot be sent.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        if (value != null) {
            values(urlParamsMap, key, isReplace).add(value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file, boolean... isReplace) {
        if (file != null) {
            values(fileParamsMap, key, isReplace).add(file);
        }
    }

    // Adds another set of params, each of its keys replacing the same key here.
    public void put(HttpParams params) {
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    private static <V> List<V> values(Map<String, List<V>> map, String key, boolean... isReplace) {
        List<V> list = map.get(key);
        if (list == null || isReplace.length == 0 || isReplace[0]) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }
}
