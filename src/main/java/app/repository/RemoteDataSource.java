/*
 * Declares the network operations RepositoryImpl uses: fetching app config and a per-language
 * videos feed, downloading one video with a CDN token, and syncing purchases and user data.
 */
package app.repository;

import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public interface RemoteDataSource {
   AppConfigModel fetchAppConfig();

   AppVideosFeed fetchVideosFeed(AppLanguageModel language);

   void downloadVideo(Video video, String token, VideoDownloadService service);

   void syncPurchases();

   void syncUserData();
}
