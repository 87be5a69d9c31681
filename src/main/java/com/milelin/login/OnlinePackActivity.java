/*
 * Shows a server-hosted page in a web view inside a pull-to-refresh container, and turns any link
 * whose URL contains ".txt" into downloaded text for the AutoBattle screen. onInitAndroidActivity
 * builds the views and routes the refresh, request, URL, file-chooser and page-finished callbacks
 * to the protected handlers. onStartWithParams then creates the loading dialog and loads the page.
 * A matching link is saved in pendingPackUrl, and a LoadTask is started whose listener calls
 * applyPackText, which stores the decoded text and empty flags in PackStore and opens AutoBattle.
 */
package com.milelin.login;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import hsh.Java.jb.ObjectUtils;
import hsh.Java.jb.StringUtils;
import hsh.Java.jb.LoadTask;
import app.receiver.AndComActivity;
import app.receiver.AndroidViewGroup;
import app.receiver.FileUtil;
import app.receiver.BaseActivity;
import app.receiver.LinearContainer;
import app.receiver.AppHelper;
import app.receiver.LoadingDialog;
import hsh.anzh.zj.llk.WebContainer;
import hsh.anzh.zj.zl.RefreshContainerView;
import hsh.anzh.zj.zl.RefreshContainer;

public class OnlinePackActivity extends BaseActivity
{
    protected LinearContainer rootContainer;
    protected WebContainer webView;
    /**
     * Created only in onStartWithParams, so onRefresh and onPageFinished, which show and dismiss
     * it, depend on that method having run first.
     */
    protected LoadingDialog loadingDialog;
    protected RefreshContainer refreshLayout;

    /**
     * Holds the last .txt URL caught by handlePackUrl; applyPackText reads whatever value is here
     * when it runs, and it stays empty until a link matches.
     */
    protected String pendingPackUrl = "";

    @Override
    public AndroidViewGroup GetAndroidActivityContainer()
    {
        return rootContainer;
    }

    @Override
    protected boolean onInitAndroidActivity()
    {
        // If the base setup fails, none of the views or listeners below are created and the
        // activity reports failure.
        if (!super.onInitAndroidActivity())
        {
            return false;
        }

        // The layout must be set before the findViewById calls below, or there would be no views
        // for the wrappers to take.
        setContentView(R.layout.rg_n32068);

        rootContainer = new LinearContainer(this, (LinearLayout) findViewById(R.id.rg_n32068));
        rootContainer.onInitControlContent(this, null);

        refreshLayout = new RefreshContainer(this, (RefreshContainerView) findViewById(R.id.rg_n32069));
        refreshLayout.onInitControlContent(this, null);

        refreshLayout.setOnRefreshListener(new RefreshContainer.RefreshListener()
        {
            @Override
            public int dispatch(RefreshContainer container, int tag)
            {
                return onRefresh(container, tag);
            }
        }, 0);

        webView = new WebContainer(this, (WebView) findViewById(R.id.rg_n32070));
        webView.onInitControlContent(this, null);

        // Both the request listener and the URL listener go through handlePackUrl, so a .txt link
        // is caught whichever of the two callbacks the web container raises for it.
        webView.setOnRequestListener(new WebContainer.RequestListener()
        {
            @Override
            public int dispatch(WebContainer container, int tag, WebResourceRequest request)
            {
                return interceptPackRequest(container, tag, request);
            }
        }, 0);

        webView.setOnUrlListener(new WebContainer.UrlListener()
        {
            @Override
            public int dispatch(WebContainer container, int tag, String url)
            {
                return interceptPackUrl(container, tag, url);
            }
        }, 0);

        // Lets file inputs on the page open a chooser; the picked result comes back through
        // onActivityResultEvent, which passes it to the web view.
        webView.setOnFileChooserListener(new WebContainer.FileChooserListener()
        {
            @Override
            public int dispatch(WebContainer container, int tag)
            {
                return openFileChooser(container, tag);
            }
        }, 0);

        webView.setOnPageFinishedListener(new WebContainer.PageFinishedListener()
        {
            @Override
            public int dispatch(WebContainer container, int tag, String url)
            {
                return onPageFinished(container, tag, url);
            }
        }, 0);

        return true;
    }

    @Override
    public void onStartWithParams(Intent intent, Object[] objectData, int flag)
    {
        super.onStartWithParams(intent, objectData, flag);

        // 记录当前窗口名称
        LoginConfig.windowName = "在线封包窗口";

        // 启用下拉刷新功能
        refreshLayout.setRefreshEnabled(true);

        // The dialog can be cancelled with back or an outside tap, so the user can close it while
        // the page is still loading.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setTitle("正在加载");
        loadingDialog.setMessage("加载中..");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();

        loadPackPage();
    }

    @Override
    public void onActivityResultEvent(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResultEvent(requestCode, resultCode, intent);

        // 交给网页控件处理返回结果
        webView.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onMenuAction()
    {
        LoginConfig.windowName = "功能窗口";
        AndComActivity.sStartNewActivity(this, AutoBattle.class, null, 0, 0);
        return true;
    }

    protected void loadPackPage()
    {
        // An empty serverUrl selects the fixed fallback host; otherwise
        // /datagn/fb/index.html?type=lkxf is appended directly to serverUrl, so serverUrl should
        // not end with a slash.
        if (!LoginConfig.serverUrl.equals(""))
        {
            webView.loadUrl(LoginConfig.serverUrl + "/datagn/fb/index.html?type=lkxf");
        } else
        {
            webView.loadUrl("http://packs.example/datagn/fb/index.html?type=lkxf");
        }
    }

    protected int interceptPackRequest(WebContainer container, int tag, WebResourceRequest request)
    {
        // Returns 1 only when the event comes from this activity's web view and handlePackUrl took
        // the URL; every other case returns 0.
        if (container == webView && handlePackUrl(String.valueOf(request.getUrl())))
        {
            return 1;
        }
        return 0;
    }

    protected int interceptPackUrl(WebContainer container, int tag, String url)
    {
        if (container == webView && handlePackUrl(url))
        {
            return 1;
        }
        return 0;
    }

    // 拦截.txt封包链接，在后台线程中加载
    protected boolean handlePackUrl(String url)
    {
        // This is a plain substring test, so .txt anywhere in the URL counts, for example inside a
        // query such as ?f=a.txt&x=1.
        if (url.indexOf(".txt", 0) != -1)
        {
            pendingPackUrl = url;
            LoadTask task = new LoadTask();
            task.setOnLoadListener(new LoadTask.LoadListener()
            {
                @Override
                public int dispatch(LoadTask runner, int code, Object taskTitle, Object taskParam)
                {
                    return onPackLoadTask(runner, code, taskTitle, taskParam);
                }
            }, 0);
            // This title is the exact string onPackLoadTask compares against, so both must change
            // together.
            task.start("加载封包线程", null);
            return true;
        }
        return false;
    }

    protected int onPackLoadTask(LoadTask runner, int code, Object taskTitle, Object taskParam)
    {
        // Only a task started with this title triggers the load; any other title is ignored and 0
        // is returned.
        if (ObjectUtils.getTag(taskTitle).equals("加载封包线程"))
        {
            applyPackText();
        }
        return 0;
    }

    protected void applyPackText()
    {
        loadingDialog.show();
        // The bytes are decoded as GBK. Text that is blank after trimming sets both empty flags to
        // true, and any other text sets both to false. In both cases the raw, untrimmed text is
        // stored.
        byte[] data = FileUtil.readBytes(pendingPackUrl);
        String rawText = StringUtils.decode(data, "GBK");
        if (rawText.trim().equals(""))
        {
            PackStore.packEmpty = true;
            PackStore.packEmptyTip = true;
        } else
        {
            PackStore.packEmpty = false;
            PackStore.packEmptyTip = false;
        }
        PackStore.packText = rawText;
        loadingDialog.dismiss();
        // The window name is set before AutoBattle starts, the same way onMenuAction sets it when
        // it opens that screen.
        LoginConfig.windowName = "功能窗口";
        AndComActivity.sStartNewActivity(this, AutoBattle.class, null, 0, 0);
    }

    protected int openFileChooser(WebContainer container, int tag)
    {
        if (container == webView)
        {
            // Accepts any MIME type and allows only a single file.
            webView.showFileChooser(this, "*/*", false, "文件选择");
        }
        return 0;
    }

    protected int onRefresh(RefreshContainer container, int tag)
    {
        if (container == refreshLayout)
        {
            loadingDialog.show();
            this.loadPackPage();
        }
        return 0;
    }

    protected int onPageFinished(WebContainer view, int tag, String url)
    {
        if (view == webView)
        {
            // Only a load started by a pull gesture has the spinner running, so the completion
            // toast appears just for refreshes, while the dialog is dismissed after every finished
            // page.
            if (refreshLayout.GetSwipeRefreshLayout().isRefreshing())
            {
                refreshLayout.setRefreshing(false);
                AppHelper.showToast("刷新完成", false);
            }
            loadingDialog.dismiss();
        }
        return 0;
    }
}
