/*
 * Hosts the agreement screen. It builds its view model from start parameters kept in the fragment
 * arguments, draws each state snapshot into the toolbar, button and visibility flags, and sends
 * one-shot commands to either the web view or the error plugin. Before the view is restored, it
 * attaches the button listener and web client. Observers are registered on each view restore, and
 * viewModel.onInit is called only from onFirstViewRestore.
 */
package ru.belnolor.agreement.ui

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.agreement.R
import ru.belnolor.agreement.databinding.FragmentAgreementBinding
import ru.belnolor.agreement.di.AgreementFeatureModule
import ru.belnolor.agreement.navigation.AgreementPath
import ru.belnolor.agreement.navigation.AgreementRouter
import ru.belnolor.agreement.navigation.AgreementStartParams
import ru.belnolor.agreement.presentation.AgreementViewCommand
import ru.belnolor.agreement.presentation.AgreementViewModel
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_webview.ui.client.DeliWebViewClient
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.web_viewer.client.InterceptedWebViewClient

class AgreementFragment : BaseFragment(R.layout.a) {

    /**
     * Resolved by a qualifier built from InterceptedWebViewClient rather than by its declared
     * type, so the binding that is found depends on that qualifier.
     */
    private val webViewClient: DeliWebViewClient by inject(TypeQualifier(InterceptedWebViewClient::class))

    private val errorPlugin by lazy {
        // The context lambda is read when an error is shown, so it returns whatever context the
        // fragment has at that moment.
        ErrorScreenPlugin(
            contextProvider = { context }
        )
    }

    private val routerPlugin by lazy {
        // Both providers are lambdas, so Koin is queried only when the plugin needs the dispatcher
        // or router. The dispatcher is looked up by the AgreementPath type qualifier.
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<AgreementPath>>(TypeQualifier(AgreementPath::class)) },
            routerProvider = { get<AgreementRouter>() }
        )
    }

    override val plugins: List<ScreenPlugin> = listOf(
        errorPlugin,
        routerPlugin,
    )

    override val modules = listOf(
        AgreementFeatureModule.createModule { requireActivity() }
    )

    private val binding by viewBindingFragment(FragmentAgreementBinding::bind)

    /**
     * requireStartParams reads the arguments that newInstance sets, and they are handed to the
     * view model as Koin parameters.
     */
    private val viewModel by lifecycleViewModel<AgreementViewModel> {
        parametersOf(requireStartParams())
    }

    override fun onViewRestore() {
        super.onViewRestore()

        // Tied to viewLifecycleOwner, so the observer is removed with the view and added again on
        // the next restore. Null values are skipped.
        viewModel.state.observeNotNull(viewLifecycleOwner) { state ->
            binding.progressView.setVisible(state.isLoadingVisible)
            binding.layout.setVisible(state.isContentVisible)

            binding.toolbar.setTitle(state.title)
            binding.button.setText(state.buttonText)
        }

        viewModel.commands.observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is AgreementViewCommand.ShowAgreement -> {
                    binding.webView.loadContent(command.content)
                }
                is AgreementViewCommand.ShowError -> {
                    // The action callback comes from the view model, so the error's action button
                    // runs view-model logic.
                    errorPlugin.showError(command.uiError, command.onActionClick)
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
        binding.button.setOnClickListener { viewModel.switchToAgreement() }
        binding.webView.setWebClient(webViewClient)
    }

    companion object {
        /**
         * Creating the fragment here stores the start params that the view model later needs.
         */
        fun newInstance(startParams: AgreementStartParams): Fragment = AgreementFragment().apply {
            arguments = argumentsOf(startParams)
        }
    }
}
