/*
 * Wraps a CheckBox. sNewInstance builds the box and then calls onInitControlContent, where
 * CheckableView installs the checked-change hook that feeds its listener.
 */
package app.receiver;

import android.content.Context;
import android.widget.CheckBox;

/**
 * Wraps a CheckBox.
 */
public class CheckView extends CheckableView {
    public CheckView(Context context, CheckBox view) {
        this(context, view, null);
    }

    public CheckView(Context context, CheckBox view, Object tag) {
        super(context, view, tag);
    }

    public static CheckView sNewInstance(Context context, Object tag) {
        CheckView check = new CheckView(context, new CheckBox(context), tag);
        check.onInitControlContent(context, tag);
        return check;
    }
}
