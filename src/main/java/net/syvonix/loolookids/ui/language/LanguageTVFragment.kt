/*
 * Offers the same language choice on a Leanback settings screen, with each language shown as a
 * preference. The outer fragment builds LanguagePreferenceFragment instances from
 * R.xml.languages_tv and keeps the initial one, so that findPreference can delegate to it. The
 * inner fragment takes its view model from the activity and fills preferences keyed "0" to "19"
 * from the language list. Clicks on those preferences go to a LanguagePresenter that is never in
 * required mode. Unchanged and changed events finish the activity with RESULT_OK, a failure shows
 * an error dialog, and a language switch event is ignored.
 */
package net.syvonix.loolookids.ui.language

import android.app.Activity
import android.os.Bundle
import androidx.annotation.XmlRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragment
import androidx.preference.PreferenceScreen
import app.util.logEventName
import app.util.setContentLanguage
import app.util.showErrorDialog
import presentation.LanguageContract
import presentation.LanguageView
import presentation.LanguageViewModel
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.config.AppLanguageModel
import net.syvonix.loolookids.ui.LooLooTVActivity
import androidx.leanback.preference.LeanbackPreferenceFragment
import androidx.leanback.preference.LeanbackSettingsFragment
import java.util.Locale

class LanguageTVFragment : LeanbackSettingsFragment(), DialogPreference.TargetFragment {

    companion object

    /**
     * onCreatePreferences reads these arguments back; a null root inflates the whole resource.
     */
    private fun createFragment(
        @XmlRes preferenceResource: Int,
        root: String?
    ): LanguagePreferenceFragment {
        LanguagePreferenceFragment().let {
            it.arguments = Bundle().apply {
                putInt("preferenceResource", preferenceResource)
                putString("root", root)
            }
            return it
        }
    }

    override fun <T : Preference?> findPreference(key: CharSequence): T? {
        // Throws if called before onPreferenceStartInitialScreen has stored the initial fragment.
        return preferenceFragment!!.findPreference<T>(key)
    }

    override fun onPreferenceStartFragment(
        preferenceFragment: PreferenceFragment,
        preference: Preference
    ): Boolean {
        // Returns false, so requests to start a fragment are not handled here.
        return false
    }

    override fun onPreferenceStartScreen(
        preferenceFragment: PreferenceFragment,
        preferenceScreen: PreferenceScreen
    ): Boolean {
        // A nested screen gets its own fragment rooted at the screen key, but it is not stored, so
        // findPreference still targets the initial fragment.
        startPreferenceFragment(createFragment(R.xml.languages_tv, preferenceScreen.key))
        return true
    }

    override fun onPreferenceStartInitialScreen() {
        startPreferenceFragment(createFragment(R.xml.languages_tv, null).also {
            preferenceFragment = it
        })
    }

    private var preferenceFragment: LanguagePreferenceFragment? = null

    class LanguagePreferenceFragment : LeanbackPreferenceFragment(), LanguageView {

        private lateinit var viewModel: LanguageViewModel
        private lateinit var presenter: LanguageContract

        private fun showLanguageNames(languages: List<AppLanguageModel>) {
            // Only slots "0" to "19" are filled, so languages past the twentieth get no entry.
            // With 5 languages, slots 0 to 4 get titles and slots 5 to 19 are hidden and made
            // unselectable.
            for (i in 0 until 20) {
                val preference = findPreference<Preference>(i.toString())
                if (preference != null) {
                    if (i >= languages.size) {
                        preference.title = ""
                        preference.isVisible = false
                        preference.isSelectable = false
                    } else {
                        preference.title = languages[i].name
                        preference.isVisible = true
                        preference.isSelectable = true
                    }
                }
            }
        }

        private fun observeViewModel() {
            val activity = activity as LooLooTVActivity
            // Scoped to the activity, so every fragment created by this screen shares one view
            // model.
            viewModel = ViewModelProviders.of(activity).get(LanguageViewModel::class.java)

            viewModel.languages.observe(activity) { languages ->
                showLanguageNames(languages!!)
            }

            viewModel.events.observe(activity) { event ->
                when (event) {
                    is LanguageEvent.Unchanged -> {
                        getActivity()?.setResult(Activity.RESULT_OK)
                        getActivity()?.finish()
                    }

                    is LanguageEvent.LanguageSwitch -> {}

                    is LanguageEvent.Changed -> {
                        (getActivity() as LooLooTVActivity?)?.let {
                            it.setContentLanguage(event.languageCode)
                            // Applies the new locale without the notifying variant, then closes
                            // with RESULT_OK.
                            it.setLanguageWithoutNotification(Locale(event.languageCode))
                            it.setResult(Activity.RESULT_OK)
                            it.finish()
                        }
                    }

                    is LanguageEvent.Failed -> {
                        (getActivity() as? FragmentActivity)?.let {
                            it.showErrorDialog(getString(R.string.error_text))
                        }
                    }
                }
            }
        }

        override fun onPreferenceTreeClick(preference: Preference): Boolean {
            // The preference key doubles as the index into the language list; keys that are not
            // numbers are ignored.
            preference.key?.toIntOrNull()?.let { position ->
                viewModel.languages.value?.get(position)?.let { selected ->
                    activity?.let {
                        it.logEventName(
                            getString(
                                R.string.ga_button_view_action,
                                selected.code
                            )
                        )
                    }
                    presenter.selectLanguage(selected)
                }
            }
            // The base handling always runs as well, whether or not a language was selected.
            return super.onPreferenceTreeClick(preference)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val context = requireNotNull(activity)

            // Must come before the presenter is built, because the constructor takes the viewModel
            // assigned here.
            observeViewModel()
            presenter = LanguagePresenter(
                false, ServiceLocator.INSTANCE.provideRepository(context),
                this, ServiceLocator.INSTANCE.provideNavigator(context as FragmentActivity), viewModel
            )

            val args = arguments
            val root = args.getString("root", null)
            val preferenceResource = args.getInt("preferenceResource")
            // The initial screen adds the whole resource, while a nested screen replaces the
            // preferences with the subtree under its key.
            if (root == null) {
                addPreferencesFromResource(preferenceResource)
            } else {
                setPreferencesFromResource(preferenceResource, root)
            }

            // Started last, after the preferences exist, so that showLanguageNames has slots to
            // fill.
            presenter.start()
        }
    }
}
