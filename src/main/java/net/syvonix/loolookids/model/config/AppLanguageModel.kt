package net.syvonix.loolookids.model.config

import androidx.emoji2.text.EmojiCompat
import android.text.Spanned

data class AppLanguageModel(
    val code: String,
    val default: Boolean?,
    val flag: String?,
    val id: String,
    val name: String,
    val relatedApps: List<RelatedApp>?,
    val subscriptionAndroid: SubscriptionAndroid?,
    val subscriptions: List<SubscriptionModel>?,
    val playlists: List<Playlist>,
) {
    // Formatted flag followed by the language name; falls back to the raw flag text
    fun getButtonLabel(): String {
        // Without a flag, the label is just the language name.
        return if (flag == null) {
            name
        } else {
            // EmojiCompat failures are swallowed here, so a bad flag value never stops the label
            // from being built.
            val flagLabel = try {
                EmojiCompat.get().process(flag) as? Spanned
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // A null or non-Spanned result falls back to the raw flag string.
            val flagString: CharSequence = flagLabel ?: flag
            "$flagString  $name"
        }
    }
}
