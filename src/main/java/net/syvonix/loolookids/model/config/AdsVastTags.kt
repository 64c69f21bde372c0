/*
 * Serializable holder of four nullable VAST tag strings, one per platform field.
 */
package net.syvonix.loolookids.model.config

import java.io.Serializable

data class AdsVastTags(
    val androidMobile: String?,
    val fireMobile: String?,
    val androidTV: String?,
    val fireTV: String?,

    ): Serializable
