package net.syvonix.loolookids.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.repository.Repository;
import app.subscribe.dialog.PremiumDialogFragment;
import net.syvonix.loolookids.AppHost;
import net.syvonix.loolookids.CdnServer;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.TestState;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.ui.home.HomeActivity;
import net.syvonix.loolookids.ui.subscribe.SubscribeTVActivity;
import net.syvonix.loolookids.ui.player.service.PlayerService;

/** The phone player (PlayerActivity + PlayerService) and the TV player, on the CDN stand-in's en-songs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Shared by the helpers below; each test fills these in as it starts its screens.
     */
    private Application app;
    private Repository repository;
    private List<Video> videos;
    /**
     * Kept so tearDown can close whichever screen a test left open. A test that closes the screen
     * itself sets this to null.
     */
    private ActivityController<? extends FragmentActivity> activity;
    /**
     * Kept across startPhonePlayer calls in one test, so a second screen binds the same service,
     * as on a device.
     */
    private ServiceController<PlayerService> service;
    private ExoPlayer player;

    @Before
    public void setUp() throws Exception {
        app = TestState.reset();
        AppHost.startProviders();
    }

    @After
    public void tearDown() {
        // The screen goes before the service it is bound to.
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Runs whatever the teardown posted, so none of it leaks into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The feed as the splash loads it, and the player started as Home starts it, on the chosen video. */
    private Intent playerIntent(int chosen) {
        // Only the first call loads the feed. A test that started like the splash itself (to
        // change settings first) keeps its repository.
        if (repository == null) {
            repository = TestState.startLikeSplash();
        }
        AppPlaylistFeed feed = repository.getVideosFeed().getFeeds().get(0);
        videos = feed.getFeed().getShortFormVideos();
        // The indices used in the tests assume these 9 videos in feed order.
        assertEquals(9, videos.size());
        // A bare host whose next started activity is the one the navigator chose: the phone or the
        // TV player, depending on the qualifiers.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceLocator.INSTANCE.provideNavigator(host)
                .navigateToPlayer(feed.getPlaylist(), videos, videos.get(chosen).getIdentifier());
        return shadowOf(host).getNextStartedActivity();
    }

    /** PlayerActivity, bound to the running PlayerService, or else to a new one. */
    private PlayerActivity startPhonePlayer(int chosen) {
        Intent intent = playerIntent(chosen);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The service outlives a screen. A later start in the same test binds the one already
        // running.
        if (service == null) {
            service = Robolectric.buildService(PlayerService.class).create();
        }
        Intent bind = new Intent(app, PlayerService.class);
        IBinder binder = service.get().onBind(bind);
        // Robolectric does not bind on its own. This makes the screen's bindService receive this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, PlayerService.class), binder);
        // The same player the screen drives, taken from the binder so the test can watch it.
        player = ((PlayerService.PlayerBinder) binder).getPlayer();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent);
        activity = controller;
        return controller.setup().get();
    }

    /**
     * Hands the screen's startService intents to the service in order, as the system does; true
     * when one came after the service had stopped itself (which keeps it running).
     */
    private boolean deliverStarts() {
        boolean startedAfterStop = false;
        // Drains the queue until empty. A start sent while one is being handled is delivered in
        // the same loop.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            // Read before the start is delivered: the question is whether the service had already
            // stopped itself when this start arrived.
            startedAfterStop |= shadowOf(service.get()).isStoppedBySelf();
            service.get().onStartCommand(start, 0, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return startedAfterStop;
    }

    /** Lets the main looper and the background threads run for this long. */
    private static void runFor(long millis) throws InterruptedException {
        // Works in 100 ms steps. idleFor moves the main looper's clock, and sleep gives the real
        // threads (player, server) the same time. 1000 ms is 10 steps; 150 ms rounds up to 2
        // steps, or 200 ms.
        for (long i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private String streamOf(int index) {
        return videos.get(index).getVideoStreamUrl();
    }

    private MediaItem.LocalConfiguration current() {
        MediaItem item = player.getCurrentMediaItem();
        // Null while nothing is loaded, as at the start of the subscriber test.
        return item == null ? null : item.localConfiguration;
    }

    /** The player plays this video's stream from the CDN stand-in (it has loaded it and its clock runs). */
    private void awaitPlaying(int index) throws InterruptedException {
        // A position above 0 means the clock has moved, not only that playback was asked for.
        TestState.waitUntil("playing " + streamOf(index), () -> current() != null
                && current().uri.toString().equals(streamOf(index)) && player.isPlaying() && player.getCurrentPosition() > 0);
        assertNull(player.getPlayerError());
    }

    private static int premiumDialogs(FragmentActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PremiumDialogFragment) {
                count++;
            }
        }
        return count;
    }

    /**
     * Next / previous as the notification's buttons and the media keys reach the service: its media
     * session callback (Robolectric's media session does not pass key events on to it). The move must
     * come at once, well before the 2 s track would end on its own.
     */
    private void skip(boolean next, int expected) throws InterruptedException {
        // An inner-class instance, so the callback acts on this very service.
        PlayerService.MediaSessionCallback callback = service.get().new MediaSessionCallback();
        long start = SystemClock.uptimeMillis();
        if (next) {
            callback.onSkipToNext();
        } else {
            callback.onSkipToPrevious();
        }
        // A negative expected index means the move is not awaited (a locked video, or a shuffle
        // pick). The caller checks the outcome itself.
        if (expected >= 0) {
            awaitPlaying(expected);
            // 1500 ms leaves time to load but stays under the 2000 ms track, so a track ending on
            // its own cannot pass this check.
            assertTrue(SystemClock.uptimeMillis() - start < 1500);
        }
    }

    @Test
    public void phonePlaysTheChosenVideoFromTheCdnAndGoesOnToTheNextAtItsEnd() throws Exception {
        PlayerActivity screen = startPhonePlayer(1);
        awaitPlaying(1);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals(videos.get(1).getTitle(), toolbar.getTitle().toString());
        // The 2 s track runs out on its own; the service's presenter moves to the next one.
        awaitPlaying(2);
        assertEquals(videos.get(2).getTitle(), toolbar.getTitle().toString());
        assertEquals(0, premiumDialogs(screen));
    }

    @Test
    public void phoneNextAndPreviousAndAFreeUserStoppedAtALockedVideo() throws Exception {
        PlayerActivity screen = startPhonePlayer(1);
        awaitPlaying(1);
        skip(true, 2);
        skip(false, 1);
        skip(false, 0);

        // Past the first three a free user gets the premium dialog (here: previous from the first
        // wraps to the last), and the player stops where it is.
        skip(false, -1);
        TestState.waitUntil("premium dialog", () -> premiumDialogs(screen) == 1);
        // Paused in place: the current item is still video 0.
        assertFalse(player.getPlayWhenReady());
        assertEquals(streamOf(0), current().uri.toString());

        // The episode row shows the fifth video locked, and choosing it gets the dialog again.
        RecyclerView row = screen.findViewById(R.id.recyclerView);
        // A holder for position 4 exists only once the row has laid it out, hence the scroll and
        // then the wait.
        row.scrollToPosition(4);
        TestState.waitUntil("episode row", () -> row.findViewHolderForAdapterPosition(4) != null);
        RecyclerView.ViewHolder fifth = row.findViewHolderForAdapterPosition(4);
        assertTrue(fifth.itemView.findViewById(R.id.episodeLock).isShown());
        fifth.itemView.performClick();
        TestState.waitUntil("second premium dialog", () -> premiumDialogs(screen) == 2);
        assertEquals(streamOf(0), current().uri.toString());
    }

    @Test
    public void phonePausedAndResumedPlaysOn() throws Exception {
        startPhonePlayer(1);
        awaitPlaying(1);
        // Pausing reaches the player only through the start intent the screen sends, so it must be
        // delivered before the check.
        activity.pause();
        deliverStarts();
        assertFalse(player.getPlayWhenReady());
        activity.resume();
        deliverStarts();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void aSubscriberWhoseLastVideoIsGoneShufflesOnToAnother() throws Exception {
        repository = TestState.startLikeSplash();
        repository.setLastVideoId("gone"); // the remembered video, no longer in the list
        TestState.subscribe();
        PlayerActivity screen = startPhonePlayer(1);
        deliverStarts();
        assertNull(current()); // nothing to play at start
        screen.findViewById(R.id.forwardButton).performClick(); // shuffle on
        deliverStarts();
        // With shuffle on, next may pick any video, so no index is awaited.
        skip(true, -1);
        TestState.waitUntil("a video plays", () -> player.isPlaying());
        // Any of the nine streams counts.
        assertTrue(videos.stream().anyMatch(video -> video.getVideoStreamUrl().equals(current().uri.toString())));
    }

    @Test
    public void phoneUnlockingShowsTheMenu() throws Exception {
        PlayerActivity screen = startPhonePlayer(1);
        awaitPlaying(1);
        // This click locks the screen: the hint shows and the toolbar hides.
        screen.findViewById(R.id.muteButton).performClick();
        deliverStarts();
        View hint = screen.findViewById(R.id.captionText);
        assertTrue(hint.isShown());
        assertFalse(screen.findViewById(R.id.toolbar).isShown());

        // Press and hold the hint, then let go.
        assertTrue(hint.performLongClick());
        // The release comes after the long press; unlocking is checked only once the main looper
        // has run what the release posted.
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hint.isShown());
        assertTrue(screen.findViewById(R.id.toolbar).isShown());
        assertTrue(screen.findViewById(R.id.controlsLayout).isShown());
    }

    @Test
    public void phoneCloseStopsThePlayerAndTheNextVideoChosenPlays() throws Exception {
        PlayerActivity screen = startPhonePlayer(1);
        awaitPlaying(1);
        deliverStarts();
        runFor(1000); // the 2 s video and the episode row's thumbnails are loaded
        // Baseline taken once loading has settled. Any later request would mean playback went on
        // after close.
        int requests = CdnServer.start().requests();
        screen.findViewById(R.id.closeButton).performClick();
        assertTrue(screen.isFinishing());
        deliverStarts();
        runFor(1000);
        activity.pause().stop().destroy();
        // Nulled so tearDown does not destroy it a second time.
        activity = null;
        // As on a device: once unbound, a service that stopped itself is destroyed; one started
        // again lives on, with its controller.
        if (!deliverStarts()) {
            service.destroy();
            service = null;
        }
        runFor(2000); // more than the next video would take to start
        assertEquals("requests after close", requests, CdnServer.start().requests());

        // Back on Home, which forgets the player's last video; the video chosen there next plays.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestState.waitUntil("last video forgotten", () -> TestState.repository().getLastVideoId() == null);
        home.pause().stop().destroy();
        // Binds the surviving service if there is one, otherwise a new one.
        startPhonePlayer(0);
        awaitPlaying(0);
    }

    @Test
    public void withAnAdDueAndNoAdToHaveThePhonePlaysTheVideo() throws Exception {
        // Ads on (setAutoRenew(true), as the config's auto-enable turns them on; it also resets the ad
        // counters) and one video watched since: the next start asks for a pre-roll.
        repository = TestState.startLikeSplash();
        repository.setAutoRenew(true);
        repository.incrementViewCount();
        assertTrue(repository.isAdRefreshDue());

        PlayerActivity screen = startPhonePlayer(0);
        // The video is loaded with the ad tag; the IMA stand-in answers "no ads" and the content plays.
        awaitPlaying(0);
        MediaItem.AdsConfiguration ads = current().adsConfiguration;
        // The message shows the configuration when the check fails.
        assertTrue(String.valueOf(ads), ads != null && ads.adTagUri.toString().contains("/vast/preroll.xml"));
        assertTrue(ads.adTagUri.toString().contains("platform=androidMobile"));
        assertFalse(player.isPlayingAd());
        assertEquals(0, premiumDialogs(screen));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvPlaysAndItsMenuMovesToAnotherEpisode() throws Exception {
        Intent intent = playerIntent(1);
        assertEquals(PlayerTVActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayerTVActivity> controller = Robolectric.buildActivity(PlayerTVActivity.class, intent);
        activity = controller;
        PlayerTVActivity screen = controller.setup().get();
        // The TV screen keeps its player to itself, so the field is read by name. Renaming that
        // field breaks this test.
        Field field = PlayerTVActivity.class.getDeclaredField("exoPlayer");
        field.setAccessible(true);
        player = (ExoPlayer) field.get(screen);
        awaitPlaying(1);
        TextView title = screen.findViewById(R.id.titleView);
        assertEquals(videos.get(1).getTitle(), title.getText().toString());

        // The remote's menu key pauses and opens the menu with the episode row; choosing one plays it.
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPlayWhenReady());
        RecyclerView row = screen.findViewById(R.id.episodesList);
        // Waits for both: the menu is shown, and the row has laid out its first item.
        TestState.waitUntil("episode row", () -> row.isShown() && row.findViewHolderForAdapterPosition(0) != null);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitPlaying(0);
        assertEquals(videos.get(0).getTitle(), title.getText().toString());

        // The remote's previous from the first wraps to the last, which a free TV user may not play:
        // the subscribe screen opens instead.
        screen.onKeyDown(KeyEvent.KEYCODE_MEDIA_PREVIOUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        // Read without waiting, so the subscribe screen must be started within onKeyDown.
        Intent subscribe = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubscribeTVActivity.class.getName(), subscribe.getComponent().getClassName());
    }
}
