/*
 * Robolectric tests of MainActivity with the apps from TestApps.startMain. They cover the initial
 * alphabetical list, the sort popup and its remembered choice, the side bar jumping the list to a
 * letter, and the first Back press. Rows are read from the list's laid-out children, so they show
 * what is on screen rather than what the adapter holds.
 */
package net.talrenor.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talrenor.appshare.util.MApplication;
import net.talrenor.appshare.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The text of one view in each shown row, once the list is laid out again. */
    static List<String> rows(ListView listView, int textId) {
        // Idling the main looper first runs the pending layout after a sort, so getChildAt sees
        // the new order.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            rows.add(((TextView) listView.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    @Test
    public void startListsInstalledAppsAlphabetically() throws Exception {
        MainActivity activity = TestApps.startMain();

        assertFalse(activity.getSupportActionBar().isShowing());
        ListView listView = activity.list.getListView();
        assertEquals("[Apple, AppShare, banana, Cherry]", rows(listView, R.id.label).toString());
        List<String> sizes = rows(listView, R.id.size);
        // Row 1 (AppShare) is skipped because its size is that of the built apk. 3000 B shows as
        // 2.9KB, since 3000/1024 ≈ 2.93 is cut to one decimal.
        assertEquals("[500B, 2.9KB, 2.1MB]", List.of(sizes.get(0), sizes.get(2), sizes.get(3)).toString());
        // The side bar shows while the list is alphabetical; the sort test below expects it hidden
        // after a size sort.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sidrbar).getVisibility());
    }

    @Test
    public void sortRowReordersListAndIsRemembered() throws Exception {
        MainActivity activity = TestApps.startMain();

        activity.findViewById(R.id.sort_btn).performClick();
        ListView sortList = TestApps.popupView().findViewById(R.id.sort_list);
        assertEquals(6, sortList.getChildCount());
        // The tick marks the sort in use: row 0 at start, and row 5 (size descending) after the
        // change below.
        assertEquals(View.VISIBLE, sortList.getChildAt(0).findViewById(R.id.select_icon).getVisibility());
        assertEquals(View.GONE, sortList.getChildAt(5).findViewById(R.id.select_icon).getVisibility());

        // Clicking the row's sort_layout stores its label in MApplication.sortTab, re-sorts the
        // list and closes the window, as the asserts below check.
        sortList.getChildAt(5).findViewById(R.id.sort_layout).performClick();

        assertEquals(activity.getString(R.string.sort_size_descending), MApplication.sortTab);
        assertEquals("[Cherry, AppShare, banana, Apple]", rows(activity.list.getListView(), R.id.label).toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sidrbar).getVisibility());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The next window ticks the new sort; a tap outside its rows closes it and changes nothing.
        activity.findViewById(R.id.sort_btn).performClick();
        sortList = TestApps.popupView().findViewById(R.id.sort_list);
        assertEquals(View.VISIBLE, sortList.getChildAt(5).findViewById(R.id.select_icon).getVisibility());
        TestApps.popupView().findViewById(R.id.other_layout).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(activity.getString(R.string.sort_size_descending), MApplication.sortTab);
    }

    @Test
    public void sideBarLetterMovesListToFirstMatch() throws Exception {
        MainActivity activity = TestApps.startMain();
        View sideBar = activity.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) activity.findViewById(R.id.dialog);
        ListView listView = activity.list.getListView();

        // 2.5 of 26 cells down is the middle of the third cell, index 2, letter C; the list jumps
        // to Cherry at position 3.
        float c = sideBar.getHeight() * 2.5f / 26;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, c, 0));
        assertEquals("C", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals(3, listView.getSelectedItemPosition());

        float z = sideBar.getHeight() * 25.5f / 26;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, z, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, z, 0));
        assertEquals("Z", dialog.getText().toString());
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        // No label starts with Z, so the position lookup gives -1 and the selection stays on
        // Cherry. The dialog keeps "Z" but is hidden on release.
        assertEquals(3, listView.getSelectedItemPosition());
    }

    @Test
    public void firstBackShowsToastOnly() throws Exception {
        MainActivity activity = TestApps.startMain();
        // A last click 5 s ago is outside exitClick's two-second window, so Back only warns.
        ShareData.getInstance().saveLongValue("EXIST_CLICK", System.currentTimeMillis() - 5000);

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        assertEquals(activity.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
