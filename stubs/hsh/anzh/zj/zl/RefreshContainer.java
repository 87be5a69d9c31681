// Stand-in for the pull-to-refresh wrapper of the hsh runtime library (hsh.anzh.zj.zl).
package hsh.anzh.zj.zl;

import android.content.Context;

import app.receiver.AndroidViewGroup;
import app.receiver.AppHelper;

/**
 * Wraps a RefreshContainerView. A drag on the view calls the refresh listener; the setters apply
 * their change on the UI thread.
 */
public class RefreshContainer extends AndroidViewGroup {
    public interface RefreshListener {
        int dispatch(RefreshContainer container, int tag);
    }

    private RefreshListener refreshListener;
    private int refreshListenerTag;

    public RefreshContainer(Context context, RefreshContainerView view) {
        this(context, view, null);
    }

    public RefreshContainer(Context context, RefreshContainerView view, Object tag) {
        super(context, view, tag);
    }

    @Override
    public void onInitControlContent(Context context, Object tag) {
        super.onInitControlContent(context, tag);
        GetSwipeRefreshLayout().setOnRefreshListener(new Runnable() {
            @Override
            public void run() {
                dispatchRefresh();
            }
        });
    }

    public RefreshContainerView GetSwipeRefreshLayout() {
        return (RefreshContainerView) GetView();
    }

    public void setOnRefreshListener(RefreshListener listener, int tag) {
        synchronized (this) {
            refreshListener = listener;
            refreshListenerTag = tag;
        }
    }

    public void setRefreshEnabled(final boolean enabled) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetSwipeRefreshLayout().setRefreshEnabled(enabled);
            }
        });
    }

    public void setProgressVisible(final boolean visible) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetSwipeRefreshLayout().setProgressVisible(visible);
            }
        });
    }

    public void setRefreshing(final boolean refreshing) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetSwipeRefreshLayout().setRefreshing(refreshing);
            }
        });
    }

    private int dispatchRefresh() {
        RefreshListener listener;
        int tag;
        synchronized (this) {
            listener = refreshListener;
            tag = refreshListenerTag;
        }
        return listener == null ? 0 : listener.dispatch(this, tag);
    }
}
