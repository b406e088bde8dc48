/*
 * Robolectric tests click through a fully set-up MainActivity, then read the dialogs, views and
 * stored values that result. Each test gets a fresh activity from launch. The click helper
 * performs the click and then drains the main looper, so posted work such as a dialog showing or a
 * sheet dismissing has finished before the assertions. The model-sheet test follows a tap from the
 * sheet into MediaCacheUtils and the activity's label. The listener test calls DialogManager
 * directly and only checks which position reaches its callback.
 */
package com.dalderen.airpodshelper.dialog;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.activity.MainActivity;
import com.dalderen.airpodshelper.devices.DevicesFactory;
import com.dalderen.airpodshelper.utils.MediaCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tab bar, and a bottom select sheet that DialogManager shows from the 行为 tab. */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    /**
     * Replaced before every test, so no tab or sheet state carries over between tests.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and respond to performClick.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tappingATabShowsItsPage() {
        ViewPager pager = activity.findViewById(R.id.pager);
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        // The first tab starts selected, so the final assertion shows the click moved the
        // selection rather than adding a second selected tab.
        assertTrue(tabs.getChildAt(0).isSelected());
        click(tabs.getChildAt(MainActivity.select_my_fragment));
        assertEquals(MainActivity.select_my_fragment, pager.getCurrentItem());
        TextView my = (TextView) tabs.getChildAt(MainActivity.select_my_fragment);
        assertTrue(my.isSelected());
        assertEquals(0xFF242424, my.getCurrentTextColor());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void headsetModelSheetListsTheModelsAndStoresTheTappedOne() {
        click(activity.findViewById(R.id.cl_device_select));
        // getLatestDialog returns the most recently shown dialog, so this is the sheet only if the
        // row click showed nothing after it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rv_event);
        List<String> models = DevicesFactory.DeviceEnum.getNameList();
        // One adapter row per model name, in getNameList order.
        assertEquals(models.size(), list.getAdapter().getItemCount());
        // Child index 3 is read as adapter position 3, which holds while the list is unscrolled
        // and shows at least four rows.
        View row = list.getChildAt(3);
        assertEquals(models.get(3), ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
        // nothing stored yet: the first model (自动, code 0) is the checked one
        assertTrue(((Checkable) list.getChildAt(0).findViewById(R.id.rb_check)).isChecked());
        assertFalse(((Checkable) row.findViewById(R.id.rb_check)).isChecked());

        click(row);
        // The stored code equals the tapped position here: row 3 stores code 3.
        assertEquals(3, MediaCacheUtils.getInstance().getSelectedDeviceCode());
        assertEquals(models.get(3), ((TextView) activity.findViewById(R.id.tv_headset_model)).getText().toString());
        // Choosing a row dismisses the sheet without a separate close.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void normalSelectSheetHandsTheTappedRowToItsListener() {
        // A one-element array lets the lambda write the position, because captured locals must be
        // effectively final; -1 means the listener never ran.
        int[] tapped = {-1};
        DialogManager.showNormalBottomSelectDialog(activity, "选择", Arrays.asList("甲", "乙"), 0,
                (adapter, view, position) -> tapped[0] = position);
        // The dialog is shown and laid out by posted work, so the looper is drained before its
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_event);
        click(list.getChildAt(1));
        assertEquals(1, tapped[0]);
    }

    /**
     * Every click in these tests goes through here, so the looper is idle before anything is
     * asserted.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
