/*
 * Robolectric tests for four areas: the skill-name lookup, the list adapter's rows and callbacks,
 * unit conversion against fixed screen metrics, and helpers that fall back on missing resources.
 * resetStatics clears DataCache and two private DataFileLoader fields before each test, because
 * these statics live for the whole run and a test that sets loaded or jnData would otherwise feed
 * the next one. Listener lambdas record into calls through note, so each test can assert the exact
 * count and order of callbacks.
 */
package com.milelin.login;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.receiver.AndComActivity;
import app.receiver.AppHelper;
import app.receiver.AssetStreams;
import app.receiver.Dimens;
import app.receiver.DisplayUnit;
import app.receiver.ItemListGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /** Shows check boxes and lets the test drop an item. */
    static class Rows extends ItemListGroup {
        /**
         * showCheckBox is set here so it already holds when any row is built. With false, a row
         * holds only its label area, as the plain case checks.
         */
        Rows(boolean check) {
            showCheckBox = check;
        }

        /**
         * Removes straight from the protected items list with no change notice, so a row that is
         * already built can outlive its item.
         */
        void drop(int i) {
            items.remove(i);
        }
    }

    private final List<Integer> calls = new ArrayList<>();

    /**
     * Returns 0 so that a lambda can return note(...) as the int result the listeners expect.
     */
    private int note(int value) {
        calls.add(value);
        return 0;
    }

    @Before
    public void resetStatics() throws Exception {
        DataCache.loaded = false;
        DataCache.jnData = "";
        DataCache.jnDataLength = 0;
        // The two fields are private, so they are reset by reflection; each pair gives a field
        // name and its empty value.
        for (Object[] f : new Object[][]{{"seenEntries", ""}, {"seenEntriesLength", 0}}) {
            Field field = DataFileLoader.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(null, f[1]);
        }
    }

    @Test
    public void skillIdsComeFromTheDataFileAndItsCache() {
        // The cache starts empty, so this first lookup has to read the data file.
        assertEquals(101, DataFileLoader.getIdByName("火球"));
        assertEquals(-1, DataFileLoader.getIdByName("冰锥"));
        // With jnData emptied after a lookup, 火球 must still give 101, while a name never looked up
        // still gives -1.
        DataCache.jnData = "";
        DataCache.jnDataLength = 0;
        assertEquals(101, DataFileLoader.getIdByName("火球"));
        assertEquals(-1, DataFileLoader.getIdByName("水枪"));
    }

    @Test
    public void onlyWholeNamesOfCompleteElementsWithAnIdCount() {
        // With loaded set, lookups read this jnData. It holds one full element with an id, one
        // with no id attribute, one with an empty id, and one cut off before its closing />.
        DataCache.loaded = true;
        DataCache.jnData = "<jn id=\"3\" name=\"水枪\" />\n<jn name=\"无\" />\n<jn id=\"\" name=\"空\" />\n<jn id=\"9\" name=\"坏\"";
        DataCache.jnDataLength = DataCache.jnData.length();
        assertEquals(3, DataFileLoader.getIdByName("水枪"));
        // A prefix of a real name, the three faulty elements and the empty name must all give -1.
        // The name is passed as the assertion message, so a failure shows which one broke.
        for (String name : new String[]{"水", "无", "空", "坏", ""}) {
            assertEquals(name, -1, DataFileLoader.getIdByName(name));
        }
    }

    @Test
    public void listRowsShowTheirItemsAndReportTicks() {
        // setup() brings the activity to resumed, so after idleMainLooper runs the pending work
        // the ListView has laid out and built its rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        Rows rows = new Rows(true);
        ColorDrawable icon = new ColorDrawable(Color.RED);
        // The second item sets an icon, a sub-label and its true flags, which its row shows as a
        // bold title and a ticked box.
        rows.addItem("甲", null, 0, false, null, 0, false, -1, null, false);
        rows.addItem("乙", icon, 0, true, "副", 0, true, -1, null, true);
        // The result encodes tag and index together: tag 7 and index 1 give 71, as asserted below.
        rows.setOnSelectListener((sender, tag, index) -> note(tag * 10 + index), 7);
        list.setAdapter(rows);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        // Row 1 is laid out as icon, then a LinearLayout of two labels, then the check box.
        LinearLayout row = (LinearLayout) list.getChildAt(1);
        assertSame(icon, ((ImageView) row.getChildAt(0)).getDrawable());
        LinearLayout labels = (LinearLayout) row.getChildAt(1);
        TextView title = (TextView) labels.getChildAt(0);
        assertEquals("乙", title.getText().toString());
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        assertEquals("副", ((TextView) labels.getChildAt(1)).getText().toString());
        CheckBox box = (CheckBox) row.getChildAt(2);
        assertTrue(box.isChecked());
        // Clicking unticks the box, which clears the item's checked flag and reports once to the
        // select listener.
        box.performClick();
        assertFalse(rows.getItem(1).checked);
        assertEquals(Arrays.asList(71), calls);
    }

    @Test
    public void rowsFollowTheirItemAndToggleOnlyOnChange() {
        LinearLayout parent = new LinearLayout(AppHelper.sGetApp());
        Rows plain = new Rows(false);
        plain.addItem("甲", null, 0, false, null, 0, false, -1, null, false);
        // Without check boxes, a row has a single child, the label area, stretched with weight 1.
        LinearLayout row = (LinearLayout) plain.getView(0, null, parent);
        assertEquals(1, row.getChildCount());
        assertEquals(1f, ((LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams()).weight, 0);

        Rows rows = new Rows(true);
        rows.addItem("甲", null, 0, false, null, 0, false, -1, null, false);
        rows.setOnSelectListener((sender, tag, index) -> note(index), 0);
        // With check boxes and no icon, the box is child 1 of the row.
        CheckBox first = (CheckBox) ((LinearLayout) rows.getView(0, null, parent)).getChildAt(1);
        // Position 0 puts 乙 ahead of 甲, so the first row's item moves to index 1, and that index
        // is what its click reports.
        rows.addItem("乙", null, 0, false, null, 0, false, 0, null, false);
        first.performClick();
        // Once 甲 is dropped, the row's item is no longer in the list, so the second click reports
        // nothing.
        rows.drop(1);
        first.performClick();
        assertEquals(Arrays.asList(1), calls);

        rows.setOnToggleListener((sender, tag) -> note(tag), 5);
        // Of the three sets, only the change to 2 reports tag 5. Setting 0 and then repeating 2
        // add nothing.
        rows.setPrimaryValue(0);
        rows.setPrimaryValue(2);
        rows.setPrimaryValue(2);
        assertEquals(Arrays.asList(1, 5), calls);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void unitsFollowTheScreenMetrics() {
        assertEquals(20, Dimens.toDp(10), 1e-9);
        double xdpi = AppHelper.sGetApp().getResources().getDisplayMetrics().xdpi;
        // A point is 1/72 inch, so 9 points is 9 × xdpi / 72; the expected value reads xdpi
        // instead of fixing it.
        assertEquals(9 * xdpi / 72, Dimens.LP2DP(DisplayUnit.POINT, 9), 1e-9);
        // Every unit from LOGICAL to MILLIMETER must round-trip: 7 converted there and back gives
        // 7 again.
        for (int unit = DisplayUnit.LOGICAL; unit <= DisplayUnit.MILLIMETER; unit++) {
            assertEquals(7, Dimens.DP2LP(unit, Dimens.LP2DP(unit, 7)), 1e-9);
        }
        assertEquals(0, Dimens.LP2DP(6, 7), 0);
        assertEquals(0, Dimens.DP2LP(6, 7), 0);
        assertEquals(720, DisplayUtil.getScreenWidth());
        assertEquals(1280, DisplayUtil.getScreenHeight(false, null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Given an activity, the status bar height is taken off when the flag is true and added
        // when it is false. Without an activity, the result is the plain 1280.
        int bar = AndComActivity.getStatusBarHeight(activity);
        assertEquals(1280 - bar, DisplayUtil.getScreenHeight(true, activity));
        assertEquals(1280 + bar, DisplayUtil.getScreenHeight(false, activity));
    }

    @Test
    public void helpersFallBackOnMissingResources() {
        // Both id 0 and an id with no resource fall back: to the default string, or to null for
        // drawables.
        assertEquals("OK", Dimens.getStringOrDefault(android.R.string.ok, "d"));
        assertEquals("d", Dimens.getStringOrDefault(0, "d"));
        assertEquals("d", Dimens.getStringOrDefault(0x7f7fffff, "d"));
        assertNotNull(Dimens.getDrawableOrNull(R.drawable.gx));
        assertNull(Dimens.getDrawableOrNull(0));
        assertNull(Dimens.getDrawableOrNull(0x7f7fffff));
        assertNull(AssetStreams.openAsset("data/none.dat", AssetManager.ACCESS_STREAMING));
        // true picks the internal files directory and false the external one, and both paths end
        // in a slash.
        assertEquals(AppHelper.sGetApp().getFilesDir().getPath() + "/", DisplayUtil.getDownloadDir(true));
        assertEquals(AppHelper.sGetApp().getExternalFilesDir("").getPath() + "/", DisplayUtil.getDownloadDir(false));
        assertEquals(64, DisplayUtil.loadBitmap(R.drawable.gx).getWidth());
        assertEquals(32, DisplayUtil.loadBitmap(R.drawable.gx).getHeight());
    }
}
