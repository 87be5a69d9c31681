package app.receiver;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Wraps a TextView. Each setter applies its change on the UI thread, or posts it there.
 */
public class LabelView extends AndroidView {
    public LabelView(Context context, TextView view) {
        this(context, view, null);
    }

    public LabelView(Context context, TextView view, Object tag) {
        super(context, view, tag);
    }

    public static LabelView sNewInstance(Context context, Object tag) {
        LabelView label = new LabelView(context, new TextView(context), tag);
        label.onInitControlContent(context, tag);
        return label;
    }

    public TextView GetTextView() {
        return (TextView) GetView();
    }

    public void setText(final String text) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetTextView().setText(text);
            }
        });
    }

    /**
     * The size is in sp.
     */
    public void setTextSize(final double size) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) size);
            }
        });
    }

    /**
     * A Typeface style (NORMAL, BOLD, ITALIC, BOLD_ITALIC) replacing the current one.
     */
    public void setTextStyle(final int style) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyStyle(style);
            }
        });
    }

    /**
     * Sets or clears only the bold bit of the current style.
     */
    public void setBold(final boolean bold) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                Typeface typeface = GetTextView().getTypeface();
                int style = typeface == null ? Typeface.NORMAL : typeface.getStyle();
                applyStyle(bold ? style | Typeface.BOLD : style & ~Typeface.BOLD);
            }
        });
    }

    private void applyStyle(int style) {
        TextView view = GetTextView();
        // The two-argument setTypeface fakes bold or italic when the font lacks them.
        view.setTypeface(Typeface.create(view.getTypeface(), style), style);
    }

    public void setTextColor(final int color) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetTextView().setTextColor(color);
            }
        });
    }

    /**
     * The extra space between lines, in dp; the multiplier is kept.
     */
    public void setLineSpacing(final double extra) {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView view = GetTextView();
                float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) extra,
                        view.getResources().getDisplayMetrics());
                view.setLineSpacing(px, view.getLineSpacingMultiplier());
            }
        });
    }
}
