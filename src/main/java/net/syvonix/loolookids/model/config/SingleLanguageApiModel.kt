/*
 * Config for one language: CDN, mobile and TV feeds and subscriptions; the default marker, flag,
 * related apps, ads tags and Android subscription may be null.
 */
package net.syvonix.loolookids.model.config

data class SingleLanguageApiModel(
    val cdn: CdnModel,
    val code: String,
    val default: Boolean?,
    val feedMobile: String,
    val feedTV: String,
    val id: String,
    val name: String,
    val flag: String?,
    val subscriptions: List<SubscriptionModel>,
    val relatedApps: List<RelatedApp>?,
    val adsVastTags: AdsVastTags?,
    val subscriptionAndroid: SubscriptionAndroid?
)
