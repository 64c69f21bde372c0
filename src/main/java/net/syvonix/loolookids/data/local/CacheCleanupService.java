/*
 * Background IntentService that deletes cached files no longer referenced by the current videos
 * feed. It first gathers the hashed names of every short-form video and its thumbnail across all
 * playlist feeds. It then walks each cache directory from VideoFileCache and deletes any file
 * whose name is not in that list. Unreferenced files whose names start with videotemp are kept
 * until they are more than a day old. If the repository has no videos feed, nothing is deleted.
 */
package net.syvonix.loolookids.data.local;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;

import app.storage.VideoFileCache;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CacheCleanupService extends IntentService {
    public CacheCleanupService() {
        super("CleanUpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        AppVideosFeed videosFeed = serviceLocator.provideRepository(applicationContext).getVideosFeed();
        if (videosFeed != null) {
            // Expected file names: a video uses its bare hash, and a thumbnail uses its hash plus
            // .jpg.
            List<String> arrayList = new ArrayList<>();
            Iterator it = videosFeed.getFeeds().iterator();
            while (it.hasNext()) {
                for (Video video : ((AppPlaylistFeed) it.next()).getFeed().getShortFormVideos()) {
                    VideoFileCache videoFileCache = VideoFileCache.INSTANCE;
                    arrayList.add(videoFileCache.hashName(video.getVideoKey()));
                    arrayList.add(videoFileCache.hashName(video.getThumbnailKey()) + ".jpg");
                }
            }
            long now = new Date().getTime();
            VideoFileCache videoFileCache2 = VideoFileCache.INSTANCE;
            Context applicationContext2 = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
            for (File listFiles : videoFileCache2.getFiles(applicationContext2)) {
                // listFiles returns null for an entry that is not a readable directory; such
                // entries are skipped.
                File[] listFiles2 = listFiles.listFiles();
                if (listFiles2 != null) {
                    Intrinsics.checkNotNull(listFiles2);
                    for (File file : listFiles2) {
                        try {
                            if (!arrayList.contains(file.getName())) {
                                String name = file.getName();
                                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                if (StringsKt.startsWith(name, "videotemp", false)) {
                                    // temporary files are kept for one day
                                    if (now - file.lastModified() > 86400000L) {
                                        file.delete();
                                    }
                                } else {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                            // A failure on one file is reported to Crashlytics, and the loop
                            // carries on with the next file.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                }
            }
        }
    }
}
