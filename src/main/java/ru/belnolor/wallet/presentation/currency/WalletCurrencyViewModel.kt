/*
 * Backs the currency wallet screen by plugging currency-specific behaviour into the shared wallet
 * view model, with the wallet type fixed to CURRENCY. Details come from the currency repository,
 * and a reload request is turned into an Up navigation through the coordinator. After the base
 * initialisation, it also listens for promised payment results, and each success triggers a
 * balance refresh followed by a fresh data load.
 */
package ru.belnolor.wallet.presentation.currency

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.data.repo.WalletCurrencyRepository
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.entity.PromisedPaymentState
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStateObserver
import ru.belnolor.wallet.navigation.currency.WalletCurrencyPath
import ru.belnolor.wallet.presentation.common.WalletCommonViewModel
import ru.belnolor.wallet.presentation.common.mapper.WalletCommonUiDataMapper
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

class WalletCurrencyViewModel(
    private val walletRepository: WalletCurrencyRepository,
    private val coordinator: Coordinator<WalletCurrencyPath>,
    private val promisedPaymentStateObserver: PromisedPaymentStateObserver,
    coroutineRunner: CoroutineRunner,
    dispatchersProvider: DispatchersProvider,
    walletCurrencyUiDataMapper: WalletCommonUiDataMapper,
    commonActionProcessor: CommonActionProcessor,
    activityManager: ActivityManager,
    currencyHistoryRouter: WalletCurrencyHistoryRouter,
    walletBalanceProvider: WalletBalanceProvider,
    walletBalanceRefresher: WalletBalanceRefresher,
) : WalletCommonViewModel(
    coroutineRunner = coroutineRunner,
    dispatchersProvider = dispatchersProvider,
    walletRootUiDataMapper = walletCurrencyUiDataMapper,
    commonActionProcessor = commonActionProcessor,
    activityManager = activityManager,
    currencyHistoryRouter = currencyHistoryRouter,
    walletBalanceProvider = walletBalanceProvider,
    walletBalanceRefresher = walletBalanceRefresher,
    walletType = WalletType.CURRENCY
) {

    /**
     * Fills the base class's fetch hook by delegating straight to the repository. The return type
     * is inferred from getWalletCurrencyData, so changing that method changes this override's
     * signature.
     */
    override suspend fun fetchDetails() = walletRepository.getWalletCurrencyData()

    override fun onInit() {
        // The base initialisation runs first, and the promised payment subscription is only added
        // after it.
        super.onInit()
        observePromisedPaymentState()
    }

    /**
     * Despite the name, no data is refetched here. The screen is left by navigating Up, and
     * anything further is decided by whatever handles that path.
     */
    override fun reloadScreen() {
        coordinator.navigate(WalletCurrencyPath.Up)
    }

    /**
     * The collection is launched in viewModelScope, so it is cancelled when the ViewModel is
     * cleared and needs no manual unsubscribe.
     */
    private fun observePromisedPaymentState() {
        promisedPaymentStateObserver.observeState()
            .onEach { state ->
                if (state is PromisedPaymentState.Success) {
                    refreshWalletBalance()
                    loadData()
                }
            }
            .launchIn(viewModelScope)
    }
}
