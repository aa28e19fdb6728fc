/*
 * Registers the currency wallet router as a Koin singleton built from a lazily supplied activity,
 * then hands coordinator registration to CoordinatorDependencies under the WalletCurrencyPath
 * qualifier.
 */
package ru.belnolor.wallet.di.dependencies.currency

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.wallet.navigation.currency.WalletCurrencyPath
import ru.belnolor.wallet.navigation.currency.WalletCurrencyRouter
import ru.belnolor.wallet.navigation.currency.WalletCurrencyRouterImpl

object NavigationDependencies {

    fun Module.registerRouter(fragmentActivity: () -> Any): KoinDefinition<*> {
        single<WalletCurrencyRouter> {
            // The lambda runs only when Koin first creates this singleton; if it returns a
            // non-FragmentActivity, the cast throws ClassCastException.
            WalletCurrencyRouterImpl(fragmentActivity() as FragmentActivity)
        }

        // The returned definition is the coordinator's, not the router's.
        return CoordinatorDependencies.registerDependencies(this, named<WalletCurrencyPath>())
    }
}
