/*
 * Onboarding screen that passes user actions to OnboardingViewModel and redraws itself from that
 * model's state. onBeforeViewRestore sets the icon and the click listeners. onFirstViewRestore
 * calls onInit, and onViewRestore observes the state, passing each non-null value to bindState.
 * The click handlers open web content, phone authorization or the language chooser.
 */
package ru.belnolor.authorization.ui.onboarding

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.authorization.R
import ru.belnolor.authorization.databinding.FragmentOnboardingBinding
import ru.belnolor.authorization.presentation.onboarding.OnboardingViewModel
import ru.belnolor.authorization.presentation.onboarding.OnboardingViewState
import ru.belnolor.components.view.delegate.bindListItem
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.ClickData

public class OnboardingFragment : BaseFragment(R.layout.fragment_onboarding) {

    public companion object {
        public fun create(): Fragment = OnboardingFragment()
    }

    private val viewBinding by viewBinding(FragmentOnboardingBinding::bind)
    private val viewModel by viewModel<OnboardingViewModel>()

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        viewBinding.iconImage.setImageResource(R.drawable.img_authorization_onboarding)
        viewBinding.primaryText.setThrottledClickListener { onPrimaryClick() }
        viewBinding.secondaryText.setThrottledClickListener { onSecondaryClick() }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // The observer is tied to viewLifecycleOwner, so it ends with the view; null states never
        // reach bindState.
        viewModel.getState().observeNotNull(viewLifecycleOwner, ::bindState)
    }

    private fun bindState(state: OnboardingViewState) {
        // The primary button is hidden whenever the state turns aboutServiceIsEnabled off.
        viewBinding.primaryText.setVisible(state.aboutServiceIsEnabled)
        viewBinding.iconListItem.bindListItem(data = state.currentLanguageUiData, clickAction = ::onItemClick)
    }

    /**
     * The click data is ignored, so any tap on the language item opens the chooser.
     */
    private fun onItemClick(data: ClickData) {
        viewModel.openLanguageChooser()
    }

    private fun onPrimaryClick() {
        viewModel.openWebContent()
    }

    private fun onSecondaryClick() {
        viewModel.openPhoneAuth()
    }
}
