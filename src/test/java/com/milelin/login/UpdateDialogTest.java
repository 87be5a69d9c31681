/*
 * Drives UpdateDialog against a local MockWebServer. setUp shows the dialog with its title,
 * message, a download URL on that server and the two button labels, then picks it up with
 * ShadowDialog. Each test queues the server's reply before clicking, since the server answers
 * queued responses in order. The tests then check the download progress text, the saved file, the
 * install intent, the dismiss and error listeners, and that repeated clicks never fetch again. The
 * last test calls FileDownloader directly to check how it rejects a bad URL or path and creates
 * missing folders.
 */
package com.milelin.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.receiver.AppDialog;
import app.receiver.Dimens;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private final MockWebServer server = new MockWebServer();
    private final UpdateDialog update = new UpdateDialog();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both listeners only record their name, so tests can check which one fired and how often;
        // the trailing 0 is the tag handed back to them.
        update.setDismissListener((d, tag) -> { events.add("dismiss"); return 0; }, 0);
        update.setErrorListener((d, tag) -> { events.add("error"); return 0; }, 0);
        // Nothing is queued yet, so the download URL only answers once a test enqueues a response.
        update.show(activity, "新版本", "修复问题", server.url("/app.apk").toString(), "立即更新", "以后再说",
                true, false, new AppDialog(activity));
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The return type is inferred from the caller, so the id must belong to a TextView or the call
     * fails with a ClassCastException.
     */
    private TextView text(int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void confirmDownloadsAndInstalls() throws Exception {
        assertTrue(dialog.isShowing());
        assertEquals("新版本", text(R.id.rg_n29411).getText().toString());
        assertEquals("修复问题", text(R.id.rg_n29413).getText().toString());
        assertEquals("以后再说", text(R.id.rg_n29415).getText().toString());
        TextView confirm = text(R.id.rg_n29414);
        assertEquals("立即更新", confirm.getText().toString());
        List<String> shown = new ArrayList<>();
        // Collects every label set on the confirm button after the click, including the progress
        // text, which is replaced later.
        confirm.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(android.text.Editable s) { shown.add(s.toString()); }
        });
        server.enqueue(new MockResponse().setBody("APK-BYTES"));
        confirm.performClick();
        assertTrue(TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && "开始安装新版".equals(confirm.getText().toString())));
        // The nine-byte body arrives in one piece, so the first progress label already shows
        // complete progress.
        assertEquals("正在下载(100.0%)", shown.get(0));
        // The dialog window is as wide as the screen less Dimens.toDp(80).
        assertEquals(DisplayUtil.getScreenWidth() - (int) Dimens.toDp(80), dialog.getWindow().getAttributes().width);
        Bitmap gx = DisplayUtil.loadBitmap(R.drawable.gx);
        // The header keeps the bitmap's aspect ratio at the width of rg_n29409; for example, width
        // 600 and a 300x100 bitmap give height 600*100/300 = 200.
        assertEquals(dialog.findViewById(R.id.rg_n29409).getMeasuredWidth() * gx.getHeight() / gx.getWidth(),
                dialog.findViewById(R.id.rg_n29417).getLayoutParams().height);
        // The title's top, measured through rg_n29410, must not lie above the bottom of rg_n29416,
        // so the two do not overlap.
        assertTrue(dialog.findViewById(R.id.rg_n29410).getTop() + text(R.id.rg_n29411).getTop()
                >= dialog.findViewById(R.id.rg_n29416).getBottom());
        assertEquals("下载完毕！", ShadowToast.getTextOfLatestToast());
        // The file is named after the package and placed in the download directory.
        File apk = new File(DisplayUtil.getDownloadDir(false) + "com.milelin.login.apk");
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The first intent comes from the finished download; each later click issues a fresh
        // install intent for the same file, and the request count below shows that none of these
        // clicks downloads again.
        for (int i = 0; i < 2; i++) {
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(apk.getPath(), install.getData().getPath());
            confirm.performClick();
        }
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void confirmWhileDownloadingStartsNoSecondDownload() throws Exception {
        // 24576 bytes at 8192 bytes per second take about three seconds, so the second click lands
        // while the download is still running.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[24576])).throttleBody(8192, 1, TimeUnit.SECONDS));
        TextView confirm = text(R.id.rg_n29414);
        confirm.performClick();
        assertTrue(TestHost.waitFor(() -> confirm.getText().toString().startsWith("正在下载")));
        confirm.performClick();
        assertTrue(TestHost.waitFor(() -> "开始安装新版".equals(confirm.getText().toString())));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedDownloadDismissesAndReportsError() throws Exception {
        // An HTTP 404 counts as a failed download.
        server.enqueue(new MockResponse().setResponseCode(404));
        text(R.id.rg_n29414).performClick();
        // A failure dismisses the dialog and fires only the error listener, not the dismiss
        // listener.
        assertTrue(TestHost.waitFor(() -> events.contains("error") && !dialog.isShowing()));
        assertEquals("[error]", events.toString());
    }

    @Test
    public void cancelDismisses() {
        // Cancel dismisses at once, without any request to the server.
        text(R.id.rg_n29415).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[dismiss]", events.toString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void downloadRefusesBadUrlOrPathAndMakesFolder() throws Exception {
        FileDownloader downloader = new FileDownloader();
        // A URL with a non-http scheme is rejected with a toast before any request is made.
        downloader.download("ftp://127.0.0.1/app.apk", DisplayUtil.getDownloadDir(false) + "a.apk", null, 0);
        assertEquals("网络文件下载地址不正确，请提供正确的地址", ShadowToast.getTextOfLatestToast());
        downloader.download(server.url("/a.apk").toString(), "", null, 0);
        assertEquals("本地文件路径不正确", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts, so each rejection shows one message and nothing else.
        assertEquals(2, ShadowToast.shownToastCount());
        // The folder does not exist yet; the download creates it even though the server then
        // answers 404.
        File dir = new File(DisplayUtil.getDownloadDir(true), "new/dir");
        server.enqueue(new MockResponse().setResponseCode(404));
        downloader.download(server.url("/a.apk").toString(), dir.getPath() + "/a.apk", null, 0);
        assertTrue(dir.isDirectory());
    }
}
