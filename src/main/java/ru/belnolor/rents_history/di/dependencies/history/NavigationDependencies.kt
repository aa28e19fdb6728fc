/*
 * Registers navigation for the rents-history screen: a NavigationMapper single, the
 * RentsHistoryRouter single, and coordinator dependencies keyed by RentsHistoryPath. The router
 * captures the activity and container id from the supplied lambdas at its first resolution.
 */
package ru.belnolor.rents_history.di.dependencies.history

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.rents_history.navigation.NavigationMapper
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.navigation.RentsHistoryRouter
import ru.belnolor.rents_history.navigation.RentsHistoryRouterImpl

object NavigationDependencies {

    fun registerDefinitions(
        module: Module,
        parent: () -> FragmentActivity,
        containerId: () -> Int
    ) = with(module) {

        single {
            NavigationMapper(languageProvider = get())
        }

        // parent() and containerId() are invoked only when the router is first resolved. Because
        // it is a single, that activity instance and container id are kept for as long as the
        // definition lives.
        single<RentsHistoryRouter> {
            RentsHistoryRouterImpl(
                activity = parent(),
                containerId = containerId(),
                rentsHistoryEvents = get(),
                analytics = get(),
                debtsPayFeatureRouter = get(),
                rentInvoiceFromRentsHistoryStarter = get(),
                forgottenFromRentsHistoryFragmentBuilder = get()
            )
        }

        // TypeQualifier(RentsHistoryPath::class) keys the coordinator definitions, so they resolve
        // separately from other features' coordinators.
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(RentsHistoryPath::class))
    }
}
