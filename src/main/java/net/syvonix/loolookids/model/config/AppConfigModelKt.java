/*
 * Converts the two API config shapes into one AppConfigModel that the rest of the app can read the
 * same way. Both overloads pass the ads config through unchanged and map each language to an
 * AppLanguageModel, keeping the order of the input list. An empty languages list gives a model
 * with an empty language list. The single-playlist form builds one Playlist per language from that
 * language's own CDN, feeds and ad tags. The multi-playlist form passes each language's playlist
 * list through, but takes related apps and subscription data from the top-level config.
 */
package net.syvonix.loolookids.model.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppConfigModelKt {
    public static final AppConfigModel toAppConfigModel(SingleConfigApiModel singleConfigApiModel) {
        Intrinsics.checkNotNullParameter(singleConfigApiModel, "<this>");
        AdsConfigModel adsConfig = singleConfigApiModel.getAdsConfig();
        List<SingleLanguageApiModel> languages = singleConfigApiModel.getLanguages();
        // Because languages is a List, the capacity is its size; 10 is only the fallback that
        // collectionSizeOrDefault uses for iterables that are not collections.
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(languages, 10));
        for (SingleLanguageApiModel singleLanguageApiModel : languages) {
            String code = singleLanguageApiModel.getCode();
            // May be null here, whereas the multi-playlist form reads a primitive boolean.
            Boolean isDefault = singleLanguageApiModel.getDefault();
            String flag = singleLanguageApiModel.getFlag();
            // The language id is used both as the language id and, through playlistId, as the playlist
            // id.
            String id = singleLanguageApiModel.getId();
            String name = singleLanguageApiModel.getName();
            List<RelatedApp> relatedApps = singleLanguageApiModel.getRelatedApps();
            SubscriptionAndroid subscriptionAndroid = singleLanguageApiModel.getSubscriptionAndroid();
            List<SubscriptionModel> subscriptions = singleLanguageApiModel.getSubscriptions();
            CdnModel cdn = singleLanguageApiModel.getCdn();
            String feedMobile = singleLanguageApiModel.getFeedMobile();
            String feedTV = singleLanguageApiModel.getFeedTV();
            String playlistId = singleLanguageApiModel.getId();
            AdsVastTags adsVastTags = singleLanguageApiModel.getAdsVastTags();
            // Icon and title are both the empty string and show is a fixed name, because this API
            // shape supplies none of these.
            String icon = "";
            String title = icon;
            String show = "Lea and Pop";
            // Single-playlist configs are wrapped into one playlist per language.
            Playlist playlist = new Playlist(cdn, feedMobile, feedTV, playlistId, adsVastTags, icon, title, show, null, null);
            AppLanguageModel appLanguageModel = new AppLanguageModel(code, isDefault, flag, id, name, relatedApps, subscriptionAndroid, subscriptions, CollectionsKt.listOf(playlist));
            collection.add(appLanguageModel);
        }
        return new AppConfigModel(adsConfig, (List) collection);
    }

    public static final AppConfigModel toAppConfigModel(MultiPlaylistConfigApiModel multiPlaylistConfigApiModel) {
        Intrinsics.checkNotNullParameter(multiPlaylistConfigApiModel, "<this>");
        AdsConfigModel adsConfig = multiPlaylistConfigApiModel.getAdsConfig();
        List<MultiPlaylistLanguageApiModel> languages = multiPlaylistConfigApiModel.getLanguages();
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(languages, 10));
        for (MultiPlaylistLanguageApiModel multiPlaylistLanguageApiModel : languages) {
            String code = multiPlaylistLanguageApiModel.getCode();
            boolean isDefault = multiPlaylistLanguageApiModel.getDefault();
            String flag = multiPlaylistLanguageApiModel.getFlag();
            String id = multiPlaylistLanguageApiModel.getId();
            String name = multiPlaylistLanguageApiModel.getName();
            // Read from the outer config rather than the language, so every language in the result
            // shares the same three objects.
            List<RelatedApp> relatedApps = multiPlaylistConfigApiModel.getRelatedApps();
            SubscriptionAndroid subscriptionAndroid = multiPlaylistConfigApiModel.getSubscriptionAndroid();
            List<SubscriptionModel> subscriptions = multiPlaylistConfigApiModel.getSubscriptions();
            List<Playlist> playlists = multiPlaylistLanguageApiModel.getPlaylists();
            AppLanguageModel appLanguageModel = new AppLanguageModel(code, isDefault, flag, id, name, relatedApps, subscriptionAndroid, subscriptions, playlists);
            collection.add(appLanguageModel);
        }
        return new AppConfigModel(adsConfig, (List) collection);
    }
}
