/*
 * Hosts the verification flow by observing its view model. For each screen-params event, it swaps
 * a child fragment chosen by applicant status into one container and pushes that swap onto the
 * back stack. Verification results and close requests go to the hosting activity when it
 * implements SNSAppListener, and are dropped otherwise.
 */
package com.ixrevan.sns.presentation.screen.verification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.R
import com.ixrevan.sns.core.common.SNSAppListener
import com.ixrevan.sns.core.data.model.ApplicantStatus
import com.ixrevan.sns.presentation.screen.base.SNSBaseFragment
import com.ixrevan.sns.presentation.screen.documents.require.SNSRequireDocumentsFragment
import com.ixrevan.sns.presentation.screen.documents.reviewed.SNSReviewedDocumentsFragment
import com.ixrevan.sns.presentation.screen.documents.reviewing.SNSReviewingDocumentsFragment
import com.ixrevan.sns.presentation.screen.documents.submitting.SNSSubmittingDocumentsFragment

internal class SNSVerificationFragment : SNSBaseFragment<SNSVerificationViewModel>() {

    /**
     * Created lazily on first access and scoped to this fragment; the factory receives the
     * fragment, the service locator and the fragment arguments.
     */
    private val viewModel by viewModels<SNSVerificationViewModel> { SNSVerificationViewModelFactory(this, getServiceLocator(), arguments) }

    override fun getViewModel(): SNSVerificationViewModel = viewModel
    override fun getLayoutId(): Int = R.layout.s

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        viewModel.getVerificationResult().observe(viewLifecycleOwner) {
            notifyListener(it)
        }
        viewModel.getScreenParams().observe(viewLifecycleOwner) { event ->
            val params = event?.getContentIfNotHandled() ?: return@observe
            with(childFragmentManager.beginTransaction()) {
                // Shows the screen that matches the applicant status
                when (params.status) {
                    // Each handled status replaces whatever is in the same container with a
                    // fragment built from the applicant id and level name, under a fixed tag.
                    ApplicantStatus.None -> replace(R.id.b, SNSRequireDocumentsFragment.newInstance(params.applicantId, params.levelName), "RequireDocumentsFragment")
                    ApplicantStatus.Submitting -> replace(R.id.b, SNSSubmittingDocumentsFragment.newInstance(params.applicantId, params.levelName), "SubmittingDocumentsFragment")
                    ApplicantStatus.Reviewing -> replace(R.id.b, SNSReviewingDocumentsFragment.newInstance(params.applicantId, params.levelName), "ReviewingDocumentsFragment")
                    ApplicantStatus.Reviewed -> replace(R.id.b, SNSReviewedDocumentsFragment.newInstance(params.applicantId, params.levelName), "ReviewedDocumentsFragment")
                    // Skip closes the flow through the host instead; returning here leaves the
                    // started transaction uncommitted.
                    ApplicantStatus.Skip -> {
                        (activity as? SNSAppListener)?.onClose()
                        return@observe
                    }
                    else -> {
                        // no-op
                        return@observe
                    }
                }
                // Runs only for statuses that replaced a fragment, so Skip and unmatched
                // ones add nothing to the back stack.
                addToBackStack(null)
                commit()
            }
        }
    }

    /**
     * A null decision is passed on unchanged; when the activity is not an SNSAppListener, the
     * result is dropped.
     */
    private fun notifyListener(finalDecision: Boolean?) {
        (activity as? SNSAppListener)?.onVerificationResult(finalDecision)
    }

    override fun closeVerification() {
        (activity as? SNSAppListener)?.onClose()
    }

    companion object {

        internal fun newInstance(): Fragment = SNSVerificationFragment()
    }
}
