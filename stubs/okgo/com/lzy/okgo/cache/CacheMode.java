/*
 * Stand-in for OkGo 3's CacheMode (see com.lzy.okgo.OkGo). The mode is accepted and kept by OkGo;
 * there is no caching of its own beyond the OkHttpClient's Cache.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    FIRST_CACHE_THEN_REQUEST
}
