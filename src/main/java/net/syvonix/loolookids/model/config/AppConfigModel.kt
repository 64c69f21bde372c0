/*
 * Top-level config: optional ad settings plus a required, non-null language list.
 */
package net.syvonix.loolookids.model.config

data class AppConfigModel(
    val adsConfig: AdsConfigModel?,
    val languages: List<AppLanguageModel>,
)
