/*
 * Top-level config: optional ads settings plus the list of language entries.
 */
package net.syvonix.loolookids.model.config

data class SingleConfigApiModel(
    val adsConfig: AdsConfigModel?,
    val languages: List<SingleLanguageApiModel>
)
