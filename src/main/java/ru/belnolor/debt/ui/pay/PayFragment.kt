/*
 * Fragment for the pay screen, driven by a PayViewModel that is built from the start params stored
 * in the fragment arguments. The error and dialog plugins are created lazily and exposed through
 * plugins. Error commands from the view model go to errorPlugin, and onInit runs from
 * onFirstViewRestore. The command observer and the back-press handler are registered against
 * viewLifecycleOwner, so both are tied to the current view.
 */
package ru.belnolor.debt.ui.pay

import androidx.fragment.app.Fragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.debt.R
import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.debt.presentation.pay.PayViewCommand
import ru.belnolor.debt.presentation.pay.PayViewModel
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class PayFragment : BaseFragment(R.layout.fragment_pay) {

    private val errorPlugin by lazy {
        // Passing ::getContext as a reference lets the plugin ask for the context when it needs
        // it; getContext returns null while the fragment is detached.
        ErrorScreenPlugin(contextProvider = ::getContext)
    }

    private val dialogPlugin by lazy {
        // cancelable = false, so the sheet cannot be dismissed by the user.
        DialogScreenPlugin(contextProvider = ::getContext, style = DialogStyle.Sheet, cancelable = false)
    }

    /**
     * Lazy, so the arguments are read only on first use and not during construction, before
     * arguments are set.
     */
    private val params by lazy { requireStartParams<PayFullParams>() }

    /**
     * params reaches the view model's definition as a Koin parameter.
     */
    private val viewModel by lifecycleViewModel<PayViewModel> { parametersOf(params) }

    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin, dialogPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Only ShowError is handled; its action and dismiss callbacks come from the view model.
        viewModel.viewCommands.observeFlow(viewLifecycleOwner) { viewCommand ->
            when (viewCommand) {
                is PayViewCommand.ShowError -> {
                    errorPlugin.showError(
                        viewCommand.uiError,
                        viewCommand.onActionClick,
                        dismissAction = viewCommand.onDismissAction
                    )
                }
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // When activity is null no callback is added; otherwise each back press goes to the view
        // model and the lambda always returns true.
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            viewModel.onBackPressed()
            true
        }
    }

    companion object {
        /**
         * Params go through the arguments bundle, so requireStartParams can read them again after the
         * fragment is recreated.
         */
        fun newInstance(params: PayFullParams): Fragment = PayFragment().apply {
            arguments = params.toBundle()
        }
    }
}
