/*
 * Wraps a LinearLayout in the AndroidViewGroup base and changes its orientation, gravity and child
 * layout from any thread. Each setter applies the change directly when called on the UI thread;
 * otherwise it posts the change through AppHelper.sRunOnUiThread. Either way, any exception thrown
 * by the view is swallowed. Instances come from the sNewInstance factories, which run
 * onInitControlContent after construction.
 */
package app.receiver;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hsh.Java.jb.FloatUtils;

public class LinearContainer extends AndroidViewGroup {
    public LinearContainer() {
    }

    public LinearContainer(Context context, LinearLayout view) {
        this(context, view, null);
    }

    public LinearContainer(Context context, LinearLayout view, Object tag) {
        super(context, view, tag);
    }

    public static LinearContainer sNewInstance(Context context) {
        return sNewInstance(context, null);
    }

    /**
     * Creates a new LinearLayout for the wrapper to hold.
     */
    public static LinearContainer sNewInstance(Context context, Object tag) {
        return sNewInstanceAndAttachView(context, new LinearLayout(context), tag);
    }

    public static LinearContainer sNewInstanceAndAttachView(Context context, LinearLayout view) {
        return sNewInstanceAndAttachView(context, view, null);
    }

    /**
     * Creates the wrapper and then calls onInitControlContent with the same tag; building with a
     * constructor alone skips that step.
     */
    public static LinearContainer sNewInstanceAndAttachView(Context context, LinearLayout view, Object tag) {
        LinearContainer linear = new LinearContainer(context, view, tag);
        linear.onInitControlContent(context, tag);
        return linear;
    }

    /**
     * Casts the base view, so it relies on the wrapped view being a LinearLayout.
     */
    public LinearLayout GetLinearLayout() {
        return (LinearLayout) GetView();
    }

    /**
     * Reads the current orientation on the calling thread and skips the update when it already
     * matches. When posted, the change may land after this method returns.
     */
    public void setOrientation(final int orientation) {
        if (GetLinearLayout().getOrientation() != orientation) {
            if (AppHelper.sIsUiThread()) {
                try {
                    GetLinearLayout().setOrientation(orientation);
                } catch (Exception ignored) {
                }
            } else {
                AppHelper.sRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GetLinearLayout().setOrientation(orientation);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike setOrientation, this applies the gravity even when it is unchanged.
     */
    public void setVerticalGravity(final int gravity) {
        if (AppHelper.sIsUiThread()) {
            try {
                GetLinearLayout().setVerticalGravity(gravity);
            } catch (Exception ignored) {
            }
        } else {
            AppHelper.sRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        GetLinearLayout().setVerticalGravity(gravity);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Acts only when the child's params are LinearLayout.LayoutParams, so the child must already
     * be in a LinearLayout; otherwise nothing happens. Only the vertical-axis bits change: a child
     * at LEFT (0x03) given CENTER_VERTICAL (0x10) ends at 0x13. The shared params object is edited
     * at once, and setLayoutParams on the UI thread makes the view apply it.
     */
    public void setChildGravity(final AndroidView view, int gravity) {
        ViewGroup.LayoutParams layoutParams = view.GetView().getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams pmNew = (LinearLayout.LayoutParams) layoutParams;
            // 0xf0 covers the vertical-axis bits of the child's gravity
            if ((pmNew.gravity & 0xf0) != gravity) {
                pmNew.gravity = (pmNew.gravity & ~0xf0) | gravity;
                if (AppHelper.sIsUiThread()) {
                    try {
                        view.GetView().setLayoutParams(pmNew);
                    } catch (Exception ignored) {
                    }
                } else {
                    AppHelper.sRunOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.GetView().setLayoutParams(pmNew);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Follows the same rules as setChildGravity: the call is skipped unless the params are
     * LinearLayout ones and the weight differs by FloatUtils.isEqual. The double is narrowed to
     * float.
     */
    public void setChildWeight(final AndroidView view, double weight) {
        ViewGroup.LayoutParams layoutParams = view.GetView().getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            final LinearLayout.LayoutParams pmNew = (LinearLayout.LayoutParams) layoutParams;
            if (!FloatUtils.isEqual(pmNew.weight, weight)) {
                pmNew.weight = (float) weight;
                if (AppHelper.sIsUiThread()) {
                    try {
                        view.GetView().setLayoutParams(pmNew);
                    } catch (Exception ignored) {
                    }
                } else {
                    AppHelper.sRunOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.GetView().setLayoutParams(pmNew);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            }
        }
    }
}
