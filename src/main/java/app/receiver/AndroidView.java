/*
 * Lets callers on any thread change one View's margins, size, padding, visibility, background and
 * focus. Each setter goes through AppHelper.sRunOnUiThread. Click and layout listeners are stored
 * with an int tag under the object's lock. The View's own callbacks read them back through
 * dispatchClick and dispatchLayout, which call the listener after leaving the lock. Layout changes
 * are passed on only while layoutListening is true.
 */
package app.receiver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps one View. As in LinearContainer, each change is applied at once on the UI thread, or else
 * posted there. Click and layout events reach the listeners set here.
 */
public class AndroidView {
    private View m_view;
    private OnClickListener clickListener;
    /**
     * Passed back to the click listener, so one listener can tell several views apart.
     */
    private int clickListenerTag;
    private OnLayoutListener layoutListener;
    private int layoutListenerTag;
    /**
     * Gate for layout callbacks: while false, layout changes reach no listener, even one already
     * set.
     */
    private boolean layoutListening;

    public interface OnClickListener {
        int dispatch(AndroidView view, int tag);
    }

    public interface OnLayoutListener {
        int dispatch(AndroidView view, int tag);
    }

    public AndroidView() {
    }

    public AndroidView(Context context, View view, Object tag) {
        m_view = view;
    }

    /**
     * Subclasses join their view's own events here; the base has none to join.
     */
    public void onInitControlContent(Context context, Object tag) {
    }

    public View GetView() {
        return m_view;
    }

    /**
     * Reuses the view's own params when they already carry margins, so edits land on the object
     * the view holds. Otherwise it copies width and height into new MarginLayoutParams, or starts
     * from wrap-content when the view has no params yet.
     */
    protected ViewGroup.MarginLayoutParams getMarginParams() {
        ViewGroup.LayoutParams params = m_view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) params;
        }
        return params == null ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new ViewGroup.MarginLayoutParams(params);
    }

    /**
     * A negative value keeps that margin as it is.
     */
    public void setMargins(final int start, final int top, final int end, final int bottom) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = getMarginParams();
                // Example: setMarginTop(8) passes -1 for the other three, so margins 4,0,4,0
                // become 4,8,4,0.
                params.setMargins(start < 0 ? params.leftMargin : start, top < 0 ? params.topMargin : top,
                        end < 0 ? params.rightMargin : end, bottom < 0 ? params.bottomMargin : bottom);
                // Set back even when the params are the view's own object, since changing their
                // fields alone does not request a new layout.
                m_view.setLayoutParams(params);
            }
        });
    }

    public void setMarginTop(int top) {
        setMargins(-1, top, -1, -1);
    }

    public void setSize(final int width, final int height) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = getMarginParams();
                // Width and height take pixels or MATCH_PARENT/WRAP_CONTENT; margins survive
                // because the same params are reused.
                params.width = width;
                params.height = height;
                m_view.setLayoutParams(params);
            }
        });
    }

    public void setPadding(final int padding) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_view.setPadding(padding, padding, padding, padding);
            }
        });
    }

    public void setVisibility(final int visibility) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_view.setVisibility(visibility);
            }
        });
    }

    public void setBackgroundResource(final int resId) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_view.setBackgroundResource(resId);
            }
        });
    }

    public void setClickable(final boolean clickable) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_view.setClickable(clickable);
            }
        });
    }

    public void setFocusable(final boolean focusable) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_view.setFocusable(focusable);
            }
        });
    }

    /**
     * Set at once, so the tag can be read back straight away.
     */
    public void setTag(Object tag) {
        m_view.setTag(tag);
    }

    public void setLayoutListening(boolean listening) {
        layoutListening = listening;
    }

    /**
     * Only a view given a click listener becomes clickable, so other views leave touches to their
     * parents.
     */
    public void setOnClickListener(OnClickListener listener, int tag) {
        // Listener and tag are swapped together under the lock, so dispatchClick never pairs one
        // listener with another's tag.
        synchronized (this) {
            clickListener = listener;
            clickListenerTag = tag;
        }
        // The installed handler reads the current listener at click time, so a later call with a
        // null listener leaves the view clickable but dispatching nothing.
        m_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick();
            }
        });
    }

    public void setOnLayoutListener(OnLayoutListener listener, int tag) {
        synchronized (this) {
            layoutListener = listener;
            layoutListenerTag = tag;
        }
        m_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Checked on every callback, so setLayoutListening can pause and resume dispatch
                // without removing the callback.
                if (layoutListening) {
                    dispatchLayout();
                }
            }
        });
    }

    public int dispatchClick() {
        OnClickListener listener;
        int tag;
        synchronized (this) {
            listener = clickListener;
            tag = clickListenerTag;
        }
        // Returns the listener's own result, or 0 when none is set. The call is made after the
        // lock is released, so other threads setting listeners are not held up while it runs.
        return listener == null ? 0 : listener.dispatch(this, tag);
    }

    /**
     * Same copy-then-call pattern as dispatchClick, for the layout listener and its tag.
     */
    public int dispatchLayout() {
        OnLayoutListener listener;
        int tag;
        synchronized (this) {
            listener = layoutListener;
            tag = layoutListenerTag;
        }
        return listener == null ? 0 : listener.dispatch(this, tag);
    }
}
