/*
 * Robolectric tests that drive LoginActivity against TestHost, which answers with the pages the
 * test puts in its map, keyed by host and path. They follow each flow through its dialogs and
 * started activities: the version check across three hosts, web login through the login3 jump, the
 * cached login with its 20-minute limit, the side buttons and pull-down refresh. The activity does
 * its work on worker threads, so the helpers poll with TestHost.waitFor, and ok and next must be
 * called in the order in which the activity raises its box and starts its next window.
 */
package com.milelin.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import hsh.Java.shjcz.zl.CryptoUtil;
import hsh.anzh.zj.zl.RefreshContainerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String DATA = "/datam/data.txt";
    /**
     * With the app at V1.0, this pair makes the version check end on its latest-version toast.
     */
    private static final String NEWEST = "<banben>1.1</banben><tsbanben>1.0</tsbanben>";
    private static final String LOGIN3 = "http://web2.17roco.qq.com/fcgi-bin/login3?uin=1";
    /**
     * The login3 page body that holds a key; a successful web login stores it as the login text.
     */
    private static final String KEY_PAGE = "var s='uin=1&angel_key=abc';";
    /**
     * What next returns for a view intent that opens the mirror host.
     */
    private static final String MIRROR = Intent.ACTION_VIEW + " http://m.mirror-host.example/";
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TestHost();
        // These statics outlive any activity, so one test's login would otherwise carry into the
        // next.
        LoginConfig.windowName = LoginConfig.cookieStr = "";
        LoginConfig.isLoggedIn = false;
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        // Only the primary host answers here, with the versions and a notice, which is why exactly
        // one request is counted below.
        LoginActivity a = start(NEWEST + "<tcgg>公告</tcgg>", null, null);
        assertTrue(url(a, R.id.rg_n29036).startsWith("https://graph.qq.com/oauth2.0/show?"));
        assertEquals(notice("primary"), url(a, R.id.rg_n29048));
        assertEquals("【刷新登录】 (V1.0)", ((Button) a.findViewById(R.id.rg_n29043)).getText().toString());
        // The notice from the data page shows in a message box before any toast.
        ok(a, "公告");
        // The worker waits on the notice box, so the toast that follows cannot be out yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(TestHost.waitFor(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, host.server.getRequestCount());
    }

    @Test
    public void webLoginEntersAndWritesCache() throws Exception {
        LoginActivity a = webLogin();
        assertEquals(KEY_PAGE, LoginConfig.cookieStr);
        assertTrue(LoginConfig.isLoggedIn);
        assertEquals("功能窗口", LoginConfig.windowName);
        // The cache is stored as a time, then '=', then hex text, and splitting on '=' yields
        // those two parts.
        String[] cache = PrefsUtil.getPref("lkxfdlpz", "hcdlsj").split("=");
        // The time must parse and lie within the last minute, which shows the cache is written at
        // login.
        long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cache[0]).getTime();
        assertTrue(age >= 0 && age < 60000);
        assertTrue(cache[1].matches("[0-9a-f]+"));
        WebView view = a.findViewById(R.id.rg_n29036);
        // Handled once: a second login3 while the first is being handled is left alone.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LOGIN3));
    }

    @Test
    public void webLoginErrorPagesShowMessageAndReload() throws Exception {
        LoginActivity a = started();
        WebView view = a.findViewById(R.id.rg_n29036);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Each login3 body brings its own message: a night page, a missing real-name check, an
        // account with no character, and a page with no key.
        String[][] cases = {
                {"<embed src='//res.17roco.qq.com/swf/night.swf'>", "现在为夜间23:00-6:00洛克关服时段!早上6点后即可登录!"},
                {"未进行实名认证", "您的游戏账号尚未进行实名认证,请使用电脑浏览器登录洛克按提示进行操作即可,认证后可直接登录无需重复认证."},
                {"location='//17roco.qq.com/creat_new.html?u=1'", "您的游戏账号首次登录游戏未创建洛克角色,请使用电脑浏览器登录创建角色后即可正常使用!"},
                {"uin=1", "获取登录KEY失败,请重新登录!"}};
        for (String[] c : cases) {
            // Each case serves a new login3 body, and blank clears both views first, so reloaded
            // can only succeed after a fresh reload.
            host.pages.put("web2.17roco.qq.com/fcgi-bin/login3", c[0]);
            blank(a);
            // Each reload clears the handled mark, so the next login3 is taken again.
            assertTrue(client.shouldOverrideUrlLoading(view, LOGIN3));
            ok(a, c[1]);
            assertTrue(TestHost.waitFor(() -> reloaded(a)));
        }
        // None of these pages logs in or closes the launcher.
        assertFalse(a.isFinishing());
        assertFalse(LoginConfig.isLoggedIn);
    }

    @Test
    public void cacheLoginUsesRecentWebLogin() throws Exception {
        webLogin();
        // Clearing the login state leaves only the cache written by webLogin for the cache button
        // to restore.
        LoginConfig.cookieStr = "";
        LoginConfig.isLoggedIn = false;
        LoginActivity a = started();
        a.findViewById(R.id.rg_n29044).performClick();
        assertEquals(AutoBattle.class.getName(), next(a));
        assertTrue(a.isFinishing());
        assertEquals(KEY_PAGE, LoginConfig.cookieStr);
        assertTrue(LoginConfig.isLoggedIn);
        assertEquals("功能窗口", LoginConfig.windowName);
    }

    @Test
    public void cacheLoginRejectsBadCache() throws Exception {
        LoginActivity a = started();
        String bad = "缓存登录数据错误,需在登录后20分钟内使用缓存登录!";
        // The cases are: no cache, three '='-parts, a time that won't parse, a cache 21 minutes
        // old, a night page, and a page without a key. Both the malformed values and the keyless
        // page share the same message.
        String[][] cases = {
                {"", "缓存登录数据不存在,需在每次登录成功后的20分钟内使用缓存登录!"},
                {"a=b=c", bad},
                {"yesterday=00", bad},
                {cache(21 * 60000, KEY_PAGE), "当前缓存已过期,需在每次登录后20分钟内登录!"},
                {cache(60000, "//res.17roco.qq.com/swf/night.swf"), "现在为夜间23:00-6:00洛克关服时段!早上6点后即可登录!"},
                {cache(60000, "uin=1"), bad}};
        for (String[] c : cases) {
            // Each case overwrites the cache, and its message must match and be dismissed before
            // the next case runs.
            PrefsUtil.setPref("lkxfdlpz", "hcdlsj", c[0]);
            a.findViewById(R.id.rg_n29044).performClick();
            ok(a, c[1]);
        }
        assertFalse(a.isFinishing());
        assertFalse(LoginConfig.isLoggedIn);
    }

    @Test
    public void versionCheckBranches() throws Exception {
        // With all three hosts answering 404, the failure message names the mirror host, OK opens
        // it, and the notice view ends on the backup host.
        LoginActivity a = start(null, null, null);
        ok(a, "最新版本读取失败,请访问 m.mirror-host.example 查找最新版!");
        assertEquals(MIRROR, next(a));
        assertEquals(notice("backup"), url(a, R.id.rg_n29048));

        // When the mirror page carries zdbanben 1.5, the too-low message shows, and after OK the
        // launcher starts both windows and finishes.
        a = start(null, "<banben>2.0</banben><tsbanben>1.5</tsbanben><zdbanben>1.5</zdbanben>", null);
        ok(a, "当前版本过低已无法使用,请访问 m.mirror-host.example 下载最新版!");
        assertTrue(TestHost.waitFor(a::isFinishing));
        assertEquals(AutoBattle.class.getName(), next(a)); // the latest first
        assertEquals(MIRROR, next(a));
        assertEquals("功能窗口", LoginConfig.windowName);
        assertEquals(notice("mirror"), url(a, R.id.rg_n29048));

        // Both backup pages announce a newer release without closing the launcher, with or without
        // tsbanben; OK opens the mirror host.
        for (String page : new String[]{"<banben>2.0</banben><tsbanben>1.5</tsbanben>", "<banben>2.0</banben>"}) {
            a = start(null, null, page);
            ok(a, "已有新版发布,点击确定自动打开 m.mirror-host.example 可下载最新版!");
            assertEquals(MIRROR, next(a));
            assertEquals(notice("backup"), url(a, R.id.rg_n29048));
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void buttonsOpenTheirWindows() throws Exception {
        LoginActivity a = started();
        // The first two buttons open the two login windows, and the third opens the H5 page
        // through a view intent.
        a.findViewById(R.id.rg_n29040).performClick();
        assertEquals(AutoLoginActivity.class.getName(), next(a));
        a.findViewById(R.id.rg_n29041).performClick();
        assertEquals(QrLoginActivity.class.getName(), next(a));
        a.findViewById(R.id.rg_n29046).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://17roco.qq.com/h5/", next(a));
        // After the warning is dismissed, the window keeps the screen on, with brightness set
        // below 0.1.
        a.findViewById(R.id.rg_n29045).performClick();
        ok(a, "部分机型只要屏幕熄灭超过30秒就会暂停后台程序,功能界面默认屏幕常亮,可把屏幕亮度设置最低使用!(也可边看视频边用)");
        WindowManager.LayoutParams params = a.getWindow().getAttributes();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(params.screenBrightness >= 0 && params.screenBrightness < 0.1f);
        // Blanking first means reloaded can only pass if the refresh button reloads both views.
        blank(a);
        a.findViewById(R.id.rg_n29043).performClick();
        assertTrue(reloaded(a));
        // Back opens RocoLoginActivity and then finishes the launcher.
        a.onBackPressed();
        assertEquals(RocoLoginActivity.class.getName(), next(a));
        assertTrue(TestHost.waitFor(a::isFinishing));
    }

    @Test
    public void pullDownReloadsUntilLoginPageFinishes() throws Exception {
        LoginActivity a = started();
        RefreshContainerView refresh = a.findViewById(R.id.rg_n29033);
        View login = a.findViewById(R.id.rg_n29036);
        int[] at = new int[2];
        login.getLocationInWindow(at);
        int[] top = new int[2];
        refresh.getLocationInWindow(top);
        // A point 10 pixels inside the login view, given in the refresh container's coordinates,
        // so the touch lands on that view.
        float x = at[0] - top[0] + 10, y = at[1] - top[1] + 10;
        blank(a);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 200-pixel drag down from that point starts the refresh, which reloads both web views.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 200, 0));
        assertTrue(refresh.isRefreshing());
        assertTrue(reloaded(a));
        WebView notice = a.findViewById(R.id.rg_n29048);
        // The notice page finishing alone keeps the refresh running; only the login page's finish
        // ends it, with a toast.
        shadowOf(notice).getWebViewClient().onPageFinished(notice, "http://m.primary-host.example/");
        assertTrue(refresh.isRefreshing());
        shadowOf((WebView) login).getWebViewClient().onPageFinished((WebView) login, "https://graph.qq.com/");
        assertFalse(refresh.isRefreshing());
        assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
    }

    /** Serves data.txt from the hosts given (null: 404) and starts the launcher. */
    private LoginActivity start(String primary, String mirror, String backup) {
        // All three hosts are set on every call, so a page from an earlier start in the same test
        // never lingers.
        host.pages.put("m.primary-host.example" + DATA, primary);
        host.pages.put("m.mirror-host.example" + DATA, mirror);
        host.pages.put("m.backup-host.example" + DATA, backup);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Starts the launcher and waits until its version check has ended (with the "newest" toast). */
    private LoginActivity started() throws Exception {
        // The count is taken before starting, so a toast from an earlier start in the same test
        // cannot end the wait early.
        int toasts = ShadowToast.shownToastCount();
        LoginActivity a = start(NEWEST, null, null);
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return a;
    }

    /** Logs in through the login page's login3 jump to a page holding a key. */
    private LoginActivity webLogin() throws Exception {
        host.pages.put("web2.17roco.qq.com/fcgi-bin/login3", KEY_PAGE);
        LoginActivity a = started();
        WebView view = a.findViewById(R.id.rg_n29036);
        // True means the activity takes the login3 jump itself; it then starts AutoBattle and
        // finishes.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LOGIN3));
        assertEquals(AutoBattle.class.getName(), next(a));
        assertTrue(TestHost.waitFor(a::isFinishing));
        return a;
    }

    /** A cache value written ageMs ago holding page. */
    private static String cache(long ageMs, String page) {
        // Builds the stored format: the time pushed back by ageMs, then '=', then the page
        // encrypted in GBK and packed. One case uses 21 minutes, which is past the 20-minute
        // limit.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMs))
                + "=" + CryptoUtil.pack(CryptoUtil.encrypt(page, "YOUR_CACHE_KEY", "GBK"));
    }

    /** Waits for the showing message box, checks its text and that nothing was opened yet, and presses OK. */
    private static void ok(LoginActivity a, String text) throws Exception {
        // Message boxes are raised from worker threads, so this polls until the latest dialog
        // exists and is showing.
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        // Nothing may start before OK is pressed, which checks that the activity waits on the box.
        assertNull(shadowOf(a).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The next started activity's class, or the action and URL of a view intent; waits for it. */
    private static String next(LoginActivity a) throws Exception {
        // A one-slot array lets the lambda pass the intent out of the wait.
        Intent[] i = new Intent[1];
        assertTrue(TestHost.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null));
        // An explicit intent gives its class name; any other gives its action and data, in
        // MIRROR's shape.
        return i[0].getComponent() != null ? i[0].getComponent().getClassName() : i[0].getAction() + " " + i[0].getDataString();
    }

    private static String url(LoginActivity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    private static String notice(String host) {
        // The notice URL for a given host, carrying the app version 1.0 and id 1.
        return "http://m." + host + "-host.example/datam/gongao.html?ver=1.0&id=1";
    }

    /**
     * Loads about:blank into both views, so a later reloaded check sees new loads and not the
     * start-up ones.
     */
    private static void blank(LoginActivity a) {
        ((WebView) a.findViewById(R.id.rg_n29036)).loadUrl("about:blank");
        ((WebView) a.findViewById(R.id.rg_n29048)).loadUrl("about:blank");
    }

    /** Both web views were loaded with their start pages again. */
    private static boolean reloaded(LoginActivity a) {
        // The login view must be back on its login site, and the notice view back on the primary
        // host.
        return url(a, R.id.rg_n29036).startsWith("https://graph.qq.com/") && url(a, R.id.rg_n29048).equals(notice("primary"));
    }
}
