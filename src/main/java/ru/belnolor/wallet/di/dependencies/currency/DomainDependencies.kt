/*
 * Registers the wallet currency repository as a Koin singleton, with its balance API and wallet
 * mapper resolved from the container on first use.
 */
package ru.belnolor.wallet.di.dependencies.currency

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.wallet.data.repo.WalletCurrencyRepository

internal object DomainDependencies {
    fun Module.registerRepository(): KoinDefinition<WalletCurrencyRepository> {
        return single {
            WalletCurrencyRepository(
                balanceApi = get(),
                walletMapper = get(),
            )
        }
    }
}
