/*
 * Wraps a FrameLayout so children can be added through AndroidViewGroup.addView; it adds no
 * behaviour of its own.
 */
package app.receiver;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps a FrameLayout.
 */
public class FrameContainer extends AndroidViewGroup {
    public FrameContainer(Context context, FrameLayout view) {
        this(context, view, null);
    }

    public FrameContainer(Context context, FrameLayout view, Object tag) {
        super(context, view, tag);
    }
}
