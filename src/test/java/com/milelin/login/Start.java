/*
 * Builds LoginActivity through its whole lifecycle, then repeatedly sleeps 100 ms and idles the
 * main looper, up to 50 times (about five seconds), stopping as soon as an alert dialog exists so
 * that start-up work has time to post its result. It then prints the buttons and web views found
 * in the decor view tree, and the dialog's message if one appeared. Nothing is asserted; the
 * output is only for inspection.
 */
package com.milelin.login;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher under Robolectric, lets start-up run and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sleeping gives background threads time to post their results; idling then runs what they
        // posted.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        print(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("message box: " + shadowOf(dialog).getMessage());
        }
    }

    /**
     * Walks the tree depth-first in child order. WebView is tested before ViewGroup because
     * WebView is itself a ViewGroup and would otherwise be descended into rather than printed.
     * Other leaf views print nothing.
     */
    private static void print(View view) {
        if (view instanceof Button) {
            System.out.println("button: " + ((Button) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("web view: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
