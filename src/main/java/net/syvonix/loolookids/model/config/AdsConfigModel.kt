/*
 * Nullable ad settings: a default frequency plus string-keyed mobile and TV frequency maps.
 */
package net.syvonix.loolookids.model.config

data class AdsConfigModel(
    val defaultFrequency: Int?,
    val mobileFrequency: HashMap<String, Int>?,
    val tvFrequency: HashMap<String, Int>?,
    val mobileAutoEnable: Boolean?,
    val timeBased: Boolean?,
)
