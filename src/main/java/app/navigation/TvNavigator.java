/*
 * Implements Navigator for TV by launching the TV variants of each screen from the held
 * FragmentActivity. Several operations are mapped differently than on the phone. The premium
 * dialog becomes the subscribe screen, which gets no unlocked extra. The unlock screen is skipped
 * in favour of its destination, and unlocking for a result does nothing. The player and language
 * screens still get their data as intent extras, and the language screen is started for a result.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppExtensionsKt;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.ui.home.HomeTVActivity;
import net.syvonix.loolookids.ui.language.LanguageTVActivity;
import net.syvonix.loolookids.ui.player.PlayerTVActivity;
import net.syvonix.loolookids.ui.search.SearchTVActivity;
import net.syvonix.loolookids.ui.settings.SettingsTVActivity;
import net.syvonix.loolookids.ui.subscribe.SubscribeTVActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TvNavigator implements Navigator {

    /**
     * Serves as the launch context for every screen and as the activity that close finishes.
     */
    private final FragmentActivity activity;

    public TvNavigator(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "context");
        this.activity = fragmentActivity;
    }

    @Override
    public void close() {
        this.activity.finish();
    }

    @Override
    public void navigateToPremiumDialog(boolean unlocked, String videoId) {
        // TV has no premium dialog, so this opens the subscribe screen instead and the videoId
        // argument is ignored.
        navigateToSubscribe(unlocked);
    }

    @Override
    public void navigateToPlayer(Playlist playlist, List<Video> videos, String currentId) {
        Intrinsics.checkNotNullParameter(videos, "videos");
        Intent intent = new Intent(this.activity, PlayerTVActivity.class);
        intent.putExtra("extPlaylist", playlist);
        // These are the same extra keys the phone navigator uses, so PlayerTVActivity must read
        // extPlaylist, extVideos and extCurrentId.
        intent.putParcelableArrayListExtra("extVideos", new ArrayList(videos));
        intent.putExtra("extCurrentId", currentId);
        FragmentActivity fragmentActivity = this.activity;
        fragmentActivity.startActivity(intent);
    }

    @Override
    public void navigateToSubscribe(boolean unlocked) {
        FragmentActivity fragmentActivity = this.activity;
        fragmentActivity.startActivity(new Intent(this.activity, SubscribeTVActivity.class));
    }

    @Override
    public void navigateToSearch() {
        this.activity.startActivity(new Intent(this.activity, SearchTVActivity.class));
    }

    @Override
    public void navigateToUnlockScreen(int destination, String url) {
        // On TV there is no unlock screen: go straight to the destination
        if (destination != 1) {
            // Reached for any destination other than 1; only 2 goes on, so a value such as 0 or 3
            // returns without navigating.
            if (destination != 2) {
                return;
            }
            // A null url becomes the empty string because openUrl rejects null through its
            // non-null check.
            if (url == null) {
                url = "";
            }
            openUrl(url);
            return;
        }
        // Destination 1 lands here and opens the TV settings screen directly.
        navigateToSettings();
    }

    @Override
    public void navigateToLanguage(boolean required, int requestCode) {
        Intent intent = new Intent(this.activity, LanguageTVActivity.class);
        // The required flag goes under the extra_required key, which LanguageTVActivity must read;
        // the phone navigator leaves building this intent to LanguageActivity.
        intent.putExtra("extra_required", required);
        ComponentActivity componentActivity = this.activity;
        componentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void navigateToSettings() {
        this.activity.startActivity(new Intent(this.activity, SettingsTVActivity.class));
    }

    @Override
    public void navigateToHome(boolean singleTop) {
        Intent intent = new Intent(this.activity, HomeTVActivity.class);
        // Same flags as the phone navigator: CLEAR_TOP with SINGLE_TOP when singleTop is true, otherwise
        // CLEAR_TOP only.
        intent.setFlags(singleTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Context context = this.activity;
        context.startActivity(intent);
    }

    /**
     * Does nothing on TV, so no screen opens and the caller gets no result under requestCode.
     */
    @Override
    public void navigateToUnlockForResult(int requestCode) {
    }

    @Override
    public void openUrl(String url) {
        // Shares the url handling of the phone navigator, using this activity as the context.
        Intrinsics.checkNotNullParameter(url, "url");
        AppExtensionsKt.openUrl(this.activity, url);
    }
}
