package net.syvonix.loolookids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.SplashContract;
import app.repository.Repository;
import app.storage.PreferencesManager;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.ui.home.HomeActivity;
import net.syvonix.loolookids.ui.home.HomeTVActivity;
import net.syvonix.loolookids.ui.language.LanguageActivity;
import net.syvonix.loolookids.ui.language.LanguageTVActivity;
import net.syvonix.loolookids.ui.splash.SplashActivity;
import net.syvonix.loolookids.ui.splash.SplashTVActivity;
import store.StoreBilling;

/** Issue 5: the start, from the splash (phone and TV) to the language screen or Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Locale savedLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        CdnServer.start();
        StoreBilling.clearPurchasesForTest();
        resetServiceLocator();
    }

    @After
    public void tearDown() {
        CdnServer.start();
        Locale.setDefault(savedLocale);
    }

    /** The data sources are cached per process; each test gets its own, on its own application. */
    static void resetServiceLocator() throws Exception {
        for (String name : new String[]{"storeInstance", "cacheInstance"}) {
            Field field = ServiceLocator.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper and waits for background work until done holds, at most 10 s. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    static SplashContract errorDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SplashContract) {
                return (SplashContract) fragment;
            }
        }
        return null;
    }

    private static Repository repository() {
        return ServiceLocator.INSTANCE.provideRepository(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstRunOpensTheLanguageScreenForAResult() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertTrue(await(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(LanguageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE, started.requestCode);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aKnownLanguageReachesHomeWithItsFeed() throws Exception {
        // "de" is only in the CDN's config, so reaching Home with it means config and feed came from the CDN.
        PreferencesManager.Companion.getInstance().setSelectedLanguage("de");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = awaitStarted(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(await(splash::isFinishing));
        AppVideosFeed feed = repository().getVideosFeed();
        assertEquals("de", feed.getLanguage());
        assertFalse(feed.isEmpty());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView videos = activity.findViewById(R.id.recyclerPrimary);
        assertTrue(await(() -> videos.getAdapter().getItemCount() > 0));
    }

    @Test
    public void withoutTheCdnTheBundledConfigGoesOnAndAFeedlessLanguageShowsTheError() throws Exception {
        // Nothing stored, no CDN: the bundled config and feed still reach Home (device language en).
        CdnServer.start().stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertNull(errorDialog(splash));
        assertEquals("en", repository().getSelectedLanguage().getCode());

        // The error dialog shows where SplashPresenter sets it: a chosen language whose feed can't
        // be had (not fetched, bundled nor cached). "de" comes from a config stored on an earlier run.
        CdnServer.start();
        repository().loadAppConfig();
        CdnServer.start().stop();
        PreferencesManager.Companion.getInstance().setSelectedLanguage("de");
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(await(() -> errorDialog(failed) != null));
        assertNull(shadowOf(failed).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) errorDialog(failed).getDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr-television")
    public void tvFirstRunGoesHomeAfterTheLanguageResult() throws Exception {
        SplashTVActivity splash = Robolectric.buildActivity(SplashTVActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertTrue(await(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult language = shadow.getNextStartedActivityForResult();
        assertEquals(LanguageTVActivity.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE, language.requestCode);

        shadow.receiveResult(language.intent, Activity.RESULT_OK, null);
        Intent home = awaitStarted(splash);
        assertNotNull(home);
        assertEquals(HomeTVActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(await(splash::isFinishing));
    }
}
