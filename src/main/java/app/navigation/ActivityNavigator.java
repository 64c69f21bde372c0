/*
 * Turns Navigator requests into phone screen transitions by launching activities from the one
 * FragmentActivity it holds, or by showing a dialog fragment on that activity's support fragment
 * manager. The player, subscribe and unlock screens get their arguments as intent extras under
 * string keys that those screens must read back. The language screen and the unlock-for-result
 * screen are started for a result, so the holding activity gets their outcome in onActivityResult
 * under the given request code.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.subscribe.dialog.PremiumDialogFragment;
import app.util.AppExtensionsKt;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.ui.home.HomeActivity;
import net.syvonix.loolookids.ui.language.LanguageActivity;
import net.syvonix.loolookids.ui.player.PlayerActivity;
import net.syvonix.loolookids.ui.search.SearchActivity;
import net.syvonix.loolookids.ui.settings.SettingsActivity;
import net.syvonix.loolookids.ui.subscribe.SubscribeActivity;
import net.syvonix.loolookids.ui.unlock.UnlockActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityNavigator implements Navigator {

    /**
     * Serves as the launch context, as the fragment manager host and as the activity that close
     * finishes; it is kept for the navigator's whole lifetime.
     */
    private final FragmentActivity activity;

    public ActivityNavigator(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "context");
        this.activity = fragmentActivity;
    }

    @Override
    public void close() {
        this.activity.finish();
    }

    @Override
    public void navigateToPremiumDialog(boolean unlocked, String videoId) {
        // The dialog is added with a null tag, so it cannot later be found by tag through the
        // fragment manager.
        PremiumDialogFragment.Companion.newInstance(unlocked, videoId).show(this.activity.getSupportFragmentManager(), null);
    }

    @Override
    public void navigateToPlayer(Playlist playlist, List<Video> videos, String currentId) {
        Intrinsics.checkNotNullParameter(videos, "videos");
        Intent intent = new Intent(this.activity, PlayerActivity.class);
        // Only videos is null-checked; playlist and currentId may be null and are stored as extras
        // as they are.
        intent.putExtra("extPlaylist", playlist);
        // The list is copied into a new ArrayList because putParcelableArrayListExtra takes an
        // ArrayList, so every Video here must be Parcelable.
        intent.putParcelableArrayListExtra("extVideos", new ArrayList(videos));
        intent.putExtra("extCurrentId", currentId);
        FragmentActivity fragmentActivity = this.activity;
        fragmentActivity.startActivity(intent);
    }

    @Override
    public void navigateToSubscribe(boolean unlocked) {
        Intent intent = new Intent(this.activity, SubscribeActivity.class);
        intent.putExtra("unlocked", unlocked);
        Context context = this.activity;
        context.startActivity(intent);
    }

    @Override
    public void navigateToSearch() {
        this.activity.startActivity(new Intent(this.activity, SearchActivity.class));
    }

    @Override
    public void navigateToUnlockScreen(int destination, String url) {
        Intent intent = new Intent(this.activity, UnlockActivity.class);
        intent.putExtra("extraDestination", destination);
        intent.putExtra("url", url);
        Context context = this.activity;
        context.startActivity(intent);
    }

    @Override
    public void navigateToLanguage(boolean required, int requestCode) {
        ComponentActivity componentActivity = this.activity;
        // LanguageActivity builds its own intent from the required flag, and its result comes back
        // to this activity under requestCode.
        componentActivity.startActivityForResult(LanguageActivity.Companion.createIntent(componentActivity, required), requestCode);
    }

    @Override
    public void navigateToSettings() {
        this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
    }

    @Override
    public void navigateToHome(boolean singleTop) {
        Intent intent = new Intent(this.activity, HomeActivity.class);
        // With singleTop true the flags are CLEAR_TOP plus SINGLE_TOP, so a HomeActivity already
        // in the task under the standard launch mode is reused and gets the intent in onNewIntent.
        // With false only CLEAR_TOP is set, so that instance is finished and created again. In
        // both cases the activities above it are cleared.
        intent.setFlags(singleTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Context context = this.activity;
        context.startActivity(intent);
    }

    @Override
    public void navigateToUnlockForResult(int requestCode) {
        // Unlike navigateToUnlockScreen, this sets no destination or url extras.
        this.activity.startActivityForResult(new Intent(this.activity, UnlockActivity.class), requestCode);
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        AppExtensionsKt.openUrl(this.activity, url);
    }
}
