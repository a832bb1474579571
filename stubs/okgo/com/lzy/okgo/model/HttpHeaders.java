/*
 * Stand-in for OkGo 3's HttpHeaders (see com.lzy.okgo.OkGo): header names and values, used as
 * OkGo's common headers.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
