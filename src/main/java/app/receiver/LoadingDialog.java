package app.receiver;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.concurrent.CountDownLatch;

/**
 * A spinning progress dialog usable from any thread: it is built on the UI thread, and each call
 * runs there at once or is posted there.
 */
public class LoadingDialog {
    private final ProgressDialog dialog;

    private LoadingDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Off the UI thread this waits until the dialog is built; it returns null if the wait is
     * interrupted.
     */
    public static LoadingDialog create(final Activity activity) {
        if (AppHelper.sIsUiThread()) {
            return new LoadingDialog(new ProgressDialog(activity));
        }
        final ProgressDialog[] built = new ProgressDialog[1];
        final CountDownLatch latch = new CountDownLatch(1);
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    built[0] = new ProgressDialog(activity);
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return built[0] == null ? null : new LoadingDialog(built[0]);
    }

    public void setTitle(final String title) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setTitle(title);
            }
        });
    }

    public void setMessage(final String message) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setMessage(message);
            }
        });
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

    public void show() {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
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

    /**
     * Reads the dialog on the calling thread, so a show or dismiss still posted is not seen yet.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }
}
