/*
 * Starts, finishes and restyles activities and shows messages. Every helper that touches a window
 * or dialog does that work on the UI thread through runOnUiThread. showMessageDialog also blocks a
 * background caller on a latch until the dialog goes away. AppHelper supplies the UI-thread test
 * and the toast, so showExitTip needs AppHelper.onCreate to have run first.
 */
package app.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.concurrent.CountDownLatch;

/**
 * Static helpers for activities, callable from any thread: UI work is run on the UI thread.
 */
public class AndComActivity extends Activity {

    /**
     * A non-zero request code starts the activity for a result.
     */
    public static void sStartNewActivity(Context context, Class activityClass, Bundle extras, int nFlags, int nRequestCode) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added for it; an Activity gets nFlags unchanged.
        intent.addFlags(context instanceof Activity ? nFlags : nFlags | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only an Activity can receive a result, so a request code given with any other context
        // falls through to a plain startActivity and is dropped.
        if (nRequestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, nRequestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void animateFinish(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                // Runs right after finish, so the closing transition becomes the platform's fade
                // in and fade out.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    public static void showMessage(Activity activity, String text) {
        showMessageDialog(activity, 0, text, null);
    }

    /**
     * A message box with an OK button; nIcon 0 shows none. Called off the UI thread, it returns
     * only once the box is closed, so what the caller does next follows the user's OK.
     */
    public static void showMessageDialog(final Activity activity, final int nIcon, final String text, final String title) {
        // Counted down once, when the dialog is dismissed or when showing it fails, to release the
        // waiting caller.
        final CountDownLatch closed = new CountDownLatch(1);
        Runnable show = new Runnable() {
            @Override
            public void run() {
                try {
                    new AlertDialog.Builder(activity).setIcon(nIcon).setTitle(title).setMessage(text)
                            .setPositiveButton(android.R.string.ok, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    closed.countDown();
                                }
                            }).show();
                } catch (Exception e) {
                    // If building or showing the dialog throws, the latch is still released so a
                    // background caller is not left waiting.
                    closed.countDown();
                }
            }
        };
        // On the UI thread the dialog is shown and the method returns at once, because waiting
        // here would block the thread that must handle the OK press.
        if (AppHelper.sIsUiThread()) {
            show.run();
            return;
        }
        activity.runOnUiThread(show);
        try {
            // An interrupt ends the wait early; the dialog stays open and the caller carries on.
            closed.await();
        } catch (InterruptedException ignored) {
        }
    }

    public static void openUrl(Activity activity, String url) {
        try {
            // A failure to start a viewer, such as no app being able to handle the URL, is
            // swallowed, so the call then does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }

    /**
     * Finishes this activity and those below it in the task.
     */
    public static void clearStack(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishAffinity();
            }
        });
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name; identifier 0 means it is
        // absent, and 0 is returned instead of throwing.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId == 0 ? 0 : activity.getResources().getDimensionPixelSize(resId);
    }

    public static void setFullScreen(Activity activity, boolean on) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, on);
    }

    public static void setKeepScreenOn(Activity activity, boolean on) {
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, on);
    }

    /**
     * Shared by setFullScreen and setKeepScreenOn: true adds the window flag and false clears it,
     * always on the activity's UI thread.
     */
    private static void setWindowFlag(final Activity activity, final int flag, final boolean on) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    activity.getWindow().addFlags(flag);
                } else {
                    activity.getWindow().clearFlags(flag);
                }
            }
        });
    }

    /**
     * Tells the user that the window is being left.
     */
    public static void showExitTip(Activity activity) {
        AppHelper.showToast("正在退出", false);
    }
}
