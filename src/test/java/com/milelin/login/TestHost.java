package com.milelin.login;

import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local web server that stands for the app's hosts: plain http requests reach it through the
 * http.proxyHost setting, and it answers "host/path" from pages (404 when absent).
 */
public class TestHost {
    public final Map<String, String> pages = new HashMap<>();
    public final MockWebServer server = new MockWebServer();

    public TestHost() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = HttpUrl.get(request.getRequestLine().split(" ")[1]);
                String page = pages.get(url.host() + url.encodedPath());
                return page == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(page);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public void close() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
