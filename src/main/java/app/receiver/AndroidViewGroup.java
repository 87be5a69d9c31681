package app.receiver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a ViewGroup; a child is added with the given layout params, or with its own when null.
 */
public class AndroidViewGroup extends AndroidView {
    public AndroidViewGroup() {
    }

    public AndroidViewGroup(Context context, View view, Object tag) {
        super(context, view, tag);
    }

    public void addView(final AndroidView child, final Object params) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params instanceof ViewGroup.LayoutParams) {
                    ((ViewGroup) GetView()).addView(child.GetView(), (ViewGroup.LayoutParams) params);
                } else {
                    ((ViewGroup) GetView()).addView(child.GetView());
                }
            }
        });
    }
}
