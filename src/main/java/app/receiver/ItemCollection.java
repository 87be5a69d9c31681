package app.receiver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over items with parallel ids; subclasses build each row in createItemView. Rows
 * are rebuilt each time, so createItemView gets no view to reuse.
 */
public abstract class ItemCollection extends BaseAdapter {
    protected ArrayList<Object> items = new ArrayList<Object>();
    protected ArrayList<Long> itemIds = new ArrayList<Long>();
    private long lastItemId;

    protected abstract AndroidViewGroup createItemView(int position, AndroidViewGroup convertView, ViewGroup parent);

    /**
     * Each call gives a larger id than the one before.
     */
    protected synchronized long newItemId() {
        return ++lastItemId;
    }

    public void notifyDataChanged() {
        AppHelper.sRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, null, parent).GetView();
    }
}
