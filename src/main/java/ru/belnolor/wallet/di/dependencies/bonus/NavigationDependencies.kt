/*
 * Registers the bonus wallet router as a Koin singleton built from a lazily supplied activity,
 * then hands coordinator registration to CoordinatorDependencies under the WalletBonusPath
 * qualifier.
 */
package ru.belnolor.wallet.di.dependencies.bonus

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.navigation.bonus.WalletBonusRouter
import ru.belnolor.wallet.navigation.bonus.WalletBonusRouterImpl

/** Навигация */
object NavigationDependencies {

    fun Module.registerRouter(fragmentActivity: () -> Any): KoinDefinition<*> {
        single<WalletBonusRouter> {
            // The lambda runs only when Koin first creates this singleton; if it returns anything
            // other than a FragmentActivity, the cast throws ClassCastException.
            WalletBonusRouterImpl(fragmentActivity() as FragmentActivity)
        }

        // The caller gets the coordinator registration's definition, not the router's.
        return CoordinatorDependencies.registerDependencies(this, named<WalletBonusPath>())
    }
}
