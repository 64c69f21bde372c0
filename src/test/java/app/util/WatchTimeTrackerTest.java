/*
 * Checks that WatchTimeTracker logs one watch_time analytics event for a start and stop pair. The
 * event carries the video's playlist, provider, title, monetization and whole seconds watched.
 * Events are read back through FirebaseAnalytics.getLoggedEventsForTest and filtered by name.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.syvonix.loolookids.TestState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Watch time is logged through analytics when a video stops. */
@RunWith(RobolectricTestRunner.class)
public class WatchTimeTrackerTest {
    @Test
    public void watchTimeIsLoggedWhenAVideoStops() throws Exception {
        Application app = TestState.reset();
        TestState.startLikeSplash();
        WatchTimeTracker.INSTANCE.onVideoStart("en-song-1");
        // 2.6 s is more than the video's 2 s, so the logged value shows the cap.
        Thread.sleep(2600);
        WatchTimeTracker.INSTANCE.onVideoStop(app);
        // A second stop has nothing left to report.
        WatchTimeTracker.INSTANCE.onVideoStop(app);

        // Logging happens asynchronously: the test waits for the first event, then allows 300 ms
        // more so a duplicate from the second stop would arrive before counting.
        TestState.waitUntil("watch_time logged", () -> !watchTimeEvents().isEmpty());
        Thread.sleep(300);
        assertEquals(1, watchTimeEvents().size());
        Bundle params = watchTimeEvents().get(0).params;
        assertEquals("en_songs", params.getString("video_playlist"));
        assertEquals("standin", params.getString("video_provider"));
        assertEquals("Twinkle Little Star", params.getString("video_title"));
        assertEquals("none", params.getString("video_monetization"));
        // Whole seconds, capped at the video's 2 s.
        assertEquals(2, params.getInt("value"));
    }

    private static List<FirebaseAnalytics.LoggedEvent> watchTimeEvents() {
        List<FirebaseAnalytics.LoggedEvent> found = new ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getLoggedEventsForTest()) {
            if (event.name.equals("watch_time")) {
                found.add(event);
            }
        }
        return found;
    }
}
