/*
 * Stand-in for OkGo 3's HttpLoggingInterceptor (see com.lzy.okgo.OkGo): an okhttp3.Interceptor that
 * logs each request and reply through java.util.logging under the given tag, at the colour level
 * (a java.util.logging.Level). Level.BODY logs the request line, headers and form body, and the reply
 * code, headers and body; Level.NONE (the default) logs nothing.
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url())
                .append('\n').append(request.headers());
        RequestBody body = request.body();
        MediaType type = body == null ? null : body.contentType();
        if (body != null && (type == null || !"multipart".equals(type.type()))) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            out.append(buffer.readUtf8()).append('\n');
        }
        logger.log(colorLevel, out.toString());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        logger.log(colorLevel, "<-- " + response.code() + ' ' + response.request().url() + '\n'
                + response.headers() + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
