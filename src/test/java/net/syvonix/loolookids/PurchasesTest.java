package net.syvonix.loolookids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.Preference;

import java.util.Collections;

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
import app.navigation.Navigator;
import app.repository.PurchaseStore;
import app.repository.Repository;
import app.splash.SplashPresenter;
import app.splash.SplashViewModel;
import app.subscribe.dialog.PremiumDialogFragment;
import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.loolookids.ui.settings.SettingsActivity;
import net.syvonix.loolookids.ui.splash.SplashActivity;
import net.syvonix.loolookids.ui.subscribe.SubscribeActivity;
import net.syvonix.loolookids.ui.subscribe.SubscribeTVActivity;
import net.syvonix.loolookids.ui.subscribe.SubscribeTVFragment;
import net.syvonix.loolookids.ui.unlock.UnlockActivity;
import net.syvonix.sharedbilling.model.PurchaseDetail;
import store.StoreBilling;

/** Restores through the billing stand-in, the gates they set, the subscribe screens. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * One timestamp for every purchase in a test, so getLatestPurchaseDate can be compared with it
     * exactly.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        TestState.reset();
    }

    @After
    public void tearDown() {
        StoreBilling.clearPurchasesForTest();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The process comes to the foreground: ProcessLifecycleOwner's ON_START reaches LooLooApplication. */
    private static void foreground() {
        // The cast holds only while the process lifecycle is a LifecycleRegistry. ON_STOP comes
        // first because sending ON_START to an owner already started would not change its state,
        // so no observer would see ON_START again.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // Runs what the restore posted to the main looper.
        idle();
    }

    /** The store holds exactly this purchase from now on. */
    private static void storeHolds(int status, long date) {
        // Clearing first makes this the only purchase, replacing what an earlier step gave.
        StoreBilling.clearPurchasesForTest();
        StoreBilling.givePurchaseForTest(new PurchaseDetail(status, date));
    }

    /**
     * The three gates move together: open means subscribed, monetized and type subscription;
     * closed means none of these and type none.
     */
    private static void assertGates(boolean open, Repository repository) {
        assertEquals(open, repository.isSubscribed());
        assertEquals(open, repository.isMonetized());
        assertEquals(open ? MonetizationType.subscription : MonetizationType.none, repository.getMonetizationType());
    }

    @Test
    public void restoresKeepTheUserUnpaidUntilTheStoreHoldsAPurchase() {
        Repository repository = TestState.repository();
        // A purchase saved earlier that the store no longer holds: the foreground restore drops it.
        PurchaseStore.instance.savePurchases(Collections.singletonList(new PurchaseDetail(0, now)));
        // The saved purchase alone opens the gates before any restore has run.
        assertGates(true, repository);
        foreground();
        // The store holds nothing, so the restore closes the gates and drops the latest purchase
        // date.
        assertGates(false, repository);
        assertNull(repository.getLatestPurchaseDate());

        StoreBilling.givePurchaseForTest(new PurchaseDetail(0, now));
        // setup() runs the splash's own restore; idle lets its result land.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertGates(true, repository);
        assertEquals(Long.valueOf(now), repository.getLatestPurchaseDate());
    }

    @Test
    public void aPurchaseInGraceCountsOnlyWhileTheGraceCounterAllows() {
        Repository repository = TestState.repository();
        // The activity is only built, not set up; it serves to get a navigator for the presenter.
        Navigator navigator = ServiceLocator.INSTANCE.provideNavigator(Robolectric.buildActivity(SplashActivity.class).get());
        // Each run makes a fresh presenter and billing; a latch count of 0 after idle shows that
        // the query finished.
        Runnable splashRestore = () -> {
            SplashPresenter presenter = new SplashPresenter(repository,
                    BillingFactory.INSTANCE.createBilling(RuntimeEnvironment.getApplication()), navigator, new SplashViewModel());
            presenter.queryPurchases();
            idle();
            assertEquals(0, presenter.getInitLatch().getCount());
        };
        // A purchase with status 1 leaves the gates closed, and one with status 2 does not open
        // them either without an active purchase before it.
        storeHolds(1, now);
        splashRestore.run();
        assertGates(false, repository);
        storeHolds(2, now);
        splashRestore.run();
        assertFalse("grace without an active purchase before it", repository.isSubscribed());

        // A restore of a status-0 purchase opens the gates first; after it the status-2 purchase
        // keeps them open for three restores and closes them on the fourth.
        storeHolds(0, now);
        splashRestore.run();
        storeHolds(2, now);
        for (int restore = 1; restore <= 3; restore++) {
            splashRestore.run();
            assertTrue("grace restore " + restore, repository.isSubscribed());
        }
        splashRestore.run();
        assertGates(false, repository);
    }

    /** The message of the error dialog (app.dialog.SplashContract) shown on the activity, or null. */
    private static String errorOf(FragmentActivity activity) {
        // Reuses StartTest's finder; the message is read from the shadow of the fragment's dialog,
        // which must be an AlertDialog.
        SplashContract fragment = StartTest.errorDialog(activity);
        return fragment == null ? null : shadowOf((AlertDialog) fragment.getDialog()).getMessage().toString();
    }

    @Test
    @Config(qualifiers = "television")
    public void tvSubscribeScreenShowsTheStoreErrorAndClosesOnARestoredSubscription() throws Exception {
        SubscribeTVActivity activity = Robolectric.buildActivity(SubscribeTVActivity.class).setup().get();
        // The store offers no plans, so the screen's error dialog appears once its query is back;
        // the screen stays open behind it.
        TestState.waitUntil("error dialog", () -> errorOf(activity) != null);
        assertEquals(activity.getString(R.string.msg_no_subscriptions_available), errorOf(activity));
        assertFalse(activity.isFinishing());

        // Given only after the error, so the restore preference's click is what finds it.
        StoreBilling.givePurchaseForTest(new PurchaseDetail(0, now));
        SubscribeTVFragment fragment = (SubscribeTVFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.subscribe_tv_fragment);
        Preference restore = fragment.findPreference(activity.getString(R.string.key_subscription_restore));
        assertTrue(restore.isVisible());
        restore.performClick();
        // A restored subscription both closes the screen and opens the repository's gate.
        TestState.waitUntil("closes", activity::isFinishing);
        assertTrue(TestState.repository().isSubscribed());
    }

    @Test
    public void phonePremiumDialogAndSubscribeScreenOpenFromTheNavigator() throws Exception {
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ServiceLocator.INSTANCE.provideNavigator(host).navigateToPremiumDialog(true, null);
        idle();
        PremiumDialogFragment dialog = null;
        // Keeps the last PremiumDialogFragment in the list.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            dialog = fragment instanceof PremiumDialogFragment ? (PremiumDialogFragment) fragment : dialog;
        }
        assertTrue(dialog.getDialog().isShowing());
        // The upgrade button dismisses the dialog and starts SubscribeActivity from the host with
        // unlocked set to true.
        dialog.requireView().findViewById(R.id.btnUpgrade).performClick();
        idle();
        assertFalse(dialog.isAdded());
        Intent subscribe = shadowOf(host).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertTrue(subscribe.getBooleanExtra("unlocked", false));

        // Unlocked: the plans load at once, and the stand-in store offers none.
        SubscribeActivity plans = Robolectric.buildActivity(SubscribeActivity.class, subscribe).setup().get();
        TestState.waitUntil("error dialog", () -> errorOf(plans) != null);
        assertEquals(plans.getString(R.string.msg_no_subscriptions_available), errorOf(plans));

        // Not unlocked: the parental gate comes first.
        ServiceLocator.INSTANCE.provideNavigator(host).navigateToSubscribe(false);
        // The intent comes without unlocked set, so the screen starts UnlockActivity for a result
        // first.
        SubscribeActivity gated = Robolectric.buildActivity(SubscribeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult gate = shadowOf(gated).getNextStartedActivityForResult();
        assertEquals(UnlockActivity.class.getName(), gate.intent.getComponent().getClassName());
        idle();
        // No error dialog appears while the gate is open.
        assertNull(errorOf(gated));
    }
}
