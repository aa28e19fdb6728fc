/*
 * Registers the rents-history navigation: a NavigationMapper and the router as singletons, then
 * the definitions from CoordinatorDependencies under this feature's path qualifier.
 */
package ru.belnolor.rents_history.di.dependencies

import androidx.fragment.app.FragmentActivity

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier

import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.rents_history.navigation.NavigationMapper
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.navigation.RentsHistoryRouter
import ru.belnolor.rents_history.navigation.RentsHistoryRouterImpl

internal object NavigationDependencies {

    fun inject(
        module: Module,
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ) = with(module) {
        single { NavigationMapper(get()) }

        // Being a single, the router is built on first lookup, and activity() and containerId()
        // are called only then; later lookups reuse that activity and container.
        single<RentsHistoryRouter> {
            RentsHistoryRouterImpl(
                activity = activity(),
                containerId = containerId(),
                rentInvoiceFromRentsHistoryStarter = get(),
                forgottenFromRentsHistoryFragmentBuilder = get(),
                debtsPayStarterFromRentsHistory = get(),
                events = get(),
                analytics = get()
            )
        }
        // The qualifier made from RentsHistoryPath's class keeps these definitions apart from ones
        // registered under other qualifiers.
        CoordinatorDependencies.inject(module, TypeQualifier(RentsHistoryPath::class))
    }

}
