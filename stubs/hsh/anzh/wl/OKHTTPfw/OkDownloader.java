// Stand-in for the hsh.anzh.wl.OKHTTPfw runtime library's OkDownloader (downloads with OkHttp).
package hsh.anzh.wl.OKHTTPfw;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on OkHttp's worker threads. Listeners run on those threads: progress
 * at most every 200 ms while loading, then once with fraction exactly 1; or one error.
 */
public class OkDownloader {
    public interface ProgressListener {
        int dispatch(OkDownloader dlr, int tag, Progress progress, Object user_data, int load_tag);
    }

    public interface ErrorListener {
        int dispatch(OkDownloader dlr, int tag, Throwable throwable, Response response, Object user_data, int load_tag);
    }

    private static final OkHttpClient client = new OkHttpClient();

    private ProgressListener progressListener;
    private int progressListenerTag;
    private ErrorListener errorListener;
    private int errorListenerTag;

    public void setProgressListener(ProgressListener listener, int tag) {
        synchronized (this) {
            progressListener = listener;
            progressListenerTag = tag;
        }
    }

    public void setErrorListener(ErrorListener listener, int tag) {
        synchronized (this) {
            errorListener = listener;
            errorListenerTag = tag;
        }
    }

    /**
     * Saves url into folder/fileName. Only url, folder, fileName, user_data and load_tag are used;
     * the other arguments are accepted for the callers' form and ignored.
     */
    public void start(String url, int unused1, Object unused2, Object unused3, int unused4, int unused5,
            String folder, String fileName, final Object user_data, final int load_tag,
            boolean unused6, boolean unused7, Object unused8, Object unused9, Object unused10, Object unused11) {
        final File file = new File(folder, fileName);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            notifyError(e, null, user_data, load_tag);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(e, null, user_data, load_tag);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        notifyError(new IOException("HTTP " + response.code()), new Response(response.code()), user_data, load_tag);
                        return;
                    }
                    save(body, file, user_data, load_tag);
                } catch (IOException e) {
                    notifyError(e, null, user_data, load_tag);
                }
            }
        });
    }

    private void save(ResponseBody body, File file, Object user_data, int load_tag) throws IOException {
        Progress progress = new Progress();
        progress.filePath = file.getPath();
        progress.totalSize = body.contentLength();
        long lastTime = System.currentTimeMillis();
        long lastSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = System.currentTimeMillis();
                // The report that reaches the total is left to the final one below.
                if (now - lastTime >= 200 && progress.currentSize != progress.totalSize) {
                    progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    lastTime = now;
                    lastSize = progress.currentSize;
                    notifyProgress(progress, user_data, load_tag);
                }
            }
        }
        long elapsed = Math.max(1, System.currentTimeMillis() - lastTime);
        progress.speed = (progress.currentSize - lastSize) * 1000 / elapsed;
        progress.totalSize = progress.currentSize;
        progress.fraction = 1.0f;
        notifyProgress(progress, user_data, load_tag);
    }

    private void notifyProgress(Progress progress, Object user_data, int load_tag) {
        ProgressListener listener;
        int tag;
        synchronized (this) {
            listener = progressListener;
            tag = progressListenerTag;
        }
        if (listener != null) {
            listener.dispatch(this, tag, progress, user_data, load_tag);
        }
    }

    private void notifyError(Throwable throwable, Response response, Object user_data, int load_tag) {
        ErrorListener listener;
        int tag;
        synchronized (this) {
            listener = errorListener;
            tag = errorListenerTag;
        }
        if (listener != null) {
            listener.dispatch(this, tag, throwable, response, user_data, load_tag);
        }
    }
}
