// Stand-in for the web view wrapper of the hsh runtime library (hsh.anzh.zj.llk), written on the
// Android WebView API.
package hsh.anzh.zj.llk;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.receiver.AndroidView;
import app.receiver.AppHelper;

/**
 * Wraps a WebView. Its WebViewClient and WebChromeClient call the listeners set here; a listener
 * result of 1 means the load was taken over.
 */
public class WebContainer extends AndroidView {
    /**
     * Request code of the chooser started by showFileChooser.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x5c01;

    public interface RequestListener {
        int dispatch(WebContainer container, int tag, WebResourceRequest request);
    }

    public interface UrlListener {
        int dispatch(WebContainer container, int tag, String url);
    }

    public interface PageFinishedListener {
        int dispatch(WebContainer container, int tag, String url);
    }

    public interface FileChooserListener {
        int dispatch(WebContainer container, int tag);
    }

    private RequestListener requestListener;
    private int requestListenerTag;
    private UrlListener urlListener;
    private int urlListenerTag;
    private PageFinishedListener pageFinishedListener;
    private int pageFinishedListenerTag;
    private FileChooserListener fileChooserListener;
    private int fileChooserListenerTag;
    private ValueCallback<Uri[]> filePathCallback;

    public WebContainer(Context context, WebView view) {
        this(context, view, null);
    }

    public WebContainer(Context context, WebView view, Object tag) {
        super(context, view, tag);
    }

    @Override
    public void onInitControlContent(Context context, Object tag) {
        super.onInitControlContent(context, tag);
        WebView view = (WebView) GetView();
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
                return dispatchRequest(request) == 1;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                return dispatchUrl(url) == 1;
            }

            @Override
            public void onPageFinished(WebView v, String url) {
                dispatchPageFinished(url);
            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView v, ValueCallback<Uri[]> callback, FileChooserParams params) {
                synchronized (WebContainer.this) {
                    // A callback left from an earlier chooser is answered so the page is not stuck.
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    filePathCallback = callback;
                }
                dispatchFileChooser();
                return true;
            }
        });
    }

    public void loadUrl(final String url) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WebView) GetView()).loadUrl(url);
            }
        });
    }

    public void evaluateScript(final String js) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((WebView) GetView()).evaluateJavascript(js, null);
            }
        });
    }

    /**
     * Starts the system chooser for result with FILE_CHOOSER_REQUEST; the activity hands the
     * result to handleActivityResult.
     */
    public void showFileChooser(Activity activity, String mimeType, boolean multiple, String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(Intent.createChooser(intent, title), FILE_CHOOSER_REQUEST);
    }

    /**
     * Gives the chosen Uri(s), or null when cancelled, to the page's pending chooser callback.
     * Other request codes are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST) {
            return;
        }
        ValueCallback<Uri[]> callback;
        synchronized (this) {
            callback = filePathCallback;
            filePathCallback = null;
        }
        if (callback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                result = new Uri[clip.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        callback.onReceiveValue(result);
    }

    public void setOnRequestListener(RequestListener listener, int tag) {
        synchronized (this) {
            requestListener = listener;
            requestListenerTag = tag;
        }
    }

    public void setOnUrlListener(UrlListener listener, int tag) {
        synchronized (this) {
            urlListener = listener;
            urlListenerTag = tag;
        }
    }

    public void setOnPageFinishedListener(PageFinishedListener listener, int tag) {
        synchronized (this) {
            pageFinishedListener = listener;
            pageFinishedListenerTag = tag;
        }
    }

    public void setOnFileChooserListener(FileChooserListener listener, int tag) {
        synchronized (this) {
            fileChooserListener = listener;
            fileChooserListenerTag = tag;
        }
    }

    private int dispatchRequest(WebResourceRequest request) {
        RequestListener listener;
        int tag;
        synchronized (this) {
            listener = requestListener;
            tag = requestListenerTag;
        }
        return listener == null ? 0 : listener.dispatch(this, tag, request);
    }

    private int dispatchUrl(String url) {
        UrlListener listener;
        int tag;
        synchronized (this) {
            listener = urlListener;
            tag = urlListenerTag;
        }
        return listener == null ? 0 : listener.dispatch(this, tag, url);
    }

    private int dispatchPageFinished(String url) {
        PageFinishedListener listener;
        int tag;
        synchronized (this) {
            listener = pageFinishedListener;
            tag = pageFinishedListenerTag;
        }
        return listener == null ? 0 : listener.dispatch(this, tag, url);
    }

    private int dispatchFileChooser() {
        FileChooserListener listener;
        int tag;
        synchronized (this) {
            listener = fileChooserListener;
            tag = fileChooserListenerTag;
        }
        return listener == null ? 0 : listener.dispatch(this, tag);
    }
}
