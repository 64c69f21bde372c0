/*
 * Runs the settings screen as the passive view of a SettingsPresenter, which the activity builds
 * in onCreate from the ServiceLocator's repository and navigator. The presenter pushes state in
 * through the draw*, show* and log* callbacks, and user actions flow back to it through the
 * private click and toggle handlers. The binding has to be inflated before the presenter starts,
 * because start can draw into it at once. Deleting downloads takes a round trip: a ConfirmDialog
 * tagged with DELETE_DIALOG_ID reports back through onDialogPositiveButtonClicked, and only then
 * is presenter.clearDownloads called.
 */
package net.syvonix.loolookids.ui.settings

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import app.databinding.SettingsBinding
import dialog.ConfirmDialog
import app.util.PlatformInfo
import app.util.ViewExtensionsKt
import app.util.logEvent
import app.util.openSubscriptions
import app.util.openUrl
import app.util.sendEmail
import app.util.setAccessibilityText
import app.util.showErrorDialog
import com.google.firebase.analytics.FirebaseAnalytics
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.ui.LooLooActivity
import net.syvonix.loolookids.ui.settings.SettingsContract.SettingsPresenter
import net.syvonix.loolookids.ui.settings.SettingsContract.SettingsView

class SettingsActivity : LooLooActivity(), SettingsView {
    /**
     * Assigned only in onCreate, so any presenter callback that arrives before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: SettingsBinding
    private lateinit var presenter: SettingsPresenter

    /**
     * Once the listeners from onCreate are attached, setting isChecked to a different value fires
     * the CompoundButton listener, which passes the value straight back to
     * presenter.setAutoDownload; the other draw methods behave the same with their own setters.
     */
    override fun drawAutoDownload(autoDownload: Boolean) {
        _binding.vibrationSwitch.isChecked = autoDownload
    }

    override fun drawAutoplay(autoplay: Boolean) {
        _binding.soundSwitch.isChecked = autoplay
    }

    override fun drawHideLock(hideLock: Boolean) {
        _binding.notificationSwitch.isChecked = hideLock
    }

    override fun drawLock(lock: Boolean) {
        _binding.darkModeSwitch.isChecked = lock
    }

    override fun drawRandomize(randomize: Boolean) {
        _binding.autoPlaySwitch.isChecked = randomize
    }

    /**
     * Dialog results are routed by id; only the delete confirmation is handled here, and every
     * other id goes to LooLooActivity.
     */
    override fun onDialogPositiveButtonClicked(id: String) {
        if (id == DELETE_DIALOG_ID) {
            logEvent(R.string.analytics_event_settings_delete)
            presenter.clearDownloads()
        } else {
            super.onDialogPositiveButtonClicked(id)
        }
    }

    /**
     * A null language hides both the language section and its divider, so no empty row is left on
     * screen.
     */
    override fun drawSelectedLanguage(language: String?) {
        if (language == null) {
            _binding.sectionOne.visibility = View.GONE
            _binding.dividerTwo.visibility = View.GONE
        } else {
            _binding.sectionOne.visibility = View.VISIBLE
            _binding.dividerTwo.visibility = View.VISIBLE
            // subtitleView is nullable in the binding; when it is absent the text is skipped and
            // the section still shows.
            _binding.subtitleView?.text = language
        }
    }

    override fun logAutoDownload(download: Boolean) {
        // Each log method picks one of two analytics events by the boolean, e.g. true logs the
        // downloads_on event and false logs downloads_off.
        logEvent(if (download) R.string.analytics_event_settings_downloads_on else R.string.analytics_event_settings_downloads_off)
    }

    override fun logAutoplay(autoplay: Boolean) {
        logEvent(if (autoplay) R.string.analytics_event_settings_autoplay_on else R.string.analytics_event_settings_autoplay_off)
    }

    override fun logHideLock(hideLock: Boolean) {
        logEvent(if (hideLock) R.string.analytics_event_settings_hide_lock_on else R.string.analytics_event_settings_hide_lock_off)
    }

    override fun logLock(lock: Boolean) {
        logEvent(if (lock) R.string.analytics_event_settings_lock_on else R.string.analytics_event_settings_lock_off)
    }

    override fun logRandomized(randomize: Boolean) {
        logEvent(if (randomize) R.string.analytics_event_settings_randomize_on else R.string.analytics_event_settings_randomize_off)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = SettingsBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        _binding.backButton.setOnClickListener { onCloseClicked(it) }
        _binding.labelTwo.setOnClickListener { onFeedbackClicked(it) }

        // The activity passes itself as the view, so the presenter's callbacks land on the
        // overrides in this class.
        presenter = SettingsPresenterImpl(ServiceLocator.INSTANCE.provideRepository(this), this, ServiceLocator.INSTANCE.provideNavigator(this))
        // Started before the switch listeners are attached, so any state that start draws
        // synchronously does not echo back into the presenter setters.
        presenter.start()

        _binding.sectionOne?.setOnClickListener { onLanguageClicked(it) }
        _binding.labelOne.setOnClickListener { onRemoveAdsClicked(it) }
        _binding.sectionTwo.setOnClickListener { onMoreAppsClicked(it) }
        _binding.dividerOne.visibility = View.VISIBLE
        _binding.vibrationSwitch.visibility = View.VISIBLE
        _binding.vibrationSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onAutoDownloadToggled(buttonView, isChecked) }
        _binding.autoPlaySwitch.setOnCheckedChangeListener { buttonView, isChecked -> onRandomizeToggled(buttonView, isChecked) }
        _binding.darkModeSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onLockToggled(buttonView, isChecked) }
        _binding.notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onHideLockToggled(buttonView, isChecked) }
        _binding.soundSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onAutoplayToggled(buttonView, isChecked) }
        // The divider and the manage-subscriptions label share one PlatformInfo check, so they are
        // always shown or hidden together.
        _binding.dividerFour.visibility =
                if (PlatformInfo.INSTANCE.isEnabled()) View.VISIBLE else View.GONE
        _binding.labelFive.visibility =
                if (PlatformInfo.INSTANCE.isEnabled()) View.VISIBLE else View.GONE
        _binding.labelFive.setOnClickListener { onManageSubscriptionsClicked(it) }
        _binding.titleView.setOnClickListener { onDeleteClicked(it) }
        // Keep the close button and the content clear of the side insets
        ViewExtensionsKt.setCutoutListener(_binding.backButton) { insets ->
            if (insets != null) {
                // Safe insets add to the base margins; e.g. a right inset of 80px with a
                // card_margin of 16px gives the back button a 96px end margin.
                val parentLeft = insets.safeInsetLeft
                val parentRight = insets.safeInsetRight

                // The cast assumes the back button sits in a RelativeLayout; a different parent
                // would throw ClassCastException.
                val layoutParams = _binding.backButton.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMarginEnd(
                    resources.getDimensionPixelSize(R.dimen.card_margin) + parentRight
                )
                // Assigning the params back is what makes the view lay itself out again with the
                // new margins.
                _binding.backButton.layoutParams = layoutParams

                // The content section gets margin_default plus the inset on both sides, so it
                // stays inside the safe area in either orientation.
                val layoutParams2 = _binding.sectionThree.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams2.setMarginEnd(
                    parentRight + resources.getDimensionPixelSize(R.dimen.margin_default)
                )
                layoutParams2.setMarginStart(
                    parentLeft + resources.getDimensionPixelSize(R.dimen.margin_default)
                )
                _binding.sectionThree.layoutParams = layoutParams2
            }
        }
        _binding.emailView.setOnClickListener { onResetClicked(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen to Firebase Analytics as the current screen on every resume.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.analytics_screen_settings), null)
        // All labels are reread from resources on each resume rather than once in onCreate.
        _binding.labelFour?.setText(R.string.logout_subscription_on)
        _binding.labelThree.setText(R.string.settings_permission_title)
        _binding.versionView.setText(R.string.settings_version)
        _binding.darkModeSwitch.setText(R.string.settings_edit_age)
        _binding.notificationSwitch.setText(R.string.common_parental)
        _binding.autoPlaySwitch.setText(R.string.settings_permission_description)
        _binding.soundSwitch.setText(R.string.settings_metadata_autoplay_view)
        _binding.vibrationSwitch.setText(R.string.settings_permission)
        _binding.titleView.setText(R.string.settings_delete_downloads)
        // The remove-ads text is built by formatting logout_subscription with common_remove_ads as
        // its argument.
        _binding.labelOne.text = getString(
            R.string.logout_subscription,
            getString(R.string.common_remove_ads)
        )
        _binding.labelOne.setAccessibilityText(getString(R.string.logout_subscription_hint))
        // Called after the labels are set, so anything the presenter draws now is not overwritten
        // by this method.
        presenter.onResume()
    }

    override fun showAdsSetting(ads: Boolean) {
        if (ads) {
            _binding.labelOne.visibility = View.VISIBLE
            _binding.dividerThree.visibility = View.VISIBLE
        } else {
            _binding.labelOne.visibility = View.GONE
            _binding.dividerThree.visibility = View.GONE
        }
    }

    override fun showNotEnoughSpaceDialog(availableSpace: Long) {
        // Turns the byte count into a short readable size; a null or blank result is shown as "-"
        // in the message.
        val formattedSpace = Formatter.formatShortFileSize(this, availableSpace)
        val message = getString(
            R.string.download_error_space,
            if (formattedSpace.isNullOrBlank()) "-" else formattedSpace
        )
        showErrorDialog(message)
    }

    override fun showUnhideVideosSetting(unhide: Boolean) {
        _binding.divider.visibility = if (unhide) View.VISIBLE else View.GONE
        _binding.emailView.visibility = if (unhide) View.VISIBLE else View.GONE
    }

    private fun onLockToggled(buttonView: CompoundButton, isChecked: Boolean) {
        presenter.setLock(isChecked)
    }

    private fun onHideLockToggled(buttonView: CompoundButton, isChecked: Boolean) {
        presenter.setHideLock(isChecked)
    }

    private fun onAutoplayToggled(buttonView: CompoundButton, isChecked: Boolean) {
        presenter.setAutoplay(isChecked)
    }

    /**
     * The dialog carries DELETE_DIALOG_ID, and the confirmation comes back through
     * onDialogPositiveButtonClicked rather than through a listener here.
     */
    private fun showDeleteDialog() {
        val title = getString(R.string.settings_delete_downloads_title)
        val message = getString(R.string.settings_delete_downloads_message)
        val button = getString(R.string.settings_delete_downloads)
        val deleteDialog =
                ConfirmDialog.newInstance(DELETE_DIALOG_ID, title, message, button, true)
        deleteDialog.show(supportFragmentManager, null)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onFeedbackClicked(view: View) {
        logEvent(R.string.analytics_event_settings_rate)
        val subject = getString(R.string.feedback_subject)
        sendEmail(subject)
    }

    private fun onManageSubscriptionsClicked(view: View) {
        logEvent(R.string.analytics_event_settings_downloads)
        openSubscriptions()
    }

    private fun onDeleteClicked(view: View) {
        showDeleteDialog()
    }

    /**
     * Clears the cache straight away, with no confirmation dialog and no analytics event, unlike
     * the delete flow.
     */
    private fun onResetClicked(view: View) {
        presenter.clearCache()
    }

    private fun onLanguageClicked(view: View) {
        logEvent(R.string.analytics_event_settings_autoplay)
        presenter.openLanguageSelection(45)
    }

    private fun onRemoveAdsClicked(view: View) {
        logEvent(R.string.analytics_event_settings_randomize)
        // Navigates to the premium dialog through a navigator fetched from ServiceLocator, not
        // through the presenter.
        ServiceLocator.INSTANCE.provideNavigator(this).navigateToPremiumDialog(true, null)
    }

    private fun onMoreAppsClicked(view: View) {
        logEvent(R.string.analytics_event_settings_duration)
        openUrl(SettingsContract.STORE_LINKS.storeUrl)
    }

    private fun onAutoDownloadToggled(buttonView: CompoundButton, isChecked: Boolean) {
        presenter.setAutoDownload(isChecked)
    }

    private fun onRandomizeToggled(buttonView: CompoundButton, isChecked: Boolean) {
        presenter.setRandomize(isChecked)
    }

    companion object {
        /**
         * Must match the check in onDialogPositiveButtonClicked, otherwise the delete confirmation
         * falls through to the superclass.
         */
        private const val DELETE_DIALOG_ID = "DELETE"
    }
}
