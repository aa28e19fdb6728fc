/*
 * Declares the debt router as a Koin singleton, then registers the module with the coordinator
 * under the DebtPath qualifier and returns that registration.
 */
package ru.belnolor.debt.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.DebtRouter
import ru.belnolor.debt.navigation.DebtRouterImpl

internal object NavigationDependencies {

    fun Module.declareDebtRouter(
        host: () -> FragmentHost,
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ): KoinDefinition<*> {
        single<DebtRouter> {
            // The host, activity and container id lambdas run only when Koin first resolves
            // DebtRouter, so they must be ready by then.
            DebtRouterImpl(host(), activity(), containerId(), get())
        }
        return CoordinatorDependencies.registerDependencies(this, named<DebtPath>())
    }
}
