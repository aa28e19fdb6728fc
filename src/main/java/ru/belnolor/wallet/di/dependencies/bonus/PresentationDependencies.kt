/*
 * Declares two Koin view model factories for the bonus wallet screen, a current one and an old
 * one, both wired to the same bonus repository, the WalletBonusPath-qualified coordinator and
 * shared coroutine, error, toast and balance helpers. Each factory builds its UI data mappers
 * inline from resolved parts instead of looking up registered mapper instances. Only the old view
 * model's definition is returned, and the current one is registered as a side effect of the same
 * call.
 */
package ru.belnolor.wallet.di.dependencies.bonus

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.domain.repo.WalletBonusRepository
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.presentation.bonus.WalletBonusViewModel
import ru.belnolor.wallet.presentation.bonus.mapper.WalletBonusUiDataMapper
import ru.belnolor.wallet.presentation.bonus.old.OldWalletBonusViewModel
import ru.belnolor.wallet.presentation.bonus.old.mapper.OldWalletBonusUiDataMapper
import ru.belnolor.wallet.presentation.common.old.mapper.OldWalletCommonUiDataMapper
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

object PresentationDependencies {

    /**
     * Call this on the module where the bonus path coordinator is also visible, since both
     * factories look it up by qualifier. Options chained on the returned definition apply only to
     * OldWalletBonusViewModel.
     */
    fun Module.registerViewModels(): KoinDefinition<OldWalletBonusViewModel> {
        // A viewModel definition yields one instance per ViewModel owner, so the inline mapper
        // below is rebuilt for each new owner rather than shared.
        viewModel {
            // Untyped get() calls resolve by the constructor parameter types Kotlin infers. The
            // coordinator is fetched with the WalletBonusPath qualifier so it matches the one
            // registered by the bonus navigation setup.
            WalletBonusViewModel(
                walletBonusRepository = get<WalletBonusRepository>(),
                coordinator = get(named<WalletBonusPath>()),
                bonusStateRepository = get(),
                dispatchersProvider = get<DispatchersProvider>(),
                errorMapper = get<ErrorUiMapper>(),
                walletBonusUiDataMapper =
                    WalletBonusUiDataMapper(
                        resourceManager = get(),
                        componentStateUiMapper = get(),
                        commonUiBlockMapper = get(),
                        actionButtonUiBlockMapper = get(),
                        badgeUiMapper = get(),
                    ),
                coroutineRunner = get<CoroutineRunner>(),
                commonActionProcessor = get<CommonActionProcessor>(),
                toastManager = get<ToastManager>(),
                activityManager = get<ActivityManager>(),
                currencyHistoryRouter = get<WalletCurrencyHistoryRouter>(),
                walletBalanceProvider = get(),
                walletBalanceRefresher = get(),
                resourceManager = get(),
            )
        }

        // This second definition is what the method returns, so it is the only one a caller can
        // further configure.
        return viewModel {
            // Unlike the current view model, this one splits mapping between a bonus-specific
            // mapper and the shared old wallet mapper, and it takes no resourceManager of its own.
            OldWalletBonusViewModel(
                walletBonusRepository = get<WalletBonusRepository>(),
                coordinator = get(named<WalletBonusPath>()),
                walletBonusUiDataMapper =
                    OldWalletBonusUiDataMapper(
                        resourceManager = get(),
                        componentStateUiMapper = get(),
                    ),
                bonusStateRepository = get(),
                dispatchersProvider = get<DispatchersProvider>(),
                errorMapper = get<ErrorUiMapper>(),
                walletRootUiDataMapper =
                    OldWalletCommonUiDataMapper(
                        resourceManager = get(),
                        commonUiBlockMapper = get(),
                        actionButtonUiBlockMapper = get(),
                        badgeUiMapper = get(),
                    ),
                coroutineRunner = get<CoroutineRunner>(),
                commonActionProcessor = get<CommonActionProcessor>(),
                toastManager = get<ToastManager>(),
                activityManager = get(),
                currencyHistoryRouter = get(),
                walletBalanceProvider = get(),
                walletBalanceRefresher = get(),
            )
        }
    }
}
