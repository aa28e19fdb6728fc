/*
 * Hosts the activation-pending Compose screen in a fragment. It lazily gets a Koin view model and
 * renders ActivationPendingScreen with it. The model's command events go to a sheet-style error
 * plugin. The view model's onInit is called from onFirstViewRestore. Command observation is set up
 * in onViewRestore and bound to the view lifecycle.
 */
package ru.belnolor.registration.ui.activation_pending.new_

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_compose.BaseComposeFragment
import ru.belnolor.registration.presentation.activation_pending.ActivationPendingViewCommand
import ru.belnolor.registration.presentation.activation_pending.new_.ActivationPendingViewModel

class ActivationPendingFragment : BaseComposeFragment() {

    companion object {

        fun newInstance(): Fragment {
            return ActivationPendingFragment()
        }
    }

    private val viewModel by lazy {
        // The lazy block runs once, so the model is added as a lifecycle observer a single time,
        // on first access.
        getViewModel<ActivationPendingViewModel>().also(lifecycle::addObserver)
    }

    private val errorPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    /**
     * This initializer reads errorPlugin at construction, so that lazy plugin is created at once.
     * handleViewCommand later uses that same instance.
     */
    override val plugins = listOf(errorPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Bound to viewLifecycleOwner rather than the fragment, so the subscription follows the
        // view's lifetime.
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) { handleViewCommand(it) }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        this.viewModel.onInit()
    }

    @Composable
    override fun renderContent() {
        ActivationPendingScreen(viewModel = viewModel)
    }

    /**
     * ShowError is the only command handled. Its action and dismiss callbacks go straight to the
     * plugin.
     */
    private fun handleViewCommand(command: ActivationPendingViewCommand) {
        when (command) {
            is ActivationPendingViewCommand.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.onActionClick,
                dismissAction = command.onDismissClick,
            )
        }
    }
}
