package remote;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.repository.RemoteDataSource;
import app.storage.VideoFileCache;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.R;
import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppConfigModelKt;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.MultiPlaylistConfigApiModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.SingleConfigApiModel;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The CDN side of the repository: the config from the address in R.string.config_url, each
 * playlist's feed from the address the config gives, and video files for offline play. Failures
 * are recorded and reported as "nothing fetched", never thrown.
 */
public final class RemoteVideoRepository implements RemoteDataSource {
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public RemoteVideoRepository(Context context) {
        // A null context fails here rather than on first use.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private String get(String url) throws IOException {
        // try-with-resources closes the response on every path, including the error thrown for a
        // non-success status.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // A non-success status never reaches this point; it becomes an IOException with the
            // code and address, which callers record.
            return response.body().string();
        }
    }

    /**
     * Null when the config can't be fetched or read. A config whose languages carry their own
     * playlists is the multi-playlist form; otherwise each language is one playlist.
     */
    @Override
    public AppConfigModel fetchAppConfig() {
        try {
            JsonObject json = gson.fromJson(get(context.getString(R.string.config_url)), JsonObject.class);
            JsonArray languages = json.getAsJsonArray("languages");
            // Only the first language decides the form; a missing or empty list is read as the
            // single-playlist form.
            if (languages != null && languages.size() > 0 && languages.get(0).getAsJsonObject().has("playlists")) {
                return AppConfigModelKt.toAppConfigModel(gson.fromJson(json, MultiPlaylistConfigApiModel.class));
            }
            return AppConfigModelKt.toAppConfigModel(gson.fromJson(json, SingleConfigApiModel.class));
        } catch (Exception e) {
            // Parse errors and a missing language list end here too, so callers only ever see
            // null.
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Never null: playlists whose feed can't be fetched or has no videos are left out, so a
     * language without videos, or no connection, gives an empty feed.
     */
    @Override
    public AppVideosFeed fetchVideosFeed(AppLanguageModel language) {
        Intrinsics.checkNotNullParameter(language, "language");
        List<AppPlaylistFeed> feeds = new ArrayList<>();
        for (Playlist playlist : language.getPlaylists()) {
            try {
                // TV and phone read different feed addresses of the same playlist.
                String url = LooLooApplication.Companion.isTv() ? playlist.getFeedTV() : playlist.getFeedMobile();
                VideosFeedApiModel feed = gson.fromJson(get(url), VideosFeedApiModel.class);
                if (feed != null && feed.getShortFormVideos() != null && !feed.getShortFormVideos().isEmpty()) {
                    feeds.add(new AppPlaylistFeed(playlist, feed));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // The language code is kept even when no feed loaded, so the empty feed still says which
        // language it is for.
        return new AppVideosFeed(language.getCode(), feeds);
    }

    /**
     * Downloads into a temporary file and renames it to the video's cache file once complete, so
     * an interrupted download never counts as cached. Nothing starts once the service is finishing.
     */
    @Override
    public void downloadVideo(Video video, String token, VideoDownloadService service) {
        Intrinsics.checkNotNullParameter(video, "video");
        // A null service has nothing to check, so the download always runs.
        if (service != null && service.isFinishing()) {
            return;
        }
        VideoFileCache cache = VideoFileCache.INSTANCE;
        File tempFile = cache.getTempFile(context);
        try {
            HttpUrl.Builder url = HttpUrl.get(video.getVideoDownloadUrl()).newBuilder();
            // The playlist's CDN token goes with the request when it has one.
            if (token != null && !token.isEmpty()) {
                url.addQueryParameter("token", token);
            }
            try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                // A non-success status or a failed write leaves any existing cache file untouched.
                if (response.isSuccessful() && cache.writeBody(response.body(), tempFile)) {
                    // Replaces an earlier copy under the same video key.
                    Files.move(tempFile.toPath(), cache.getVideoFile(context, video.getVideoKey()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // After a successful move the temporary path no longer exists, so this delete only
            // removes what a failure left behind.
            tempFile.delete();
        }
    }

    /**
     * Starts the auto-download service.
     */
    @Override
    public void syncPurchases() {
        try {
            // startService can throw while the app is in the background on newer Android versions;
            // that is recorded, not thrown.
            context.startService(new Intent(context, VideoDownloadService.class));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Stops the auto-download service.
     */
    @Override
    public void syncUserData() {
        try {
            context.stopService(new Intent(context, VideoDownloadService.class));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
