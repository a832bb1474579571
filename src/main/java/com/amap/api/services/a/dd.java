/*
 * Keeps one shared network manager that runs requests on the calling thread and sends callback
 * messages to a handler thread. getInstance creates the single instance on first use and can add
 * an executor to it later. A synchronous request goes through b(request, flag), which picks a
 * mode, runs b(request, flag, mode) and may retry once with mode 3. sendError and sendResult wrap
 * a callback in a dh message with what 1 or 0, and ResponseHandler turns that code back into a
 * callback call.
 */
package com.amap.api.services.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Proxy;

public class dd extends da {
    /**
     * The single shared instance. It is set by getInstance and is not replaced once it exists.
     */
    private static dd instance;
    /**
     * Set only when an instance is requested with withExecutor true. It stays null otherwise.
     */
    private ec executor;
    private Handler handler;

    // Dispatches request results to the callbacks on the handler's looper
    static class ResponseHandler extends Handler {
        /**
         * Used when the constructing thread has no looper, with the main looper passed in.
         */
        private ResponseHandler(Looper looper) {
            super(looper);
        }

        /**
         * Binds to the looper of the thread that constructs it.
         */
        public ResponseHandler() {
        }

        /**
         * what 0 calls the callback's no-argument a(). what 1 passes the stored error a to b.a.
         * Other codes are ignored. Any throwable from a callback is printed here, so it does not
         * propagate into the looper.
         */
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        ((dh) msg.obj).b.a();
                        return;
                    case 1:
                        dh handlerWrapper = (dh) msg.obj;
                        handlerWrapper.b.a(handlerWrapper.a);
                        return;
                    default:
                        return;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Public entry. The pool size is fixed at 5 here.
     */
    public static dd a(boolean withExecutor) {
        return getInstance(withExecutor, 5);
    }

    /**
     * The first call constructs the instance. A later call with withExecutor true adds an executor
     * if none exists yet, and false never removes one. If construction throws, the error is
     * printed and instance can remain null, which is then returned. bk.a(bv.a()) runs whenever
     * bk.b() returns null, and its failures are ignored.
     */
    private static synchronized dd getInstance(boolean withExecutor, int poolSize) {
        dd netManager;
        synchronized (dd.class) {
            try {
                if (instance == null) {
                    instance = new dd(withExecutor, poolSize);
                } else if (withExecutor && instance.executor == null) {
                    instance.executor = ec.a(poolSize);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                if (bk.b() == null) {
                    bk.a(bv.a());
                }
            } catch (Throwable th2) {
            }
            netManager = instance;
        }
        return netManager;
    }

    private dd(boolean withExecutor, int poolSize) {
        try {
            if (withExecutor) {
                this.executor = ec.a(poolSize);
            }
            // Without a looper on this thread, such as a plain worker thread, replies are routed
            // to the main thread instead.
            if (Looper.myLooper() == null) {
                this.handler = new ResponseHandler(Looper.getMainLooper());
            } else {
                this.handler = new ResponseHandler();
            }
        } catch (Throwable th) {
            cf.c(th, "NetManger", "NetManger1");
            th.printStackTrace();
        }
    }

    /**
     * Returns only the byte field a of the result, or null when there is no result. A bf passes
     * through unchanged. Any other throwable is reported through cf and rethrown as a bf whose
     * message means "unknown error".
     */
    public byte[] b(de request) throws bf {
        try {
            dg result = a(request, false);
            return result != null ? result.a : null;
        } catch (bf e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            cf.d().b(th, "NetManager", "makeSyncPostRequest");
            throw new bf("未知的错误");
        }
    }

    /**
     * If the first attempt throws and dc.a(mode) is false, the error is rethrown. If dc.a(mode) is
     * true, the error is dropped and the null response triggers the mode-3 retry. A response whose
     * a is null or empty is retried the same way. If dc.a(mode) is false, that empty response is
     * returned as is.
     */
    public dg b(de request, boolean flag) throws bf {
        int mode = dc.a(2, request);
        dg response = null;
        try {
            response = b(request, flag, mode);
        } catch (bf e) {
            if (!dc.a(mode)) {
                throw e;
            }
        }
        if (response == null || response.a == null || response.a.length <= 0) {
            if (dc.a(mode)) {
                try {
                    response = b(request, flag, 3);
                } catch (bf e2) {
                    throw e2;
                }
            }
        }
        return response;
    }

    /**
     * c(request) runs before a new dc is built for this call from request fields f, g, h and flag.
     * The given mode is passed straight to it, and non-bf throwables are rewrapped as bf.
     */
    public dg b(de request, boolean flag, int mode) throws bf {
        try {
            c(request);
            Proxy proxy = request.h == null ? null : request.h;
            return new dc(request.f, request.g, proxy, flag).a(request.i(), request.p(), request.r(), request.q(), request.e(), request.d(), request.s(), mode);
        } catch (bf e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new bf("未知的错误");
        }
    }

    /**
     * Packs the error and callback with what 1, so ResponseHandler calls b.a(error) on the
     * handler's thread.
     */
    private void sendError(bf error, df callback) {
        dh message = new dh();
        message.a = error;
        message.b = callback;
        Message obtainMessage = Message.obtain();
        obtainMessage.obj = message;
        obtainMessage.what = 1;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Calls callback.a with the response's b and a on the current thread. It then posts what 0, so
     * the no-argument a() runs later on the handler's thread.
     */
    private void sendResult(dg response, df callback) {
        callback.a(response.b, response.a);
        dh message = new dh();
        message.b = callback;
        Message obtainMessage = Message.obtain();
        obtainMessage.obj = message;
        obtainMessage.what = 0;
        this.handler.sendMessage(obtainMessage);
    }
}
