/*
 * Hosts the restrictions check screen. It builds its view model from start params kept in the
 * fragment arguments, and turns the view model's commands into titled dialogs, error sheets,
 * dialog dismissal or closing the screen. It reports back through completeCheck once the dialog
 * stack runs out. newInstance must be used so the arguments exist before the view model is first
 * read.
 */
package ru.belnolor.restrictions.ui

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogOpenMode
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.restrictions.di.RestrictionsFeatureModule
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.presentation.RestrictionsViewCommand
import ru.belnolor.restrictions.presentation.RestrictionsViewModel
import ru.belnolor.util.android.plugins.ScreenPlugin

class RestrictionsFragment : HostFragment() {

    /**
     * Koin resolves the view model lazily on first access, and the parameters lambda reads the
     * start params from the arguments at that moment, so newInstance must have set them.
     */
    private val viewModel: RestrictionsViewModel by viewModel(
        parameters = { parametersOf(getStartParams<RestrictionsStartParams>()) }
    )

    /**
     * Dialog plugin; once its last dialog is gone (accepted, hidden or dismissed), the view model
     * is told the check is complete.
     */
    private val dialogPlugin: DialogScreenPlugin by lazy {
        // contextProvider is a lambda, so the fragment's context is read when a dialog is shown,
        // not now. The plugins list forces this lazy value during construction, when the context
        // is still null.
        DialogScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Titled,
            onReachedStackEnd = {
                viewModel.completeCheck()
            }
        )
    }
    private val errorPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Sheet,
            dialogOpenMode = DialogOpenMode.Single
        )
    }

    override val modules: List<Module> = listOf(RestrictionsFeatureModule.createModule())

    // Both plugins are created together with the fragment
    override val plugins: List<ScreenPlugin> = listOf(
        dialogPlugin,
        errorPlugin
    )

    override fun onViewRestore() {
        super.onViewRestore()
        // Bound to viewLifecycleOwner, so the observer registered for each restored view stops
        // together with that view.
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    /**
     * Hide dismisses the current dialog, which can empty the dialog stack and so trigger
     * completeCheck. Exit closes the screen through finish.
     */
    private fun handleCommand(command: RestrictionsViewCommand) {
        when (command) {
            is RestrictionsViewCommand.ShowDialog -> dialogPlugin.showTitledDialog(command.data, command.clickAction)
            is RestrictionsViewCommand.ShowError -> errorPlugin.showError(
                uiError = command.uiError,
                onActionClick = command.clickAction,
                dismissAction = command.dismissAction
            )
            is RestrictionsViewCommand.Exit -> finish()
            is RestrictionsViewCommand.Hide -> dialogPlugin.dismissDialog()
        }
    }

    companion object {

        fun newInstance(params: RestrictionsStartParams): Fragment {
            return RestrictionsFragment().apply {
                arguments = params.toArguments()
            }
        }
    }
}
