/*
 * Robolectric tests of PreferencesManager. The first writes settings through the singleton,
 * re-inits it on the application and checks that the new instance reads them back. The second
 * checks that the hidden-video set already posted to LiveData does not change when a video is
 * removed later.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;
import java.util.Set;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoContent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preferences keep what the app writes, for a later PreferencesManager to read. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {
    @Test
    public void valuesSurviveANewPreferencesManager() {
        PreferencesManager written = PreferencesManager.Companion.getInstance();
        // Auto-download starts out true on a fresh store, so writing false proves the stored value
        // is read.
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

    @Test
    public void theHiddenVideosPostedToHomeStayAsTheyWere() {
        PreferencesManager prefs = PreferencesManager.Companion.getInstance();
        Video video = new Video(1, "en-song-1", 0, "Twinkle Little Star", null, "", null,
                new VideoContent(Collections.emptyList(), 2), null);
        prefs.addHiddenVideo(video); // as a download starts
        // The set is posted to the main looper, and idling delivers it before getValue reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> posted = prefs.getHiddenVideosLiveData().getValue();
        prefs.removeHiddenVideo(video); // the download ends, on its own thread, while Home reads the set
        // The set read earlier still holds the ID after removal, so removeHiddenVideo must not
        // change the set already handed to Home.
        assertEquals(Collections.singleton("en-song-1"), posted);
    }
}
