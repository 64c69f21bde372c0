/*
 * Holds top-level helpers shared across the app: device classification, screen measures and dp
 * conversion, soft-keyboard control, connectivity checks, intents for the store, subscriptions,
 * URLs and email, and Firebase Analytics logging. Each helper uses its receiver Context or
 * FragmentActivity for system services, string resources and starting activities. The helpers that
 * extend FragmentActivity turn a failed launch into showErrorDialog. getDeviceType feeds
 * setDeviceTypeProperty.
 */
@file:JvmName("AppExtensionsKt")

package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import app.dialog.SplashContract
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.syvonix.loolookids.LooLooApplication
import net.syvonix.loolookids.R
import net.syvonix.loolookids.model.MonetizationType
import net.syvonix.loolookids.model.Video

/**
 * Order matters: the Amazon checks come first, so an Amazon TV reports
 * "amazon_tv" rather than "android_tv".
 */
fun getDeviceType(): String =
    when {
        PlatformInfo.INSTANCE.isDisabled() && LooLooApplication.Companion.isTv() -> "amazon_tv"
        PlatformInfo.INSTANCE.isDisabled() -> "amazon_tablet"
        // TV is checked before tablet, so a device that reports both counts as android_tv.
        LooLooApplication.Companion.isTv() -> "android_tv"
        LooLooApplication.Companion.isTablet() -> "android_tablet"
        else -> "android_phone"
    }

/**
 * Fills the metrics from the default display through WindowManager.
 */
fun Context.getDisplayMetrics(): DisplayMetrics {
    val displayMetrics = DisplayMetrics()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics
}

/**
 * Unlike getDisplayMetrics, getRealSize reports the full display, including the area used by
 * system bars.
 */
fun Context.getRealScreenSize(): Point {
    val point = Point()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
    return point
}

fun Context.getScreenWidth(): Int = getDisplayMetrics().widthPixels

/**
 * Scales by the display density and truncates, so 10 dp at density 2.625 gives 26.25, which
 * returns as 26.
 */
fun Context.dpToPx(dp: Int): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        this.getDisplayMetrics()
    ).toInt()

/**
 * Hiding needs a window token, which comes from the focused view, so with no focus the call does
 * nothing.
 */
fun FragmentActivity.hideKeyboard() {
    val imm: InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view = currentFocus
    //If no view currently has focus, there is no window token to use
    if (view == null) {
        return
    }
    view.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
}

/**
 * The keyboard is requested for the focused view, so nothing happens when no view has focus.
 */
fun FragmentActivity.showKeyboard() {
    currentFocus?.let {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(it, 0)
    }
}

fun Context.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
    // A null active network counts as disconnected.
    return activeNetwork?.isConnected == true
}

fun Context.isUnmeteredConnection(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
    // True only for a connected Wi-Fi or WiMAX network, so connected mobile data returns false.
    return activeNetwork?.isConnected == true &&
            (activeNetwork.type == ConnectivityManager.TYPE_WIFI ||
                    activeNetwork.type == ConnectivityManager.TYPE_WIMAX)
}

fun Context.openPlayStore() {
    val uri = Uri.parse("market://details?id=$packageName")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // The store app's market scheme is tried first, and if no activity handles it, the web store
    // page is opened, with that second launch left uncaught.
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
            )
        )
    }
}

fun FragmentActivity.openSubscriptions() {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
        )
    } catch (e: Exception) {
        // Any launch failure becomes the generic error dialog.
        showErrorDialog(getString(R.string.error_general))
    }
}

fun FragmentActivity.openUrl(url: String) {
    try {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    } catch (e: Exception) {
        showErrorDialog(getString(R.string.error_general))
    }
}

fun Context.sendEmail(email: String) {
    try {
        val intent = Intent(Intent.ACTION_SEND)
        // This MIME type limits the handlers to email apps, and the subject and body start empty.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        startActivity(intent)
    } catch (e: Exception) {
        // Only printed, because showErrorDialog needs a FragmentActivity and this receiver is a
        // plain Context.
        e.printStackTrace()
    }
}

/**
 * source is a string resource id that resolves to text for the SOURCE parameter.
 */
fun Context.logVideoSelected(video: Video, source: Int) {
    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
        Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, video.identifier)
            putString(FirebaseAnalytics.Param.ITEM_NAME, video.title)
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "video")
            putString(FirebaseAnalytics.Param.SOURCE, getString(source))
        })
}

// Sets user property of user's preferred language
fun Context.setContentLanguage(language: String?) {
    // A null language logs nothing, and otherwise the language sets the property and names an
    // event, so "en" logs content_language_en.
    language?.let { language ->
        FirebaseAnalytics.getInstance(this).setUserProperty("content_language", language)
        FirebaseAnalytics.getInstance(this).logEvent("content_language_$language", null)
    }
}

// Sets user property of user's device type
fun Context.setDeviceTypeProperty() {
    // On a phone the property becomes android_phone and the event logged is
    // device_type_android_phone.
    val deviceType = getDeviceType()
    FirebaseAnalytics.getInstance(this).setUserProperty("device_type", deviceType)
    FirebaseAnalytics.getInstance(this).logEvent("device_type_$deviceType", null)
}

// Sets user property of user's monetization type
fun Context.setMonetizationType(monetizationType: MonetizationType) {
    FirebaseAnalytics.getInstance(this).setUserProperty("monetization_type", monetizationType.toString())
    // Both the property value and the event name use the enum's toString.
    FirebaseAnalytics.getInstance(this).logEvent("monetization_type_$monetizationType", null)
}

/**
 * Logs under the shared interaction event with the given text, while logEvent does the same with a
 * string resource id.
 */
fun Context.logEventName(eventName: String) {
    FirebaseAnalytics.getInstance(this).logEvent(
        getString(R.string.firebase_log_interaction),
        Bundle().apply {
            putString(
                getString(R.string.firebase_log_interaction_value),
                eventName
            )
        }
    )
}

/**
 * eventId must be a string resource, which is resolved before logging.
 */
fun Context.logEvent(eventId: Int) {
    FirebaseAnalytics.getInstance(this).logEvent(
        getString(R.string.firebase_log_interaction),
        Bundle().apply {
            putString(
                getString(R.string.firebase_log_interaction_value),
                getString(eventId)
            )
        }
    )
}

fun FragmentActivity.showErrorDialog(message: String) {
    try {
        // A failed show, such as one after the activity saved its state, goes to Crashlytics
        // instead of crashing the app.
        SplashContract.newInstance(message).show(supportFragmentManager, null)
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        e.printStackTrace()
    }
}
