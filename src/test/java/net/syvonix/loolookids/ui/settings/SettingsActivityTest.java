/*
 * Exercises the phone and TV settings screens under Robolectric: the autoplay switch for paid and
 * unpaid users, deleting downloaded files behind a confirm dialog, and unhiding hidden videos.
 * Before each test, the store and cache instances that ServiceLocator holds statically are cleared
 * by reflection, together with test purchases, so repository() builds against the current
 * application. Purchases are cleared again after each test. Tests that need a paid user call
 * subscribe before starting any screen. Stored values are checked by destroying one activity and
 * reading them from a newly started one.
 */
package net.syvonix.loolookids.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreference;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.repository.Repository;
import app.storage.VideoFileCache;
import dialog.ConfirmDialog;
import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.ui.home.HomeActivity;
import net.syvonix.loolookids.ui.subscribe.SubscribeActivity;
import net.syvonix.sharedbilling.model.PurchaseDetail;
import store.StoreBilling;

/** Phone and TV settings, reached after the parental gate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void freshSources() throws Exception {
        // The cached data sources hold an earlier test's application (and its files dir).
        for (String name : new String[]{"storeInstance", "cacheInstance"}) {
            // Each field is looked up by name and made accessible before being written. Passing
            // null as the target works because the fields are static, and leaving them null lets
            // the next provide call build new instances.
            Field field = ServiceLocator.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Purchases are cleared both here and in the @After method, so a purchase given by
        // subscribe cannot reach the next test.
        StoreBilling.clearPurchasesForTest();
    }

    @After
    public void clearPurchases() {
        StoreBilling.clearPurchasesForTest();
    }

    private static Repository repository() {
        // The locator is asked with the current application on every call, so after the reset it
        // returns a repository built for this test.
        return ServiceLocator.INSTANCE.provideRepository(RuntimeEnvironment.getApplication());
    }

    /** A subscription in the store, restored the way the app restores on coming to the foreground. */
    private static void subscribe() {
        // The purchase is stamped with the current time before the application's foreground
        // handler runs.
        StoreBilling.givePurchaseForTest(new PurchaseDetail(0, System.currentTimeMillis()));
        ((LooLooApplication) RuntimeEnvironment.getApplication()).onAppForegrounded$app_leaandpopAndroidosRelease();
        // The main looper is idled so any work the handler queued there has run before
        // monetization is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(repository().isMonetized());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is polled every 50 ms for at most 200 tries, about 10 seconds. The main
        // looper is then idled once so queued callbacks run, and the test fails if the condition
        // still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static ActivityController<SettingsActivity> start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    private static CompoundButton autoplay(Activity activity) {
        // The autoplay switch is the view with the id soundSwitch.
        return activity.findViewById(R.id.soundSwitch);
    }

    @Test
    public void autoplaySwitchIsStoredForMonetizedUser() {
        subscribe();
        ActivityController<SettingsActivity> first = start();
        // A monetized user's switch starts off, turns on when clicked and launches nothing.
        assertFalse(autoplay(first.get()).isChecked());
        autoplay(first.get()).performClick();
        assertTrue(autoplay(first.get()).isChecked());
        assertEquals(null, shadowOf(first.get()).getNextStartedActivity());
        // The first activity is destroyed before the second starts, so the second can only take
        // the value from storage, not from the old view.
        first.pause().stop().destroy();

        assertTrue("read back on the next start", autoplay(start().get()).isChecked());
    }

    @Test
    public void autoplaySwitchRevertsForUnpaidUser() {
        ActivityController<SettingsActivity> controller = start();
        // Without a purchase the click is undone and the subscribe screen is started, and the
        // repository value stays false.
        autoplay(controller.get()).performClick();
        assertFalse(autoplay(controller.get()).isChecked());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("already behind the gate", next.getBooleanExtra("unlocked", false));
        assertFalse(repository().isAutoPlay());
        controller.pause().stop().destroy();
        // A fresh start still shows the switch off, confirming nothing was stored.
        assertFalse(autoplay(start().get()).isChecked());
    }

    private static AlertDialog deleteDialog(FragmentActivity activity) {
        // Clicking the settings title opens the delete confirm. Idling lets the dialog fragment's
        // transaction commit before the fragments are scanned. Each call opens a new dialog, so
        // the test calls it once per button.
        activity.findViewById(R.id.settingsTitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog) {
                return (AlertDialog) ((ConfirmDialog) fragment).getDialog();
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    @Test
    public void deleteDownloadsRemovesThemAfterConfirm() throws Exception {
        File video = VideoFileCache.INSTANCE.getVideoFile(RuntimeEnvironment.getApplication(), "video-1");
        File thumbnail = VideoFileCache.INSTANCE.getImageFile(RuntimeEnvironment.getApplication(), "thumb-1");
        // Empty files are created at the cache's video and image paths so the delete has something
        // to remove. createNewFile returns false when a file already exists, which would fail this
        // assert.
        assertTrue(video.createNewFile() && thumbnail.createNewFile());
        SettingsActivity activity = start().get();

        deleteDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button leaves both files in place.
        assertTrue("kept without a confirm", video.exists() && thumbnail.exists());

        deleteDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button removes both the video file and the image file.
        assertFalse(video.exists());
        assertFalse(thumbnail.exists());
    }

    @Test
    public void unhideBringsHiddenVideosBack() throws Exception {
        SettingsActivity plain = start().get();
        // With nothing hidden, the unhide entry (the view with the id emailView) is gone.
        assertEquals(View.GONE, plain.findViewById(R.id.emailView).getVisibility());

        // Hidden the way the home screen hides a video.
        repository().getRelatedVideoIds("video-1");
        // A new activity is started after hiding, so the entry's visibility is decided with a
        // hidden video present.
        SettingsActivity activity = start().get();
        View unhide = activity.findViewById(R.id.emailView);
        assertEquals(View.VISIBLE, unhide.getVisibility());
        unhide.performClick();
        // Unhiding runs in the background, so both the repository change and the later start of
        // the home screen are awaited.
        waitFor(() -> repository().getDownloadedVideoIds().isEmpty());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static SwitchPreference tvAutoplay(FragmentActivity activity) {
        SettingsTVFragment settings = (SettingsTVFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment);
        // The TV fragment sits in the settings_fragment container and holds autoplay as the
        // preference keyed pref_autoplay.
        return settings.findPreference("pref_autoplay");
    }

    @Test
    @Config(qualifiers = "television")
    public void tvAutoplaySwitchIsStored() {
        subscribe();
        ActivityController<SettingsTVActivity> first = Robolectric.buildActivity(SettingsTVActivity.class).setup();
        // The looper is idled after setup so the fragment's preferences exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreference autoplay = tvAutoplay(first.get());
        assertFalse(autoplay.isChecked());
        autoplay.performClick();
        assertTrue(autoplay.isChecked());
        // The click writes through to the repository at once.
        assertTrue(repository().isAutoPlay());
        first.pause().stop().destroy();

        ActivityController<SettingsTVActivity> next = Robolectric.buildActivity(SettingsTVActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A second activity reads the stored value back into a new preference screen.
        assertTrue("read back through the data store", tvAutoplay(next.get()).isChecked());
    }
}
