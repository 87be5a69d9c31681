package app.receiver;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar that layout XML can name; ProgressControl wraps it.
 */
public class ProgressBarView extends ProgressBar {
    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
