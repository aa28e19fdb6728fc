/*
 * Shows the payment methods list as a DeliSheetFragment screen and turns view model commands into
 * error dialogs. The view model is built from the start params that newInstance stores in the
 * arguments. The stub adapter delegate is returned as a default module, the error plugin is
 * returned as an extra behavior, and the feature module is supplied lazily. After the view is
 * restored, the view model's command events are observed for the view lifecycle and passed to
 * handleViewCommand.
 */
package ru.belnolor.bank_cards.ui.payment_methods.list

import ru.belnolor.util.android.plugins.ScreenPlugin
import androidx.fragment.app.Fragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.bank_cards.di.payment_methods.PaymentMethodsFeatureModule
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.bank_cards.presentation.payment_methods.list.PaymentMethodsViewCommand
import ru.belnolor.bank_cards.presentation.payment_methods.list.PaymentMethodsViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.extensions.getStartParams

internal class PaymentMethodsFragment : DeliSheetFragment() {

    override val viewModel: PaymentMethodsViewModel by lifecycleViewModel { parametersOf(getStartParams<PaymentMethodsStartParams>()) }
    /**
     * The plugin is lazy, so one instance is both registered in createExtraBehaviors and used in
     * handleViewCommand. The lambda reads the fragment's nullable context each time it is called.
     */
    private val errorPlugin: ErrorScreenPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context }
        )
    }

    override fun getDefaultModules() = listOf(PaymentMethodsStubViewDelegate())
    override fun createExtraBehaviors(): List<ScreenPlugin> = listOf(errorPlugin)
    override val modules by lazy { listOf(PaymentMethodsFeatureModule.module()) }

    override fun onViewRestore() {
        super.onViewRestore()
        // The observation is bound to viewLifecycleOwner, so it follows the current view's
        // lifecycle rather than the fragment's.
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) { handleViewCommand(it) }
    }

    private fun handleViewCommand(viewCommand: PaymentMethodsViewCommand) {
        // ShowError hands its error, action callback and dismiss callback straight to the plugin,
        // which was set up with the sheet dialog style.
        when (viewCommand) {
            is PaymentMethodsViewCommand.ShowError -> errorPlugin.showError(
                uiError = viewCommand.uiError,
                onActionClick = viewCommand.onActionClick,
                dismissAction = viewCommand.dismissAction
            )
        }
    }

    companion object {
        fun newInstance(params: PaymentMethodsStartParams): Fragment {
            return PaymentMethodsFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
