/*
 * Tests the repository end to end under Robolectric, loading the config and feeds from the CDN
 * server the tests start. TestState.reset gives each test a fresh application, and startLikeSplash
 * runs the startup loading. newProcess makes a later repository read back what was stored, and
 * stopCdn takes the server down. tearDown restarts the server and restores the default locale,
 * because tests change both. The cases cover the config and feed with and without the CDN, the
 * language choice, the recorded video IDs, and downloading and clearing a cached video.
 */
package app.repository;

import static net.syvonix.loolookids.TestState.firstPlaylistVideos;
import static net.syvonix.loolookids.TestState.language;
import static net.syvonix.loolookids.TestState.languageCodes;
import static net.syvonix.loolookids.TestState.playlistIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.storage.VideoFileCache;
import net.syvonix.loolookids.CdnServer;
import net.syvonix.loolookids.TestState;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The repository as ServiceLocator builds it, against the CDN stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryImplTest {
    /**
     * The CDN config lists three languages, while the bundled one has only "en" and "es", so the
     * list shows which source was read.
     */
    private static final List<String> CDN_LANGUAGES = Arrays.asList("en", "es", "de");
    private Application app;
    private Locale locale;

    @Before
    public void setUp() {
        // Saved because languageIsChosenKeptAndCheckedForVideos changes the default locale, and
        // tearDown puts it back for later tests.
        locale = Locale.getDefault();
        app = TestState.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Brings the server back after tests that stopped it.
        CdnServer.start();
    }

    @Test
    public void configAndFeedLoadFromTheCdnAndAreKept() {
        Repository repository = TestState.startLikeSplash();
        assertEquals(CDN_LANGUAGES, languageCodes(repository.getCachedAppConfig()));
        assertCdnFeed(repository.getVideosFeed());

        // A later start without the CDN reads back the stored copy, not the bundled one.
        TestState.stopCdn();
        TestState.newProcess();
        Repository restarted = TestState.startLikeSplash();
        assertEquals(CDN_LANGUAGES, languageCodes(restarted.getCachedAppConfig()));
        assertCdnFeed(restarted.getVideosFeed());
        // The cached feed must match the CDN copy as well, not only the feed returned by
        // getVideosFeed.
        assertCdnFeed(restarted.getCachedFeed());
    }

    @Test
    public void noCdnAndNothingStoredFallsBackToTheBundledAssets() {
        TestState.stopCdn();
        Repository repository = TestState.startLikeSplash();
        assertEquals(Arrays.asList("en", "es"), languageCodes(repository.getCachedAppConfig()));
        AppVideosFeed feed = repository.getVideosFeed();
        assertEquals("en", feed.getLanguage());
        assertEquals(Collections.singletonList("en-songs"), playlistIds(feed));
        // Six videos here against nine from the CDN tells the bundled feed apart.
        assertEquals(6, firstPlaylistVideos(feed).size());
    }

    /** The CDN's English feed: nine videos, the bundled one has six. */
    private static void assertCdnFeed(AppVideosFeed feed) {
        assertEquals("en", feed.getLanguage());
        assertEquals(Collections.singletonList("en-songs"), playlistIds(feed));
        List<Video> videos = firstPlaylistVideos(feed);
        assertEquals(9, videos.size());
        // Index 8 is the ninth and last video, so this also checks that the feed keeps its order.
        assertEquals("en-story-3", videos.get(8).getIdentifier());
    }

    @Test
    public void languageIsChosenKeptAndCheckedForVideos() {
        Repository repository = TestState.repository();
        repository.loadAppConfig();
        // A device language the config lacks leaves the choice to the language screen.
        Locale.setDefault(Locale.FRANCE);
        // French is missing from the config, so no language is chosen; the US locale then matches
        // "en".
        assertNull(repository.getSelectedLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("en", repository.getSelectedLanguage().getCode());

        repository.setSelectedLanguage(language(repository, "es"));
        // The choice survives a new process, while the earlier repository is still used for the
        // video checks below.
        TestState.newProcess();
        assertEquals("es", TestState.repository().getSelectedLanguage().getCode());

        assertTrue(repository.hasVideosForLanguage(language(repository, "en")));
        // "de" is in the CDN config but has no videos, so it reports false.
        assertFalse(repository.hasVideosForLanguage(language(repository, "de")));
    }

    @Test
    public void hiddenVideosRoundTrip() {
        Repository repository = TestState.repository();
        assertEquals(Collections.emptyList(), repository.getDownloadedVideoIds());
        // Each ID passed here is recorded and read back in the same order by a repository created
        // after newProcess; resetPlayback empties the list.
        repository.getRelatedVideoIds("en-song-2");
        repository.getRelatedVideoIds("en-song-5");
        TestState.newProcess();
        assertEquals(Arrays.asList("en-song-2", "en-song-5"), TestState.repository().getDownloadedVideoIds());
        repository.resetPlayback();
        assertEquals(Collections.emptyList(), repository.getDownloadedVideoIds());
    }

    @Test
    public void downloadWritesVideoAndThumbnailThenClearDownloadsRemovesThem() throws Exception {
        Repository repository = TestState.startLikeSplash();
        Video video = firstPlaylistVideos(repository.getVideosFeed()).get(0);
        File videoFile = VideoFileCache.INSTANCE.getVideoFile(app, video.getVideoKey());
        // The platform decoder's first frame, which becomes the thumbnail.
        ShadowMediaMetadataRetriever.addFrame(videoFile.getAbsolutePath(), 0L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        assertFalse(repository.isVideoCached(video));

        // Kotlin default-argument form: mask 2 marks the argument after video as defaulted, so the
        // null passed there is not used.
        Repository.DefaultImpls.cacheVideo(repository, video, null, 2, null);
        assertTrue(repository.isVideoCached(video));
        // The cached file has the same size as the one the server serves for en-song-1, so the
        // whole body was written.
        assertEquals(Files.size(CdnServer.start().root().resolve("media/en-song-1/sd.mp4")), videoFile.length());
        assertEquals(videoFile.getAbsolutePath(), repository.toVideoItem(video).getLocalSource());
        // getLocalThumbnailPath returns a file URI, so it is parsed as a URI rather than used as a
        // plain path.
        File thumbnail = new File(URI.create(repository.getLocalThumbnailPath(video)));
        assertTrue(thumbnail.length() > 0);

        repository.clearDownloads();
        assertFalse(repository.isVideoCached(video));
        // clearDownloads removes both the video and its thumbnail, and the thumbnail path becomes
        // null.
        assertNull(repository.getLocalThumbnailPath(video));
        assertFalse(thumbnail.exists());
    }
}
