// Stand-in for the pull-to-refresh view class of the hsh runtime library (hsh.anzh.zj.zl), written
// on the Android FrameLayout.
package hsh.anzh.zj.zl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A plain pull-to-refresh view. A downward drag while enabled, with the content already at its
 * top, sets refreshing and runs the refresh listener. A ProgressBar kept on top of the content is
 * shown while refreshing or while setProgressVisible(true) holds.
 */
public class RefreshContainerView extends FrameLayout {
    private final ProgressBar progress;
    private final int touchSlop;
    private float downY;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean progressVisible;
    private Runnable refreshListener;

    public RefreshContainerView(Context context) {
        this(context, null);
    }

    public RefreshContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Keeps the progress bar last (drawn on top), so child 0 is the content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != progress) {
            bringChildToFront(progress);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getChildCount() > 1 ? getChildAt(0) : null;
                if (refreshEnabled && !refreshing && ev.getY() - downY > touchSlop
                        && (content == null || !content.canScrollVertically(-1))) {
                    setRefreshing(true);
                    if (refreshListener != null) {
                        refreshListener.run();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * A drag that starts where no child takes the touch comes here; it is checked the same way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Run on the UI thread when a drag starts a refresh.
     */
    public void setOnRefreshListener(Runnable listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean on) {
        refreshing = on;
        updateProgress();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
        updateProgress();
    }

    private void updateProgress() {
        progress.setVisibility(refreshing || progressVisible ? View.VISIBLE : View.GONE);
    }
}
