/*
 * Hosts the payment flow. It is started with parameters packed into its arguments, builds its view
 * model from them, and turns the view model's commands into either an error sheet or closing the
 * screen. The feature's dependency module and the error plugin are handed to the base class
 * through overridden lists. On the first view restore it calls the view model's onInit. On every
 * view restore it subscribes to the view model's events.
 */
package ru.belnolor.sberpay.ui

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.sberpay.di.SberPayFeatureModule
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.sberpay.presentation.SberPayViewCommand
import ru.belnolor.sberpay.presentation.SberPayViewModel
import ru.belnolor.util.android.extensions.requireStartParams

class SberPayFragment : HostFragment() {

    companion object {
        fun newInstance(params: SberPayStartParams): Fragment =
            SberPayFragment().apply {
                arguments = params.toBundle()
            }
    }

    /**
     * Reads the start params written by newInstance, so the fragment should be created through
     * newInstance.
     */
    private val viewModelLazy: Lazy<SberPayViewModel> = viewModel {
        parametersOf(requireStartParams<SberPayStartParams>())
    }

    private val errorPluginLazy = lazy {
        createErrorPlugin()
    }

    override val modules: List<Module> = listOf(
        SberPayFeatureModule.createModule()
    )

    /**
     * errorPluginLazy is declared above this line, so it is already initialized when this
     * initializer reads the getter. The plugin is therefore created here, during construction. Its
     * context is only read later, through the lambda.
     */
    override val plugins: List<ErrorScreenPlugin> = listOf(errorPlugin)

    private val viewModel: SberPayViewModel
        get() = viewModelLazy.value

    private val errorPlugin: ErrorScreenPlugin
        get() = errorPluginLazy.value

    private fun createErrorPlugin() = ErrorScreenPlugin(
        style = DialogStyle.Sheet,
        contextProvider = { context }
    )

    private fun handleCommand(command: SberPayViewCommand) {
        when (command) {
            is SberPayViewCommand.ShowError -> {
                errorPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.clickAction,
                    dismissAction = command.onDismissAction
                )
            }
            is SberPayViewCommand.Exit -> finish()
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onViewRestore() {
        super.onViewRestore()

        // The observer is bound to viewLifecycleOwner, so it lives only as long as the current
        // view. Null events are skipped.
        viewModel.getEvents().observeNotNull(viewLifecycleOwner, ::handleCommand)
    }
}
