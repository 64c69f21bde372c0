/*
 * Checks resource lookup under a plain Application, so the app's own application class does not
 * run: raw numeric ids resolve as the R constants do, and the television qualifier sets is_tv.
 */
package net.syvonix.loolookids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void numericIdsKeepTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // The raw id must give the same string as R.string.error_no_config, and the raw boolean id
        // must read false.
        assertEquals(context.getString(R.string.error_no_config), context.getString(2132017674));
        assertFalse(context.getResources().getBoolean(2131034115));
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionReadsIsTv() {
        // Only the television qualifier is set, and it alone must make is_tv true.
        assertTrue(RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.is_tv));
    }
}
