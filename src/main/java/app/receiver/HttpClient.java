package app.receiver;

import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    /**
     * Shared with FileUtil, so both use one connection pool.
     */
    static final OkHttpClient s_client = new OkHttpClient();

    /**
     * Fetches url and returns the page as text, or "" on failure. nMethod 0 is GET, else POST with
     * body; headers are "Name: value" lines; charset null is UTF-8; nRetries extra tries are made
     * after a failure; proxy null connects directly.
     */
    public static String request(String url, int nMethod, String headers, String body, String cookie, boolean followRedirects,
                                 String charset, int nRetries, int timeoutMs, Proxy proxy) {
        OkHttpClient client = s_client.newBuilder().followRedirects(followRedirects).proxy(proxy)
                .callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        for (int n = 0; n <= nRetries; n++) {
            try {
                Request.Builder request = new Request.Builder().url(url);
                if (nMethod != 0) {
                    request.post(RequestBody.create(body == null ? "" : body, MediaType.parse("application/x-www-form-urlencoded")));
                }
                if (headers != null) {
                    for (String line : headers.split("\n")) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            request.header(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                        }
                    }
                }
                if (cookie != null) {
                    request.header("Cookie", cookie);
                }
                try (Response response = client.newCall(request.build()).execute()) {
                    return new String(response.body().bytes(), charset == null ? Charset.forName("UTF-8") : Charset.forName(charset));
                }
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
