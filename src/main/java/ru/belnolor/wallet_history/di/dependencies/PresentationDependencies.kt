/*
 * Builds the history view model for a given path: a UI mapper tied to that path is created, then
 * the matching bonus or currency view model gets it plus dependencies resolved from the container.
 */
package ru.belnolor.wallet_history.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.wallet_history.navigation.WalletHistoryPath
import ru.belnolor.wallet_history.presentation.WalletBonusHistoryViewModel
import ru.belnolor.wallet_history.presentation.WalletCurrencyHistoryViewModel
import ru.belnolor.wallet_history.presentation.WalletHistoryViewModel
import ru.belnolor.wallet_history.presentation.mapper.WalletHistoryUIDataMapper

object PresentationDependencies {
    /**
     * Callers must pass the path as the first Koin parameter, since the lambda destructures it;
     * factory yields a new view model per request.
     */
    fun Module.registerDefinitions(): KoinDefinition<WalletHistoryViewModel> {
        // The history path passed as a parameter selects the view model implementation
        return factory<WalletHistoryViewModel> { (walletHistoryPath: WalletHistoryPath) ->
            val uiMapper = WalletHistoryUIDataMapper(
                resourceManager = get(),
                languageProvider = get(),
                path = walletHistoryPath,
            )
            // Both branches take the same uiMapper, so the mapper's path always agrees with the
            // chosen view model; the when is the lambda's result, so each path needs a branch.
            when(walletHistoryPath) {
                WalletHistoryPath.BonusHistory ->
                    WalletBonusHistoryViewModel(
                        coroutineRunner = get(),
                        walletHistoryRepo = get(),
                        historyUIDataMapper = uiMapper,
                        errorMapper = get(),
                    )
                WalletHistoryPath.CurrencyHistory ->
                    WalletCurrencyHistoryViewModel(
                        coroutineRunner = get(),
                        walletHistoryRepo = get(),
                        historyUIDataMapper = uiMapper,
                        errorMapper = get(),
                    )
            }
        }
    }
}
