/*
 * Exposes one router class under both the currency and bonus router interfaces.
 */
package ru.belnolor.wallet_history.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.dsl.binds
import ru.belnolor.wallet_history.navigation.WalletHistoryRouterImpl
import ru.belnolor.wallet_history_api.navigation.WalletBonusHistoryRouter
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

object NavigationDependencies {
    fun Module.registerDefinitions(): KoinDefinition<*> {
        // factory builds a fresh router on every resolution, and binds lets a request for either
        // interface return it.
        return factory { WalletHistoryRouterImpl() } binds arrayOf(
            WalletCurrencyHistoryRouter::class,
            WalletBonusHistoryRouter::class,
        )
    }
}
