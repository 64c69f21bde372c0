package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 2: the preferences keep what the app writes, for a later PreferencesManager to read. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {
    @Test
    public void valuesSurviveANewPreferencesManager() {
        PreferencesManager written = PreferencesManager.Companion.getInstance();
        assertTrue(written.isAutoDownload());
        written.setAutoDownload(false);
        written.setAutoPlay(true);
        written.setSelectedLanguage("es");

        PreferencesManager.Companion.init(RuntimeEnvironment.getApplication());
        PreferencesManager read = PreferencesManager.Companion.getInstance();
        assertFalse(read.isAutoDownload());
        assertTrue(read.isAutoPlay());
        assertEquals("es", read.getSelectedLanguage());
    }
}
