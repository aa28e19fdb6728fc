/*
 * Shows a promo code screen driven by PromoShareViewModel: the fragment draws its state (code and
 * bonuses) into the binding and turns taps into view model calls. Click listeners are set in
 * onBeforeViewRestore, and state and command observers are set in onViewRestore, both on the view
 * lifecycle. A Share command hands its content to sharePlugin, which is also listed in plugins for
 * BaseFragment.
 */
package ru.belnolor.promocode.ui.share

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.plugins.ShareScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observe
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.promocode.R
import ru.belnolor.promocode.databinding.FragmentPromoShareBinding
import ru.belnolor.promocode.presentation.share.PromoShareViewCommand
import ru.belnolor.promocode.presentation.share.PromoShareViewModel
import ru.belnolor.promocode.presentation.share.PromoShareViewState

class PromoShareFragment : BaseFragment(R.layout.a) {

    private val binding: FragmentPromoShareBinding by viewBinding(FragmentPromoShareBinding::bind)

    private val viewModel: PromoShareViewModel by lifecycleViewModel()

    /**
     * The lambda runs only when the plugin calls it, so it reads the fragment's context at that
     * moment, not at construction time, when context is still null.
     */
    private val sharePlugin = ShareScreenPlugin { context }

    override val plugins = listOf(sharePlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        with(viewModel) {
            // Each new state redraws both the code text and the bonuses field.
            state.observe(viewLifecycleOwner, ::renderState)
            // The command event delivers each command once, so a share is not repeated after the
            // view is recreated.
            commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        with(binding) {
            // Throttled listeners drop rapid repeat taps. Each view only calls a view model
            // action, and the view model decides which screen opens.
            inputField.setThrottledClickListener { viewModel.openFaq() }
            shareButton.setThrottledClickListener { viewModel.share() }
            copyButton.setThrottledClickListener { viewModel.showCopiedToast() }
            button.setThrottledClickListener { viewModel.openActivation() }
            doneButton.setThrottledClickListener { viewModel.openTerms() }
        }
    }

    private fun renderState(state: PromoShareViewState) {
        with(binding) {
            codeText.setText(state.code)
            inputField.setValue(state.bonuses)
        }
    }

    /**
     * The when lists every command type, so adding a command class needs a branch here.
     */
    private fun handleCommand(command: PromoShareViewCommand) {
        when (command) {
            is PromoShareViewCommand.Share -> {
                sharePlugin.share(command.content)
            }
        }
    }

    companion object {

        fun newInstance(): Fragment = PromoShareFragment()
    }
}
