/*
 * Bottom sheet with a message and three buttons: open the store listing, email the contact
 * address, or close. Opening and each button press log an event, and every button dismisses the
 * sheet. It cannot be cancelled by back or outside touches and opens fully expanded. Its view
 * binding lives only between onCreateView and onDestroyView.
 */
package app.home.presenter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import net.syvonix.loolookids.R
import app.databinding.VideoOptionsBinding
import app.util.logEvent
import app.util.openPlayStore
import app.util.sendEmail
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class VideoOptionsSheet : BottomSheetDialogFragment() {

    private var binding: VideoOptionsBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, which are the only places
     * binding is assigned.
     */
    private val requireBinding get() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.logEvent(R.string.event_sheet_opened)
        requireBinding.messageText.text = getString(R.string.sign_in_share_sheet_body, getString(R.string.app_name))
        requireBinding.playStoreButton.setOnClickListener {
            view.context.openPlayStore()
            view.context.logEvent(R.string.event_sheet_play)
            dismiss()
        }
        requireBinding.emailButton.setOnClickListener {
            view.context.sendEmail(getString(R.string.contact_email))
            view.context.logEvent(R.string.event_sheet_email)
            dismiss()
        }
        requireBinding.closeButton.setOnClickListener {
            view.context.logEvent(R.string.event_sheet_dismiss)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet frame exists only once the dialog is shown. Fitting to contents and expanding
        // makes the whole content visible without a collapsed peek state first.
        dialog.setOnShowListener {
            dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).apply {
                    setFitToContents(true)
                    setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this set to false, back presses and outside touches cannot close the sheet, so only
        // the buttons dismiss it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VideoOptionsBinding.inflate(layoutInflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // Dropping the reference stops the fragment from holding on to views that are being
        // destroyed.
        binding = null

        super.onDestroyView()
    }
}
