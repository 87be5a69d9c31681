/*
 * Forwards each checked-state change of a CompoundButton to one listener along with that
 * listener's int tag. The hook is installed only in onInitControlContent, so a view built without
 * that call never dispatches. As in AndroidView, the listener and tag are read under the object's
 * lock and called outside it.
 */
package app.receiver;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Wraps a CompoundButton; each change of its checked state reaches the check listener.
 */
public class CheckableView extends AndroidView {
    private OnCheckListener checkListener;
    private int checkListenerTag;

    public interface OnCheckListener {
        int dispatch(CheckableView sender, int tag, boolean checked);
    }

    public CheckableView(Context context, CompoundButton view) {
        this(context, view, null);
    }

    public CheckableView(Context context, CompoundButton view, Object tag) {
        super(context, view, tag);
    }

    @Override
    public void onInitControlContent(Context context, Object tag) {
        super.onInitControlContent(context, tag);
        ((CompoundButton) GetView()).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                dispatchCheck(checked);
            }
        });
    }

    /**
     * CompoundButton also calls its change listener for changes made in code, so this reaches
     * dispatchCheck whenever the state actually flips.
     */
    public void setChecked(final boolean checked) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CompoundButton) GetView()).setChecked(checked);
            }
        });
    }

    public void setOnCheckListener(OnCheckListener listener, int tag) {
        synchronized (this) {
            checkListener = listener;
            checkListenerTag = tag;
        }
    }

    public int dispatchCheck(boolean checked) {
        OnCheckListener listener;
        int tag;
        synchronized (this) {
            listener = checkListener;
            tag = checkListenerTag;
        }
        // Returns the listener's result, or 0 when no listener is set.
        return listener == null ? 0 : listener.dispatch(this, tag, checked);
    }
}
