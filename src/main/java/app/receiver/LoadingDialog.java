package app.receiver;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinning progress dialog with a title and message; like AppDialog, each call runs on the UI
 * thread, so it may be shown and dismissed from worker threads.
 */
public class LoadingDialog extends AppDialog {

    private LoadingDialog(ProgressDialog dialog) {
        super(dialog);
    }

    /**
     * Called on the UI thread.
     */
    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(new ProgressDialog(activity));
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
                ((ProgressDialog) dialog).setMessage(message);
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
