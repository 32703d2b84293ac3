/*
 * Robolectric tests of the per-app popup: tapping a row opens a window for that app, and each
 * action view either starts one intent and closes the window or just closes it. Rows are in the
 * default alphabetical order [Apple, AppShare, banana, Cherry] built by TestApps.startMain. So
 * position 2 is banana, installed with a launcher activity, and position 0 is Apple, installed
 * without one.
 */
package net.talrenor.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import net.talrenor.appshare.util.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {

    /** Taps the row at the given position, clicks one view of the window that opens and checks that it closed. */
    static Intent tapRowThenClick(MainActivity activity, int position, int actionId) {
        ListView listView = activity.list.getListView();
        listView.performItemClick(listView.getChildAt(position), position, position);
        ImageView icon = TestApps.popupView().findViewById(R.id.app_icon);
        // assertSame holds because AppEntry loads its icon once, and both the adapter and the
        // popup get that same Drawable.
        assertSame(activity.list.getAdapter().getItem(position).getIcon(), icon.getDrawable());
        TestApps.popupView().findViewById(actionId).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertFalse(app.getLatestPopupWindow().isShowing());
        // getNextStartedActivity returns null when the click started nothing. It also takes each
        // intent off the queue, so one call per tap keeps the results aligned.
        return app.getNextStartedActivity();
    }

    @Test
    public void eachActionStartsItsIntentAndCloses() throws Exception {
        MainActivity activity = TestApps.startMain();
        String banana = "org.example.banana";

        Intent open = tapRowThenClick(activity, 2, R.id.pop_open);
        // Open resolves banana's launcher activity, which TestApps.install registers as pkg +
        // ".Main".
        assertEquals(banana + "/" + banana + ".Main", open.getComponent().flattenToString());

        Intent share = tapRowThenClick(activity, 2, R.id.pop_share);
        assertEquals("Share banana via", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Check out \"banana\" on Google Play: " + MApplication.googleUrl + banana
                        + " (shared with AppShare: " + MApplication.googleUrl + "net.talrenor.appshare)",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Intent uninstall = tapRowThenClick(activity, 2, R.id.pop_uninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + banana, uninstall.getDataString());

        Intent store = tapRowThenClick(activity, 2, R.id.pop_to_google);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(MApplication.googleUrl + banana, store.getDataString());

        // Cancel and a tap outside the actions (other_layout) close the window without starting
        // anything.
        assertNull(tapRowThenClick(activity, 2, R.id.pop_cancel));
        assertNull(tapRowThenClick(activity, 2, R.id.other_layout));
    }

    @Test
    public void openWithoutLauncherStartsNothing() throws Exception {
        MainActivity activity = TestApps.startMain();

        // Apple has no launcher activity, so open starts nothing; tapRowThenClick still checks
        // that the window closed.
        assertNull(tapRowThenClick(activity, 0, R.id.pop_open));
    }
}
