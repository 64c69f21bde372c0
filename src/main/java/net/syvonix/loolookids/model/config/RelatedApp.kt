/*
 * Describes a linked app by platform, icon, link and name.
 */
package net.syvonix.loolookids.model.config

data class RelatedApp(
    val platform: String,
    val icon: String,
    val link: String,
    val name: String
) {
    companion object {
        /**
         * Platform strings kept as constants, one per device kind.
         */
        const val PLATFORM_ANDROID = "android"
        const val PLATFORM_ANDROID_TV = "androidtv"
        const val PLATFORM_FIRE_TV = "firetv"
    }
}
