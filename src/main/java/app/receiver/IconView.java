/*
 * Wraps an ImageView that is set from a Drawable, a resource id or a scale-type index.
 * sNewInstance creates the ImageView itself and runs onInitControlContent on it.
 */
package app.receiver;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Wraps an ImageView. Each setter applies its change on the UI thread, or posts it there.
 */
public class IconView extends AndroidView {
    public IconView(Context context, ImageView view) {
        this(context, view, null);
    }

    public IconView(Context context, ImageView view, Object tag) {
        super(context, view, tag);
    }

    public static IconView sNewInstance(Context context, Object tag) {
        IconView icon = new IconView(context, new ImageView(context), tag);
        icon.onInitControlContent(context, tag);
        return icon;
    }

    /**
     * A null drawable clears the image.
     */
    public void setIcon(final Drawable drawable) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ImageView) GetView()).setImageDrawable(drawable);
            }
        });
    }

    public void setImageResource(final int resId) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ImageView) GetView()).setImageResource(resId);
            }
        });
    }

    /**
     * The index into ImageView.ScaleType.values(): 0 MATRIX, 1 FIT_XY, 2 FIT_START, 3 FIT_CENTER,
     * 4 FIT_END, 5 CENTER, 6 CENTER_CROP, 7 CENTER_INSIDE.
     */
    public void setScaleType(final int scaleType) {
        // The index is used unchecked: a value outside 0 to 7 throws
        // ArrayIndexOutOfBoundsException inside the runnable, which runs on the UI thread rather
        // than in a background caller.
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ImageView) GetView()).setScaleType(ImageView.ScaleType.values()[scaleType]);
            }
        });
    }
}
