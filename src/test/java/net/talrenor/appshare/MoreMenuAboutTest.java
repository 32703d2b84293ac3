/*
 * Tests the "more" popup, the options menu and AboutActivity. The popup's four rows and the menu's
 * four items must start the same four intents: a share chooser, feedback, rate and about. One
 * shared helper checks all four.
 */
package net.talrenor.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;

import net.talrenor.appshare.util.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuAboutTest {

    /**
     * The trailing space is part of the expected share text.
     */
    static final String SHARE_TEXT = "AppShare lists your apps to open, share or uninstall. Get it on Google Play: "
            + MApplication.googleUrl + "net.talrenor.appshare ";

    static final String STORE_PAGE = MApplication.googleUrl + "net.talrenor.appshare";

    /** Checks the intents that share, feedback, rate and about start, in that order. */
    static void assertShareFeedbackRateAbout(Intent share, Intent feedback, Intent rate, Intent about) {
        assertEquals("Share AppShare via", share.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the title, while the text sits in the wrapped intent under
        // EXTRA_INTENT.
        assertEquals(SHARE_TEXT, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Feedback and rate both open the app's own store page.
        assertEquals(STORE_PAGE, feedback.getDataString());
        assertEquals(STORE_PAGE, rate.getDataString());
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void moreRowsStartTheirIntentsAndClose() throws Exception {
        MainActivity activity = TestApps.startMain();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[4];
        for (int row = 0; row < 4; row++) {
            // A fresh popup is opened for each row, since each row click closes the window.
            activity.findViewById(R.id.more_btn).performClick();
            // The more popup reuses the sort_list id for its row list.
            ListView rows = TestApps.popupView().findViewById(R.id.sort_list);
            assertNotNull(((ImageView) rows.getChildAt(row).findViewById(R.id.app_icon)).getDrawable());
            rows.getChildAt(row).findViewById(R.id.more_item_layout).performClick();
            assertFalse(app.getLatestPopupWindow().isShowing());
            // Each row's intent is taken off the queue here, so started[row] lines up with the
            // row.
            started[row] = app.getNextStartedActivity();
        }
        assertShareFeedbackRateAbout(started[0], started[1], started[2], started[3]);
    }

    @Test
    public void menuItemsDoWhatTheMoreRowsDo() throws Exception {
        MainActivity activity = TestApps.startMain();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Menu menu = new RoboMenu(activity);
        // onCreateOptionsMenu fills the RoboMenu, whose items are then passed straight to
        // onOptionsItemSelected.
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        Intent[] started = new Intent[4];
        for (int i = 0; i < 4; i++) {
            // True means the activity handled each item itself.
            assertTrue(activity.onOptionsItemSelected(menu.getItem(i)));
            started[i] = app.getNextStartedActivity();
        }
        assertShareFeedbackRateAbout(started[0], started[1], started[2], started[3]);
    }

    @Test
    public void aboutBackLayoutFinishes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertFalse(about.getSupportActionBar().isShowing());

        // The back_layout click alone finishes AboutActivity.
        about.findViewById(R.id.back_layout).performClick();

        assertTrue(about.isFinishing());
    }
}
