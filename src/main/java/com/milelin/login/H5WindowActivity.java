package com.milelin.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import hsh.Java.jb.StringUtils;
import hsh.Java.jb.LoadTask;
import hsh.Java.jb.ThreadUtil;
import hsh.Java.jb.ObjectUtils;
import app.receiver.AndComActivity;
import app.receiver.AndroidViewGroup;
import app.receiver.AppHelper;
import app.receiver.BaseActivity;
import app.receiver.LinearContainer;
import app.receiver.LoadingDialog;
import app.receiver.TimeUtil;
import hsh.anzh.zj.llk.WebContainer;
import hsh.anzh.zj.zl.RefreshContainer;
import hsh.anzh.zj.zl.RefreshContainerView;

public class H5WindowActivity extends BaseActivity {

	private static final String ENABLE_SCRIPT = "(function(){try{eval(atob('U3lzdGVtLmdldCgiY2h1bmtzOi8vL192aXJ0dWFsL2dsb2JhbC50cyIpLl9fZ2xvYmFsLk1haW5Sb2xlRGF0YS5pc1ZpcD10cnVlOw=='));}catch{}})();";
	private static final String DISABLE_SCRIPT = "(function(){try{eval(atob('U3lzdGVtLmdldCgiY2h1bmtzOi8vL192aXJ0dWFsL2dsb2JhbC50cyIpLl9fZ2xvYmFsLk1haW5Sb2xlRGF0YS5pc1ZpcD1mYWxzZTs='));}catch{}})();";

	protected LinearContainer containerView;
	protected RefreshContainer refreshView;
	protected WebContainer webView;
	protected LoadingDialog loadingDialog;
	protected boolean vipEnabled;
	protected int pendingCount;
	private static long lastBackTime;

	@Override
	public AndroidViewGroup GetAndroidActivityContainer() {
		return containerView;
	}

	@Override
	protected boolean onInitAndroidActivity() {
		if (!super.onInitAndroidActivity()) {
			return false;
		}
		setContentView(R.layout.rg_n29767);
		containerView = new LinearContainer(this, (LinearLayout) findViewById(R.id.rg_n29767));
		containerView.onInitControlContent(this, null);
		refreshView = new RefreshContainer(this, (RefreshContainerView) findViewById(R.id.rg_n29768));
		refreshView.onInitControlContent(this, null);
		refreshView.setOnRefreshListener(new RefreshContainer.RefreshListener() {

			@Override
			public int dispatch(RefreshContainer sender, int tag) {
				return onRefreshTriggered(sender, tag);
			}
		}, 0);
		webView = new WebContainer(this, (WebView) findViewById(R.id.rg_n29769));
		webView.onInitControlContent(this, null);
		return true;
	}

	@Override
	public void onStartWithParams(Intent intent, Object[] params, int code) {
		super.onStartWithParams(intent, params, code);
		LoginConfig.windowName = "洛克H5窗口";
		AndComActivity.setFullScreen(this, true);
		AndComActivity.setKeepScreenOn(this, true);
		vipEnabled = false;
		pendingCount++;
		refreshView.setProgressVisible(true);
		showLoadingDialog("正在加载", "黑屏为正在加载,请耐心等待,根据网络环境需要5-15秒", true, true);
		webView.loadUrl("https://res.17roco.qq.com/h5/index.html?" + LoginConfig.gtk);
		showHelpDialog();
		LoadTask scheduler = new LoadTask();
		scheduler.setOnLoadListener(new LoadTask.LoadListener() {

			@Override
			public int dispatch(LoadTask sender, int tag, Object taskTitle, Object taskParam) {
				return onDelayedTask(sender, tag, taskTitle, taskParam);
			}
		}, 0);
		scheduler.start("延迟关闭进度圈", null);
	}

	@Override
	public boolean onBackKeyPressed() {
		// A second press within two seconds leaves this window
		if (lastBackTime + 2000L > TimeUtil.getTime(true)) {
			LoginConfig.windowName = "功能窗口";
			AndComActivity.showExitTip(this);
			return false;
		}
		lastBackTime = TimeUtil.getTime(true);
		String message;
		if (!vipEnabled) {
			vipEnabled = true;
			webView.evaluateScript(ENABLE_SCRIPT);
			message = "再按一次返回功能界面 (已激活下拉刷新5秒) 【仿VIP已开启】";
		} else {
			vipEnabled = false;
			webView.evaluateScript(DISABLE_SCRIPT);
			message = "再按一次返回功能界面 (已激活下拉刷新5秒) 【仿VIP已关闭】";
		}
		AppHelper.showToast(message, false);
		beginRefresh(5000);
		return true;
	}

	protected void showLoadingAndScheduleDismiss() {
		showLoadingDialog("正在加载", "黑屏为正在加载,请耐心等待,根据网络环境需要5-15秒", true, true);
		LoadTask scheduler = new LoadTask();
		scheduler.setOnLoadListener(new LoadTask.LoadListener() {

			@Override
			public int dispatch(LoadTask sender, int tag, Object taskTitle, Object taskParam) {
				return onDelayedTask(sender, tag, taskTitle, taskParam);
			}
		}, 0);
		scheduler.start("延迟关闭进度圈", null);
	}

	protected void showLoadingDialog(String title, String message, boolean cancelable, boolean canceledOnTouchOutside) {
		dismissLoadingDialog();
		loadingDialog = LoadingDialog.create(this);
		if (loadingDialog == null) {
			return;
		}
		loadingDialog.setTitle(title);
		loadingDialog.setMessage(message);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		loadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	protected void showHelpDialog() {
		String message = "";
		message += "1.如黑屏为正在加载,通常需要5-15秒\n[建议选择 蓝色推荐游戏服务器进入]\n\n";
		message += "2.关闭背景音乐方法：左下角-系统(齿轮图标)-基础-背景音乐-关\n";
		message += "\n";
		message += "3.游戏卡顿：游戏界面-左下角-系统(齿轮图标)-战斗-全部简洁或屏蔽\n";
		message += "\n";
		message += "4.下拉刷新：启动或刷新后15秒内,或按1下返回 激活5秒(防误触)\n";
		message += "\n";
		message += "5.本界面为 洛克王国Lite官方版,仅代替浏览器显示(部分按钮无效未添加)\n";
		message += "\n";
		message += "6.辅助掉线重连：我的-换服务器(由于游戏不能在多个地方同时在线,在Lite版选服务器后辅助会提示断开连接)\n";
		message += "\n";
		message += "7.仿VIP：进入服务器看到人物后 按1次返回即可开启,2秒后再按1次返回可关闭 (开关后需重新打开背包)\n";
		message += "【注意：仿VIP仅供娱乐,开启后使用背包恢复回血会卡进度圈,请在恢复前再按1次返回关闭仿VIP】\n";
		AndComActivity.showMessageDialog(this, 0, message, "说明 - 首次使用请仔细阅读");
	}

	protected void beginRefresh(int delayMs) {
		pendingCount++;
		refreshView.setRefreshEnabled(true);
		refreshView.setProgressVisible(true);
		if (delayMs > 0) {
			scheduleDismissRefresh(delayMs);
		}
	}

	protected int onRefreshTriggered(RefreshContainer sender, int tag) {
		if (sender == refreshView) {
			webView.loadUrl("https://res.17roco.qq.com/h5/index.html?" + LoginConfig.gtk);
			if (refreshView.GetSwipeRefreshLayout().isRefreshing()) {
				beginRefresh(-1);
				refreshView.setRefreshing(false);
				AppHelper.showToast("开始刷新", false);
				showLoadingAndScheduleDismiss();
			}
		}
		return 0;
	}

	protected void scheduleDismissRefresh(int delayMs) {
		LoadTask scheduler = new LoadTask();
		scheduler.setOnLoadListener(new LoadTask.LoadListener() {

			@Override
			public int dispatch(LoadTask sender, int tag, Object taskTitle, Object taskParam) {
				return onDelayedTask(sender, tag, taskTitle, taskParam);
			}
		}, 0);
		scheduler.start("延迟关闭下拉刷新", String.valueOf(delayMs));
	}

	protected int onDelayedTask(LoadTask sender, int callbackTag, Object taskTitle, Object taskParam) {
		String title = ObjectUtils.getTag(taskTitle);
		if (title.equals("延迟关闭进度圈")) {
			ThreadUtil.sleep(15000);
			dismissLoadingDialog();
			scheduleDismissRefresh(15000);
		}
		String value = ObjectUtils.getTag(taskParam);
		if (title.equals("延迟关闭下拉刷新")) {
			ThreadUtil.sleep(StringUtils.parseInt(value));
			pendingCount--;
			if (pendingCount < 0) {
				pendingCount = 0;
			}
			// Only the last pending request turns the pull-to-refresh off
			if (pendingCount == 0) {
				refreshView.setProgressVisible(false);
				refreshView.setRefreshEnabled(false);
			}
		}
		return 0;
	}
}
