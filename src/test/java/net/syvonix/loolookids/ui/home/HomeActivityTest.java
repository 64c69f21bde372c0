/*
 * Drives the phone and TV home screens against the feed that TestState.startLikeSplash loads,
 * reading each row through its adapter as a list of title strings. setUp resets state, starts the
 * providers and loads the feed before every test, and open builds the activity and waits until
 * both rows together hold the expected count. Tests then tap, long-tap or subscribe and check
 * started intents, premium dialogs, the hide sheet, the review-prompt values and repository state.
 * Helpers that look for fragments idle the main looper first so pending fragment transactions are
 * committed.
 */
package net.syvonix.loolookids.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.home.presenter.HomeViewModel;
import app.subscribe.dialog.PremiumDialogFragment;
import net.syvonix.loolookids.AppHost;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.TestState;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.ui.player.PlayerActivity;
import net.syvonix.loolookids.ui.player.PlayerTVActivity;
import net.syvonix.loolookids.ui.unlock.UnlockActivity;
import store.StoreBilling;

/** Home on the phone and the TV over the CDN stand-in's feed (en-songs, 9 videos). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    // Two rows split by index parity, the platform's related-app tiles after the videos;
    // "*" marks a locked video (past the first three for an unpaid user).
    private static final List<String> PHONE_TOP = Arrays.asList("Twinkle Little Star",
            "Old MacDonald Had a Farm", "Rain, Rain, Go Away*", "The Sleepy Bear*", "A Trip to the Moon*", "app Numbers");
    /**
     * By parity, feed indices 0, 2, 4, 6, 8 fill the top row and 1, 3, 5, 7 the bottom. So the top
     * row holds 5 videos plus a tile and the bottom row 4 plus a tile, 11 items in all, and the
     * open indices 0 to 2 give Twinkle, Wheels and Old MacDonald.
     */
    private static final List<String> PHONE_BOTTOM = Arrays.asList("The Wheels on the Bus",
            "Five Little Ducks*", "Café Morning Song*", "Piñata Party*", "app Colours");

    @Before
    public void setUp() throws Exception {
        // reset comes first so that the providers and the feed load start from cleared state.
        TestState.reset();
        AppHost.startProviders();
        TestState.startLikeSplash();
    }

    private static RecyclerView top(Activity activity) {
        return activity.findViewById(R.id.recyclerPrimary);
    }

    private static RecyclerView bottom(Activity activity) {
        return activity.findViewById(R.id.recyclerSecondary);
    }

    /** A bound holder of the row's item at position, as the row would show it. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder item(RecyclerView row, int position) {
        // Creates and binds a new holder outside the row's layout, so any position can be read
        // without scrolling to it.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = row.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The row as text: video titles ("*" when locked), "app <name>" for a related-app tile. */
    private static List<String> titles(RecyclerView row) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) {
            View view = item(row, i).itemView;
            TextView title = view.findViewById(R.id.title);
            // Only video items have R.id.title; anything else is read as an app tile, named from
            // R.id.name, or just "app" after trim() when that view is missing.
            if (title == null) {
                TextView name = view.findViewById(R.id.name);
                titles.add(("app " + (name == null ? "" : name.getText())).trim());
            } else {
                // A visible status icon counts as the lock marker; any other visibility means
                // open.
                boolean locked = view.findViewById(R.id.status_icon).getVisibility() == View.VISIBLE;
                titles.add(title.getText() + (locked ? "*" : ""));
            }
        }
        return titles;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, int items) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        T activity = controller.get();
        // Rows fill asynchronously, so this polls the combined count: 11 on the phone (9 videos
        // and 2 tiles), 10 on the TV.
        TestState.waitUntil("rows filled", () -> top(activity).getAdapter().getItemCount()
                + bottom(activity).getAdapter().getItemCount() == items);
        return controller;
    }

    private static Intent started(Activity activity) throws InterruptedException {
        // The start can follow posted work, so this waits with peek and only then takes the intent
        // off the queue.
        TestState.waitUntil("an activity started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int premiumDialogs(FragmentActivity activity) {
        // Idling commits pending fragment transactions, so a dialog just shown is already in
        // getFragments.
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            count += fragment instanceof PremiumDialogFragment ? 1 : 0;
        }
        return count;
    }

    private static HideVideoSheetFragment hideSheet(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HideVideoSheetFragment) {
                return (HideVideoSheetFragment) fragment;
            }
        }
        // null means no sheet is attached, which the tests use to see it dismissed.
        return null;
    }

    @Test
    public void rowsShowTheFeedWithThumbnailsAppTilesAndLocksUntilSubscribed() throws Exception {
        ActivityController<HomeActivity> controller = open(HomeActivity.class, 11);
        HomeActivity activity = controller.get();
        assertEquals(PHONE_TOP, titles(top(activity)));
        assertEquals(PHONE_BOTTOM, titles(bottom(activity)));

        ImageView thumbnail = item(top(activity), 0).itemView.findViewById(R.id.image);
        // Waits for a decoded bitmap exactly 64 px wide in the first item's image view, the
        // thumbnail the server returns.
        TestState.waitUntil("thumbnail from the CDN", () -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 64);

        // Coming back after a purchase, the rows unlock.
        TestState.subscribe();
        // The pause/resume cycle makes Home pick up the new subscription; the re-bound rows must
        // then show no "*".
        controller.pause().resume();
        for (String title : titles(top(activity))) {
            assertFalse(title, title.endsWith("*"));
        }
        for (String title : titles(bottom(activity))) {
            assertFalse(title, title.endsWith("*"));
        }
    }

    @Test
    public void aTapPlaysAnOpenVideoAndALockedOneAsksForPremium() throws Exception {
        HomeActivity activity = open(HomeActivity.class, 11).get();
        item(top(activity), 1).itemView.performClick(); // Old MacDonald, third in the feed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the thumbnail grows first
        Intent player = started(activity);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Top-row position 1 is feed index 2, identifier en-song-3; the intent carries the whole
        // 9-video feed for the player's list.
        assertEquals("en-song-3", player.getStringExtra("extCurrentId"));
        assertEquals(9, player.<Video>getParcelableArrayListExtra("extVideos").size());
        assertEquals(0, premiumDialogs(activity));

        item(bottom(activity), 1).itemView.performClick(); // Five Little Ducks, locked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, premiumDialogs(activity));
        // A locked tap starts no activity, so the queue stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadAsksAnUnpaidUserForPremiumAndSettingsAndAppTilesGoThroughTheGate() throws Exception {
        HomeActivity activity = open(HomeActivity.class, 11).get();
        // Even on the first, open video, the download button asks an unpaid user for premium.
        item(top(activity), 0).itemView.findViewById(R.id.action_button).performClick();
        TestState.waitUntil("premium dialog", () -> premiumDialogs(activity) == 1);
        // Nothing is downloaded: every id returned is empty, and allMatch also holds for an empty
        // list.
        assertTrue(TestState.repository().getDownloadedVideoIds().stream().allMatch(String::isEmpty));

        activity.findViewById(R.id.settingsButton).performClick();
        Intent gate = started(activity);
        assertEquals(UnlockActivity.class.getName(), gate.getComponent().getClassName());
        // Settings opens the gate with destination 1; the default 0 would mean the extra was
        // missing.
        assertEquals(1, gate.getIntExtra("extraDestination", 0));

        item(bottom(activity), 4).itemView.performClick(); // the "Colours" tile
        Intent app = started(activity);
        assertEquals(UnlockActivity.class.getName(), app.getComponent().getClassName());
        // An app tile also goes through the gate, with destination 2 and the tile's page in the
        // url extra.
        assertEquals(2, app.getIntExtra("extraDestination", 0));
        assertEquals("http://localhost:8642/apps/colours.html", app.getStringExtra("url"));
    }

    /** The review prompts that Home raises (true) and puts away (false) for a subscriber whose purchase is this many days old. */
    private static List<Boolean> reviewPromptsAfter(int days) throws Exception {
        // Clears earlier purchases so that each call holds only this one purchase and its date.
        StoreBilling.clearPurchasesForTest();
        // days × 86,400,000 ms back from now; for example, 11 days places the purchase 950,400,000
        // ms before the current time.
        TestState.subscribe(System.currentTimeMillis() - days * 86_400_000L);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        List<Boolean> prompts = new ArrayList<>();
        // Observing before start() records every value Home posts from start on, in order.
        ViewModelProviders.of(controller.get()).get(HomeViewModel.class).getReviewPrompt().observeForever(prompts::add);
        controller.start().postCreate(null).resume().visible();
        // Idling delivers values already posted; the observer stays attached, so later values keep
        // arriving in the returned list.
        shadowOf(Looper.getMainLooper()).idle();
        return prompts;
    }

    @Test
    public void aSubscriberOfMoreThanTenDaysIsAskedForAReviewOnce() throws Exception {
        // Two days is under the ten-day threshold, so nothing is posted.
        assertEquals(Collections.emptyList(), reviewPromptsAfter(2));
        // stubs/remote-config.json, Remote Config's server here, turns ask_review_android on. With
        // no Play Store the review request fails, and the prompt is put away as after a review.
        List<Boolean> prompts = reviewPromptsAfter(11);
        TestState.waitUntil("asked, then put away", () -> prompts.equals(Arrays.asList(true, false)));
        // Still 11 days, but the prompt was already raised once, so no second one comes.
        assertEquals(Collections.emptyList(), reviewPromptsAfter(11));
    }

    /** Long tap → the hide sheet; cancel keeps the video, hide takes it out of the rows. */
    private static void hideFromRows(FragmentActivity activity, int items) throws Exception {
        // Bottom position 0 is feed index 1.
        assertTrue(item(bottom(activity), 0).itemView.performLongClick()); // The Wheels on the Bus
        HideVideoSheetFragment sheet = hideSheet(activity);
        assertEquals("The Wheels on the Bus",
                ((TextView) sheet.requireView().findViewById(R.id.tvTitle)).getText().toString());
        sheet.requireView().findViewById(R.id.btnCancel).performClick();
        // Cancel dismisses the sheet and leaves the rows unchanged.
        assertNull(hideSheet(activity));

        item(bottom(activity), 0).itemView.performLongClick();
        hideSheet(activity).requireView().findViewById(R.id.btnHide).performClick();
        assertNull(hideSheet(activity));
        RecyclerView top = top(activity);
        RecyclerView bottom = bottom(activity);
        // Hiding removes exactly one item, so the total must drop by one.
        TestState.waitUntil("hidden", () -> top.getAdapter().getItemCount()
                + bottom.getAdapter().getItemCount() == items - 1);
        List<String> shown = new ArrayList<>(titles(top));
        shown.addAll(titles(bottom));
        assertFalse(shown.toString(), shown.contains("The Wheels on the Bus"));
        // en-song-2 is The Wheels on the Bus; after hiding, its id appears in
        // getDownloadedVideoIds.
        assertTrue(TestState.repository().getDownloadedVideoIds().contains("en-song-2"));
    }

    @Test
    public void hidingAVideoTakesItOutOfTheRows() throws Exception {
        hideFromRows(open(HomeActivity.class, 11).get(), 11);
    }

    @Test
    @Config(qualifiers = "television")
    public void tvPlaysAnOpenVideoAndHidesOne() throws Exception {
        // 9 videos and the one "androidtv" tile; the first three videos open.
        HomeTVActivity activity = open(HomeTVActivity.class, 10).get();
        // On TV the top row has the five even-index videos and no tile; the bottom row ends with a
        // tile that has no name view, read as "app".
        assertEquals(Arrays.asList("Twinkle Little Star", "Old MacDonald Had a Farm", "Rain, Rain, Go Away*",
                "The Sleepy Bear*", "A Trip to the Moon*"), titles(top(activity)));
        assertEquals(Arrays.asList("The Wheels on the Bus", "Five Little Ducks*", "Café Morning Song*",
                "Piñata Party*", "app"), titles(bottom(activity)));

        // Same feed index 2 as on the phone, but the TV opens PlayerTVActivity.
        item(top(activity), 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent player = started(activity);
        assertEquals(PlayerTVActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("en-song-3", player.getStringExtra("extCurrentId"));

        // 10 items on TV, so hiding leaves 9.
        hideFromRows(activity, 10);
    }
}
