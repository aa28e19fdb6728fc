/*
 * Registers the search filter's domain objects in a Koin module. Two factories are added: one
 * builds a FilterInteractor from four observers resolved in the requesting scope, the other
 * creates a new FilterEventsImpl. Because both are factories, every resolution gets a fresh
 * instance.
 */
package ru.belnolor.search.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsObserver
import ru.belnolor.search.data.analytics.FilterEventsImpl
import ru.belnolor.search.data.interactor.FilterInteractor
import ru.belnolor.search.domain.analytics.FilterEvents
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver

internal object DomainDependencies {

    private fun Scope.createFilterInteractor(): FilterInteractor {
        val activeFiltersObserver: ActiveFiltersObserver = get()
        val carsClassesObserver: CarsClassesObserver = get()
        val carsModelsObserver: CarsModelsObserver = get()
        val carsOptionsObserver: CarsOptionsObserver = get()
        // The options observer is passed third and the models observer fourth, the reverse of the
        // order they are resolved above. Keep these positional arguments in line with
        // FilterInteractor's constructor.
        return FilterInteractor(
            activeFiltersObserver,
            carsClassesObserver,
            carsOptionsObserver,
            carsModelsObserver,
        )
    }

    private fun createFilterEvents(): FilterEvents {
        return FilterEventsImpl()
    }

    /**
     * Only the FilterEvents definition is returned. The interactor definition is added to the
     * module as a side effect.
     */
    fun Module.register(): KoinDefinition<FilterEvents> {
        factory { createFilterInteractor() }
        return factory<FilterEvents> { createFilterEvents() }
    }
}
