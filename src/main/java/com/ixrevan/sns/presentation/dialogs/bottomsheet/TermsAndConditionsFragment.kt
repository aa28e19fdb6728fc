/*
 * Shows a string passed in at creation as formatted text, with one button whose label comes from a
 * string resource. newInstance puts the text in the arguments bundle, and onViewCreated reads it
 * back once the view exists. If the argument is missing, the content text view is left as the
 * layout set it.
 */
package com.ixrevan.sns.presentation.dialogs.bottomsheet

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.common.SNSAppListener
import com.ixrevan.sns.core.common.message
import com.ixrevan.sns.core.common.toFormattedText
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment

internal class TermsAndConditionsFragment : SNSBaseFragment<TermsAndConditionsFragmentVM>() {

    private val viewModelLazy = viewModels<TermsAndConditionsFragmentVM>()

    companion object {
        private const val ARGS_DATA = "ARGS_DATA"

        // Keeping the text in arguments rather than in a field lets the fragment get it back when
        // the system recreates it.
        fun newInstance(data: String) = TermsAndConditionsFragment().apply {
            arguments = Bundle().apply { putString(ARGS_DATA, data) }
        }
    }

    override fun getViewModel(): TermsAndConditionsFragmentVM = viewModelLazy.value

    override fun getLayoutResId(): Int = R.layout.fragment_terms_and_conditions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.action_button)?.apply {
            // context is null once the fragment is detached, and then the button label is set to
            // null.
            text = this@TermsAndConditionsFragment.context?.message(R.string.terms_button_text)
            setOnClickListener(::onCloseClicked)
        }

        arguments?.getString(ARGS_DATA)?.let { data ->
            view.findViewById<TextView>(R.id.content_text)?.text = data.toFormattedText(requireContext())
        }
    }

    /**
     * The clicked view is ignored. The parameter only exists so the method matches
     * View.OnClickListener and can be passed as a function reference.
     */
    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        parentFragmentManager.k1()
    }

    /**
     * The as? cast makes this do nothing when the host activity does not implement SNSAppListener.
     */
    override fun closeSheet() {
        (activity as? SNSAppListener)?.onClose()
    }

}
