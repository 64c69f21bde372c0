/*
 * API config where, unlike AppConfigModel, subscriptionAndroid and subscriptions are non-null and
 * languages use MultiPlaylistLanguageApiModel.
 */
package net.syvonix.loolookids.model.config

data class MultiPlaylistConfigApiModel(
    val adsConfig: AdsConfigModel?,
    val relatedApps: List<RelatedApp>?,
    val subscriptionAndroid: SubscriptionAndroid,
    val languages: List<MultiPlaylistLanguageApiModel>,
    val subscriptions: List<SubscriptionModel>
)
