package com.milelin.login;

import android.app.Activity;
import android.view.WindowManager;

import app.receiver.AndComActivity;

/**
 * Keeps the screen on at its lowest brightness, so the app goes on running while saving power.
 */
public class ScreenSaver {

	public void start(final Activity activity) {
		AndComActivity.setKeepScreenOn(activity, true);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.screenBrightness = 0.01f;
				activity.getWindow().setAttributes(params);
			}
		});
	}
}
