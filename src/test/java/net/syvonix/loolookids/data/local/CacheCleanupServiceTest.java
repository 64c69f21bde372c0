/*
 * Checks that the cache clean-up service deletes cached files the loaded feed no longer names,
 * along with a two-day-old temp file, while keeping the feed's video, its thumbnail and a fresh
 * temp file. The test writes each kind of file at the cache's own paths and triggers a
 * subscription refresh. It then takes the started-service intent off the shadow application and
 * runs the service's handler on the test thread before checking which files survive.
 */
package net.syvonix.loolookids.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import app.repository.Repository;
import app.storage.VideoFileCache;
import net.syvonix.loolookids.TestState;
import net.syvonix.loolookids.model.Video;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The clean-up service keeps what the feed names and deletes the rest. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanupServiceTest {
    @Test
    public void deletesFilesTheFeedNoLongerNamesAndKeepsTheOthers() throws Exception {
        Application app = TestState.reset();
        Repository repository = TestState.startLikeSplash();
        Video video = TestState.firstPlaylistVideos(repository.getVideosFeed()).get(0);
        VideoFileCache cache = VideoFileCache.INSTANCE;
        File named = write(cache.getVideoFile(app, video.getVideoKey()));
        File namedThumbnail = write(cache.getImageFile(app, video.getThumbnailKey()));
        // No feed video uses this key, so its cached file counts as one the feed no longer names.
        File gone = write(cache.getVideoFile(app, "http://localhost:8642/media/gone/sd.mp4"));
        File freshTemp = write(cache.getTempFile(app));
        // Same directory as the fresh temp file but under another name, so age is the only
        // difference between the two.
        File oldTemp = write(new File(freshTemp.getParentFile(), "videotemp_1"));
        // Backdated by two days (2 × 86,400,000 ms), while freshTemp keeps its current
        // modification time.
        oldTemp.setLastModified(System.currentTimeMillis() - 2 * 86400000L);

        // The app starts the service through the repository after loading the feed.
        repository.refreshSubscriptions();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CacheCleanupService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly makes the clean-up run synchronously, so the checks
        // below see its result without waiting.
        Robolectric.buildService(CacheCleanupService.class, started).create().get().onHandleIntent(started);

        assertTrue(named.exists());
        assertTrue(namedThumbnail.exists());
        assertFalse(gone.exists());
        assertTrue(freshTemp.exists());
        assertFalse(oldTemp.exists());
    }

    /**
     * Files.write creates the file or truncates an existing one; the parent directory must already
     * exist, or it throws.
     */
    private static File write(File file) throws Exception {
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }
}
