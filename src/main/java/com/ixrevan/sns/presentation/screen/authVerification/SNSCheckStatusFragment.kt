/*
 * Shows the outcome of a verification attempt, using a RequestCodeResponse that newInstance stores
 * in the arguments. onViewCreated maps the response status to a branch. A verified phone or email
 * shows the approved state and closes the host one second later. A rejection shows the rejected
 * state and reveals a button the user must press to close. Both paths end in closeHost, which
 * finishes verification only when the activity is an SNSAppActivity. Any other status leaves the
 * layout as it is, with the button hidden.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.data.source.applicant.remote.Status
import com.ixrevan.sns.core.widget.SNSPrimaryButton
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setStepState
import com.ixrevan.sns.presentation.screen.SNSAppActivity
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import java.util.concurrent.TimeUnit

internal class SNSCheckStatusFragment : SNSBaseFragment<SNSCheckStatusViewModel>() {

    private val viewModelLazy = viewModels<SNSCheckStatusViewModel>()

    /**
     * These lookups run on each call. They return null before the view is created or after it is
     * destroyed, so every caller uses ?.
     */
    private fun getStatusImage(): ImageView? = view?.findViewById(R.id.status_icon)

    private fun getStatusText(): TextView? = view?.findViewById(R.id.status_text)

    private fun getActionButton(): SNSPrimaryButton? = view?.findViewById(R.id.action_button)

    override fun getViewModel(): SNSCheckStatusViewModel = viewModelLazy.value

    override fun getLayoutResId(): Int = R.layout.fragment_check_status

    private fun closeHost() {
        (activity as? SNSAppActivity)?.finishVerification()
    }

    private fun onActionClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        closeHost()
    }

    private fun onAutoClose() {
        closeHost()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no bundle was set, but newInstance always sets one. If there
        // is no parcelable under "status", the method returns before the button is set up.
        val statusResponse = requireArguments().getParcelable<RequestCodeResponse>("status") ?: return

        getActionButton()?.run {
            // The button starts hidden, so only the rejected branch shows it.
            visibility = View.GONE
            text = getLocalizedText(R.string.check_status_button_text)
            setOnClickListener(::onActionClick)
        }

        when (Status.fromValue(statusResponse.status)) {
            Status.VERIFIED -> {
                getStatusImage()?.setStepState(SNSStepState.APPROVED)
                // identifierType is compared with each enum's wireName. Any other value gives an
                // empty message.
                getStatusText()?.text = when (statusResponse.identifierType) {
                    ValidationIdentifierType.PHONE.wireName -> getLocalizedText(R.string.phone_verified_text)
                    ValidationIdentifierType.EMAIL.wireName -> getLocalizedText(R.string.email_verified_text)
                    else -> ""
                }
                // The image resource is set after setStepState, so this drawable replaces any
                // image that call set.
                getStatusImage()?.setImageResource(R.drawable.ic_status_approved)

                // Close automatically shortly after a successful verification
                view.postDelayed(::onAutoClose, TimeUnit.SECONDS.toMillis(1))
            }

            Status.REJECTED -> {
                getStatusImage()?.setStepState(SNSStepState.REJECTED)
                getStatusText()?.text = when (statusResponse.identifierType) {
                    ValidationIdentifierType.PHONE.wireName -> getLocalizedText(R.string.phone_rejected_text)
                    ValidationIdentifierType.EMAIL.wireName -> getLocalizedText(R.string.email_rejected_text)
                    else -> ""
                }
                getStatusImage()?.setImageResource(R.drawable.ic_status_rejected)
                // Unlike the verified path, a rejection has no automatic close, so the button is
                // the only way out.
                getActionButton()?.visibility = View.VISIBLE
            }

            else -> {
            }
        }
    }

    companion object {

        /**
         * The response is stored under the same "status" key that onViewCreated reads. It must be
         * Parcelable to go into the bundle.
         */
        fun newInstance(
            statusResponse: RequestCodeResponse
        ): Fragment = SNSCheckStatusFragment().apply {
            arguments = Bundle().apply {
                putParcelable("status", statusResponse)
            }
        }

    }
}
