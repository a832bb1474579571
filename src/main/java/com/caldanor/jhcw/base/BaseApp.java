/*
 * Sets up the app's shared networking when the process starts. onCreate first configures OkGo with
 * a custom OkHttp client, then resets the static base URLs. Those URLs are public mutable statics
 * that other code can read. On the client, one interceptor switches requests to cache-only while
 * offline. Another rewrites every response's cache headers. Responses are cached on disk, cookies
 * are kept in a database store, and OkGo adds global caching, retry and timeout settings on top.
 */
package com.caldanor.jhcw.base;

import android.app.Application;

import com.caldanor.jhcw.util.NetUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//系统初始化加载 类
public class BaseApp extends Application {


    /**
     * Read from a JVM system property when one is set, otherwise the built-in default; initUrl
     * assigns the same expression again during onCreate.
     */
    public static String baseUrl = System.getProperty("jhcw.baseUrl", "http://203.0.113.10:9000/app");
    public static String baseJhUrl = System.getProperty("jhcw.baseJhUrl", "http://portal.example/webs/api.ashx");
    /**
     * Always starts empty and is reset to empty by initUrl, so any value must be assigned by other
     * code after onCreate.
     */
    public static String baseFileUrl = "";


    @Override
    public void onCreate() {
        // The Application base setup must run before getExternalCacheDir and the cookie database
        // store use this context.
        super.onCreate();
        //初始化Okgo
        initOkGo();
        // Runs after initOkGo, so any base URL assigned before onCreate is overwritten with the
        // property value or the default.
        initUrl();
    }

    //初始 HTTP 路径配置
    private void initUrl() {
        // Re-reading the properties here drops any value assigned to these statics before
        // onCreate.
        baseJhUrl = System.getProperty("jhcw.baseJhUrl", "http://portal.example/webs/api.ashx");
        baseFileUrl = "";
        baseUrl = System.getProperty("jhcw.baseUrl", "http://203.0.113.10:9000/app");
    }

    //初始化 Okgo网络请求库
    private void initOkGo() {
        // Both are passed to OkGo empty, so no common header or parameter is added to requests
        // unless other code adds them later.
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        //无网络时只读取缓存
        Interceptor cacheInterceptor = new Interceptor() {
            // Checks connectivity on every request, not once at startup, so going offline
            // mid-session takes effect on the next call.
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                // When there is no connection, the request is marked only-if-cached with a maximum
                // staleness of 60*60*24*28 = 2,419,200 seconds (28 days). A cached response up to
                // that old is then accepted. With no cached copy, OkHttp answers with a failed
                // response and does not touch the network.
                if (!NetUtil.isNetConn(BaseApp.this)) {
                    CacheControl cacheControl = new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(60 * 60 * 24 * 28, TimeUnit.SECONDS)
                            .build();

                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();

                }
                // Online requests pass through unchanged and follow normal cache rules.
                return chain.proceed(request);
            }
        };

        //重写响应的缓存头
        Interceptor rewriteCacheControlInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Proceeds first and only edits the response afterwards, so the request itself is
                // never altered here.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", "public, max-age=" + 3)
                        .build();
            }
        };
        // The cache lives in a "responses" folder under the app's external cache directory.
        File cacheFile = new File(getExternalCacheDir(), "responses");
        // The size limit is 1024*1024*10 = 10,485,760 bytes (10 MB). OkHttp evicts older entries
        // once the cache grows past it.
        builder.cache(new Cache(cacheFile, 1024 * 1024 * 10));
        // Application interceptors run in the order they are added, so the offline check runs
        // before the header rewrite and before logging.
        builder.addInterceptor(cacheInterceptor);
        builder.addInterceptor(rewriteCacheControlInterceptor);
        // The same rewrite is also registered as a network interceptor. That way the 3-second
        // header is in place on the response OkHttp writes to the disk cache, not only on the copy
        // returned to the caller.
        builder.addNetworkInterceptor(rewriteCacheControlInterceptor);
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo_caChe");
        // BODY level logs the full request and response bodies for every call.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);                               //log颜色级别，决定了log在控制台显示的颜色
        // Added after the cache interceptors, so it logs the request after the offline check may
        // have changed it.
        builder.addInterceptor(loggingInterceptor);                                 //添加OkGo默认debug日志

        //超时时间设置
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        // Read, write and connect each get their own 10,000 ms (10 s) limit.
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //自动管理cookie
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));              //使用数据库保持cookie，如果cookie不过期，则一直有效

        // init must be called before setOkHttpClient and the other settings, and before any
        // request is made through OkGo.
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //设置OkHttpClient
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)   //全局统一缓存模式
                .setCacheTime(-1)   //全局统一缓存时间，永不过期
                .setRetryCount(3) //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                       //全局公共参数
    }


}
