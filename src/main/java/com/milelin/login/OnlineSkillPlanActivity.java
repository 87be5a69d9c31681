/*
 * Shows a server-hosted skill-plan page in a web view with pull-to-refresh, and converts plan
 * links into a plan handed to SkillPlanActivity. onInitAndroidActivity wires the refresh, request,
 * URL and page-finished callbacks to the protected handlers, and onStartWithParams creates the
 * loading dialog and loads the page. A link containing both ?faid= and a hyphen is kept in
 * pendingSkillUrl and passed to a LoadTask whose listener runs applySkillText. That method
 * rewrites the URL to its data address and reads the UTF-8 text. It then pulls the #mc= and #fa=
 * values into PendingPlan and opens SkillPlanActivity, or shows an error message when the markers
 * are missing.
 */
package com.milelin.login;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import hsh.Java.jb.ObjectUtils;
import hsh.Java.jb.StringUtils;
import hsh.Java.jb.LoadTask;
import hsh.Java.jb.UrlUtil;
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

public class OnlineSkillPlanActivity extends BaseActivity
{
    protected LinearContainer rootContainer;
    protected WebContainer webView;
    protected LoadingDialog loadingDialog;
    protected RefreshContainer refreshLayout;

    /**
     * Last plan URL accepted by handleSkillUrl; applySkillText takes the id from it and rewrites
     * it, and stops early when no id is found after /home/jn/?faid=.
     */
    protected String pendingSkillUrl = "";

    @Override
    public AndroidViewGroup GetAndroidActivityContainer()
    {
        return rootContainer;
    }

    @Override
    protected boolean onInitAndroidActivity()
    {
        // If the base setup fails, no views or listeners are created and the activity reports
        // failure.
        if (!super.onInitAndroidActivity())
        {
            return false;
        }

        // The layout must be set before the findViewById calls below, which wrap views from it.
        setContentView(R.layout.rg_n32110);

        rootContainer = new LinearContainer(this, (LinearLayout) findViewById(R.id.rg_n32110));
        rootContainer.onInitControlContent(this, null);

        refreshLayout = new RefreshContainer(this, (RefreshContainerView) findViewById(R.id.rg_n32111));
        refreshLayout.onInitControlContent(this, null);

        refreshLayout.setOnRefreshListener(new RefreshContainer.RefreshListener()
        {
            @Override
            public int dispatch(RefreshContainer container, int tag)
            {
                return onRefresh(container, tag);
            }
        }, 0);

        webView = new WebContainer(this, (WebView) findViewById(R.id.rg_n32112));
        webView.onInitControlContent(this, null);

        // The request listener and the URL listener both go through handleSkillUrl, so a plan link
        // is caught by whichever callback fires.
        webView.setOnRequestListener(new WebContainer.RequestListener()
        {
            @Override
            public int dispatch(WebContainer container, int tag, WebResourceRequest request)
            {
                return interceptSkillRequest(container, tag, request);
            }
        }, 0);

        webView.setOnUrlListener(new WebContainer.UrlListener()
        {
            @Override
            public int dispatch(WebContainer container, int tag, String url)
            {
                return interceptSkillUrl(container, tag, url);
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
        LoginConfig.windowName = "在线技能方案窗口";

        // 启用下拉刷新功能
        refreshLayout.setRefreshEnabled(true);

        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setTitle("正在加载");
        loadingDialog.setMessage("加载中..");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.show();

        loadSkillPage();
    }

    @Override
    public boolean onMenuAction()
    {
        // Any dialog still showing is closed before the custom plan screen opens.
        if(loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        LoginConfig.windowName = "自定义技能方案窗口";
        AndComActivity.sStartNewActivity(this, SkillPlanActivity.class, null, 0, 0);
        return true;
    }


    protected void loadSkillPage()
    {
        // Same choice as the pack page, between serverUrl and the fixed fallback host, but with
        // the /datagn/fa/ path.
        if (!LoginConfig.serverUrl.equals(""))
        {
            webView.loadUrl(LoginConfig.serverUrl + "/datagn/fa/index.html?type=lkxf");
        } else
        {
            webView.loadUrl("http://packs.example/datagn/fa/index.html?type=lkxf");
        }
    }

    protected int interceptSkillRequest(WebContainer container, int tag, WebResourceRequest request)
    {
        // Returns 1 only for this web view when handleSkillUrl accepts the URL, and 0 otherwise.
        if (container == webView && handleSkillUrl(String.valueOf(request.getUrl())))
        {
            return 1;
        }
        return 0;
    }

    protected int interceptSkillUrl(WebContainer container, int tag, String url)
    {
        if (container == webView && handleSkillUrl(url))
        {
            return 1;
        }
        return 0;
    }

    // 拦截技能方案链接，在后台线程中加载
    protected boolean handleSkillUrl(String url)
    {
        // Both substrings may appear anywhere in the URL. A URL ending in /home/jn/?faid=123-
        // passes, while one with ?faid= but no hyphen returns false.
        if (url.indexOf("?faid=", 0) != -1  && url.indexOf("-", 0) != -1 )
        {
            pendingSkillUrl = url;
            LoadTask task = new LoadTask();
            task.setOnLoadListener(new LoadTask.LoadListener()
            {
                @Override
                public int dispatch(LoadTask runner, int code, Object taskTitle, Object taskParam)
                {
                    return onSkillLoadTask(runner, code, taskTitle, taskParam);
                }
            }, 0);
            // The title must match the string onSkillLoadTask checks, or applySkillText never
            // runs.
            task.start("加载出招方案线程", null);
            return true;
        }
        return false;
    }

    protected int onRefresh(RefreshContainer container, int tag)
    {
        if (container == refreshLayout)
        {
            loadingDialog.show();
            this.loadSkillPage();
        }
        return 0;
    }

    protected int onPageFinished(WebContainer view, int tag, String url)
    {
        if (view == webView)
        {
            // Only a pull-to-refresh load has the spinner running, so the toast shows just for
            // refreshes, while the dialog is dismissed after every page.
            if (refreshLayout.GetSwipeRefreshLayout().isRefreshing())
            {
                refreshLayout.setRefreshing(false);
                AppHelper.showToast("刷新完成", false);
            }
            loadingDialog.dismiss();
        }
        return 0;
    }

    protected int onSkillLoadTask(LoadTask runner, int code, Object taskTitle, Object taskParam)
    {
        // Any task title other than this one is ignored and 0 is returned.
        if (ObjectUtils.getTag(taskTitle).equals("加载出招方案线程"))
        {
            applySkillText();
        }
        return 0;
    }

    protected void applySkillText()
    {
        loadingDialog.show();

        // The id is the text between /home/jn/?faid= and the next hyphen; for a URL ending in
        // /home/jn/?faid=123- it is 123. When count gives less than 1 for it, the dialog is closed
        // and nothing else happens.
        String faid = StringUtil.midString(pendingSkillUrl, "/home/jn/?faid=", "-");
        if(StringUtils.count(faid) < 1 )
        {
            loadingDialog.dismiss();
            return;
        }

        // 将方案页地址转换为方案数据地址，并去掉末尾的"-"
        String skillUrl = pendingSkillUrl.replace("/home/jn/?faid=", "/home/jn/jnfanrsj/?faid=");
        // For a URL ending in /home/jn/?faid=123-, the replace gives /home/jn/jnfanrsj/?faid=123-,
        // and this step drops the one trailing hyphen to leave ?faid=123; only a single character
        // is removed.
        if(StringUtil.right(skillUrl, 1).equals("-"))
        {
            skillUrl = StringUtil.left(skillUrl, skillUrl.length() - 1);
        }


        byte[] data = FileUtil.readBytes(skillUrl);
        String faText = StringUtils.decode(data, "UTF-8");
        // All three markers must appear somewhere in the text. Otherwise no PendingPlan field
        // changes and an error message is shown.
        if (faText.indexOf("#mc=", 0) != -1  && faText.indexOf("#fa=", 0) != -1 && faText.indexOf("&", 0) != -1)
        {
            // Each value is the text between its marker and the following &, trimmed. It is
            // URL-decoded as UTF-8 and trimmed again only if it is not empty. For #mc=a%20b&#fa=c&
            // this gives mc "a b" and fa "c".
            String mc = StringUtil.midString(faText, "#mc=", "&");
            mc = mc.trim();
            if (!mc.equals(""))
            {
                mc = UrlUtil.decode(mc, "UTF-8");
                mc = mc.trim();
            }

            String fa = StringUtil.midString(faText, "#fa=", "&");
            fa = fa.trim();
            if (!fa.equals(""))
            {
                fa = UrlUtil.decode(fa, "UTF-8");
                fa = fa.trim();
            }

            // An empty plan value clears both ids and sets both empty flags, even if mc had a
            // value. Otherwise both flags are false and both ids are stored, so mcId can be empty
            // while mcEmpty is false.
            if (fa.trim().equals(""))
            {
                PendingPlan.faId = "";
                PendingPlan.mcId = "";
                PendingPlan.faEmpty = true;
                PendingPlan.mcEmpty = true;
            } else
            {
                PendingPlan.faEmpty = false;
                PendingPlan.mcEmpty = false;
                PendingPlan.faId = fa;
                PendingPlan.mcId = mc;
            }

            loadingDialog.dismiss();
            // The window name is set before the plan screen starts, the same as in onMenuAction.
            LoginConfig.windowName = "自定义技能方案窗口";
            AndComActivity.sStartNewActivity(this, SkillPlanActivity.class, null, 0, 0);

        } else
        {
            // Reached when any of #mc=, #fa= or & is absent from the text; PendingPlan keeps its
            // previous values.
            AndComActivity.showMessage(this, "技能方案数据获取错误");
            return;
        }


    }
}
