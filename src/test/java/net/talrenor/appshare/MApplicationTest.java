/*
 * Checks getSizeString's units and truncation, and exitClick's two-second window, which is kept in
 * ShareData under "EXIST_CLICK".
 */
package net.talrenor.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.talrenor.appshare.util.MApplication;
import net.talrenor.appshare.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

    @Test
    public void sizeStringCutsToOneDecimalInEachUnit() {
        assertEquals("1023B", MApplication.getSizeString(1023));
        assertEquals("1.5KB", MApplication.getSizeString(1536));
        assertEquals("500KB", MApplication.getSizeString(512000));
        // 1048575 bytes is 1023.999 KB, shown as 1023KB: the value is cut, not rounded up to the
        // next unit.
        assertEquals("1023KB", MApplication.getSizeString(1048575));
        assertEquals("2.1MB", MApplication.getSizeString(2297152));
        // 2093796557 / 1073741824 is just over 1.95; cutting gives 1.9 where rounding would give
        // 2.0.
        assertEquals("1.9GB", MApplication.getSizeString(2093796557L));
    }

    @Test
    public void exitClickIsQuickOnlyWithinTwoSeconds() {
        ShareData.getInstance().saveLongValue("EXIST_CLICK", System.currentTimeMillis() - 2500);
        assertFalse(MApplication.exitClick());
        // True on the second call shows that the first call stored the current time.
        assertTrue(MApplication.exitClick());

        ShareData.getInstance().saveLongValue("EXIST_CLICK", System.currentTimeMillis() + 60000);
        // A stored time in the future also counts as within the window.
        assertTrue(MApplication.exitClick());
    }
}
