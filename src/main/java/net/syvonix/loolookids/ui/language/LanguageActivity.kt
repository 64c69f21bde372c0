/*
 * Shows a screen of language buttons laid out in rows that fit the measured width of the content
 * area, and passes the user's choice to a LanguagePresenter. onCreate wires things in a fixed
 * order: click listeners, then the view model observers, then the presenter, because the presenter
 * is built with the viewModel that observeViewModel assigns. The presenter updates the view
 * model's loading, languages, selectedLanguage and events data. The observers turn these into
 * layout visibility changes, button backgrounds, a change dialog, a locale switch or an error
 * dialog. The required extra hides the close button and makes the screen finish on its own after a
 * change that needs a restart.
 */
package net.syvonix.loolookids.ui.language

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import app.databinding.LoadingOverlayBinding
import app.util.logEventName
import app.util.setContentLanguage
import app.util.showErrorDialog
import com.google.firebase.analytics.FirebaseAnalytics
import presentation.LanguageConfirmListener
import presentation.LanguageContract
import presentation.LanguageView
import presentation.LanguageViewModel
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.config.AppLanguageModel
import net.syvonix.loolookids.ui.LooLooActivity
import java.util.Locale

class LanguageActivity : LooLooActivity(), LanguageView, LanguageConfirmListener {

    private lateinit var viewModel: LanguageViewModel
    private lateinit var presenter: LanguageContract
    private lateinit var binding: LoadingOverlayBinding

    /**
     * Read once from the launching intent; it is false when the extra is absent.
     */
    private val requiredFlag: Boolean by lazy {
        intent.getBooleanExtra(REQUIRED_SELECTION, false)
    }

    private fun isRequired(): Boolean = requiredFlag

    private fun initPresenter() {
        val repository = ServiceLocator.INSTANCE.provideRepository(this)
        val navigator = ServiceLocator.INSTANCE.provideNavigator(this)

        // viewModel must already be assigned by observeViewModel, or the lateinit access throws.
        presenter =
            LanguagePresenter(isRequired(), repository, this, navigator, viewModel)
        presenter.start()
    }

    private fun setupClickListeners() {
        // In required mode there is no close button, so the user must pick a language to leave.
        binding.actionButton.visibility = if (isRequired()) View.GONE else View.VISIBLE
        binding.actionButton.setOnClickListener { finish() }
        binding.secondaryButton.setOnClickListener { presenter.retryChange() }
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(LanguageViewModel::class.java)

        viewModel.loading.observe(this) { loading ->
            binding.innerLayout.visibility =
                if (loading == true) View.VISIBLE else View.GONE
        }

        viewModel.languages.observe(this) { languages ->
            renderLanguages(languages!!)
            // Hides the loading layout once a list arrives, whatever the loading flag last said.
            binding.innerLayout.visibility = View.GONE
        }

        viewModel.selectedLanguage.observe(this) { selectedLang ->
            binding.overlayLayout.visibility =
                if (isRequired() && selectedLang != null) View.VISIBLE else View.GONE
            updateSelection(selectedLang)
        }

        viewModel.events.observe(this) { event ->
            when (event) {
                is LanguageEvent.Unchanged -> {
                    setResult(Activity.RESULT_OK)
                }

                is LanguageEvent.LanguageSwitch -> {
                    // A null old or new model shows as an empty name; the dialog answers through
                    // onLanguageConfirmed.
                    LanguageChangeDialog.Companion.newInstance(
                        event.oldLanguage?.name ?: "",
                        event.newLanguage?.name ?: ""
                    ).show(supportFragmentManager, null)
                }

                is LanguageEvent.Changed -> {
                    setContentLanguage(event.languageCode)
                    setLanguage(Locale(event.languageCode))

                    // RESULT_OK is set only for changes flagged restart, and only required mode
                    // also closes the screen.
                    if (event.restart) {
                        setResult(Activity.RESULT_OK)
                        if (isRequired()) finish()
                    }
                }

                is LanguageEvent.Failed -> {
                    showErrorDialog(getString(R.string.error_text))
                }
            }
        }
    }

    private fun renderLanguages(languages: List<AppLanguageModel>) {
        binding.contentLayout.removeAllViews()
        // Posted so it runs after layout, when measuredWidth is known. rowCount is really buttons
        // per row: a width of 1080 px with a 300 px button and 20 px margins gives 1080 / 340 = 3.
        binding.contentLayout.post {
            val width = binding.contentLayout.measuredWidth
            val buttonWidth =
                resources.getDimensionPixelSize(R.dimen.lang_full_button_width) +
                        resources.getDimensionPixelSize(R.dimen.lang_button_margin) * 2
            var rowCount = width / buttonWidth
            // A container narrower than one button, or one still measured as 0, still gets one
            // button per row, which also keeps i % rowCount from dividing by zero.
            if (rowCount == 0) {
                rowCount = 1
            }

            val buttonMargin = resources.getDimensionPixelSize(R.dimen.lang_row_margin_top)
            val inflater = LayoutInflater.from(this)
            var currentRow: LinearLayout? = null

            languages.forEachIndexed { i, lang ->
                if (i % rowCount == 0) {
                    // A new row starts at indexes 0, rowCount, 2·rowCount and so on, so 7
                    // languages at 3 per row give rows of 3, 3 and 1. Each row is a full
                    // buttonWidth·rowCount wide and centred.
                    currentRow = LinearLayout(this).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            buttonWidth * rowCount,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = buttonMargin
                        }
                        gravity = Gravity.CENTER
                        orientation = LinearLayout.HORIZONTAL
                    }
                    binding.contentLayout.addView(currentRow)
                }
                val button = inflater.inflate(
                    R.layout.view_button_language, currentRow, false
                ) as AppCompatButton
                button.isAllCaps = true
                button.text = lang.getButtonLabel()
                button.setOnClickListener {
                    logEventName(getString(R.string.ga_button_view_action, lang.code))
                    presenter.selectLanguage(lang)
                }
                // updateSelection reads the model back from this tag to decide the background.
                button.tag = lang
                currentRow?.addView(button)
            }
        }
    }

    private fun updateSelection(selectedLang: AppLanguageModel?) {
        // Posted to the same view queue, so when the languages arrived earlier the buttons already
        // exist when this runs. The casts assume every child is a row of Buttons tagged with
        // models.
        binding.contentLayout.post {
            (0 until binding.contentLayout.childCount).forEach { row ->
                val rowLayout = binding.contentLayout.getChildAt(row) as LinearLayout
                (0 until rowLayout.childCount).forEach { btn ->
                    val button = rowLayout.getChildAt(btn) as Button
                    val lang = button.tag as AppLanguageModel
                    // With a null selection every button gets the plain background.
                    val bgRes = if (lang == selectedLang)
                        R.drawable.bg_language_selected
                    else
                        R.drawable.bg_language_simple
                    button.setBackgroundResource(bgRes)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On recreation from saved state, non-required mode reports RESULT_OK again before
        // anything else happens.
        if (savedInstanceState != null && !isRequired()) {
            setResult(Activity.RESULT_OK)
        }

        setupClickListeners()
        observeViewModel()
        initPresenter()
    }

    override fun onLanguageConfirmed() {
        presenter.onLanguageConfirmed()
    }

    override fun onResume() {
        super.onResume()

        FirebaseAnalytics.getInstance(this).setCurrentScreen(
            this,
            getString(R.string.ga_screen_language),
            null
        )
    }

    companion object {

        /**
         * Key read back by requiredFlag.
         */
        const val REQUIRED_SELECTION = "extra_required"

        fun createIntent(context: Context, required: Boolean): Intent =
            Intent(context, LanguageActivity::class.java)
                .putExtra(REQUIRED_SELECTION, required)
    }
}
