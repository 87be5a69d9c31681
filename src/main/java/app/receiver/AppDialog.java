package app.receiver;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Wraps a Dialog (without a title bar when built from an Activity). Each call runs on the UI
 * thread at once, or is posted there.
 */
public class AppDialog {
    protected final Dialog dialog;

    /**
     * Builds the Dialog on the calling thread, which must have a Looper (normally the UI thread).
     */
    public AppDialog(Activity activity) {
        this(new Dialog(activity));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected AppDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setCancelable(final boolean cancelable) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setCancelable(cancelable);
            }
        });
    }

    public void setCanceledOnTouchOutside(final boolean cancel) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setCanceledOnTouchOutside(cancel);
            }
        });
    }

    public void setContentView(final View root) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setContentView(root);
            }
        });
    }

    public void show() {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    /**
     * The gravity of the dialog's window (a Gravity value).
     */
    public void setGravity(final int gravity) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.getWindow().setGravity(gravity);
            }
        });
    }

    /**
     * The width and height of the dialog's window, in pixels or MATCH_PARENT / WRAP_CONTENT.
     */
    public void setLayout(final int width, final int height) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.getWindow().setLayout(width, height);
            }
        });
    }

    public void dismiss() {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
