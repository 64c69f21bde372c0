/*
 * Runs background video caching for the app on IntentService's worker thread. Each intent gets the
 * repository from ServiceLocator and stops at once if the repository reports too little disk
 * space. Otherwise it gathers the short-form videos of every playlist in the videos feed into one
 * flat list and asks the repository to cache them in order. onDestroy sets the volatile finishing
 * flag, and the loop reads it before each video, so a destroyed service starts no further
 * downloads.
 */
package net.syvonix.loolookids.data.remote;

import app.repository.Repository;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.util.AppExtensionsKt;

import net.syvonix.loolookids.ServiceLocator;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;

public final class VideoDownloadService extends IntentService {
    /**
     * Written by onDestroy on the main thread and read by the worker loop on another thread;
     * volatile makes the change visible to the loop without locking.
     */
    private volatile boolean finishing;

    public VideoDownloadService() {
        super("VideoDownloadService");
    }

    public final boolean isFinishing() {
        return this.finishing;
    }

    @Override
    public void onDestroy() {
        this.finishing = true;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        Repository repository = serviceLocator.provideRepository(applicationContext);
        // Too little space ends the intent before the feed is read, so nothing is cached.
        if (!repository.getDiskSpace().getEnoughSpace()) {
            return;
        }
        AppVideosFeed videosFeed = repository.getVideosFeed();
        List videosList = null;
        // A null feed or a null feeds list leaves videosList null, and the method ends without
        // caching anything.
        List feeds = videosFeed != null ? videosFeed.getFeeds() : null;
        if (feeds != null) {
            List feeds2 = (List) feeds;
            // Each playlist adds its short-form list, and flatten joins them in playlist order;
            // playlists holding 2 and 3 videos give one 5-element list.
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(feeds2, 10));
            Iterator iterator = feeds2.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                AppPlaylistFeed appPlaylistFeed = (AppPlaylistFeed) element;
                arrayList.add(appPlaylistFeed.getFeed().getShortFormVideos());
            }
            videosList = CollectionsKt.flatten(arrayList);
        }
        if (videosList != null) {
            // Caches one video at a time; stops when the service is destroyed or the connection no longer qualifies.
            int i = 0;
            while (i < videosList.size() && !this.finishing && repository.isSubscriptionExpired()) {
                Context applicationContext2 = getApplicationContext();
                // Checked before every video, so a switch to a metered network mid-run leaves the
                // rest of the list uncached.
                if (!AppExtensionsKt.isUnmeteredConnection(applicationContext2)) {
                    return;
                }
                repository.cacheVideo((Video) videosList.get(i), this);
                i++;
            }
        }
    }
}
