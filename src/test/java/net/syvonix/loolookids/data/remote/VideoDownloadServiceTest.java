/*
 * Tests when the video download service fetches the feed and what starts it. The first test runs
 * the service four times over one feed, changing one condition per run (subscription, the
 * TestState.network flag, free disk blocks) and expects downloads only when all three allow them.
 * The second test checks that a network-capabilities callback starts the service only for a
 * subscriber. setUp gives each test a fresh application through TestState.reset, and Robolectric
 * shadows supply the disk stats, connectivity and the queue of started services.
 */
package net.syvonix.loolookids.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.File;
import java.util.List;

import app.repository.Repository;
import app.storage.VideoFileCache;
import net.syvonix.loolookids.TestState;
import net.syvonix.loolookids.model.Video;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

/** Auto-download of the feed's videos, and its start on a network change. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadServiceTest {
    /**
     * Replaced in every setUp; used to build service intents and to read shadow state.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestState.reset();
    }

    @Test
    public void downloadsTheFeedForASubscriberOnAnUnmeteredNetworkWithRoomOnDisk() {
        Repository repository = TestState.startLikeSplash();
        List<Video> videos = TestState.firstPlaylistVideos(repository.getVideosFeed());
        File cacheDir = VideoFileCache.INSTANCE.getFilesCacheDir(app);
        // registerStats(path, blockCount, freeBlocks, availableBlocks): half of the 100000 blocks
        // are free and available, which counts as room on disk.
        ShadowStatFs.registerStats(cacheDir, 100000, 50000, 50000);
        TestState.network(true);
        // Still unsubscribed here, so even with network and room the first video must stay
        // uncached.
        runService();
        assertFalse("unpaid", repository.isVideoCached(videos.get(0)));

        TestState.subscribe();
        TestState.network(false);
        runService();
        assertFalse("metered", repository.isVideoCached(videos.get(0)));

        TestState.network(true);
        // Zero free and available blocks, with the subscription and network(true) in place,
        // isolates lack of disk space as the reason nothing downloads.
        ShadowStatFs.registerStats(cacheDir, 100000, 0, 0);
        runService();
        assertFalse("no room", repository.isVideoCached(videos.get(0)));

        // With room restored every condition holds, so each video of the first playlist must be
        // cached; a failure names the video's identifier.
        ShadowStatFs.registerStats(cacheDir, 100000, 50000, 50000);
        runService();
        for (Video video : videos) {
            assertTrue(video.getIdentifier(), repository.isVideoCached(video));
        }
    }

    @Test
    public void aNetworkChangeStartsItForASubscriber() {
        TestState.network(true);
        changeNetwork();
        // Without a subscription the callback starts nothing, so the started-service queue is
        // empty.
        assertNull("unpaid", shadowOf(app).getNextStartedService());

        TestState.subscribe();
        changeNetwork();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VideoDownloadService.class.getName(), started.getComponent().getClassName());
    }

    private void runService() {
        Intent intent = new Intent(app, VideoDownloadService.class);
        // onHandleIntent is called directly, so each run finishes before the next assertion reads
        // the cache.
        Robolectric.buildService(VideoDownloadService.class, intent).create().get().onHandleIntent(intent);
    }

    /** What the system tells the callback that NetworkMonitor registers when the app starts. */
    private void changeNetwork() {
        // A Wi-Fi capabilities object passed to every callback registered on the shadow
        // ConnectivityManager, on a network built with id 1.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities);
        }
    }
}
