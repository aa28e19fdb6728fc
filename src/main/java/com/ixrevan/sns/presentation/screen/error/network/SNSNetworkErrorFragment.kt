/*
 * Shows the network error screen and reports how it ended. newInstance stores the Error.Network
 * under "arg_error", and createCompletionResult reads that same key back and wraps the error's
 * exception in an AbnormalTermination. The view model comes from SNSNetworkErrorViewModelFactory,
 * which receives the fragment's arguments as its default arguments. onViewCreated sets the icon,
 * title, description and retry button text, and retry clicks go to the view model.
 */
package com.ixrevan.sns.presentation.screen.error.network

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.data.model.Error
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.widget.SNSImageView
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setSnsStepState
import com.ixrevan.sns.presentation.screen.error.SNSBaseErrorFragment

internal class SNSNetworkErrorFragment : SNSBaseErrorFragment<SNSNetworkErrorViewModel>() {

    companion object {

        fun newInstance(error: Error.Network): Fragment {
            return SNSNetworkErrorFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in createCompletionResult, or the result
                    // loses its exception.
                    putSerializable("arg_error", error)
                }
            }
        }
    }

    /**
     * Looked up on every access, so it is null before the view is created or after it is
     * destroyed, and the safe calls below then do nothing.
     */
    private val retryButton: Button?
        get() = view?.findViewById(R.id.snsButton)

    override val viewModel: SNSNetworkErrorViewModel by viewModels {
        SNSNetworkErrorViewModelFactory(this, serviceLocator, arguments)
    }

    override fun createCompletionResult(): SNSCompletionResult {
        // as? yields null when the argument is missing or of another type, and the result then
        // carries a null exception.
        val error = arguments?.getSerializable("arg_error") as? Error.Network
        return SNSCompletionResult.AbnormalTermination(error?.exception)
    }

    override fun getLayoutId(): Int {
        return R.layout.sns_fragment_network_error
    }

    private val iconView : SNSImageView? get() = view?.findViewById(R.id.snsIcon)
    private val descriptionView: TextView? get() = view?.findViewById(R.id.snsDescription)
    private val titleView: TextView? get() = view?.findViewById(R.id.snsTitle)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        iconView?.setSnsStepState(SNSStepState.PENDING)
        // With no iconHandler set, the call chain yields null, and that null is what
        // setImageDrawable receives.
        iconView?.setImageDrawable(SNSMobileSDK.iconHandler?.resolveIcon(requireContext(), SNSIconHandler.SNSResultIcons.WARNING.value))

        titleView?.text = resolveString(R.string.sns_error_network_title)
        descriptionView?.text = resolveString(R.string.sns_error_network_description)

        retryButton?.text = resolveString(R.string.sns_button_retry)
        retryButton?.setOnClickListener { viewModel.onButtonClicked() }
    }
}
