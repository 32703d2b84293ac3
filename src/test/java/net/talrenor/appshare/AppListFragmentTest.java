/*
 * Checks AppListFragment's sorting and letter lookup, and when AppListLoader reloads. Labels are
 * read in adapter order into a string such as "[Apple, AppShare, banana, Cherry]", so each sort
 * compares against one literal.
 */
package net.talrenor.appshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.talrenor.app.AppListLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {

    static String order(AppListFragment.AppListAdapter adapter) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getItem(i).getLabel());
        }
        return labels.toString();
    }

    @Test
    public void sortOrdersAndLetterPositions() throws Exception {
        AppListFragment list = TestApps.startMain().list;
        AppListFragment.AppListAdapter adapter = list.getAdapter();
        // Install times: Apple newest, then banana, then Cherry; AppShare's own is the oldest.
        // Sizes: Apple 500 B, banana 3000 B, AppShare its resource apk, Cherry 2.1 MB.
        String[][] expected = {
                {list.getString(R.string.sort_alphabet_descending), "[Cherry, banana, AppShare, Apple]"},
                {list.getString(R.string.sort_date_descending), "[Apple, banana, Cherry, AppShare]"},
                {list.getString(R.string.sort_date_ascending), "[AppShare, Cherry, banana, Apple]"},
                {list.getString(R.string.sort_size_ascending), "[Apple, banana, AppShare, Cherry]"},
                {list.getString(R.string.sort_size_descending), "[Cherry, AppShare, banana, Apple]"},
                {list.getString(R.string.sort_alphabet_ascending), "[Apple, AppShare, banana, Cherry]"}};
        // Alphabetical ascending runs last, so the letter checks below see [Apple, AppShare,
        // banana, Cherry].
        for (String[] sort : expected) {
            list.changeSortType(sort[0]);
            assertEquals(sort[0], sort[1], order(adapter));
        }

        // 'b' finds banana at index 2; no label starts with z, so the result is -1.
        assertEquals(2, adapter.getPositionForSection('b'));
        assertEquals(-1, adapter.getPositionForSection('z'));
    }

    @Test
    public void loaderReloadsOnlyAfterAnInterestingConfigChange() throws Exception {
        TestApps.startMain();
        AppListLoader loader = new AppListLoader(RuntimeEnvironment.getApplication());
        List<Integer> sizes = new ArrayList<Integer>();
        // The listener records the size of every delivered list, whether cached or freshly loaded.
        loader.registerListener(0, (l, apps) -> sizes.add(apps.size()));
        loader.startLoading();
        shadowOf(Looper.getMainLooper()).idle();
        // Installing Date flags no content change, so the loader does not see it until it reloads.
        TestApps.install("org.example.date", "Date", 10, 0L, false);

        loader.stopLoading();
        loader.startLoading();
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.setQualifiers("fr");
        loader.stopLoading();
        loader.startLoading();
        shadowOf(Looper.getMainLooper()).idle();

        // There are four deliveries. First comes the initial load: the three test apps plus the
        // app's own package. Then the cache on the restart after the install, and the cache again
        // on the restart after the locale change. Last comes the reload that change forced, now
        // counting Date.
        assertEquals("[4, 4, 4, 5]", sizes.toString());
    }
}
