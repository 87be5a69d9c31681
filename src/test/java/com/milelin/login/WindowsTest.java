/*
 * Tests the windows reached from AutoBattle: the full-screen H5 game page, and the pack and
 * skill-plan pages whose web views intercept certain links. setUp starts a TestHost, which routes
 * plain http through a local server that serves pages from its map, clears serverUrl and sets gtk.
 * Tests read loaded URLs, evaluated scripts and started activities through Robolectric shadows,
 * and call the WebViewClient and WebChromeClient hooks directly. Results handed between windows
 * are checked on the static holders PackStore and PendingPlan. tearDown closes the host so the
 * proxy properties do not leak into other tests.
 */
package com.milelin.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.net.HPSocket.HPSocketTcpClient;
import app.receiver.AppHelper;
import hsh.anzh.zj.zl.RefreshContainerView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
    /**
     * Default pack page when serverUrl is empty; once serverUrl is set, its value replaces the
     * scheme and host on reload.
     */
    private static final String PACKS = "http://packs.example/datagn/fb/index.html?type=lkxf";
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TestHost();
        // LoginConfig fields are static, so they are reset before each test; gtk reappears as the
        // query string of the H5 page.
        LoginConfig.serverUrl = "";
        LoginConfig.gtk = "g1";
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Drags down on the pull-to-refresh view. The events go to onInterceptTouchEvent, as the
     * framework sends them when the WebView takes the touch (under Robolectric it takes none).
     */
    private static void pullDown(RefreshContainerView v) {
        // A drag from y 10 to y 300, 50 ms apart, is long enough to trigger a refresh in the tests
        // below.
        long t = SystemClock.uptimeMillis();
        v.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        v.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
    }

    /**
     * Waits because an activity may be started only after a background fetch returns; the class is
     * resolved so it can be compared with assertEquals.
     */
    private static Class<?> nextStarted(Activity a) throws Exception {
        ShadowActivity s = shadowOf(a);
        assertTrue(TestHost.waitFor(() -> s.peekNextStartedActivity() != null));
        return Class.forName(s.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void functionWindowOpensWindowsAndStartsService() throws Exception {
        AutoBattle a = Robolectric.buildActivity(AutoBattle.class).setup().get();
        // Creating AutoBattle starts WhirlwindService; its first cached parameter is the socket
        // client the service will use.
        Intent service = shadowOf(AppHelper.sGetApp()).getNextStartedService();
        assertEquals(WhirlwindService.class.getName(), service.getComponent().getClassName());
        Object[] params = AppHelper.sGetGlobalDataCache().Pop(service.getIntExtra("@service_start_params", 0));
        assertTrue(params[0] instanceof HPSocketTcpClient);
        // Parallel arrays: clicking ids[i] must open opened[i].
        int[] ids = {R.id.h5_button, R.id.pack_button, R.id.plan_button};
        Class<?>[] opened = {H5WindowActivity.class, OnlinePackActivity.class, OnlineSkillPlanActivity.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(opened[i], nextStarted(a));
        }
    }

    @Test
    public void h5WindowLoadsGameFullScreen() throws Exception {
        H5WindowActivity a = Robolectric.buildActivity(H5WindowActivity.class).setup().get();
        int flags = a.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        WebView web = a.findViewById(R.id.rg_n29769);
        // The game page URL carries gtk ("g1") as its query.
        assertEquals("https://res.17roco.qq.com/h5/index.html?g1", shadowOf(web).getLastLoadedUrl());
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("说明 - 首次使用请仔细阅读", shadowOf(help).getTitle().toString());
        assertTrue(help.isShowing());
        // The loading dialog stays visible because Robolectric never finishes loading the page.
        assertTrue(a.loadingDialog.isShowing());
    }

    @Test
    public void h5BackTogglesVipThenSecondBackLeaves() throws Exception {
        H5WindowActivity a = Robolectric.buildActivity(H5WindowActivity.class).setup().get();
        WebView web = a.findViewById(R.id.rg_n29769);
        // lastBackTime is a private static field; resetting it to 0 makes the next back press
        // count as a lone press, which toggles the script instead of leaving.
        Field last = H5WindowActivity.class.getDeclaredField("lastBackTime");
        last.setAccessible(true);
        last.set(null, 0L);
        a.refreshView.GetSwipeRefreshLayout().setRefreshEnabled(false);
        a.onBackPressed();
        assertEquals(script("ENABLE_SCRIPT"), shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("【仿VIP已开启】"));
        // Loading a blank page first shows that the pull-down reloads the game URL rather than
        // keeping the old one.
        web.loadUrl("about:blank");
        pullDown(a.findViewById(R.id.rg_n29768));
        assertEquals("https://res.17roco.qq.com/h5/index.html?g1", shadowOf(web).getLastLoadedUrl());
        assertEquals("开始刷新", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        last.set(null, 0L);
        a.onBackPressed();
        assertEquals(script("DISABLE_SCRIPT"), shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("【仿VIP已关闭】"));
        // Pressed right after the previous press, so this one leaves the window.
        a.onBackPressed();
        assertEquals("正在退出", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /**
     * Reads a private static field by name; get(null) works only because the field is static.
     */
    private static Object script(String name) throws Exception {
        Field f = H5WindowActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void packWindowTakesOverPackLinkFileChooserAndMenu() throws Exception {
        OnlinePackActivity a = Robolectric.buildActivity(OnlinePackActivity.class).setup().get();
        WebView web = a.findViewById(R.id.rg_n32070);
        assertEquals(PACKS, shadowOf(web).getLastLoadedUrl());
        assertTrue(a.loadingDialog.isShowing());
        // The loading dialog hides once the page reports it has finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, PACKS);
        assertFalse(a.loadingDialog.isShowing());

        host.pages.put("packs.example/p/a.txt", "pack 1");
        // True means the web view does not navigate; the link's text is fetched, stored in
        // PackStore, and AutoBattle is opened.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://packs.example/p/a.txt"));
        assertEquals(AutoBattle.class, nextStarted(a));
        assertEquals("pack 1", PackStore.packText);
        assertFalse(PackStore.packEmpty);

        // One-slot holder so the lambda can hand back the chosen files.
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> chosen[0] = v, null);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, req.intent.getAction());
        Uri file = Uri.parse("content://files/pack.txt");
        // A RESULT_OK with a data URI reaches the file chooser callback as a one-element array.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(AutoBattle.class, nextStarted(a));

        // Changing serverUrl takes effect on the next refresh, which swaps in the mirror's host.
        LoginConfig.serverUrl = "http://mirror.example";
        pullDown(a.findViewById(R.id.rg_n32069));
        assertEquals("http://mirror.example/datagn/fb/index.html?type=lkxf", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void planWindowTakesOverPlanLinkAndMenu() throws Exception {
        OnlineSkillPlanActivity a = Robolectric.buildActivity(OnlineSkillPlanActivity.class).setup().get();
        WebView web = a.findViewById(R.id.rg_n32112);
        assertEquals("http://packs.example/datagn/fa/index.html?type=lkxf", shadowOf(web).getLastLoadedUrl());
        // The page marks its fields with "#mc=" and "#fa=", each ending at "&"; the values are
        // percent-decoded, so "1%2C2" becomes "1,2".
        host.pages.put("packs.example/home/jn/jnfanrsj/", "x#mc=%E6%96%B9%E6%A1%88&#fa=1%2C2&");
        // The trailing "-" of the faid value is dropped, and the id is sent to the jnfanrsj page,
        // as the request line below shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://packs.example/home/jn/?faid=12-"));
        assertEquals(SkillPlanActivity.class, nextStarted(a));
        assertEquals("GET http://packs.example/home/jn/jnfanrsj/?faid=12 HTTP/1.1", host.server.takeRequest().getRequestLine());
        assertEquals("方案", PendingPlan.mcId);
        assertEquals("1,2", PendingPlan.faId);
        assertFalse(PendingPlan.faEmpty);

        // The menu key opens SkillPlanActivity without a loading dialog.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(SkillPlanActivity.class, nextStarted(a));
    }

    @Test
    public void emptyPackAndBadPlanData() throws Exception {
        OnlinePackActivity p = Robolectric.buildActivity(OnlinePackActivity.class).setup().get();
        WebView web = p.findViewById(R.id.rg_n32070);
        // A link that does not end in .txt is left to the web view.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://packs.example/p/list.html"));
        // Whitespace-only pack text still opens AutoBattle, but it sets both empty flags.
        host.pages.put("packs.example/p/e.txt", " \n");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://packs.example/p/e.txt");
        assertEquals(AutoBattle.class, nextStarted(p));
        assertTrue(PackStore.packEmpty && PackStore.packEmptyTip);

        OnlineSkillPlanActivity a = Robolectric.buildActivity(OnlineSkillPlanActivity.class).setup().get();
        web = a.findViewById(R.id.rg_n32112);
        // A blank fa value marks both fields empty and clears mcId, even though mc has a value.
        host.pages.put("packs.example/home/jn/jnfanrsj/", "#mc=a&#fa= &");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://packs.example/home/jn/?faid=7-");
        assertEquals(SkillPlanActivity.class, nextStarted(a));
        assertTrue(PendingPlan.faEmpty && PendingPlan.mcEmpty);
        assertEquals("", PendingPlan.mcId);

        host.pages.put("packs.example/home/jn/jnfanrsj/", "no plan");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://packs.example/home/jn/?faid=8-");
        // The loop skips the progress dialog shown during the fetch (a ProgressDialog is also an
        // AlertDialog) and waits for the error box.
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("技能方案数据获取错误", shadowOf(box).getMessage().toString());
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the error box starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
