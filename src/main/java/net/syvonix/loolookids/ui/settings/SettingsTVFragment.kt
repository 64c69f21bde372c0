/*
 * Builds the TV settings screen from R.xml.preferences and connects it to a SettingsPresenter. The
 * outer fragment creates the first inner fragment in onPreferenceStartInitialScreen and keeps it,
 * so findPreference can delegate to it. Nested screens each get a new inner fragment rooted at the
 * screen's key. Each inner fragment builds its own presenter in onCreatePreferences and routes the
 * autoplay and randomize switch state through SettingsPreferenceStore to that presenter. The
 * presenter then pushes state back through the SettingsView draw and show callbacks, which fill in
 * or hide the cached preference rows.
 */
package net.syvonix.loolookids.ui.settings

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.leanback.preference.LeanbackSettingsFragmentCompat
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import app.util.logEvent
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator

class SettingsTVFragment : LeanbackSettingsFragmentCompat(),
    DialogPreference.TargetFragment {

    companion object {
        /**
         * Used both as the switch keys that SettingsPreferenceStore matches on and as the lookup
         * keys for findPreference.
         */
        private const val PREF_AUTOPLAY = "pref_autoplay"
        private const val PREF_RANDOMIZE = "pref_randomize"
    }

    /**
     * Set only for the initial screen; fragments for nested screens are not stored here.
     * findPreference dereferences it with !!, so a lookup before onPreferenceStartInitialScreen
     * throws NullPointerException.
     */
    private var preferenceFragment: SettingsPreferenceFragment? = null

    /**
     * Reads and writes the switch preferences through the presenter.
     */
    class SettingsPreferenceStore(private val presenter: SettingsContract.SettingsPresenter) :
        PreferenceDataStore() {
        /**
         * The switch values are held behind the presenter rather than in SharedPreferences. Any
         * other key reads as false, ignoring defValue.
         */
        override fun getBoolean(key: String?, defValue: Boolean): Boolean = when (key) {
            PREF_AUTOPLAY -> presenter.isAutoplay()
            PREF_RANDOMIZE -> presenter.isRandomize()
            else -> false
        }

        /**
         * Writes for any key other than the two switch keys are dropped.
         */
        override fun putBoolean(key: String?, value: Boolean) {
            when (key) {
                PREF_AUTOPLAY -> presenter.setAutoplay(value)
                PREF_RANDOMIZE -> presenter.setRandomize(value)
            }
        }
    }

    /**
     * Packs the XML id and optional root key under the two argument names that onCreatePreferences
     * reads back. A null rootKey makes the whole resource load.
     */
    private fun newPreferenceFragment(
        resource: Int,
        rootKey: String?
    ): SettingsPreferenceFragment {
        val fragment = SettingsPreferenceFragment()
        val args = Bundle()
        args.putInt("preferenceResource", resource)
        args.putString("root", rootKey)
        fragment.arguments = args
        return fragment
    }

    /**
     * Dialog preferences resolve their target through the initial inner fragment, not through
     * whichever nested screen is showing.
     */
    override fun <T : Preference?> findPreference(key: CharSequence): T? =
        preferenceFragment!!.findPreference(key)

    /**
     * Returning false means this class starts no fragment for preferences that name one.
     */
    override fun onPreferenceStartFragment(
        preferenceFragment: PreferenceFragmentCompat,
        preference: Preference
    ): Boolean = false

    override fun onPreferenceStartScreen(
        preferenceFragment: PreferenceFragmentCompat,
        preferenceScreen: PreferenceScreen
    ): Boolean {
        // Inflates the same XML rooted at the clicked screen's key, so the new fragment shows only
        // that sub-screen. Returning true marks the click as handled.
        val fragment = newPreferenceFragment(R.xml.preferences, preferenceScreen.key)
        startPreferenceFragment(fragment)
        return true
    }

    override fun onPreferenceStartInitialScreen() {
        preferenceFragment = newPreferenceFragment(R.xml.preferences, null)
        startPreferenceFragment(preferenceFragment!!)
    }

    class SettingsPreferenceFragment : LeanbackPreferenceFragmentCompat(),
        SettingsContract.SettingsView {

        /**
         * Assigned in onCreatePreferences; any view callback or click that reaches it before then
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var presenter: SettingsContract.SettingsPresenter

        private var infoPreference: Preference? = null
        private var autoplayPreference: SwitchPreference? = null
        private var randomizePreference: SwitchPreference? = null
        private var adsPreference: Preference? = null
        private var languagePreference: Preference? = null
        private var unhideVideosPreference: Preference? = null

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Fails fast when the fragment is not attached, because the repository and navigator
            // both need the activity.
            val activity = activity ?: throw IllegalArgumentException("Required value was null.")
            val repository = ServiceLocator.INSTANCE.provideRepository(activity)
            val navigator = ServiceLocator.INSTANCE.provideNavigator(activity as FragmentActivity)
            presenter = SettingsPresenterImpl(repository, this, navigator)
            // Installed before any preferences are inflated, so the switches take their initial
            // checked state from the presenter when they attach.
            preferenceManager.preferenceDataStore = SettingsPreferenceStore(presenter)
            val root = arguments!!.getString("root", null)
            val preferenceResource = arguments!!.getInt("preferenceResource")
            // addPreferencesFromResource loads the full hierarchy, while
            // setPreferencesFromResource replaces the screen with the sub-screen whose key equals
            // root.
            if (root == null) {
                addPreferencesFromResource(preferenceResource)
            } else {
                setPreferencesFromResource(preferenceResource, root)
            }

            // The as? casts leave a field null when the key is missing or the row is not a
            // SwitchPreference. Every later use goes through ?., so such rows are skipped.
            infoPreference = findPreference(getString(R.string.settings_category_info))
            autoplayPreference = findPreference<Preference>(PREF_AUTOPLAY) as? SwitchPreference
            randomizePreference = findPreference<Preference>(PREF_RANDOMIZE) as? SwitchPreference
            adsPreference = findPreference(getString(R.string.settings_category_ads))
            languagePreference = findPreference(getString(R.string.settings_language))
            unhideVideosPreference = findPreference(getString(R.string.settings_clearCache))

            // Called only after the lookups, so draw callbacks made during start find the cached
            // rows.
            presenter.start()
        }

        override fun onResume() {
            super.onResume()

            // Both rows are reset to hidden before presenter.onResume(), so only a later
            // showAdsSetting or showUnhideVideosSetting call with true makes them visible again.
            adsPreference?.title = ""
            adsPreference?.isVisible = false
            unhideVideosPreference?.title = ""
            unhideVideosPreference?.isVisible = false
            presenter.onResume()
            // Titles and summaries are reapplied from resources on every resume. The randomize
            // switch reuses the autoplay enabled and disabled strings.
            infoPreference?.title = getString(R.string.settings_category_info_title)
            autoplayPreference?.title = getString(R.string.settings_autoplay)
            autoplayPreference?.summaryOn = getString(R.string.settings_autoplay_enabled)
            autoplayPreference?.summaryOff = getString(R.string.settings_autoplay_disabled)
            randomizePreference?.title = getString(R.string.settings_randomize)
            randomizePreference?.summaryOn = getString(R.string.settings_autoplay_enabled)
            randomizePreference?.summaryOff = getString(R.string.settings_autoplay_disabled)
            setTitle(getString(R.string.settings_ltr_title))
        }

        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            // Matches on string-resource keys. Every branch falls through to super, so default
            // click handling still runs afterwards.
            if (preference.key == getString(R.string.settings_category_ads)) {
                val activity = activity
                activity?.apply {
                    logEvent(R.string.event_ads_clicked)
                    val navigator = ServiceLocator.INSTANCE.provideNavigator(this as FragmentActivity)
                    navigator.navigateToSubscribe(false)
                    // close runs right after navigateToSubscribe on the same controller.
                    navigator.close()
                }
            } else if (preference.key == getString(R.string.settings_language)) {
                val activity = activity
                activity?.apply {
                    logEvent(R.string.event_language_clicked)
                    val navigator = ServiceLocator.INSTANCE.provideNavigator(this as FragmentActivity)
                    navigator.navigateToLanguage(false, 0)
                }
            } else if (preference.key == getString(R.string.settings_clearCache)) {
                // The presenter performs the clearing; this view changes nothing itself here.
                presenter.clearCache()
            }
            return super.onPreferenceTreeClick(preference)
        }

        override fun showNotEnoughSpaceDialog(requiredStorage: Long) {
        }

        /**
         * A null code hides the language row; otherwise the code itself, for example "en", becomes
         * the summary.
         */
        override fun drawSelectedLanguage(languageCode: String?) {
            if (languageCode == null) {
                languagePreference?.title = ""
                languagePreference?.summary = ""
                languagePreference?.isVisible = false
            } else {
                languagePreference?.title = getString(R.string.settings_language_title)
                languagePreference?.summary = languageCode
                languagePreference?.isVisible = true
            }
        }

        /**
         * When hidden, the title is also blanked, matching the reset done in onResume.
         */
        override fun showAdsSetting(visible: Boolean) {
            if (visible) {
                adsPreference?.title = getString(R.string.settings_category_ads_remove)
                adsPreference?.isVisible = true
            } else {
                adsPreference?.title = ""
                adsPreference?.isVisible = false
            }
        }

        override fun showUnhideVideosSetting(visible: Boolean) {
            if (visible) {
                unhideVideosPreference?.title = getString(R.string.unhide_videos_clear_msg)
                unhideVideosPreference?.isVisible = true
            } else {
                unhideVideosPreference?.title = ""
                unhideVideosPreference?.isVisible = false
            }
        }


        /**
         * When the value changes, setChecked also persists it through SettingsPreferenceStore, so
         * presenter.setAutoplay can be called back with the value just drawn.
         */
        override fun drawAutoplay(enabled: Boolean) {
            autoplayPreference?.setChecked(enabled)
        }

        /**
         * Logs only while attached; with no activity the event is dropped.
         */
        override fun logAutoplay(enabled: Boolean) {
            val activity = activity
            activity?.apply {
                logEvent(if (enabled) R.string.event_autoplay_on else R.string.event_autoplay_off)
            }
        }

        override fun drawRandomize(enabled: Boolean) {
            // As with drawAutoplay, a changed value is persisted back through
            // presenter.setRandomize.
            randomizePreference?.setChecked(enabled)
        }

        override fun logRandomized(enabled: Boolean) {
            val activity = activity
            activity?.apply {
                logEvent(
                    if (enabled) R.string.event_randomized_on else R.string.event_randomized_off
                )
            }
        }

        override fun drawLock(enabled: Boolean) {
        }

        override fun logLock(enabled: Boolean) {
        }

        override fun drawHideLock(enabled: Boolean) {
        }

        override fun logHideLock(enabled: Boolean) {
        }

        override fun drawAutoDownload(enabled: Boolean) {
        }

        override fun logAutoDownload(enabled: Boolean) {
        }
    }
}
