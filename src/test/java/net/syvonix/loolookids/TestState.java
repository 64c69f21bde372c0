package net.syvonix.loolookids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.repository.Repository;
import app.storage.PreferencesManager;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.sharedbilling.model.PurchaseDetail;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import store.StoreBilling;

/** Shared test set-up: state that outlives a test in one JVM, and the app's own start sequence. */
public final class TestState {
    /**
     * Not instantiable; every member is static.
     */
    private TestState() {
    }

    /** Forgets what a previous test left in process-wide holders; call from @Before. */
    public static Application reset() {
        // A previous test's background work (downloads, feed loads) ends before this one starts.
        java.util.concurrent.ThreadPoolExecutor io = (java.util.concurrent.ThreadPoolExecutor) app.repository.IoExecutors.getExecutor();
        // The wait is bounded: 200 rounds of 50 ms, so at most 10 s. After that the test goes on
        // even if work is still running or queued.
        for (int i = 0; i < 200 && (io.getActiveCount() > 0 || !io.getQueue().isEmpty()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than letting it start over unfinished
                // work.
                throw new AssertionError(e);
            }
        }
        // What it posted to the main looper runs now, and what that stored is forgotten.
        shadowOf(Looper.getMainLooper()).idle();
        // commit() writes synchronously, so the PreferencesManager.init in newProcess below reads
        // the cleared file.
        RuntimeEnvironment.getApplication().getSharedPreferences("net.syvonix.PreferencesManager", 0).edit().clear().commit();
        StoreBilling.clearPurchasesForTest();
        FirebaseAnalytics.clearForTest();
        // Must follow the clearing above; otherwise PreferencesManager would be initialised from
        // the previous test's values.
        newProcess();
        // Started on every reset, because a test may have stopped it with stopCdn.
        CdnServer.start();
        return RuntimeEnvironment.getApplication();
    }

    /** As a restarted process: ServiceLocator builds its sources again and preferences are re-read. */
    public static void newProcess() {
        try {
            // These names must match ServiceLocator's static fields; after a rename this fails
            // with an AssertionError instead of keeping old instances.
            for (String name : new String[] {"storeInstance", "cacheInstance"}) {
                Field field = ServiceLocator.class.getDeclaredField(name);
                field.setAccessible(true);
                // The receiver is null because the fields are static.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PreferencesManager.Companion.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Goes through ServiceLocator each time, so after newProcess this is a newly built repository.
     */
    public static Repository repository() {
        return ServiceLocator.INSTANCE.provideRepository(RuntimeEnvironment.getApplication());
    }

    /** The splash's start sequence (SplashPresenter.startInitialization), run on this thread. */
    public static Repository startLikeSplash() {
        // Keep this order. The language is read after the config loads and before user data is
        // cleared, and the feed loads for that language.
        Repository repository = repository();
        repository.resetSettings();
        repository.loadAppConfig();
        AppLanguageModel language = repository.getSelectedLanguage();
        repository.clearUserData();
        repository.loadVideosFeed(language);
        return repository;
    }

    /** A test purchase, restored as the app does when it comes to the foreground. */
    public static void subscribe() {
        // A purchase made just now.
        subscribe(System.currentTimeMillis());
    }

    /** The same, with a purchase made at this time (ms). */
    public static void subscribe(long purchaseDate) {
        StoreBilling.givePurchaseForTest(new PurchaseDetail(0, purchaseDate));
        ((LooLooApplication) RuntimeEnvironment.getApplication()).onAppForegrounded$app_leaandpopAndroidosRelease();
        // Runs what the foreground hook posted, so the subscription is in effect when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The active network: Wi-Fi (unmetered) or mobile. */
    public static void network(boolean wifi) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Subtype 0, available and connected; only the transport type differs between the two
        // cases.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void stopCdn() {
        // Reaches the running server through start(); the next reset() starts it again.
        CdnServer.start().stop();
    }

    public static List<String> languageCodes(AppConfigModel config) {
        List<String> codes = new ArrayList<>();
        for (AppLanguageModel language : config.getLanguages()) {
            codes.add(language.getCode());
        }
        return codes;
    }

    /**
     * Searches the cached config, so the config must already be loaded (e.g. by startLikeSplash).
     */
    public static AppLanguageModel language(Repository repository, String code) {
        for (AppLanguageModel language : repository.getCachedAppConfig().getLanguages()) {
            if (language.getCode().equals(code)) {
                return language;
            }
        }
        // A missing code fails the test instead of returning null.
        throw new AssertionError("no language " + code);
    }

    public static List<String> playlistIds(AppVideosFeed feed) {
        List<String> ids = new ArrayList<>();
        for (AppPlaylistFeed playlistFeed : feed.getFeeds()) {
            ids.add(playlistFeed.getPlaylist().getId());
        }
        return ids;
    }

    public static List<Video> firstPlaylistVideos(AppVideosFeed feed) {
        // Expects at least one playlist; an empty feed throws IndexOutOfBoundsException.
        return feed.getFeeds().get(0).getFeed().getShortFormVideos();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round advances looper time by 100 ms and also sleeps 100 ms, so background threads
        // get real time too. That is 100 rounds, about 10 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Checked once more, so a condition that first holds after the last round still passes.
        assertTrue(what, condition.getAsBoolean());
    }
}
