/*
 * Builds row views for a list of ItemData entries and reports events to the caller through two
 * listener slots. Entries enter through addItem or insertItem, which grow items and itemIds
 * together. createItemView later turns each entry into a horizontal row holding an optional icon,
 * title and subtitle labels, and a check box. Ticking a row's check box updates that ItemData and
 * fires the select listener with the row index, while setPrimaryValue fires the toggle listener.
 * Each listener and its tag are written and read as a pair under the instance lock.
 */
package app.receiver;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hsh.Java.jb.ListUtils;
import hsh.Java.jb.LongListUtils;
import hsh.Java.jb.StringUtils;

import java.util.Collections;

public class ItemListGroup extends ItemCollection {
    /**
     * The icon size defaults to wrap content. Padding defaults to 6 and the end margin to 10,
     * while the other margins default to 0.
     */
    public int iconWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    public int iconHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    public int iconPadding = 6;
    public int iconMarginStart;
    public int iconMarginTop;
    public int iconMarginEnd = 10;
    public int iconMarginBottom;
    public int labelMarginStart;
    public int labelMarginEnd;
    public int labelMarginTop;
    public int labelMarginBottom;

    /**
     * Passed to setVerticalGravity on every row container that createItemView builds.
     */
    public int rowGravity = Gravity.CENTER_VERTICAL;

    public interface OnSelectListener {
        int dispatch(ItemListGroup sender, int tag, int selIndex);
    }

    public interface OnToggleListener {
        int dispatch(ItemListGroup sender, int tag);
    }

    protected boolean showCheckBox;
    /**
     * Every title label is registered with primaryState and every subtitle label with
     * secondaryState; setPrimaryValue changes only primaryState.
     */
    protected ValueHolder primaryState = new ValueHolder();
    protected ValueHolder secondaryState = new ValueHolder();

    private OnToggleListener toggleHandler;
    private int toggleHandlerTag;
    private OnSelectListener selectHandler;
    private int selectHandlerTag;

    /**
     * Builds a fresh row on each call and never reuses convertView. If both title and subtitle are
     * set, they stack vertically in an inner container that takes weight 1. A lone subtitle or a
     * lone title takes weight 1 itself, and with no text the icon takes it. Each view is added to
     * its container before setChildWeight is called, because that call skips views whose params
     * are not LinearLayout ones.
     */
    @Override
    protected AndroidViewGroup createItemView(int position, AndroidViewGroup convertView, ViewGroup parent) {
        AndroidView leftView = null;
        ItemData item = getItem(position);

        LinearContainer container = LinearContainer.sNewInstance(parent.getContext(), null);
        // When an icon is present, it always comes first in the row.
        if (item.icon != null) {
            IconView view = IconView.sNewInstance(parent.getContext(), null);
            leftView = view;
            view.setIcon(item.icon);
            container.addView(view, null);
            view.setMargins(iconMarginStart, iconMarginTop, iconMarginEnd, iconMarginBottom);
            view.setSize(iconWidth, iconHeight);
            view.setPadding(iconPadding);
        }
        LabelView labelView = null;
        if (!StringUtils.isEmpty(item.title)) {
            labelView = LabelView.sNewInstance(parent.getContext(), null);
            primaryState.register(labelView);
            // A size of 0 keeps the label's own default size; subtitleTextSize works the same way
            // below.
            if (item.titleTextSize != 0) {
                labelView.setTextSize(item.titleTextSize);
            }
            if (item.titleBold) {
                labelView.setTextStyle(Typeface.BOLD);
            }
            labelView.setText(item.title);
        }
        if (!StringUtils.isEmpty(item.subtitle)) {
            LabelView subView = LabelView.sNewInstance(parent.getContext(), null);
            // leftView is reused here to hold the subtitle, so from this point on it no longer
            // refers to the icon.
            leftView = subView;
            secondaryState.register(subView);
            if (item.subtitleTextSize != 0) {
                subView.setTextSize(item.subtitleTextSize);
            }
            subView.setText(item.subtitle);
            // The label margins apply to the title only, in this branch and in the title-only
            // branch; the subtitle gets none.
            if (labelView != null) {
                LinearContainer labelContainer = LinearContainer.sNewInstance(parent.getContext(), null);
                labelContainer.setOrientation(OrientationConstants.ORIENTATION_VERTICAL);
                labelContainer.addView(labelView, null);
                labelContainer.addView(leftView, null);
                labelView.setMargins(labelMarginStart, labelMarginTop, labelMarginEnd, labelMarginBottom);
                labelContainer.setChildWeight(labelView, 1.0);
                container.addView(labelContainer, null);
                container.setChildWeight(labelContainer, 1.0);
            } else {
                container.addView(leftView, null);
                container.setChildWeight(leftView, 1.0);
            }
        } else if (labelView != null) {
            container.addView(labelView, null);
            labelView.setMargins(labelMarginStart, labelMarginTop, labelMarginEnd, labelMarginBottom);
            container.setChildWeight(labelView, 1.0);
        } else if (leftView != null) {
            container.setChildWeight(leftView, 1.0);
        }
        container.setVerticalGravity(rowGravity);
        if (showCheckBox) {
            CheckView cb = CheckView.sNewInstance(parent.getContext(), null);
            // The check box is made neither focusable nor clickable, and it gets a start margin of
            // 10.
            cb.setFocusable(false);
            cb.setClickable(false);
            cb.setMargins(10, -1, -1, -1);
            cb.setChecked(item.checked);
            // The ItemData is stored on the check box, so onItemCheckChanged can find the entry
            // without a position.
            cb.setTag(item);
            cb.setOnCheckListener(new CheckableView.OnCheckListener() {
                @Override
                public int dispatch(CheckableView sender, int tag, boolean checked) {
                    return onItemCheckChanged((CheckView) sender, tag, checked);
                }
            }, 0);
            container.addView(cb, null);
            container.setChildGravity(cb, Gravity.CENTER_VERTICAL);
        }
        return container;
    }

    /**
     * Copies the handler and its tag together under the lock, then calls the handler outside the
     * lock. This way a concurrent setOnSelectListener cannot pair one handler with another's tag.
     * Returns 0 when no handler is set.
     */
    public int dispatchSelect(int selIndex) {
        final ItemListGroup.OnSelectListener handler;
        final int tag;
        synchronized (this) {
            handler = selectHandler;
            tag = selectHandlerTag;
        }
        return handler == null ? 0 : handler.dispatch(this, tag, selIndex);
    }

    /**
     * Works the same way as dispatchSelect, but passes no index.
     */
    public int dispatchToggle() {
        final ItemListGroup.OnToggleListener handler;
        final int tag;
        synchronized (this) {
            handler = toggleHandler;
            tag = toggleHandlerTag;
        }
        return handler == null ? 0 : handler.dispatch(this, tag);
    }

    /**
     * Fires the toggle listener only on a real change, so setting 2.0 twice dispatches once.
     */
    public void setPrimaryValue(double value) {
        if (primaryState.value != value) {
            primaryState.value = value;
            dispatchToggle();
        }
    }

    /**
     * Wraps the arguments in a new ItemData and inserts it; a negative position appends.
     */
    public void addItem(String title, Drawable icon, int titleTextSize, boolean titleBold, String subtitle, int subtitleTextSize,
                        boolean checked, int position, Object tag, boolean autoNotifyChanged) {
        final ItemData data = new ItemData();
        data.title = title;
        data.titleTextSize = titleTextSize;
        data.titleBold = titleBold;
        data.icon = icon;
        data.subtitle = subtitle;
        data.subtitleTextSize = subtitleTextSize;
        data.checked = checked;
        data.tag = tag;
        insertItem(data, position, autoNotifyChanged);
    }

    /**
     * Reads back the ItemData stored with setTag in createItemView and records the new check
     * state. It then reports the entry's current index through dispatchSelect. An entry that is no
     * longer in items is updated but not reported. Always returns 0.
     */
    protected int onItemCheckChanged(CheckView sender, int tag, boolean checked) {
        ItemData obj = (ItemData) sender.GetView().getTag();
        obj.checked = checked;
        // ItemData keeps Object.equals, so this matches by identity, not by content; -1 means not
        // found.
        int index = indexOfItem(obj);
        if (index != -1) {
            dispatchSelect(index);
        }
        return 0;
    }

    public ItemData getItem(int position) {
        return (ItemData) items.get(position);
    }

    public int indexOfItem(ItemData item) {
        return items.indexOf(item);
    }

    /**
     * items and itemIds always grow together at the same index, and each entry gets its own id
     * from newItemId. For example, position 1 on a three-item list puts the new entry second in
     * both lists.
     */
    public void insertItem(ItemData item, int position, boolean autoNotifyChanged) {
        if (position < 0) {
            Collections.addAll(items, item);
            Collections.addAll(itemIds, newItemId());
        } else {
            ListUtils.insert(items, position, item);
            LongListUtils.insert(itemIds, position, newItemId());
        }
        // Pass false while adding several items, then notify once at the end.
        if (autoNotifyChanged) {
            notifyDataChanged();
        }
    }

    /**
     * Replaces any earlier handler and tag. Passing null turns selection events off, since
     * dispatchSelect then returns 0.
     */
    public void setOnSelectListener(OnSelectListener handler, int tag) {
        synchronized (this) {
            selectHandler = handler;
            selectHandlerTag = tag;
        }
    }

    public void setOnToggleListener(OnToggleListener handler, int tag) {
        synchronized (this) {
            toggleHandler = handler;
            toggleHandlerTag = tag;
        }
    }
}
