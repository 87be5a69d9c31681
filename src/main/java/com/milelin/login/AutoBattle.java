/*
 * Builds the function window from the auto_battle layout and wires three buttons to one click
 * handler, which opens the H5, online pack or online skill plan window. It also starts
 * WhirlwindService with a new TCP client whenever the activity is started with parameters.
 * onInitAndroidActivity must run before any click, because handleButtonClick tells the buttons
 * apart by comparing against the fields it sets.
 */
package com.milelin.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import app.net.HPSocket.HPSocketTcpClient;
import app.receiver.AndComActivity;
import app.receiver.AndroidView;
import app.receiver.AndroidViewGroup;
import app.receiver.AppButton;
import app.receiver.BaseActivity;
import app.receiver.LinearContainer;
import app.receiver.ServiceStarter;

/**
 * The function window: opens the H5, online pack and online skill plan windows, and starts
 * WhirlwindService with a new TCP client.
 */
public class AutoBattle extends BaseActivity {
	protected LinearContainer rootPanel;
	protected AppButton h5Button;
	protected AppButton packButton;
	protected AppButton planButton;

	@Override
	public AndroidViewGroup GetAndroidActivityContainer() {
		return rootPanel;
	}

	@Override
	protected boolean onInitAndroidActivity() {
		// A false result from the base setup returns here, leaving the layout unset and all four
		// fields null.
		if (!super.onInitAndroidActivity()) {
			return false;
		}
		setContentView(R.layout.auto_battle);
		// GetAndroidActivityContainer returns this panel, so it gives null until this line has
		// run.
		rootPanel = new LinearContainer(this, (LinearLayout) findViewById(R.id.auto_battle));
		rootPanel.onInitControlContent(this, null);
		h5Button = initButton(R.id.h5_button);
		packButton = initButton(R.id.pack_button);
		planButton = initButton(R.id.plan_button);
		return true;
	}

	protected AppButton initButton(int id) {
		AppButton button = new AppButton(this, (Button) findViewById(id));
		button.onInitControlContent(this, null);
		// All three buttons share this listener; the cast back to AppButton holds because
		// initButton registers it only on AppButtons.
		button.setOnClickListener(new AndroidView.OnClickListener() {
			@Override
			public int dispatch(AndroidView control, int code) {
				return handleButtonClick((AppButton) control, code);
			}
		}, 0);
		return button;
	}

	@Override
	public void onStartWithParams(Intent intent, Object[] params, int code) {
		super.onStartWithParams(intent, params, code);
		// Every start with parameters starts the service again and hands it a fresh
		// HPSocketTcpClient.
		ServiceStarter.sMyStartForegroundService(WhirlwindService.class, null, new HPSocketTcpClient());
	}

	/**
	 * Matches by identity against the three fields. A button that matches none opens nothing, and
	 * the result is 0 in every case.
	 */
	protected int handleButtonClick(AppButton button, int code) {
		if (button == h5Button) {
			AndComActivity.sStartNewActivity(this, H5WindowActivity.class, null, 0, 0);
		}
		if (button == packButton) {
			AndComActivity.sStartNewActivity(this, OnlinePackActivity.class, null, 0, 0);
		}
		if (button == planButton) {
			AndComActivity.sStartNewActivity(this, OnlineSkillPlanActivity.class, null, 0, 0);
		}
		return 0;
	}
}
