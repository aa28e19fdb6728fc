/*
 * Declares two Koin view model factories for the currency wallet screen, a current one and an old
 * one, both resolving the currency repository singleton, the WalletCurrencyPath-qualified
 * coordinator and shared coroutine and balance helpers. Each factory builds its UI data mapper
 * inline from the same four resolved parts. Only the old view model's definition is returned to
 * the caller.
 */
package ru.belnolor.wallet.di.dependencies.currency

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.data.repo.WalletCurrencyRepository
import ru.belnolor.wallet.domain.promised_payment.PromisedPaymentStateObserver
import ru.belnolor.wallet.navigation.currency.WalletCurrencyPath
import ru.belnolor.wallet.presentation.common.old.mapper.OldWalletCommonUiDataMapper
import ru.belnolor.wallet.presentation.currency.WalletCurrencyViewModel
import ru.belnolor.wallet.presentation.currency.mapper.WalletCurrencyUiDataMapper
import ru.belnolor.wallet.presentation.currency.old.OldWalletCurrencyViewModel
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

internal object PresentationDependencies {

    /**
     * Options chained on the returned definition affect only OldWalletCurrencyViewModel, because
     * the current view model's definition is discarded after registration.
     */
    fun Module.registerViewModels(): KoinDefinition<OldWalletCurrencyViewModel> {
        viewModel {
            // Only this view model takes a PromisedPaymentStateObserver, so registering it
            // requires that observer in the container. The coordinator lookup must use
            // WalletCurrencyPath to match the currency navigation registration.
            WalletCurrencyViewModel(
                walletRepository = get<WalletCurrencyRepository>(),
                coordinator = get(named<WalletCurrencyPath>()),
                promisedPaymentStateObserver = get<PromisedPaymentStateObserver>(),
                coroutineRunner = get<CoroutineRunner>(),
                dispatchersProvider = get<DispatchersProvider>(),
                walletCurrencyUiDataMapper =
                    WalletCurrencyUiDataMapper(
                        resourceManager = get(),
                        commonUiBlockMapper = get(),
                        actionButtonUiBlockMapper = get(),
                        badgeUiMapper = get(),
                    ),
                commonActionProcessor = get<CommonActionProcessor>(),
                activityManager = get<ActivityManager>(),
                currencyHistoryRouter = get<WalletCurrencyHistoryRouter>(),
                walletBalanceProvider = get(),
                walletBalanceRefresher = get()
            )
        }

        return viewModel {
            // This view model reuses the shared old wallet mapper, built from the same four
            // dependencies as the current currency mapper, and has no promised payment observer.
            OldWalletCurrencyViewModel(
                walletRepository = get<WalletCurrencyRepository>(),
                coordinator = get(named<WalletCurrencyPath>()),
                coroutineRunner = get<CoroutineRunner>(),
                dispatchersProvider = get<DispatchersProvider>(),
                walletRootUiDataMapper =
                    OldWalletCommonUiDataMapper(
                        resourceManager = get(),
                        commonUiBlockMapper = get(),
                        actionButtonUiBlockMapper = get(),
                        badgeUiMapper = get(),
                    ),
                commonActionProcessor = get<CommonActionProcessor>(),
                activityManager = get<ActivityManager>(),
                currencyHistoryRouter = get<WalletCurrencyHistoryRouter>(),
                walletBalanceProvider = get(),
                walletBalanceRefresher = get()
            )
        }
    }
}
