/*
 * Shows a premium upgrade offer as a dialog, using an unlocked flag and an optional video id taken
 * from its arguments. Build it with newInstance so those arguments exist, because the lazy fields
 * read them on the first button click. onAttach picks the callback target, and a parent fragment
 * wins over the activity. Only "not now" reports back to that target, while "upgrade" goes to the
 * subscribe screen through the service locator, and both buttons dismiss the dialog.
 */
package app.subscribe.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.databinding.PremiumDialogBinding
import app.util.TextViewKt.highlightText as applyTextStyle
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator

class PremiumDialogFragment(): DialogFragment() {

    /**
     * If there is no bundle or no key, the value is false.
     */
    private val unlockedArg: Boolean by lazy { arguments?.getBoolean("unlocked", false) ?: false }
    /**
     * Null when no video was passed, and then the not-now button notifies nobody.
     */
    private val videoArg: String? by lazy { arguments?.getString("video") }

    interface PremiumDialogListener {
        fun onPremiumDialogNotNowClicked(video: String)
    }

    /**
     * Stays null when neither the parent fragment nor the activity implements the interface.
     */
    private var listener: PremiumDialogListener? = null
    private var _binding: PremiumDialogBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, and reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(unlocked: Boolean, video: String?) =
            PremiumDialogFragment().apply {
                // The keys must match the ones read by unlockedArg and videoArg, and the bundle
                // survives fragment recreation.
                arguments = bundleOf("unlocked" to unlocked, "video" to video)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BetaDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PremiumDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            tvTitle.text = getString(R.string.text_looloo_kids_premium, getString(R.string.app_name))
            // applyTextStyle is highlightText imported under another name, applied to the title
            // with the premium message.
            applyTextStyle(tvTitle, getString(R.string.text_premium_dialog_message))

            btnNotNow.setOnClickListener(::onNotNowClick)
            btnUpgrade.setOnClickListener(::onUpgradeClick)
        }
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // A parent fragment that implements the listener takes priority, so a dialog shown from a
        // child fragment manager reports to that fragment.
        if (parentFragment != null && parentFragment is PremiumDialogListener) {
            try {
                listener = parentFragment as PremiumDialogListener
            } catch (e: Exception) {
                // The listener stays unset
            }
        } else if (activity is PremiumDialogListener) {
            try {
                listener = activity
            } catch (e: Exception) {
                // The listener stays unset
            }
        }
    }

    private fun onNotNowClick(view: View) {
        // The callback fires only for a non-null video, but the dialog is dismissed either way.
        videoArg?.let { listener?.onPremiumDialogNotNowClicked(it) }
        dismiss()
    }

    private fun onUpgradeClick(view: View) {
        // The unlocked flag is passed on to the subscribe screen before the dialog closes.
        ServiceLocator.INSTANCE.provideNavigator(requireActivity()).navigateToSubscribe(unlockedArg)
        dismiss()
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }
}
