/*
 * Shows a bottom sheet that asks whether to hide one video, whose id and title arrive as arguments
 * built by newInstance. The host listener is found in onAttach, the parent fragment first and then
 * the activity context. Only the Hide button reports the id to it before closing the sheet; Cancel
 * just closes it. The view binding lives from onCreateView to onDestroyView, while onCreateDialog
 * sets the peek height and opens the sheet fully expanded once it is shown.
 */
package net.syvonix.loolookids.ui.home

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.databinding.HideVideoSheetBinding
import app.util.getScreenWidth

class HideVideoSheetFragment : BottomSheetDialogFragment() {

    private var binding: HideVideoSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val requireBinding
        get() = binding!!

    private var listener: HideVideoListener? = null

    /**
     * Read once on first use; a missing argument yields an empty string rather than null.
     */
    private val argId: String by lazy {
        arguments?.getString(ARG_ID)
        .orEmpty()
    }

    private val argTitle: String by lazy {
        arguments?.getString(ARG_TITLE)
        .orEmpty()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the sheet keeps no reference to its host after leaving it.
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Lets the dialog window lay out past the screen decor limits, applied again every time
        // the fragment starts.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = HideVideoSheetBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.tvTitle.text = argTitle

        requireBinding.btnHide.setOnClickListener { view ->
            listener?.onHideVideoClicked(argId)
            dismiss()
        }

        requireBinding.btnCancel.setOnClickListener { view ->
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        val behavior: BottomSheetBehavior<*> = dialog.behavior
        // Without a context the physical display width is used; for a 1080 px wide screen the
        // collapsed peek height becomes 540 px.
        val screenWidth =  context?.getScreenWidth() ?: Resources.getSystem().displayMetrics.widthPixels
        behavior.peekHeight = screenWidth / 2

        dialog.setOnShowListener { di ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
                behavior.isFitToContents = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return dialog
    }

    override fun onDestroyView() {
        // Cleared before super so the binding does not outlive the view it holds.
        binding = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A parent fragment that implements the interface wins over the activity; with neither,
        // Hide only closes the sheet.
        listener = when {
            parentFragment is HideVideoListener -> parentFragment as HideVideoListener
            context is HideVideoListener -> context
            else -> null
        }
    }

    interface HideVideoListener {
        fun onHideVideoClicked(id: String)
    }

    companion object {

        private const val ARG_ID = "arg_id"
        private const val ARG_TITLE = "arg_title"

        fun newInstance(id: String, title: String): HideVideoSheetFragment {
            val args = Bundle()
            args.putString(ARG_ID, id)
            args.putString(ARG_TITLE, title)

            val fragment = HideVideoSheetFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
