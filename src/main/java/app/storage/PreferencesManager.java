/*
 * Stores app settings, cached JSON models and counters in one private SharedPreferences file,
 * behind a singleton that Companion.init must create before Companion.getInstance is used. Flags,
 * strings and longs go straight through typed getters and setters, while the feed, app config and
 * purchases list are kept as JSON text through one shared Gson. An ad counter sits inside a
 * 16-value comma string at index 9: resetCounter seeds it, incrementPrefCount advances it and
 * shouldShowAd reads it. Hidden video ids live in an in-memory set guarded by lock and published
 * as snapshots through LiveData, apart from the comma-joined list under pref_hidden_videos.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.sharedbilling.model.PurchasesList;

public final class PreferencesManager {
    public static final Companion Companion = new Companion(null);
    /**
     * In-memory only: it starts empty with each instance, and nothing here fills it from
     * pref_hidden_videos.
     */
    private final Set<String> hiddenVideoIds;
    private final MutableLiveData<Set<String>> hiddenVideosLiveData;
    /**
     * Monitor shared by addHiddenVideo and removeHiddenVideo, so an add and a remove never
     * interleave between changing the set and copying it.
     */
    private final Unit lock;
    private final Gson gson;
    private final SharedPreferences prefs;
    /**
     * Null until Companion.init runs; the static getInstance returns it as is, while
     * Companion.getInstance throws instead of returning null.
     */
    private static PreferencesManager instance;

    /**
     * Lets Companion.init reach the private constructor; the marker argument is ignored.
     */
    public PreferencesManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static final PreferencesManager getInstance() {
        return instance;
    }

    public static final void setInstance(PreferencesManager preferencesManager) {
        instance = preferencesManager;
    }

    private final String getPrefCount() {
        String string = prefs.getString("pref_count", "");
        // Turns a null into an empty string, so callers can always split the result.
        return string == null ? "" : string;
    }

    // 16 random values from 0 to 4; callers keep the actual counter at index 9
    private final List<String> generateRandomCounts() {
        List<String> list = new ArrayList<>();
        Iterator<Integer> it = new IntRange(0, 15).iterator();
        while (it.hasNext()) {
            ((IntIterator) it).nextInt();
            // The loop index is discarded, so only the 16 passes matter; the upper bound 5 is
            // exclusive, so each filler is 0 to 4, the same range the real counter is capped to.
            list.add(String.valueOf(Random.Default.nextInt(0, 5)));
        }
        return list;
    }

    // Joins the values with commas, without a trailing comma
    private final String joinCounts(List<String> list) {
        // Without this check, take below would get -1 and throw.
        if (list.isEmpty()) {
            return "";
        }
        String str = "";
        for (String str2 : list) {
            str = str + str2 + ",";
        }
        // Drops the single trailing comma: ["1","2"] builds "1,2," and returns "1,2".
        return StringsKt.take(str, str.length() - 1);
    }

    private final void savePrefCount(String str) {
        prefs.edit().putString("pref_count", str).apply();
    }

    public final void addHiddenVideo(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        synchronized (lock) {
            // An id already in the set leaves it unchanged, but a fresh snapshot is still posted.
            hiddenVideoIds.add(video.getIdentifier());
            // postValue passes a copy, so observers on the main thread never read the set while
            // another thread changes it. Delivery may happen later, and several quick posts can
            // merge into one.
            hiddenVideosLiveData.postValue(new LinkedHashSet<>(hiddenVideoIds));
        }
    }

    public final void incrementPrefCount() {
        List countList = StringsKt.split(getPrefCount(), new String[]{","}, false, 0);
        // Only a 16-part string advances; anything else, including the one-part empty string of a
        // fresh install, is written back as empty, so resetCounter must run first for counting to
        // start.
        if (countList.size() == 16) {
            Integer num = StringsKt.toIntOrNull((String) countList.get(9));
            // A non-number at index 9 clears the string, which shouldShowAd then reads as true.
            if (num == null) {
                savePrefCount("");
                return;
            }
            // All 15 filler values are redrawn on every increment, so the stored string changes
            // even when the counter stays at 4.
            List<String> generateRandomCounts = generateRandomCounts();
            int intValue = num.intValue();
            // Caps the counter at 4: a stored 2 becomes 3, a stored 4 stays 4.
            generateRandomCounts.set(9, String.valueOf(intValue < 4 ? intValue + 1 : intValue));
            savePrefCount(joinCounts(generateRandomCounts));
        } else {
            savePrefCount("");
        }
    }

    public final boolean isAdsEnabled() {
        return prefs.getBoolean("pref_ads_enabled", false);
    }

    public final boolean isAutoDownload() {
        // Defaults to true when never set, unlike the other flags, which default to false.
        return prefs.getBoolean("pref_autodownload", true);
    }

    public final boolean isAutoPlay() {
        return prefs.getBoolean("pref_autoplay", false);
    }

    public final AppConfigModel getAppConfig() {
        AppConfigModel appConfigModel;
        try {
            // A missing key gives Gson a null string, which yields null; a parse error is printed
            // and also yields null.
            appConfigModel = this.gson.fromJson(prefs.getString("pref_app_config", null), AppConfigModel.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            appConfigModel = null;
        }
        return appConfigModel;
    }

    public final String getCountryCode() {
        return prefs.getString("pref_country_code", null);
    }

    public final MutableLiveData<Set<String>> getHiddenVideosLiveData() {
        return hiddenVideosLiveData;
    }

    public final VideosFeedApiModel getFeed() {
        try {
            // Same rule as getAppConfig: null for a missing key or a parse error.
            return this.gson.fromJson(prefs.getString("pref_feed", null), VideosFeedApiModel.class);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public final List<String> getHiddenVideos() {
        String string = prefs.getString("pref_hidden_videos", "");
        if (string == null) {
            return CollectionsKt.emptyList();
        }
        // An empty stored value splits into a one-element list holding an empty string, not an
        // empty list; an id that contains a comma comes back as two entries.
        List split = StringsKt.split(string, new String[]{","}, false, 0);
        return split == null ? CollectionsKt.emptyList() : split;
    }

    public final String getInstallationId() {
        return prefs.getString("pref_installation_id", null);
    }

    public final String getLastVideoId() {
        return prefs.getString("pref_last_video_id", null);
    }

    public final long getPremiumShownDate() {
        return prefs.getLong("pref_premium_shown_date", 0L);
    }

    public final PurchasesList getPurchasesList() {
        String string = prefs.getString("pref_feed2", null);
        // Trimmed to match the trimmed text setPurchasesList writes; a missing key makes Gson
        // return null, which becomes an empty PurchasesList.
        PurchasesList list = this.gson.fromJson(string != null ? StringsKt.trim(string).toString() : null, PurchasesList.class);
        return list == null ? new PurchasesList(new ArrayList<>()) : list;
    }

    public final boolean isRandomize() {
        return prefs.getBoolean("pref_randomize", false);
    }

    public final long getReviewDate() {
        return prefs.getLong("pref_review_date", 0L);
    }

    public final String getSelectedLanguage() {
        return prefs.getString("pref_selected_language", null);
    }

    public final boolean isHideLock() {
        return prefs.getBoolean("pref_hide_lock", false);
    }

    public final boolean isLock() {
        return prefs.getBoolean("pref_lock", false);
    }

    public final void removeHiddenVideo(Video video) {
        synchronized (lock) {
            // A null video removes nothing, but the current set is still posted.
            if (video != null) {
                hiddenVideoIds.remove(video.getIdentifier());
            }
            hiddenVideosLiveData.postValue(new LinkedHashSet<>(hiddenVideoIds));
        }
    }

    public final void resetCounter() {
        List<String> generateRandomCounts = generateRandomCounts();
        // Seeds a valid 16-value string with the counter at 0, so shouldShowAd stays false until
        // the fourth incrementPrefCount call brings it to 4.
        generateRandomCounts.set(9, "0");
        savePrefCount(joinCounts(generateRandomCounts));
    }

    public final void setAdsEnabled(boolean z) {
        prefs.edit().putBoolean("pref_ads_enabled", z).apply();
    }

    public final void setAppConfig(AppConfigModel appConfigModel) {
        // Gson writes a null model as the text "null", which getAppConfig reads back as null.
        prefs.edit().putString("pref_app_config", gson.toJson(appConfigModel)).apply();
    }

    /**
     * Silences the lint warning about commit: the write below blocks the calling thread until
     * stored, unlike the apply most setters use.
     */
    @SuppressLint("ApplySharedPref")
    public final void setAutoDownload(boolean z) {
        prefs.edit().putBoolean("pref_autodownload", z).commit();
    }

    public final void setAutoPlay(boolean value) {
        prefs.edit().putBoolean("pref_autoplay", value).apply();
    }

    public final void setCountryCode(String value) {
        prefs.edit().putString("pref_country_code", value).apply();
    }

    public final void setFeed(VideosFeedApiModel videosFeedApiModel) {
        prefs.edit().putString("pref_feed", gson.toJson(videosFeedApiModel)).apply();
    }

    public final void setHiddenVideos(List<String> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Joined by joinCounts, so an empty list stores the empty string, which getHiddenVideos
        // reads back as [""].
        prefs.edit().putString("pref_hidden_videos", joinCounts(value)).apply();
    }

    public final void setHideLock(boolean z) {
        prefs.edit().putBoolean("pref_hide_lock", z).apply();
    }

    public final void setInstallationId(String value) {
        prefs.edit().putString("pref_installation_id", value).apply();
    }

    public final void setLastVideoId(String value) {
        prefs.edit().putString("pref_last_video_id", value).apply();
    }

    public final void setLock(boolean value) {
        prefs.edit().putBoolean("pref_lock", value).apply();
    }

    public final void setPremiumShownDate(long j) {
        prefs.edit().putLong("pref_premium_shown_date", j).apply();
    }

    @SuppressLint("ApplySharedPref")
    public final void setPurchasesList(PurchasesList value) {
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor edit = prefs.edit();
        String s = gson.toJson(value);
        Intrinsics.checkNotNullExpressionValue(s, "toJson(...)");
        // The JSON is trimmed before storing, and commit blocks until it is written, as in
        // setAutoDownload.
        edit.putString("pref_feed2", StringsKt.trim(s).toString()).commit();
    }

    public final void setRandomize(boolean value) {
        prefs.edit().putBoolean("pref_randomize", value).apply();
    }

    public final void setReviewDate(long value) {
        prefs.edit().putLong("pref_review_date", value).apply();
    }

    public final void setSelectedLanguage(String value) {
        prefs.edit().putString("pref_selected_language", value).apply();
    }

    public final boolean shouldShowAd() {
        List countList = StringsKt.split(getPrefCount(), new String[]{","}, false, 0);
        if (countList.size() == 16) {
            Integer num = StringsKt.toIntOrNull((String) countList.get(9));
            // False only for a 16-part string whose index 9 parses below 4; an empty, malformed or
            // capped value gives true. Example: a counter of 3 gives false, 4 gives true.
            if (num != null && num.intValue() < 4) {
                return false;
            }
        }
        return true;
    }

    private PreferencesManager(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("net.syvonix.PreferencesManager", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.prefs = sharedPreferences;
        this.gson = new Gson();
        this.lock = Unit.INSTANCE;
        // Insertion-ordered, so posted snapshots keep ids in the order they were added.
        this.hiddenVideoIds = new LinkedHashSet();
        // Holds no value until the first add or remove posts one.
        this.hiddenVideosLiveData = new MutableLiveData<>();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final PreferencesManager getInstance() {
            PreferencesManager instance = PreferencesManager.getInstance();
            if (instance != null) {
                return instance;
            }
            // Reached only when init has not run; this call throws
            // UninitializedPropertyAccessException, so the throw null after it never executes.
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }

        public final void init(Context applicationContext) {
            Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
            // The application context is kept, so the singleton holds no reference to a
            // shorter-lived Activity or Service context.
            Context applicationContext2 = applicationContext.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
            // Each call builds a fresh instance, so a second init drops the in-memory hidden ids
            // and leaves existing LiveData observers on the old object.
            PreferencesManager.setInstance(new PreferencesManager(applicationContext2, null));
        }
    }
}
