/*
 * Registers navigation for the number search: a singleton router built from the host fragment and
 * a deeplink publisher, plus coordinator definitions keyed by the SearchCarPath type qualifier,
 * which the number-search view model uses to look up its coordinator.
 */
package ru.belnolor.search_car.di.number.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarRouter
import ru.belnolor.search_car.navigation.SearchCarRouterImpl

object NavigationDependencies {

    /**
     * Calls parent when the singleton is first created, so the fragment returned then is the one
     * this router keeps.
     */
    private fun Scope.createRouter(
        parent: () -> Fragment,
        params: ParametersHolder,
    ): SearchCarRouter = SearchCarRouterImpl(parent(), get<CarsMapDeeplinkPublisher>())

    fun register(module: Module, parent: () -> Fragment): KoinDefinition<*> {
        module.single<SearchCarRouter> { createRouter(parent, it) }
        // The caller receives the coordinator definition from CoordinatorDependencies, not the
        // router definition.
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(SearchCarPath::class))
    }
}
