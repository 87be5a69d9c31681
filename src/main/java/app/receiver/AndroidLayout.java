package app.receiver;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout built by a subclass in onCreateLayout; createRootView wraps it in a LinearContainer
 * that getRootView() returns.
 */
public class AndroidLayout {
    protected Context m_context;
    private LinearContainer rootView;

    /**
     * The base builds nothing.
     */
    protected LinearLayout onCreateLayout() {
        return null;
    }

    /**
     * Builds the layout with the activity as context. As with LayoutInflater's attachToRoot, the
     * root is added to parent (with params) only when attachToParent is true and parent is given;
     * onAddToParent runs either way. Returns the root view, or null when nothing was built.
     */
    public View createRootView(Activity activity, boolean attachToParent, AndroidViewGroup parent, Object params) {
        m_context = activity;
        LinearLayout layout = onCreateLayout();
        if (layout == null) {
            return null;
        }
        rootView = LinearContainer.sNewInstanceAndAttachView(activity, layout, null);
        if (attachToParent && parent != null) {
            parent.addView(rootView, params);
        }
        onAddToParent(parent, params, null);
        return rootView.GetView();
    }

    public LinearContainer getRootView() {
        return rootView;
    }

    /**
     * Called by createRootView once the root exists; the base does nothing.
     */
    public void onAddToParent(AndroidViewGroup parent, Object newParams, Object oldParams) {
    }
}
