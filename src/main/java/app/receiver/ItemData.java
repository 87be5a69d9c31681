/*
 * Holds one list row's data: title and subtitle with text sizes, optional icon, check state and a
 * caller tag.
 */
package app.receiver;

import android.graphics.drawable.Drawable;

public class ItemData {
    /**
     * Title and subtitle start as empty strings, and createItemView skips a label whose text is
     * empty.
     */
    public String title = "";
    public int titleTextSize;
    public boolean titleBold;
    public Drawable icon;
    public String subtitle = "";
    public int subtitleTextSize;
    public boolean checked;
    public Object tag;
}
