/*
 * Binds the feature router as a Koin singleton and passes the module to CoordinatorDependencies
 * with a type qualifier for SearchCarPath, the same qualifier PresentationDependencies uses to get
 * the Coordinator.
 */
package ru.belnolor.search_car.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarRouter
import ru.belnolor.search_car.navigation.SearchCarRouterImpl

object NavigationDependencies {

    fun register(module: Module, parent: () -> Fragment) = with(module) {
        // Because this is a single, parent() runs once, on first resolution, and the router keeps
        // the fragment returned at that moment.
        single<SearchCarRouter> { holder -> createRouter(parent, this, holder) }
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(SearchCarPath::class))
    }

    private fun createRouter(
        parent: () -> Fragment,
        scope: Scope,
        holder: ParametersHolder,
    ): SearchCarRouter = SearchCarRouterImpl(
        parent = parent(),
        carsMapDeeplinkPublisher = scope.get(),
    )

}
