/*
 * Checks a GetTokenHelper request once against the test server and once against a port where
 * nothing listens. Copies of the messages the helper sends to a main-looper Handler are collected
 * in got, and waitFor polls until two have arrived. The first carries either the request id with
 * the parsed bean or 10003; the second is always 10004.
 */
package com.caldanor.jhcw;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldanor.jhcw.activity.MainActivity;
import com.caldanor.jhcw.bean.CountBean;
import com.caldanor.jhcw.constant.UrlConstant;
import com.caldanor.jhcw.netHelper.GetTokenHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** A netHelper helper over stubs/okgo, built as HomeFragment builds it: the parsed bean reaches the Handler; a dead server gives 10003 and its toast. */
public class NetHelperTest extends JobTestBase {
    @Test
    public void helperHandsParsedBeanToHandlerAndReportsServerDown() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        List<Message> got = new ArrayList<>();
        // Message.obtain(m) copies each message, because the looper recycles the original after
        // the callback returns and would clear its fields; got.add returning true marks the
        // message handled.
        Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(Message.obtain(m)));
        new GetTokenHelper<>(main, handler, UrlConstant.countUrl, 100040, 100040, CountBean.class, "test", "获取数量")
                .param("pageNum", "1").param("status", "").param("pageSize", "6").execute();
        waitFor("count and finish", () -> got.size() == 2);
        assertEquals(100040, got.get(0).what);
        // The expected count is the number of volunteers rows whose status is "2", taken straight
        // from the server's table.
        long approved = server.table("volunteers").stream().filter(v -> "2".equals(v.get("status"))).count();
        assertEquals(approved, ((CountBean) got.get(0).obj).getData().getVolunteerNum());
        assertEquals(10004, got.get(1).what);

        got.clear();
        int closed;
        // ServerSocket(0) takes a free port, and closing it at the end of the try leaves that port
        // unbound, so the second request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        new GetTokenHelper<>(main, handler, "http://127.0.0.1:" + closed + "/app/api/common/countByType", 100040, 100040,
                CountBean.class, "test", "获取数量").execute();
        waitFor("error and finish", () -> got.size() == 2);
        assertEquals(10003, got.get(0).what);
        assertEquals("获取数量数据请求错误", ShadowToast.getTextOfLatestToast());
        assertEquals(10004, got.get(1).what);
    }
}
