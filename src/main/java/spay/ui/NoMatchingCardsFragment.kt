/*
 * Shows the screen offered when no card fits. It inflates the layout into a binding, sends button
 * clicks and start/stop to the view model as events, and renders three view model flows.
 * Dependencies (the view model factory and the navigator) come from AppContainer. The binding must
 * exist before setupListeners and observeState run, or Errors.missingBinding is thrown. Two state
 * flows set the texts, the enabled buttons and the image opacity, and a flow of one-off events
 * drives navigation to adding a card or back.
 */
package spay.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.launch
import spay.sdk.R

class NoMatchingCardsFragment :
    BaseFragment2<NoMatchingCardsViewModel, NoMatchingCardsBinding>() {

    /**
     * Set by initDependencies, and stays null when AppContainer.dependencies is null.
     */
    var navigator: Navigator? = null

    /**
     * Checks each required child in turn and reuses id for the child being checked, so the
     * exception names the first missing view; for example, if the content text view is absent, id
     * still holds spay_lnmc_actv_content when the throw is reached.
     */
    override fun inflateBinding(): ViewBinding {
        // Inflated with no parent and not attached; the root is cast to ConstraintLayout below, so
        // any other root type fails with a ClassCastException.
        val view = layoutInflater.inflate(R.layout.spay_layout_no_matching_cards, null, false)
        var id = R.id.spay_lnmc_aciv_image
        val acivImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (acivImage != null) {
            id = R.id.spay_lnmc_actv_content
            val actvContent = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (actvContent != null) {
                // Header and container are required but not kept in the binding.
                id = R.id.spay_lnmc_actv_header
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                    id = R.id.spay_lnmc_fl_container
                    if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) != null) {
                        id = R.id.spay_lnmc_mb_cancel
                        val mbCancel = ViewBindings.findChildViewById<MaterialButton>(view, id)
                        if (mbCancel != null) {
                            id = R.id.spay_lnmc_mb_issue_card
                            val mbIssueCard = ViewBindings.findChildViewById<MaterialButton>(view, id)
                            if (mbIssueCard != null) {
                                return NoMatchingCardsBinding(
                                    view as ConstraintLayout,
                                    acivImage,
                                    actvContent,
                                    mbCancel,
                                    mbIssueCard
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass() = NoMatchingCardsViewModel::class.java

    override fun setupListeners() {
        (binding ?: throw Errors.missingBinding).apply {
            mbIssueCard.setOnClickListener(::onIssueCardClick)
            mbCancel.setOnClickListener(::onCancelClick)
        }
    }

    private fun onIssueCardClick(view: View) {
        viewModel.onEvent(IssueCardClickEvent)
    }

    private fun onCancelClick(view: View) {
        viewModel.onEvent(CancelClickEvent)
    }

    /**
     * Does nothing when AppContainer.dependencies is null, which leaves viewModelFactory unset and
     * navigator null.
     */
    override fun initDependencies() {
        AppContainer.dependencies?.apply {
            this@NoMatchingCardsFragment.viewModelFactory = provider.viewModelFactory()
            navigator = provider.navigator()
        }
    }

    /**
     * Each collector runs in the view lifecycle's scope, restarts whenever the view reaches
     * STARTED and is cancelled when it drops below, so views are only updated while the screen is
     * started.
     */
    override fun observeState() {
        val currentBinding = binding ?: throw Errors.missingBinding

        val uiStateFlow = FlowKt.H(viewModel.uiState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiStateFlow.collect { state ->
                    currentBinding.actvContent.text = state.contentTextViewData.text
                    currentBinding.mbIssueCard.text = state.issueButtonData.text
                    currentBinding.mbCancel.text = state.cancelButtonData.text
                }
            }
        }
        val buttonsStateFlow = FlowKt.H(viewModel.buttonsState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                buttonsStateFlow.collect { state ->
                    currentBinding.mbIssueCard.isEnabled = state.isIssueCardButtonClickable
                    currentBinding.mbCancel.isEnabled = state.isCancelButtonClickable
                    // The image is dimmed to 20% opacity when the state asks for transparency, and
                    // is fully opaque otherwise.
                    currentBinding.acivImage.alpha =
                        if (state.isImageTransparent) 0.2f else 1.0f
                }
            }
        }
        val eventsFlow = FlowKt.H(viewModel.events)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each event causes one navigation: adding a card opens the add-card graph, and
                // back pops this screen.
                eventsFlow.collect { event ->
                    when (event) {
                        is SingleEvent.NavigateToAddPaymentCard -> findNavController().navigate(
                            NoMatchingCardsFragmentDirections.spayActionNoMatchingCardFragmentToAddCardNavigation()
                        )

                        is SingleEvent.NavigateBack -> findNavController().popBackStack()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Start and stop are reported after the superclass call, so each ScreenStartEvent2 is
        // followed later by a ScreenStopEvent2.
        viewModel.onEvent(ScreenStartEvent2)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onEvent(ScreenStopEvent2)
    }
}
