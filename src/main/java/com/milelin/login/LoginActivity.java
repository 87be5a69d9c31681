/*
 * Runs a login screen whose embedded web page hosts the sign-in flow; when that page redirects to
 * the game login endpoint, the URL is handed to a LoadTask that fetches it, checks the response
 * and stores the cookie in LoginConfig before opening AutoBattle. A second web view shows a notice
 * page, and a version check runs as another LoadTask at start. Buttons give other entries:
 * separate login screens, a cached login, a screen saver and a reload. A successful login also
 * saves a timestamped, encrypted copy of the cookie, which loginWithCache accepts for twenty
 * minutes. onInitAndroidActivity must run before onStartWithParams, which uses the controls it
 * creates.
 */
package com.milelin.login;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import hsh.Java.jb.ObjectUtils;
import hsh.Java.jb.StringUtils;
import hsh.Java.jb.LoadTask;
import hsh.Java.shjcz.zl.CryptoUtil;
import app.receiver.AndComActivity;
import app.receiver.AndroidView;
import app.receiver.AndroidViewGroup;
import app.receiver.AppButton;
import app.receiver.AppHelper;
import app.receiver.BaseActivity;
import app.receiver.HttpClient;
import app.receiver.LinearContainer;
import hsh.anzh.zj.llk.WebContainer;
import hsh.anzh.zj.zl.RefreshContainer;
import hsh.anzh.zj.zl.RefreshContainerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends BaseActivity
{
    protected RefreshContainer refreshView;
    protected LinearContainer topPanel;
    protected LinearContainer webPanel;
    protected WebContainer loginWebView;
    protected LinearContainer bottomPanel;
    protected LinearContainer buttonPanel;
    protected LinearContainer infoPanel;
    protected AppButton autoLoginButton;
    protected AppButton qrLoginButton;
    protected LinearContainer buttonRow;
    protected AppButton refreshLoginButton;
    protected AppButton cacheLoginButton;
    protected AppButton screenSaverButton;
    protected AppButton webLinkButton;
    protected LinearContainer footerPanel;
    protected WebContainer noticeWebView;
    /**
     * Set once a login task has started for the current redirect, so a second callback for the
     * same redirect starts no second task; loadLoginPages and any non-matching URL clear it.
     */
    protected boolean loginRequested;
    protected LinearContainer rootPanel;
    /**
     * Created with the activity, so repeated presses of the screen-saver button call start on the
     * same instance.
     */
    public ScreenSaver screenSaver = new ScreenSaver();

    // 返回本页面的根视图容器。
    @Override
    public AndroidViewGroup GetAndroidActivityContainer()
    {
        return rootPanel;
    }

    // 建立登录页控件树，并为刷新、网页、按钮接入事件。
    @Override
    protected boolean onInitAndroidActivity()
    {
        // If the base setup fails, no controls are built and every control field stays null.
        if (!super.onInitAndroidActivity())
            return false;
        setContentView(R.layout.rg_n29031);
        // Each control wraps a view from the inflated layout and gets onInitControlContent before
        // any listener is attached; the anonymous listeners only forward to the handler methods
        // below.
        rootPanel = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29031)));
        rootPanel.onInitControlContent(this, null);
        refreshView = new RefreshContainer(this, ((RefreshContainerView) findViewById(R.id.rg_n29033)));
        refreshView.onInitControlContent(this, null);
        refreshView.setOnRefreshListener(new RefreshContainer.RefreshListener()
        {
            @Override
            public int dispatch(RefreshContainer control, int code)
            {
                return onRefresh(control, code);
            }
        }, 0);
        topPanel = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29034)));
        topPanel.onInitControlContent(this, null);
        webPanel = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29035)));
        webPanel.onInitControlContent(this, null);
        loginWebView = new WebContainer(this, ((WebView) findViewById(R.id.rg_n29036)));
        loginWebView.onInitControlContent(this, null);
        loginWebView.setOnRequestListener(new WebContainer.RequestListener()
        {
            @Override
            public int dispatch(WebContainer control, int code, WebResourceRequest request)
            {
                return onOverrideRequest(control, code, request);
            }
        }, 0);
        loginWebView.setOnUrlListener(new WebContainer.UrlListener()
        {
            @Override
            public int dispatch(WebContainer control, int code, String url)
            {
                return onOverrideUrl(control, code, url);
            }
        }, 0);
        loginWebView.setOnPageFinishedListener(new WebContainer.PageFinishedListener()
        {
            @Override
            public int dispatch(WebContainer control, int code, String url)
            {
                return onPageFinished(control, code, url);
            }
        }, 0);
        bottomPanel = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29037)));
        bottomPanel.onInitControlContent(this, null);
        buttonPanel = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29038)));
        buttonPanel.onInitControlContent(this, null);
        infoPanel = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29039)));
        infoPanel.onInitControlContent(this, null);
        // All six buttons share handleButtonClick, which tells them apart by object identity.
        autoLoginButton = new AppButton(this, ((Button) findViewById(R.id.rg_n29040)));
        autoLoginButton.onInitControlContent(this, null);
        autoLoginButton.setOnClickListener(new AndroidView.OnClickListener()
        {
            @Override
            public int dispatch(AndroidView control, int code)
            {
                return handleButtonClick((AppButton) control, code);
            }
        }, 0);
        qrLoginButton = new AppButton(this, ((Button) findViewById(R.id.rg_n29041)));
        qrLoginButton.onInitControlContent(this, null);
        qrLoginButton.setOnClickListener(new AndroidView.OnClickListener()
        {
            @Override
            public int dispatch(AndroidView control, int code)
            {
                return handleButtonClick((AppButton) control, code);
            }
        }, 0);
        buttonRow = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29042)));
        buttonRow.onInitControlContent(this, null);
        refreshLoginButton = new AppButton(this, ((Button) findViewById(R.id.rg_n29043)));
        refreshLoginButton.onInitControlContent(this, null);
        refreshLoginButton.setOnClickListener(new AndroidView.OnClickListener()
        {
            @Override
            public int dispatch(AndroidView control, int code)
            {
                return handleButtonClick((AppButton) control, code);
            }
        }, 0);
        cacheLoginButton = new AppButton(this, ((Button) findViewById(R.id.rg_n29044)));
        cacheLoginButton.onInitControlContent(this, null);
        cacheLoginButton.setOnClickListener(new AndroidView.OnClickListener()
        {
            @Override
            public int dispatch(AndroidView control, int code)
            {
                return handleButtonClick((AppButton) control, code);
            }
        }, 0);
        screenSaverButton = new AppButton(this, ((Button) findViewById(R.id.rg_n29045)));
        screenSaverButton.onInitControlContent(this, null);
        screenSaverButton.setOnClickListener(new AndroidView.OnClickListener()
        {
            @Override
            public int dispatch(AndroidView control, int code)
            {
                return handleButtonClick((AppButton) control, code);
            }
        }, 0);
        webLinkButton = new AppButton(this, ((Button) findViewById(R.id.rg_n29046)));
        webLinkButton.onInitControlContent(this, null);
        webLinkButton.setOnClickListener(new AndroidView.OnClickListener()
        {
            @Override
            public int dispatch(AndroidView control, int code)
            {
                return handleButtonClick((AppButton) control, code);
            }
        }, 0);
        footerPanel = new LinearContainer(this, ((LinearLayout) findViewById(R.id.rg_n29047)));
        footerPanel.onInitControlContent(this, null);
        // The notice view gets the same three handlers as the login view, but each handler checks
        // the control first, so for this view they return 0 and do nothing else.
        noticeWebView = new WebContainer(this, ((WebView) findViewById(R.id.rg_n29048)));
        noticeWebView.onInitControlContent(this, null);
        noticeWebView.setOnRequestListener(new WebContainer.RequestListener()
        {
            @Override
            public int dispatch(WebContainer control, int code, WebResourceRequest request)
            {
                return onOverrideRequest(control, code, request);
            }
        }, 0);
        noticeWebView.setOnUrlListener(new WebContainer.UrlListener()
        {
            @Override
            public int dispatch(WebContainer control, int code, String url)
            {
                return onOverrideUrl(control, code, url);
            }
        }, 0);
        noticeWebView.setOnPageFinishedListener(new WebContainer.PageFinishedListener()
        {
            @Override
            public int dispatch(WebContainer control, int code, String url)
            {
                return onPageFinished(control, code, url);
            }
        }, 0);
        return true;
    }

    // 启用下拉刷新，加载网页，并在后台线程检查版本更新。
    @Override
    public void onStartWithParams(Intent intent, Object[] extraInfo, int code)
    {
        super.onStartWithParams(intent, extraInfo, code);
        LoginConfig.windowName = "登录窗口";
        refreshView.setRefreshEnabled(true);
        // Pages load before the version check starts, so if the check falls back to another host
        // it can then replace the notice page.
        loadLoginPages();
        refreshLoginButton.setText("【刷新登录】 (V" + AppHelper.getVersionName() + ")");
        LoadTask task = new LoadTask();
        task.setOnLoadListener(new LoadTask.LoadListener()
        {
            @Override
            public int dispatch(LoadTask runner, int code, Object taskTitle, Object taskParam)
            {
                return onTaskMessage(runner, code, taskTitle, taskParam);
            }
        }, 0);
        // This title must match the string onTaskMessage compares against, or the task does
        // nothing; the parameter is null because the check needs none.
        task.start("检查更新线程", null);
    }

    // 返回键切换到简洁登录窗口并关闭本页面。
    @Override
    public boolean onBackKeyPressed()
    {
        // Returning true marks the back key as handled once this page has been replaced.
        LoginConfig.windowName = "简洁登录窗口";
        AndComActivity.sStartNewActivity(this, RocoLoginActivity.class, null, 0, 0);
        AndComActivity.animateFinish(this);
        return true;
    }

    // 统一处理各按钮的入口动作：跳自动登录、扫码登录、缓存登录或刷新页面。
    protected int handleButtonClick(AppButton button, int code)
    {
        // The checks are separate ifs on identity; each field holds its own button object, so at
        // most one branch runs per click.
        if (button == autoLoginButton)
        {
            AndComActivity.sStartNewActivity(this, AutoLoginActivity.class, null, 0, 0);
        }
        // 屏幕保活按钮
        if (button == screenSaverButton)
        {
            AndComActivity.showMessage(this, "部分机型只要屏幕熄灭超过30秒就会暂停后台程序,功能界面默认屏幕常亮,可把屏幕亮度设置最低使用!(也可边看视频边用)");
            screenSaver.start(this);
        }
        if (button == qrLoginButton)
        {
            AndComActivity.sStartNewActivity(this, QrLoginActivity.class, null, 0, 0);
        }
        if (button == webLinkButton)
        {
            AndComActivity.openUrl(this, "https://17roco.qq.com/h5/");
        }
        if (button == cacheLoginButton)
        {
            loginWithCache();
        }
        if (button == refreshLoginButton)
        {
            if (AppHelper.getVersionName().equals("3.5"))
            {
                LoginConfig.cookieStr = "test";
                LoginConfig.windowName = "功能窗口";
                AndComActivity.sStartNewActivity(this, AutoBattle.class, null, 0, 0);
                AndComActivity.animateFinish(this);
                return 0;
            }
            // Reloading also clears loginRequested, so the next redirect can start a new login
            // task.
            loadLoginPages();
        }
        return 0;
    }

    // 读取本地缓存 cookie，校验时效与字段完整性后直接进入功能窗口。
    protected void loginWithCache()
    {
        // The stored value has the form time=payload, as written by loginFromUrl: a yyyy-MM-dd
        // HH:mm:ss timestamp, an equals sign, then the packed ciphertext.
        String tempText = PrefsUtil.getPref("lkxfdlpz", "hcdlsj").trim();
        if (tempText.indexOf("=", 0) == -1)
        {
            AndComActivity.showMessage(this, "缓存登录数据不存在,需在每次登录成功后的20分钟内使用缓存登录!");
            return;
        }
        // Exactly two parts are required, so a payload that itself held an equals sign would be
        // rejected here as bad data.
        String[] tempParts = tempText.split("=", 0);
        if (tempParts.length != 2)
        {
            AndComActivity.showMessage(this, "缓存登录数据错误,需在登录后20分钟内使用缓存登录!");
            return;
        }
        tempText = tempParts[0].trim();
        String cacheText = tempParts[1].trim();
        // A result below 1 is treated as a failed parse; the value is compared with
        // currentTimeMillis below, so it is used as milliseconds.
        long loginTime = StringUtils.toTimestamp(tempText);
        if ((loginTime < 1) || (cacheText.equals("")))
        {
            AndComActivity.showMessage(this, "缓存登录数据错误,需在登录后20分钟内使用缓存登录!");
            return;
        }
        // 20 * 60000 is 1,200,000 ms: a cache stamped 10:00:00 is accepted until 10:20:00 and
        // refused one millisecond later.
        if (System.currentTimeMillis() > loginTime + (20 * 60000))
        {
            AndComActivity.showMessage(this, "当前缓存已过期,需在每次登录后20分钟内登录!");
            return;
        }
        // Reverses loginFromUrl's steps: unpack first, then decrypt with the same key and GBK
        // charset.
        cacheText = CryptoUtil.unpack(cacheText);
        tempText = StringUtils.clean(CryptoUtil.decrypt(cacheText, "YOUR_CACHE_KEY", "GBK"));
        // The decrypted cookie gets the same checks loginFromUrl made on the fresh response: the
        // night-closure marker first, then the key field and basic name=value structure.
        if (tempText.indexOf("//res.17roco.qq.com/swf/night.swf", 0) != -1)
        {
            AndComActivity.showMessage(this, "现在为夜间23:00-6:00洛克关服时段!早上6点后即可登录!");
            return;
        }
        if ((tempText.indexOf("angel_key=", 0) == -1)
                || (tempText.indexOf("&", 0) == -1)
                || (tempText.indexOf("=", 0) == -1))
        {
            AndComActivity.showMessage(this, "缓存登录数据错误,需在登录后20分钟内使用缓存登录!");
            return;
        }
        // Unlike loginFromUrl, this path also sets isRunning; the cache is not rewritten, so its
        // twenty-minute window still counts from the original login.
        LoginConfig.isRunning = true;
        LoginConfig.cookieStr = tempText;
        LoginConfig.isLoggedIn = true;
        LoginConfig.windowName = "功能窗口";
        AndComActivity.sStartNewActivity(this, AutoBattle.class, null, 0, 0);
        AndComActivity.animateFinish(this);
    }

    // 下拉刷新时重新加载登录页与公告页。
    protected int onRefresh(RefreshContainer control, int code)
    {
        // Only the page's own refresh container triggers a reload; the spinner is cleared later in
        // onPageFinished.
        if (control == refreshView)
            loadLoginPages();
        return 0;
    }

    // 加载官方登录页与公告页面。
    protected String loadLoginPages()
    {
        // Cleared before loading so that the next redirect to the login endpoint starts a task
        // again.
        loginRequested = false;
        loginWebView.loadUrl("https://graph.qq.com/oauth2.0/show?which=Login&display=pc&response_type=code&client_id=YOUR_APP_ID&redirect_uri=https%3A%2F%2F17roco.qq.com%2Flogintarget.html&scope=all");
        noticeWebView.loadUrl("http://m.primary-host.example/datam/gongao.html?ver=" + AppHelper.getVersionName() + "&id=" + String.valueOf(AppHelper.getVersionCode()));
        return "";
    }

    // 按任务标题分发到版本检查线程或登录执行线程。
    protected int onTaskMessage(LoadTask runner, int code, Object taskTitle, Object taskParam)
    {
        // Both tags are read as strings; for the login task the parameter is the redirect URL
        // passed by checkLoginUrl. Any other title is ignored.
        String title = ObjectUtils.getTag(taskTitle);
        String value = ObjectUtils.getTag(taskParam);
        if (title.equals("检查更新线程"))
            checkAppVersion();
        else if (title.equals("进行登录"))
            loginFromUrl(value);
        return 0;
    }

    // 依次从各地址拉取远端版本信息，比较版本大小并在必要时弹窗或跳转功能窗口。
    protected int checkAppVersion()
    {
        // Up to three hosts are tried in turn with the same request settings; a response counts
        // only if it contains the closing version tag. On each fallback, the notice view is
        // pointed at that host.
        String fetchText = StringUtils.clean(HttpClient.request("http://m.primary-host.example/datam/data.txt", 0, null, null, null, true, null, 0, 5000, null));
        if (fetchText.indexOf("</banben>", 0) == -1)
        {
            fetchText = StringUtils.clean(HttpClient.request("http://m.mirror-host.example/datam/data.txt", 0, null, null, null, true, null, 0, 5000, null));
            noticeWebView.loadUrl("http://m.mirror-host.example/datam/gongao.html?ver=" + AppHelper.getVersionName() + "&id=" + String.valueOf(AppHelper.getVersionCode()));
            if (fetchText.indexOf("</banben>", 0) == -1)
            {
                fetchText = StringUtils.clean(HttpClient.request("http://m.backup-host.example/datam/data.txt", 0, null, null, null, true, null, 0, 5000, null));
                noticeWebView.loadUrl("http://m.backup-host.example/datam/gongao.html?ver=" + AppHelper.getVersionName() + "&id=" + String.valueOf(AppHelper.getVersionCode()));
                if (fetchText.indexOf("</banben>", 0) == -1)
                {
                    // If no host answers with the tag, the user is sent to the download site and
                    // no version field is parsed.
                    AndComActivity.showMessage(this, "最新版本读取失败,请访问 m.mirror-host.example 查找最新版!");
                    AndComActivity.openUrl(this, "http://m.mirror-host.example/");
                    return 0;
                }
            }
        }
        double currentVersion = StringUtils.toVersion(AppHelper.getVersionName());
        double newVersion = StringUtils.toVersion(StringUtil.midString(fetchText, "<banben>", "<"));
        double recommendVersion = StringUtils.toVersion(StringUtil.midString(fetchText, "<tsbanben>", "<"));
        double minimumVersion = StringUtils.toVersion(StringUtil.midString(fetchText, "<zdbanben>", "<"));
        // The optional notice tag is shown whatever the version result, and only when its text is
        // non-empty.
        if (fetchText.indexOf("</tcgg>", 0) != -1)
        {
            String noticeText = StringUtil.midString(fetchText, "<tcgg>", "<");
            if (!noticeText.equals(""))
                AndComActivity.showMessage(this, noticeText);
        }
        // Example with current 2.0 and newest 2.5: minimum 2.1 runs the too-old path; minimum 1.0
        // and recommended 2.2 prompts the user; recommended 1.8 shows only the up-to-date toast;
        // recommended 0 always prompts. With current at or above newest, nothing past the notice
        // happens.
        if (currentVersion < newVersion)
        {
            if (currentVersion < minimumVersion)
            {
                AndComActivity.showMessage(this, "当前版本过低已无法使用,请访问 m.mirror-host.example 下载最新版!");
                AndComActivity.openUrl(this, "http://m.mirror-host.example/");
                AndComActivity.clearStack(this);
                LoginConfig.isRefreshing = true;
                LoginConfig.windowName = "功能窗口";
                AndComActivity.sStartNewActivity(this, AutoBattle.class, null, 0, 0);
                AndComActivity.animateFinish(this);
                return 0;
            }
            if (recommendVersion > 0)
            {
                if (currentVersion < recommendVersion)
                {
                    AndComActivity.showMessage(this, "已有新版发布,点击确定自动打开 m.mirror-host.example 可下载最新版!");
                    AndComActivity.openUrl(this, "http://m.mirror-host.example/");
                }
                else
                    AppHelper.showToast("当前为最新版本", false);
            }
            else
            {
                AndComActivity.showMessage(this, "已有新版发布,点击确定自动打开 m.mirror-host.example 可下载最新版!");
                AndComActivity.openUrl(this, "http://m.mirror-host.example/");
            }
        }
        return 0;
    }

    // 请求登录回跳地址拿到 cookie，对各类错误页进行识别并在成功后进入功能窗口。
    protected int loginFromUrl(String url)
    {
        // The response is checked in order for the night closure, missing real-name verification,
        // no character created, then the missing key field; each failure shows a message and
        // reloads the pages, which also re-arms checkLoginUrl.
        String fetchText = StringUtils.clean(HttpClient.request(url, 0, null, null, null, true, null, 0, 5000, null));
        if (fetchText.indexOf("//res.17roco.qq.com/swf/night.swf", 0) != -1)
        {
            AndComActivity.showMessage(this, "现在为夜间23:00-6:00洛克关服时段!早上6点后即可登录!");
            loadLoginPages();
            return 0;
        }
        if (fetchText.indexOf("未进行实名认证", 0) != -1)
        {
            AndComActivity.showMessage(this, "您的游戏账号尚未进行实名认证,请使用电脑浏览器登录洛克按提示进行操作即可,认证后可直接登录无需重复认证.");
            loadLoginPages();
            return 0;
        }
        if (fetchText.indexOf("//17roco.qq.com/creat_new.html?", 0) != -1)
        {
            AndComActivity.showMessage(this, "您的游戏账号首次登录游戏未创建洛克角色,请使用电脑浏览器登录创建角色后即可正常使用!");
            loadLoginPages();
            return 0;
        }
        if (fetchText.indexOf("angel_key=", 0) == -1)
        {
            AndComActivity.showMessage(this, "获取登录KEY失败,请重新登录!");
            loadLoginPages();
            return 0;
        }
        // On success the whole response text becomes the cookie string.
        LoginConfig.cookieStr = fetchText;
        LoginConfig.isLoggedIn = true;
        // The cache entry is the current local time, an equals sign and the encrypted, packed
        // response, in the format loginWithCache parses; this timestamp starts the twenty-minute
        // cache window.
        PrefsUtil.setPref("lkxfdlpz", "hcdlsj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "=" + CryptoUtil.pack(CryptoUtil.encrypt(fetchText, "YOUR_CACHE_KEY", "GBK")));
        LoginConfig.windowName = "功能窗口";
        AndComActivity.sStartNewActivity(this, AutoBattle.class, null, 0, 0);
        AndComActivity.animateFinish(this);
        return 0;
    }

    // 当登录页内部发起特定跳转请求时，把它截成后台登录动作并阻止默认跳转。
    protected int onOverrideRequest(WebContainer control, int code, WebResourceRequest request)
    {
        // Returning 1 tells the web view the request was taken over; only the login view is
        // intercepted.
        if ((control == loginWebView) && (checkLoginUrl(String.valueOf(request.getUrl())) == 1))
            return 1;
        return 0;
    }

    // 当旧版拦截回调收到目标地址时，转交 checkLoginUrl 统一判定是否发登录任务。
    protected int onOverrideUrl(WebContainer control, int code, String url)
    {
        // The URL-based callback uses the same rule, so whichever callback fires, detection goes
        // through checkLoginUrl and its flag.
        if ((control == loginWebView) && (checkLoginUrl(url) == 1))
            return 1;
        return 0;
    }

    // 在官方登录页加载完成后复位下拉刷新控件。
    protected int onPageFinished(WebContainer control, int code, String url)
    {
        // The toast appears only while a pull-to-refresh is active, so the first load at start
        // shows nothing, and pages finishing in the notice view never clear the spinner.
        if ((control == loginWebView) && refreshView.GetSwipeRefreshLayout().isRefreshing())
        {
            refreshView.setRefreshing(false);
            AppHelper.showToast("刷新完成", false);
        }
        return 0;
    }

    // 识别 login3 回跳地址并开启后台线程继续提交 cookie，同时表明该跳转已被消费。
    protected int checkLoginUrl(String url)
    {
        // Matching is by substring, so any URL containing this host and path counts, whatever its
        // scheme or query.
        if (url.indexOf("web2.17roco.qq.com/fcgi-bin/login3", 0) != -1)
        {
            // While the flag is set, a repeat sighting returns 0 and starts no task.
            if (loginRequested)
                return 0;
            loginRequested = true;
            LoadTask task = new LoadTask();
            task.setOnLoadListener(new LoadTask.LoadListener()
            {
                @Override
                public int dispatch(LoadTask runner, int code, Object taskTitle, Object taskParam)
                {
                    return onTaskMessage(runner, code, taskTitle, taskParam);
                }
            }, 0);
            // The URL goes as the task parameter, and onTaskMessage passes it on to loginFromUrl.
            task.start("进行登录", url);
            return 1;
        }
        // Any other URL re-arms detection for the next redirect.
        loginRequested = false;
        return 0;
    }

}
