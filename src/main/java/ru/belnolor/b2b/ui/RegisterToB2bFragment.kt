/*
 * Drives the B2B registration screen by rendering state from RegisterToB2bViewModel and sending
 * user actions back to it. onBeforeViewRestore wires the toolbar and text clicks to view model
 * calls, onViewRestore subscribes to state and commands, and onFirstViewRestore calls onInit. Each
 * state replaces the texts and visibilities, and commands either open a URL or show an error
 * through the shared error plugin.
 */
package ru.belnolor.b2b.ui

import androidx.fragment.app.Fragment

import dev.androidbroadcast.vbpd.viewBindingFragment

import ru.belnolor.b2b.R
import ru.belnolor.b2b.databinding.FragmentRegisterToB2bBinding
import ru.belnolor.b2b.presentation.command.RegisterToB2bViewCommand
import ru.belnolor.b2b.presentation.registration.RegisterToB2bViewModel
import ru.belnolor.b2b.presentation.registration.RegisterToB2bViewState
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.util.android.extensions.openLink
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.extensions.setVisible

class RegisterToB2bFragment : BaseFragment(R.layout.fragment_register_to_b2b) {

    private val viewBinding by viewBindingFragment(FragmentRegisterToB2bBinding::bind)
    private val viewModel: RegisterToB2bViewModel by lifecycleViewModel()
    /**
     * The lambda reads context only when the plugin needs it, not at construction, and the field
     * is kept so handleCommand can call showError on this same instance.
     */
    private val errorScreenPlugin = ErrorScreenPlugin { context }
    private val screenPlugins = listOf(errorScreenPlugin)

    /**
     * The getter returns the same list each time, so the base fragment always sees the one error
     * plugin instance.
     */
    override val plugins get() = screenPlugins

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers use viewLifecycleOwner, so they stop with the view rather than with the
        // fragment instance.
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::bindState)
        viewModel.viewCommand.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            toolbar.setOnLeftIconClickListener { onBackClicked() }
            footerText.setThrottledClickListener { viewModel.openRequestForm() }
            hintText.setThrottledClickListener { viewModel.openKnowMoreLink() }
            valueText.setThrottledClickListener { viewModel.openRegisterLink() }
        }
    }

    private fun bindState(state: RegisterToB2bViewState) {
        with(viewBinding) {
            progressView.setVisible(state.isLoading)
            valueText.text = state.registerButtonText
            valueText.setVisible(state.isRegisterButtonVisible)
            // After the request is sent, the caption shows and the footer, whose click opens the
            // request form, is made invisible.
            captionText.setVisible(state.isB2bRequestSent)
            footerText.setInvisible(state.isB2bRequestSent)
            titleText.text = state.description
            // Clickability and visibility both follow the know-more flag, so a hidden hint cannot
            // trigger openKnowMoreLink.
            hintText.isClickable = state.isShowKnowMoreButton
            hintText.setGone(!state.isShowKnowMoreButton)
        }
    }

    /**
     * Only OpenLink and ShowError are acted on; any other command falls through to Unit.
     */
    private fun handleCommand(command: RegisterToB2bViewCommand) = when (command) {
        is RegisterToB2bViewCommand.OpenLink -> requireContext().openLink(command.url)
        is RegisterToB2bViewCommand.ShowError -> errorScreenPlugin.showError(command.uiError, command.onActionClick)
        else -> Unit
    }

    private fun onBackClicked() {
        // With no attached activity nothing happens; otherwise back handling goes through the
        // dispatcher and its registered callbacks.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object {
        fun newInstance(): Fragment = RegisterToB2bFragment()
    }
}
