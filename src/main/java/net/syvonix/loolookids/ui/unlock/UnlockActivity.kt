/*
 * Runs an unlock challenge: the presenter supplies a code of digits, shown spelled out as words,
 * and four numeric answer buttons. Tapping an answer disables that button and passes its index (0
 * to 3) to the presenter. A wrong answer shakes the options and closes the activity. setResultOK
 * only sets the result code, and the close and done buttons simply finish.
 */
package net.syvonix.loolookids.ui.unlock

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.databinding.ActivityUnlockBinding
import app.unlock.UnlockPresenter
import app.unlock.UnlockPresenterImpl
import app.unlock.UnlockView
import app.util.ViewExtensionsKt
import com.google.firebase.analytics.FirebaseAnalytics
import com.ibm.icu.text.RuleBasedNumberFormat
import java.util.Locale
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.ui.LooLooActivity

class UnlockActivity : LooLooActivity(), UnlockView {

    companion object {
        /**
         * Values for EXTRA_DESTINATION; DESTINATION_RESULT is used when the intent has no such
         * extra.
         */
        const val DESTINATION_RESULT = 0
        const val DESTINATION_SETTINGS = 1
        const val DESTINATION_URL = 2

        const val EXTRA_DESTINATION = "extraDestination"
        const val EXTRA_URL = "url"
    }

    private lateinit var presenter: UnlockPresenter
    private lateinit var _binding: ActivityUnlockBinding

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onFirstOptionClick(view: View) {
        // The button is never re-enabled in this class, so each option can be submitted once per
        // activity instance.
        _binding.btOption1.isEnabled = false
        presenter.onOptionSelected(0)
    }

    private fun onSecondOptionClick(view: View) {
        _binding.btOption2.isEnabled = false
        presenter.onOptionSelected(1)
    }

    private fun onThirdOptionClick(view: View) {
        _binding.btOption3.isEnabled = false
        presenter.onOptionSelected(2)
    }

    private fun onFourthOptionClick(view: View) {
        _binding.btOption4.isEnabled = false
        presenter.onOptionSelected(3)
    }

    private fun onDoneClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityUnlockBinding.inflate(layoutInflater)
        setContentView(_binding.root)
        _binding.btClose.setOnClickListener(::onCloseClick)
        _binding.btOption1.setOnClickListener(::onFirstOptionClick)
        _binding.btOption2.setOnClickListener(::onSecondOptionClick)
        _binding.btOption3.setOnClickListener(::onThirdOptionClick)
        _binding.btOption4.setOnClickListener(::onFourthOptionClick)
        _binding.btDone.setOnClickListener(::onDoneClick)
        // Moves the close button clear of a display cutout on the right. For example, a right
        // inset of 80 px plus a common_padding of 16 px gives an end margin of 96 px. With null
        // insets the layout is left unchanged.
        ViewExtensionsKt.setCutoutListener(_binding.btClose) { insets ->
            if (insets != null) {
                val params = _binding.btClose.layoutParams as RelativeLayout.LayoutParams
                params.marginEnd = insets.safeInsetRight + resources.getDimensionPixelSize(R.dimen.common_padding)
                _binding.btClose.layoutParams = params
            }
        }
        // The URL extra may be absent, in which case null is passed to the presenter.
        presenter = UnlockPresenterImpl(
            ServiceLocator.INSTANCE.provideNavigator(this),
            this,
            intent.getIntExtra(EXTRA_DESTINATION, DESTINATION_RESULT),
            intent.getStringExtra(EXTRA_URL)
        )
    }

    /**
     * Spells the digit out in the default locale with the ICU spellout rules and upper-cases it,
     * so 3 becomes "THREE" in English. Any exception falls back to getDigitWord.
     */
    private fun formatDigit(digit: Int): String = try {
        val defaultLocale = Locale.getDefault()
        val numberFormat = RuleBasedNumberFormat(defaultLocale, RuleBasedNumberFormat.SPELLOUT)
        numberFormat.format(digit).uppercase(defaultLocale)
    } catch (e: Exception) {
        getDigitWord(digit)
    }

    /**
     * Values 1 to 8 have their own strings; any other value, 0 included, maps to numbers_0. The
     * result is upper-cased in the default locale.
     */
    private fun getDigitWord(digit: Int): String = when (digit) {
        1 -> getString(R.string.numbers_one)
        2 -> getString(R.string.numbers_two)
        3 -> getString(R.string.numbers_three)
        4 -> getString(R.string.numbers_four)
        5 -> getString(R.string.numbers_five)
        6 -> getString(R.string.numbers_six)
        7 -> getString(R.string.numbers_seven)
        8 -> getString(R.string.numbers_eight)
        else -> getString(R.string.numbers_0)
    }.uppercase(Locale.getDefault())

    override fun drawCode(code: List<Int>) {
        Log.e("UNLOCK CODE", code.toString())
        val text = StringBuilder()
        // The words are joined with ", " and no trailing separator, so [3, 1, 4] becomes "THREE,
        // ONE, FOUR".
        code.forEachIndexed { index, digit ->
            val numberWord = formatDigit(digit)
            text.append(numberWord)
            if (index < code.size - 1) {
                text.append(", ")
            }
        }
        _binding.tvCode.text = text.toString()
    }

    /**
     * Requires at least four values; fewer throws IndexOutOfBoundsException, and any values beyond
     * four are ignored.
     */
    override fun drawOptions(values: List<Int>) {
        _binding.btOption1.text = values[0].toString()
        _binding.btOption2.text = values[1].toString()
        _binding.btOption3.text = values[2].toString()
        _binding.btOption4.text = values[3].toString()
    }

    override fun onInvalidCode() {
        // Shakes the options 20 px right and left over 100 ms. With repeatCount 3 it plays four
        // times, about 400 ms in all.
        val animation =
            ObjectAnimator.ofFloat(_binding.layoutOptions, "translationX", 0f, 20f, 0f, -20f, 0f)
        animation.duration = 100L
        animation.repeatMode = ObjectAnimator.RESTART
        animation.repeatCount = 3
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // A wrong answer ends the activity instead of allowing another try.
                finish()
            }
        })
        animation.start()
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen name to analytics on every resume, not only on first display.
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, getString(R.string.firebase_screen_unlock_ads), null)
    }

    override fun setResultOK() {
        // Sets the result only; finishing the activity is left to the done button or the
        // presenter's navigation.
        setResult(Activity.RESULT_OK)
    }
}
