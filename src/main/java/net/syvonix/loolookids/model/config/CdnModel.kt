/*
 * Serializable wrapper for a single non-null CDN token string.
 */
package net.syvonix.loolookids.model.config

import java.io.Serializable

data class CdnModel (
    val token: String,
): Serializable
