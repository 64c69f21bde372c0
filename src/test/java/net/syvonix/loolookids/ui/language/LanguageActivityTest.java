/*
 * Exercises the language screen in three modes: required selection, as the splash launches it on a
 * first run under the "fr" locale; the optional mode opened from settings; and the TV preference
 * list. On the phone a choice is only previewed until the secondary button or the confirm dialog
 * commits it. The tests then check the stored code, the default Locale, the feed's language and
 * the result code. Helpers find language buttons by their AppLanguageModel tag and dialogs by
 * fragment type, and the default Locale is restored after each test because a switch changes it.
 */
package net.syvonix.loolookids.ui.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.dialog.SplashContract;
import app.storage.PreferencesManager;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.TestState;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.splash.SplashActivity;

/** Choosing the language of the videos, on first run, from settings, and on the TV. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    /**
     * Captured when JUnit creates the test instance, before the test runs, so tearDown can undo
     * any Locale switch.
     */
    private final Locale savedLocale = Locale.getDefault();

    @Before
    public void setUp() {
        TestState.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    private static String storedCode() {
        // null means no language has been saved yet.
        return PreferencesManager.Companion.getInstance().getSelectedLanguage();
    }

    /** The language screen as the splash starts it on a first run (no config language matches "fr"). */
    private static ActivityController<LanguageActivity> fromSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts this screen for a result, so the intent, with the extras the splash
        // set, is read from the for-result queue.
        TestState.waitUntil("language screen started", () -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(splash).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(LanguageActivity.class, intent).setup();
    }

    /** Taps the button of the language with this code, once the screen has drawn its buttons. */
    private static void choose(ActivityController<LanguageActivity> controller, String code) throws InterruptedException {
        // Buttons appear only after the languages load, so this polls for the code's button;
        // idling after the click lets the work it posts run.
        TestState.waitUntil("button " + code, () -> button(controller.get(), code) != null);
        button(controller.get(), code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View button(Activity activity, String code) {
        // Two levels: rows inside the container, buttons inside rows; every child must carry an
        // AppLanguageModel tag for getCode to be read.
        ViewGroup rows = activity.findViewById(R.id.contentContainer);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int b = 0; b < row.getChildCount(); b++) {
                if (code.equals(((AppLanguageModel) row.getChildAt(b).getTag()).getCode())) {
                    return row.getChildAt(b);
                }
            }
        }
        return null;
    }

    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the type is returned, or null when none is attached.
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstRunSavesALanguageWithVideosAndLoadsItsFeed() throws Exception {
        ActivityController<LanguageActivity> controller = fromSplash();
        // Required mode hides the action button, leaving the secondary button to confirm.
        assertTrue(controller.get().getIntent().getBooleanExtra(LanguageActivity.REQUIRED_SELECTION, false));
        assertEquals(View.GONE, controller.get().findViewById(R.id.actionButton).getVisibility());
        choose(controller, "es");
        assertNull("a choice is only previewed until confirmed", storedCode());

        // Confirming saves the code, switches the default Locale and loads the feed, then finishes
        // with RESULT_OK.
        controller.get().findViewById(R.id.secondaryButton).performClick();
        TestState.waitUntil("closed", () -> controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("es", storedCode());
        assertEquals("es", Locale.getDefault().getLanguage());
        AppVideosFeed feed = TestState.repository().getVideosFeed();
        assertEquals("es", feed.getLanguage());
        // The bundled Spanish feed holds 4 videos; the CDN's has 6.
        assertEquals(6, TestState.firstPlaylistVideos(feed).size());
        assertEquals("Canción de Cuna", TestState.firstPlaylistVideos(feed).get(0).getTitle());
    }

    @Test
    @Config(qualifiers = "fr")
    public void aLanguageWithoutVideosShowsTheError() throws Exception {
        ActivityController<LanguageActivity> controller = fromSplash();
        // German is offered as a choice, but confirming it leads to the error below.
        choose(controller, "de");
        controller.get().findViewById(R.id.secondaryButton).performClick();
        // The error is shown in a SplashContract fragment; nothing is saved and the screen stays
        // open for another choice.
        TestState.waitUntil("error dialog", () -> dialog(controller.get(), SplashContract.class) != null);
        assertTrue(dialog(controller.get(), SplashContract.class).getDialog().isShowing());
        assertNull(storedCode());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void fromSettingsASwitchIsConfirmedFirst() throws Exception {
        // The splash-like start stores "en", so settings mode opens with a current language.
        TestState.startLikeSplash();
        assertEquals("en", storedCode());
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class,
                LanguageActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), false)).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.actionButton).getVisibility());
        choose(controller, "es");
        LanguageChangeDialog confirm = dialog(controller.get(), LanguageChangeDialog.class);
        assertNotNull("asks before switching", confirm);
        // Choosing alone changes nothing; the stored code stays "en" until the dialog's positive
        // button.
        assertEquals("en", storedCode());

        LanguageActivity before = controller.get();
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The switch and the feed load run asynchronously, so each is polled; the final idle lets
        // the activity's recreation finish.
        TestState.waitUntil("switched", () -> "es".equals(storedCode()));
        TestState.waitUntil("feed loaded", () -> "es".equals(TestState.repository().getVideosFeed().getLanguage()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // Unlike a first run, confirming here leaves the screen open.
        assertFalse("stays open outside required mode", controller.get().isFinishing());

        // Recreated for the new locale, the screen still knows the current language: a switch back asks again.
        assertNotSame(before, controller.get());
        // "en" is now a switch away from "es", so the confirm dialog appears again.
        choose(controller, "en");
        assertNotNull(dialog(controller.get(), LanguageChangeDialog.class));
        assertEquals("es", storedCode());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvListSavesTheChoice() throws Exception {
        TestState.startLikeSplash();
        LanguageTVActivity activity = Robolectric.buildActivity(LanguageTVActivity.class).setup().get();
        // LanguageTVFragment is a platform fragment, so it is found through getFragmentManager,
        // not the support manager.
        LanguageTVFragment list = (LanguageTVFragment) activity.getFragmentManager().findFragmentById(R.id.languageFragment);
        TestState.waitUntil("languages listed", () -> "Español".equals(String.valueOf(
                list.<Preference>findPreference("1").getTitle())));
        // Slot "3" has no language to show.
        assertFalse("unused slots are hidden", list.<Preference>findPreference("3").isVisible());

        // On TV a click saves at once, without a confirm dialog, and closes the screen with
        // RESULT_OK.
        list.<Preference>findPreference("1").performClick();
        TestState.waitUntil("closed", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("es", storedCode());
        assertEquals("es", TestState.repository().getVideosFeed().getLanguage());
    }
}
