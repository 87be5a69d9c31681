// Stand-in for the hsh.Java.jb runtime library's LoadTask (a background task).
package hsh.Java.jb;

/**
 * Runs its listener once on a new thread per start call.
 */
public class LoadTask {
    public interface LoadListener {
        int dispatch(LoadTask task, int tag, Object title, Object param);
    }

    private LoadListener loadListener;
    private int loadListenerTag;

    public void setOnLoadListener(LoadListener listener, int tag) {
        synchronized (this) {
            loadListener = listener;
            loadListenerTag = tag;
        }
    }

    /** The listener set at the time the thread runs gets the title and param. */
    public void start(final Object title, final Object param) {
        new Thread(() -> {
            LoadListener listener;
            int tag;
            synchronized (LoadTask.this) {
                listener = loadListener;
                tag = loadListenerTag;
            }
            if (listener != null) {
                listener.dispatch(LoadTask.this, tag, title, param);
            }
        }).start();
    }
}
