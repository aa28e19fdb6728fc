/*
 * Adds a bank card through a web payment page. The view model drives the screen with state and
 * commands. A StartPayment command stores the stop URL in the URL handler and then loads the start
 * URL in the web view. The web view reports its URLs to that handler, which calls
 * viewModel.submitCard when payment completes or logs when it fails. ShowError commands go to the
 * error plugin. The web view and keyboard insets are configured in onBeforeViewRestore, the view
 * model is started in onFirstViewRestore, and its state and command streams are observed in
 * onViewRestore.
 */
package ru.belnolor.bank_cards.ui.add

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBindingFragment
import ru.belnolor.bank_cards.R
import ru.belnolor.bank_cards.databinding.FragmentBankCardAddBinding
import ru.belnolor.bank_cards.presentation.add.BankCardAddUrlHandler
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewCommand
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewCommand.ShowError
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewCommand.StartPayment
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewModel
import ru.belnolor.bank_cards.presentation.add.BankCardAddViewState
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.KeyboardInsetManager
import ru.belnolor.components.view.NavBarView
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.deli_webview.domain.entity.WebViewOverrideNestedUrlStrategy
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin
import timber.log.Timber

class BankCardAddFragment : BaseFragment(R.layout.a) {

    private val viewBinding by viewBindingFragment(FragmentBankCardAddBinding::bind)

    private val viewModel: BankCardAddViewModel by lifecycleViewModel()

    /**
     * Created on first use. From then on it holds the stop URL for the current payment, and the
     * web view's interceptor and listener share this one instance.
     */
    private val urlHandler by lazy(::createUrlHandler)

    private val keyboardInsetManager by lazy(::createKeyboardInsetManager)

    private val errorScreenPlugin by lazy(::createErrorScreenPlugin)

    private fun createErrorScreenPlugin(): ErrorScreenPlugin {
        // The context is read only when an error is shown. It can be null if the fragment is not
        // attached at that moment.
        return ErrorScreenPlugin(contextProvider = ::getFragmentContext)
    }

    private fun getFragmentContext(): Context? {
        return context
    }

    private fun renderState(state: BankCardAddViewState) {
        // Only the loading flag is rendered; the web view's content changes only through
        // StartPayment commands.
        viewBinding.progressView.setVisible(state.loading)
    }

    private fun handleCommand(command: BankCardAddViewCommand) {
        when (command) {
            is StartPayment -> {
                // The stop URL is saved before the page loads, so the handler already has it when
                // the first URL events from that page arrive.
                urlHandler.saveUrl(url = command.stopUrl)
                viewBinding.webView.loadContent(DeliWebViewContent.Url(url = command.startUrl))
            }

            is ShowError -> {
                errorScreenPlugin.showError(command.uiError, command.onActionClick)
            }
        }
    }

    private fun createKeyboardInsetManager(): KeyboardInsetManager {
        // The providers are function references, so the view binding is used only when the manager
        // calls them, which happens after the view exists.
        return KeyboardInsetManager(
            rootProvider = ::getRootView,
            navBarProvider = ::getNavBar,
        )
    }

    private fun getRootView(): View {
        return viewBinding.root
    }

    private fun getNavBar(): NavBarView {
        return viewBinding.navBar.navBar
    }

    private fun createUrlHandler(): BankCardAddUrlHandler {
        // A completed payment makes the view model submit the card. A failure is only logged, with
        // no state change and no error shown.
        return BankCardAddUrlHandler(
            onPaymentCompleted = viewModel::submitCard,
            onPaymentError = ::logPaymentFailure,
        )
    }

    private fun logPaymentFailure() {
        Timber.e("Payment failed")
    }

    override val plugins: List<ScreenPlugin>
        get() = listOf(errorScreenPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again for each new view. Null values are skipped.
        viewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // The keyboard insets are applied once the root view has been laid out.
        keyboardInsetManager.applyWhenLaidOut()

        viewBinding.webView.apply {
            // Nested URLs in the web view are overridden under the All strategy and passed to the
            // handler through the two hooks below.
            setOverrideNestedUrlStrategy(WebViewOverrideNestedUrlStrategy.All)
            setUrlInterceptor(urlHandler::handleCachedUrl)
            setOnInnerUrlEventListener(urlHandler::handleUrlEvent)
        }
    }

    companion object {

        fun newInstance(): Fragment {
            return BankCardAddFragment()
        }
    }
}
