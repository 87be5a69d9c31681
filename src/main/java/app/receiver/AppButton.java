package app.receiver;

import android.content.Context;
import android.widget.Button;

/**
 * Wraps a Button; the text is set on the UI thread, or posted there.
 */
public class AppButton extends AndroidView {
    public AppButton(Context context, Button view) {
        this(context, view, null);
    }

    public AppButton(Context context, Button view, Object tag) {
        super(context, view, tag);
    }

    public void setText(final String text) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Button) GetView()).setText(text);
            }
        });
    }
}
