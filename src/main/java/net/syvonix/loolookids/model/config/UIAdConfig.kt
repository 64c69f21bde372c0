/*
 * Holds ad placement settings as a time-based flag plus an integer start index and frequency.
 */
package net.syvonix.loolookids.model.config

data class UIAdConfig(
    val timeBased: Boolean,
    val adStartIndex: Int,
    val adsFrequency: Int
)
