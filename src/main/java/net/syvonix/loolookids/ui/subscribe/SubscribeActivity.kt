package net.syvonix.loolookids.ui.subscribe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActivitySubscribeBinding
import app.util.logEvent
import app.util.setMonetizationType
import app.util.showErrorDialog
import com.google.firebase.analytics.FirebaseAnalytics
import net.syvonix.loolookids.BillingFactory
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.ui.LooLooActivity
import net.syvonix.sharedbilling.model.SubscriptionDetail
import subscription.SubscribeView

/**
 * Phone subscribe screen, on the same presenter and view model as the TV one: the annual and
 * monthly plans, restore, manage and the terms. Opened without "unlocked" (from outside settings),
 * it first passes the parental gate; the plans load only once the gate is passed.
 */
class SubscribeActivity : LooLooActivity(), SubscribeView {

    companion object {
        const val EXTRA_UNLOCKED = "unlocked"
        /**
         * Request code for the parental gate; onActivityResult acts only on this code.
         */
        private const val REQUEST_UNLOCK = 51
    }

    private lateinit var binding: ActivitySubscribeBinding
    private lateinit var viewModel: SubscribeViewModel
    /**
     * Null until the gate is passed, so button clicks before that do nothing and onDestroy has
     * nothing to dispose.
     */
    private var presenter: SubscribePresenter? = null

    /** Draw and loading calls may come off the main thread, so view updates are posted here. */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscribeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btClose.setOnClickListener { finish() }
        binding.btAnnual.setOnClickListener {
            logEvent(R.string.event_subscribe_annual_click)
            presenter?.purchaseAnnual()
        }
        binding.btMonthly.setOnClickListener {
            logEvent(R.string.event_subscribe_monthly_click)
            presenter?.purchaseMonthly()
        }
        binding.btRestore.setOnClickListener {
            logEvent(R.string.event_subscribe_restore_click)
            presenter?.restorePurchases()
        }
        binding.btManage.setOnClickListener {
            logEvent(R.string.event_subscribe_manage_button)
            presenter?.manageSubscription()
        }
        binding.tvFooter.text = getString(R.string.subscription_privacy).uppercase() + ": " +
                getString(R.string.subscription_privacy_text) + "\n" +
                getString(R.string.subscription_terms).uppercase() + ": " +
                getString(R.string.subscription_terms_text) + "\n\n" +
                getString(R.string.subscription_description, "Google Play")

        viewModel = ViewModelProvider(this).get(SubscribeViewModel::class.java)
        // A null event is the cleared state set once a dialog has been shown, so it is skipped.
        viewModel.event.observe(this) { event -> if (event != null) onEvent(event) }
        viewModel.showRestore.observe(this) { show ->
            binding.btRestore.visibility = if (show == true) View.VISIBLE else View.GONE
        }
        viewModel.titleState.observe(this) { active ->
            binding.tvTitle.setText(if (active == true) R.string.subscription_title_active else R.string.subscription_title_inactive)
        }
        viewModel.monetizationEvent.observe(this) { type -> if (type != null) setMonetizationType(type) }

        // The extra is also set after a passed gate, so a recreated screen starts straight away.
        // The gate opens only on a first creation, because after recreation its result still
        // reaches onActivityResult.
        if (intent.getBooleanExtra(EXTRA_UNLOCKED, false)) {
            startPresenter()
        } else if (savedInstanceState == null) {
            ServiceLocator.INSTANCE.provideNavigator(this).navigateToUnlockForResult(REQUEST_UNLOCK)
        }
    }

    private fun startPresenter() {
        // The presenter queries the store as soon as it is built, so it is created only once the
        // gate is passed.
        presenter = SubscribePresenterImpl(
            this,
            ServiceLocator.INSTANCE.provideRepository(this),
            BillingFactory.INSTANCE.createBilling(this),
            viewModel,
            ServiceLocator.INSTANCE.provideNavigator(this)
        )
    }

    /**
     * Only a passed gate (RESULT_OK) shows the plans; a failed or closed gate closes this screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_UNLOCK) {
            if (resultCode == Activity.RESULT_OK) {
                // Kept in the intent, so a recreated screen does not ask again.
                intent.putExtra(EXTRA_UNLOCKED, true)
                startPresenter()
            } else {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.event_screen_subscribe), null)
    }

    override fun onDestroy() {
        // Disposing ends the billing connection; a screen closed at the gate has no presenter to
        // dispose.
        presenter?.dispose()
        super.onDestroy()
    }

    private fun onEvent(event: SubscribeViewModel.Event) {
        when (event) {
            SubscribeViewModel.Event.NO_SUBSCRIPTIONS -> {
                showErrorDialog(getString(R.string.msg_no_subscriptions_available))
                // Cleared because LiveData hands its last value to a re-attached observer, which
                // would show the same dialog again after recreation.
                viewModel.event.value = null
            }
            SubscribeViewModel.Event.ERROR -> {
                showErrorDialog(getString(R.string.msg_subscription_check_error))
                viewModel.event.value = null
            }
            SubscribeViewModel.Event.SUBSCRIPTION_RESTORED -> finish()
        }
        // Every outcome ends the loading state, whichever branch ran.
        hideLoading()
    }

    override fun drawAnnualSubscription(detail: SubscriptionDetail?) {
        // Posted because the presenter may call this from a billing callback thread.
        mainHandler.post {
            drawPlan(binding.btAnnual, detail, R.string.subscription_annual_after_title, R.string.subscription_annual_title)
            if (detail != null) {
                // Added after drawPlan has set the text, so the monthly price sits under the plan
                // line; a null detail leaves the button hidden and unchanged.
                binding.btAnnual.append("\n" + getString(R.string.subscription_annual_description, detail.monthPrice))
            }
        }
    }

    override fun drawMonthlySubscription(detail: SubscriptionDetail?) {
        mainHandler.post {
            drawPlan(binding.btMonthly, detail, R.string.subscription_monthly_after_title, R.string.subscription_monthly_title)
        }
    }

    /**
     * A null detail hides the plan; a trial puts its length before the price.
     */
    private fun drawPlan(button: Button, detail: SubscriptionDetail?, afterTrialTitle: Int, title: Int) {
        if (detail == null) {
            button.visibility = View.GONE
            return
        }
        // A trial period of 0 or less counts as no trial, and the plain title is used.
        button.text = if (detail.trialPeriod > 0) {
            getString(R.string.subscription_trial_period, detail.trialPeriod) + ", " +
                    getString(afterTrialTitle, detail.subscriptionPrice)
        } else {
            getString(title, detail.subscriptionPrice)
        }
        // Set again because an earlier null draw may have hidden the button.
        button.visibility = View.VISIBLE
    }

    override fun showLoading() {
        mainHandler.post { binding.loadingIndicator.visibility = View.VISIBLE }
    }

    override fun hideLoading() {
        mainHandler.post { binding.loadingIndicator.visibility = View.GONE }
    }

    /**
     * Never null here; the view contract allows null only for screens that can outlive their
     * activity.
     */
    override fun getActivity(): Activity = this
}
