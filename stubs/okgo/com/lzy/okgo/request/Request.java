/*
 * Stand-in for OkGo 3's GET and POST requests (see com.lzy.okgo.OkGo). GET sends the params in the
 * query; POST sends them as a form, or as multipart/form-data (fields and files) when multipart is
 * set or files are given. OkGo's common headers and params come first, this request's own after.
 * The call runs off the main thread on the OkHttpClient set in OkGo, is tried again up to the retry
 * count when it fails with an IOException, and the callback runs on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class Request<T> {

    private final String method;
    private final String url;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    private final HttpParams params = new HttpParams();
    private boolean isMultipart;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
        headers.putAll(OkGo.getInstance().getCommonHeaders().headersMap);
        params.put(OkGo.getInstance().getCommonParams());
    }

    public Request<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Request<T> params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        return this;
    }

    public Request<T> params(HttpParams httpParams) {
        params.put(httpParams);
        return this;
    }

    public Request<T> params(String key, boolean value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public Request<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public void execute(final StringCallback callback) {
        final okhttp3.Request request = build();
        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        final int retryCount = OkGo.getInstance().getRetryCount();
        // This stub never calls the callback's onStart, unlike OkGo 3, which calls it on the main
        // thread before the request is sent.
        client.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String body = null;
                // After an IOException this stub tries again, up to retryCount more times,
                // whatever the kind of IOException. OkGo 3 tries again only after a
                // SocketTimeoutException.
                for (int i = 0; i <= retryCount; i++) {
                    try (okhttp3.Response response = client.newCall(request).execute()) {
                        body = response.body() == null ? null : response.body().string();
                        // Here only a 2xx status counts as success, and an error reply keeps its
                        // body text. OkGo 3 reports only 404 and 5xx as errors, with a null body,
                        // and passes every other status to onSuccess.
                        success = response.isSuccessful();
                        break;
                    } catch (IOException e) {
                        body = null;
                    }
                }
                final boolean ok = success;
                final Response<String> result = new Response<>(body);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private okhttp3.Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    urlBuilder.addQueryParameter(e.getKey(), value);
                }
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        return builder.url(url).post(postBody()).build();
    }

    private RequestBody postBody() {
        if (isMultipart && !params.urlParamsMap.isEmpty() || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    multipart.addFormDataPart(e.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(file, mediaType));
                }
            }
            return multipart.build();
        }
        // A multipart body needs at least one part, so a request without params goes as an empty form.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                form.add(e.getKey(), value);
            }
        }
        return form.build();
    }
}
