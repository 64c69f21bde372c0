/*
 * Drives the splash on phone and TV and checks where it goes next: the language screen for a
 * result when no language is stored, Home with a loaded feed for a stored language, the bundled
 * config and feed when the CDN is down, and an error dialog when the chosen language has no feed.
 * The splash does its loading on background threads and posts back, so the helpers poll with
 * TestState.waitUntil. errorDialog is package-private so that PurchasesTest can reuse it.
 */
package net.syvonix.loolookids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.SplashContract;
import app.storage.PreferencesManager;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.ui.home.HomeActivity;
import net.syvonix.loolookids.ui.home.HomeTVActivity;
import net.syvonix.loolookids.ui.language.LanguageActivity;
import net.syvonix.loolookids.ui.language.LanguageTVActivity;
import net.syvonix.loolookids.ui.splash.SplashActivity;
import net.syvonix.loolookids.ui.splash.SplashTVActivity;

/** The start, from the splash (phone and TV) to the language screen or Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Saved when the test instance is built and restored in tearDown, so a default locale changed
     * during a test does not carry into the next.
     */
    private final Locale savedLocale = Locale.getDefault();

    @Before
    public void setUp() {
        TestState.reset();
    }

    @After
    public void tearDown() {
        // One test stops the CDN; this brings it back for later tests and does nothing if it is
        // already up.
        CdnServer.start();
        Locale.setDefault(savedLocale);
    }

    /** The activity the splash starts (not for a result), waited for. */
    private static Intent started(Activity splash) throws InterruptedException {
        ShadowActivity shadow = shadowOf(splash);
        // peek leaves the intent queued while waiting; get then removes it, so a later call sees
        // the next start.
        TestState.waitUntil("an activity started", () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** The activity the splash starts for a result, waited for. */
    private static ShadowActivity.IntentForResult startedForResult(Activity splash) throws InterruptedException {
        ShadowActivity shadow = shadowOf(splash);
        TestState.waitUntil("started for a result", () -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    static SplashContract errorDialog(FragmentActivity activity) {
        // Returns the first fragment that is a SplashContract, or null when there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SplashContract) {
                return (SplashContract) fragment;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstRunOpensTheLanguageScreenForAResult() throws Exception {
        // With nothing stored after reset, the fr device language leads to the language screen
        // rather than Home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult language = startedForResult(splash);
        assertEquals(LanguageActivity.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE, language.requestCode);
        // The splash stays open to receive the language result.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aKnownLanguageReachesHomeWithItsFeed() throws Exception {
        // A stored language skips the language screen.
        PreferencesManager.Companion.getInstance().setSelectedLanguage("es");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = started(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        TestState.waitUntil("splash closes", splash::isFinishing);
        // Three languages here against two in the bundled config offline, which shows that this
        // config came from the CDN.
        assertEquals("the CDN's config", 3, TestState.repository().getCachedAppConfig().getLanguages().size());
        AppVideosFeed feed = TestState.repository().getVideosFeed();
        assertEquals("es", feed.getLanguage());
        assertFalse(feed.isEmpty());

        AppHost.startProviders(); // Picasso's context, as on a device
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView videos = activity.findViewById(R.id.recyclerPrimary);
        // The list fills only after the feed is bound, so this polls until the adapter has items.
        TestState.waitUntil("home lists videos", () -> videos.getAdapter().getItemCount() > 0);
    }

    @Test
    public void errorDialogOnlyWhenTheChosenLanguageHasNoFeed() throws Exception {
        // No CDN, nothing stored: the bundled config and feed still reach Home (device language en).
        TestState.stopCdn();
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), started(offline).getComponent().getClassName());
        assertNull(errorDialog(offline));
        // Two languages: the bundled config, since the CDN is down and nothing is stored.
        assertEquals(2, TestState.repository().getCachedAppConfig().getLanguages().size());

        // SplashPresenter's error: no config at all (the bundled one rules that out) or no feed for
        // the chosen language; the CDN's "de" has no videos and nothing is bundled for it.
        CdnServer.start();
        // de is listed in the CDN's config but has no feed.
        PreferencesManager.Companion.getInstance().setSelectedLanguage("de");
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestState.waitUntil("error dialog", () -> errorDialog(failed) != null);
        AlertDialog dialog = (AlertDialog) errorDialog(failed).getDialog();
        // The message is error_no_config even though here the config loaded and only the feed is
        // missing.
        assertEquals(failed.getString(R.string.error_no_config), shadowOf(dialog).getMessage().toString());
        // After the error, the splash starts no activity.
        assertNull(shadowOf(failed).getNextStartedActivity());
        // The positive button finishes the splash once the main looper runs the click's work.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr-television")
    public void tvFirstRunGoesHomeAfterTheLanguageResult() throws Exception {
        SplashTVActivity splash = Robolectric.buildActivity(SplashTVActivity.class).setup().get();
        ShadowActivity.IntentForResult language = startedForResult(splash);
        assertEquals(LanguageTVActivity.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE, language.requestCode);
        // startActivityForResult is also recorded in the plain list; taking it out here keeps
        // started() from returning the language intent instead of Home.
        shadowOf(splash).getNextStartedActivity(); // the same start, in the plain list

        // Stands in for the language screen returning RESULT_OK without data.
        shadowOf(splash).receiveResult(language.intent, Activity.RESULT_OK, null);
        assertEquals(HomeTVActivity.class.getName(), started(splash).getComponent().getClassName());
        TestState.waitUntil("splash closes", splash::isFinishing);
    }
}
