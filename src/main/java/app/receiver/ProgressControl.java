package app.receiver;

import android.content.Context;
import android.view.View;

/**
 * Wraps a ProgressBarView.
 */
public class ProgressControl extends AndroidView {
    public ProgressControl(Context context, ProgressBarView view) {
        this(context, view, null);
    }

    public ProgressControl(Context context, ProgressBarView view, Object tag) {
        super(context, view, tag);
    }

    /**
     * Hidden means GONE, so the bar takes no space.
     */
    public void setShown(boolean shown) {
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
