/*
 * Hosts the Compose e-mail editor. The view model is created with the EmailStartParams read from
 * the fragment arguments, and EmailScreen draws the content. The view model's one-off commands are
 * handled here: Back goes through the activity's back dispatcher, and ToggleKeyboard shows or
 * hides the keyboard.
 */
package ru.belnolor.settings.ui.email

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_compose.BaseComposeFragment
import ru.belnolor.settings.presentation.email.EmailViewCommand
import ru.belnolor.settings.presentation.email.EmailViewModel
import ru.belnolor.settings.presentation.email.data.EmailStartParams
import ru.belnolor.util.android.extensions.hideKeyboard
import ru.belnolor.util.android.extensions.showKeyboard

/**
 * Changes the user's e-mail; opened over the settings list with the address the profile holds.
 */
class EmailFragment : BaseComposeFragment() {

    private val viewModel by lifecycleViewModel<EmailViewModel>(
        parameters = { parametersOf(getStartParams<EmailStartParams>()) }
    )

    override fun onViewRestore() {
        super.onViewRestore()
        // Observed against viewLifecycleOwner, so commands stop arriving once the view is
        // destroyed, and the observer is added again for each restored view.
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleViewCommand)
    }

    @Composable
    override fun renderContent() {
        EmailScreen(viewModel)
    }

    private fun handleViewCommand(command: EmailViewCommand) {
        when (command) {
            is EmailViewCommand.Back -> activity?.onBackPressedDispatcher?.onBackPressed()
            is EmailViewCommand.ToggleKeyboard -> {
                // The keyboard goes to the focused view, or else to the root view; with no view at
                // all, the command is dropped.
                val view = view?.findFocus() ?: view ?: return
                if (command.isVisible) view.context.showKeyboard(view) else view.context.hideKeyboard(view)
            }
        }
    }

    companion object {

        fun newInstance(params: EmailStartParams): Fragment =
            EmailFragment().apply { arguments = argumentsOf(params) }
    }
}
