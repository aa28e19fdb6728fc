/*
 * Provides a deprecated currency wallet view model built on the older common base and its older
 * mapper type, still fixed to the CURRENCY wallet type. Data comes from the repository's
 * getWalletCurrencyDataOld call rather than the current fetch. A refresh request navigates Up.
 * Unlike the newer variant, it has no promised payment subscription, so a successful promised
 * payment does not reload anything here.
 */
package ru.belnolor.wallet.presentation.currency.old

import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.data.repo.WalletCurrencyRepository
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.navigation.currency.WalletCurrencyPath
import ru.belnolor.wallet.presentation.common.old.OldWalletCommonViewModel
import ru.belnolor.wallet.presentation.common.old.mapper.OldWalletCommonUiDataMapper
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

@Deprecated(message = "Use WalletCurrencyViewModel")
class OldWalletCurrencyViewModel(
    private val walletRepository: WalletCurrencyRepository,
    private val coordinator: Coordinator<WalletCurrencyPath>,
    coroutineRunner: CoroutineRunner,
    dispatchersProvider: DispatchersProvider,
    walletRootUiDataMapper: OldWalletCommonUiDataMapper,
    commonActionProcessor: CommonActionProcessor,
    activityManager: ActivityManager,
    currencyHistoryRouter: WalletCurrencyHistoryRouter,
    walletBalanceProvider: WalletBalanceProvider,
    walletBalanceRefresher: WalletBalanceRefresher,
) : OldWalletCommonViewModel(
    coroutineRunner = coroutineRunner,
    dispatchersProvider = dispatchersProvider,
    walletRootUiDataMapper = walletRootUiDataMapper,
    commonActionProcessor = commonActionProcessor,
    activityManager = activityManager,
    currencyHistoryRouter = currencyHistoryRouter,
    walletBalanceProvider = walletBalanceProvider,
    walletBalanceRefresher = walletBalanceRefresher,
    walletType = WalletType.CURRENCY
) {

    /**
     * Fills the old base's fetch hook with the repository's old-format call, and the return type
     * follows that method.
     */
    override suspend fun fetchWalletData() = walletRepository.getWalletCurrencyDataOld()

    /**
     * A refresh does not refetch in place. It navigates Up through the coordinator, just as
     * reloadScreen does in the newer view model.
     */
    override fun refreshWalletData() {
        coordinator.navigate(WalletCurrencyPath.Up)
    }
}
