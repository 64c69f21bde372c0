/*
 * Drives the phone and TV search screens under Robolectric and checks which titles a query lists
 * and what tapping a result starts. The phone helpers build on each other. open builds the
 * activity and polls until its list is filled. search types into the field and reads the titles
 * straight back. tap adds a click on the first row and waits for either a player launch or the
 * premium dialog. The TV test instead reads titles from the leanback results adapter, idling the
 * main looper after each edit.
 */
package net.syvonix.loolookids.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.subscribe.dialog.PremiumDialogFragment;
import net.syvonix.loolookids.AppHost;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.TestState;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.ui.player.PlayerActivity;

/** Search by title on the phone and the TV, over the cached feed (en-songs, 9 videos). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * These are the nine titles in the order an empty query lists them, which is alphabetical.
     * Queries that match several titles are expected in a different order, as the "little" case
     * shows with Twinkle before Five.
     */
    private static final List<String> ALL_SORTED = Arrays.asList("A Trip to the Moon", "Café Morning Song",
            "Five Little Ducks", "Old MacDonald Had a Farm", "Piñata Party", "Rain, Rain, Go Away",
            "The Sleepy Bear", "The Wheels on the Bus", "Twinkle Little Star");

    @Before
    public void setUp() throws Exception {
        // Reset runs before the providers start and before the splash-like start, and every test
        // here begins from that order.
        TestState.reset();
        AppHost.startProviders();
        TestState.startLikeSplash();
    }

    /** Opens the phone search and waits, typing nothing, until its background load has filled the list. */
    private static SearchActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume. The list is filled by a
        // background load, so the titles are polled until at least one appears rather than read at
        // once.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestState.waitUntil("videos listed", () -> !titles(activity).isEmpty());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(SearchActivity activity, int position) {
        // A fresh holder is created and bound for the position instead of reading a laid-out
        // child, so any row can be read or clicked whether or not the RecyclerView has laid it
        // out. The unchecked suppression covers the wildcard adapter type.
        RecyclerView list = activity.findViewById(R.id.episodesList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Types the query into the search field and reads back the titles the list shows. */
    private static List<String> search(SearchActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.searchField)).setText(query);
        // Titles are read right after setText with no wait, so these tests expect the filter to
        // apply during the text change itself.
        return titles(activity);
    }

    private static List<String> titles(SearchActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.episodesList);
        // One holder is bound per adapter item and its title view is read. An empty adapter gives
        // an empty list, which is what open polls against.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(activity, i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void typingListsMatchingTitlesIgnoringAccentsAndCase() throws Exception {
        SearchActivity activity = open();
        assertEquals(ALL_SORTED, search(activity, ""));
        assertEquals(Collections.singletonList("Twinkle Little Star"), search(activity, "Twinkle"));
        assertEquals(Arrays.asList("Twinkle Little Star", "Five Little Ducks"), search(activity, "little"));
        // "cafe" finding "Café" checks that accents are ignored, and "PINATA" finding "Piñata"
        // checks accents and case together.
        assertEquals(Collections.singletonList("Café Morning Song"), search(activity, "cafe"));
        assertEquals(Collections.singletonList("Piñata Party"), search(activity, "PINATA"));
        // A query that matches nothing gives an empty list, not the full one.
        assertEquals(Collections.emptyList(), search(activity, "zebra"));
        assertEquals("clearing the field lists all again", ALL_SORTED, search(activity, ""));
    }

    @Test
    public void hiddenVideosAreLeftOut() throws Exception {
        // Hidden the way the home screen hides a video.
        TestState.repository().getRelatedVideoIds("en-song-6");
        // The video is hidden before the activity opens, so the background load already leaves it
        // out.
        SearchActivity activity = open();
        assertEquals(Collections.emptyList(), search(activity, "cafe"));
        // The remaining eight keep their alphabetical order with only that title removed.
        List<String> rest = new ArrayList<>(ALL_SORTED);
        rest.remove("Café Morning Song");
        assertEquals(rest, search(activity, ""));
    }

    private static Intent tap(SearchActivity activity, String query) throws InterruptedException {
        search(activity, query);
        // A click on the first bound row either starts the player or shows the dialog. Either may
        // follow background work, so the wait accepts whichever appears first.
        row(activity, 0).itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        TestState.waitUntil("player or premium dialog", () -> shadow.peekNextStartedActivity() != null
                || premiumDialog(activity) != null);
        // getNextStartedActivity consumes the launch, and it returns null when the premium dialog
        // was shown instead of a player.
        return shadow.getNextStartedActivity();
    }

    private static PremiumDialogFragment premiumDialog(SearchActivity activity) {
        // The activity's fragments are scanned, and null is returned when none is a premium
        // dialog, which tap's wait relies on.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PremiumDialogFragment) {
                return (PremiumDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void aTapPlaysAFreeVideoAndPastTheFreeLimitAsksForPremium() throws Exception {
        SearchActivity activity = open();
        Intent player = tap(activity, "twinkle");
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the tapped video's id.
        assertEquals("en-song-1", player.getStringExtra("extCurrentId"));
        // The player also gets all nine videos of the feed, not only the single match.
        assertEquals(9, player.<Video>getParcelableArrayListExtra("extVideos").size());
        // Search finishes itself after starting the player.
        TestState.waitUntil("search closes", activity::isFinishing);

        // "Café Morning Song" is sixth in its playlist: an unpaid user gets the premium dialog.
        SearchActivity unpaid = open();
        // Tapping "Café" starts nothing, the dialog is added and the search screen stays open.
        assertNull(tap(unpaid, "cafe"));
        assertTrue(premiumDialog(unpaid).isAdded());
        assertFalse(unpaid.isFinishing());

        // After subscribing, a fresh search activity plays that same video.
        TestState.subscribe();
        SearchActivity subscribed = open();
        Intent paid = tap(subscribed, "cafe");
        assertEquals(PlayerActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("en-song-6", paid.getStringExtra("extCurrentId"));
    }

    @Test
    public void withAdsOnDecliningPremiumPlaysTheVideo() throws Exception {
        // With auto-renew set, even the free first video brings up the dialog, so tap returns
        // null.
        TestState.repository().setAutoRenew(true); // ads on, as the config's auto-enable turns them on
        SearchActivity activity = open();
        assertNull(tap(activity, "twinkle"));
        // The dialog marks ads as offered today, so the play that "Not now" asks for goes ahead.
        premiumDialog(activity).requireView().findViewById(R.id.btnNotNow).performClick();
        // The player launch follows the button click and may come after background work, hence the
        // wait.
        TestState.waitUntil("player", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("en-song-1", player.getStringExtra("extCurrentId"));
    }

    @Test
    @Config(qualifiers = "television")
    public void tvScreenShowsTheSameResults() throws Exception {
        // The television qualifier selects the TV resources. The search fragment is found by its
        // container id, and the editor is the leanback search text field.
        SearchTVActivity activity = Robolectric.buildActivity(SearchTVActivity.class).setup().get();
        SearchTVFragment fragment = (SearchTVFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.search_fragment);
        EditText editor = activity.findViewById(R.id.lb_search_text_editor);
        // The poll sets the empty text again and idles the main looper on each try, so the nine
        // results are picked up whenever the background load finishes.
        TestState.waitUntil("videos loaded", () -> {
            editor.setText("");
            shadowOf(Looper.getMainLooper()).idle();
            return tvTitles(fragment).size() == ALL_SORTED.size();
        });
        assertEquals(ALL_SORTED, tvTitles(fragment));
        editor.setText("cafe");
        // The looper is idled after each edit so that work queued there by the text change runs
        // before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Café Morning Song"), tvTitles(fragment));
        editor.setText("little");
        shadowOf(Looper.getMainLooper()).idle();
        // The TV screen gives the same "little" order as the phone list.
        assertEquals(Arrays.asList("Twinkle Little Star", "Five Little Ducks"), tvTitles(fragment));
    }

    /** The titles of the fragment's one result row. */
    private static List<String> tvTitles(SearchTVFragment fragment) {
        List<String> titles = new ArrayList<>();
        ObjectAdapter rows = fragment.getResultsAdapter();
        // Results arrive as list rows. Only the first row is read, and an adapter with no rows
        // gives an empty list.
        if (rows.size() > 0) {
            ObjectAdapter videos = ((ListRow) rows.get(0)).getAdapter();
            for (int i = 0; i < videos.size(); i++) {
                titles.add(((Video) videos.get(i)).getTitle());
            }
        }
        return titles;
    }
}
