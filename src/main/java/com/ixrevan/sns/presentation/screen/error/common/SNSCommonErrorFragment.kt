/*
 * Shows the general verification-failure screen. It takes an Error.Common from its arguments
 * bundle and shows a rejected-state icon, a styled title and description, and a retry button. Link
 * taps and retry taps go to the view model. The same bundle feeds both the view-model factory and
 * completionResult, so the error stored by newInstance becomes the reason reported as an abnormal
 * termination.
 */
package com.ixrevan.sns.presentation.screen.error.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.common.setOnLinkClickListener
import com.ixrevan.sns.core.common.toStyledText
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.data.model.Error
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.widget.SNSImageView
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.error.SNSBaseErrorFragment

internal class SNSCommonErrorFragment : SNSBaseErrorFragment<SNSCommonErrorViewModel>() {

    companion object {

        fun newInstance(error: Error.Common): Fragment = SNSCommonErrorFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in completionResult, or the reported reason is
                // null.
                putSerializable("arg_error", error)
            }
        }
    }

    override val viewModel by viewModels<SNSCommonErrorViewModel> {
        SNSCommonErrorViewModelFactory(this, serviceLocator, arguments)
    }

    /**
     * If the argument is missing or is not an Error.Common, the safe cast yields null and the
     * result carries a null reason instead of throwing.
     */
    override val completionResult: SNSCompletionResult
        get() = SNSCompletionResult.AbnormalTermination((arguments?.getSerializable("arg_error") as? Error.Common)?.reason)

    /**
     * These are getters, not cached fields: each access queries the current view again, and each
     * returns null before the view exists or after it is destroyed.
     */
    private val retryButton get() = view?.findViewById<Button?>(R.id.retry)
    private val iconView get() = view?.findViewById<SNSImageView?>(R.id.icon)
    private val descriptionView get() = view?.findViewById<TextView?>(R.id.description)
    private val titleView get() = view?.findViewById<TextView?>(R.id.title)

    override fun getLayoutId(): Int = R.layout.snsx_fragment_common_error

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        iconView?.setStepState(SNSStepState.REJECTED)
        // When uiHandlers is null the whole call chain evaluates to null, so the drawable passed
        // in is null.
        iconView?.setImageDrawable(SNSMobileSDK.uiHandlers?.getResultIcon(
            requireContext(),
            SNSIconHandler.SNSResultIcons.FAILURE.iconName)
        )
        titleView?.text = getStringResource(R.string.snsx_verification_failed_title).toStyledText(requireContext())
        descriptionView?.text = getStringResource(R.string.snsx_verification_failed_text).toStyledText(requireContext())
        descriptionView?.setOnLinkClickListener { viewModel.onLinkClick(it) }
        retryButton?.text = getTextResource(R.string.snsx_action_retry)
        retryButton?.setOnClickListener { viewModel.onRetryClick() }
    }
}
