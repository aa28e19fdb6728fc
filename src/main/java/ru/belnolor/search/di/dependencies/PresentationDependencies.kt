/*
 * Registers the search feature's view models as Koin factories, each built from dependencies
 * resolved in the requesting scope. The search and filter view models read their start parameters
 * from the ParametersHolder passed at resolution. Several mappers and the analytics sender are
 * constructed directly rather than resolved, so each view model gets its own instances. The
 * coordinator is fetched under the DeliSearchPath qualifier that NavigationDependencies registers,
 * so that registration must be present in the same Koin graph.
 */
package ru.belnolor.search.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.analytics.Analytics
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.search.data.analytics.SearchAnalyticsSender
import ru.belnolor.search.data.interactor.DeliSearchInteractor
import ru.belnolor.search.data.interactor.FilterInteractor
import ru.belnolor.search.domain.analytics.FilterEvents
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.search.domain.interactor.DelikTourRegionsObserver
import ru.belnolor.search.domain.interactor.DelikTourRegionsPublisher
import ru.belnolor.search.navigation.DeliSearchPath
import ru.belnolor.search.navigation.params.FilterStartParams
import ru.belnolor.search.navigation.params.SearchStartParams
import ru.belnolor.search.presentation.DeliSearchHostViewModel
import ru.belnolor.search.presentation.filter.FilterViewModel
import ru.belnolor.search.presentation.filter.mapper.FilterModelsUiDataMapper
import ru.belnolor.search.presentation.search.SearchViewModel
import ru.belnolor.search.presentation.search.mapper.FiltersUiDataMapper
import ru.belnolor.search.presentation.search.mapper.RadarDescriptionUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

object PresentationDependencies {

    /**
     * The coordinator lookup uses the DeliSearchPath qualifier; Koin resolution fails if no
     * definition exists under it.
     */
    private fun Scope.createHostViewModel(params: ParametersHolder) = DeliSearchHostViewModel(
        coordinator = get(TypeQualifier(DeliSearchPath::class)),
        radarResultObserver = get(),
        coroutineRunner = get()
    )

    /**
     * Expects one parameter at the first position: the SearchStartParams, or null when the search
     * opens without them; resolving without it fails when destructuring.
     */
    private fun Scope.createSearchViewModel(params: ParametersHolder): SearchViewModel {
        val (startParams: SearchStartParams?) = params
        return SearchViewModel(
            filterInteractor = get<FilterInteractor>(),
            activeFiltersChanger = get<ActiveFiltersChanger>(),
            filtersUiDataMapper = FiltersUiDataMapper(get()),
            deliSearchInteractor = get<DeliSearchInteractor>(),
            radarDescriptionMapper = RadarDescriptionUiDataMapper(
                timeMapper = get(), userTimeInteractor = get()
            ),
            analyticsSender = SearchAnalyticsSender(
                analytics = get<Analytics>(),
                filterEvents = get<FilterEvents>(),
            ),
            coordinator = get(TypeQualifier(DeliSearchPath::class)),
            radarStatusObserver = get<RadarStatusObserver>(),
            delikTourRegionsPublisher = get<DelikTourRegionsPublisher>(),
            delikTourRegionsObserver = get<DelikTourRegionsObserver>(),
            dispatchersProvider = get<DispatchersProvider>(),
            startParams = startParams,
            coroutineRunner = get<CoroutineRunner>(),
        )
    }

    /**
     * The first parameter is typed as non-null FilterStartParams, so resolving without it, or with
     * null, fails during destructuring.
     */
    private fun Scope.createFilterViewModel(params: ParametersHolder): FilterViewModel {
        val (startParams: FilterStartParams) = params
        return FilterViewModel(
            interactor = get<FilterInteractor>(),
            activeFiltersChanger = get<ActiveFiltersChanger>(),
            modelsUiDataMapper = FilterModelsUiDataMapper(get<ResourceManager>()),
            analytics = get<Analytics>(),
            filterEvents = get<FilterEvents>(),
            dispatchersProvider = get<DispatchersProvider>(),
            params = startParams,
            coroutineRunner = get<CoroutineRunner>(),
        )
    }

    /**
     * All three definitions are factories that forward the resolution parameters, so each request
     * builds a new view model. Only the FilterViewModel definition is returned.
     */
    fun Module.register(): KoinDefinition<FilterViewModel> {
        factory { params -> createHostViewModel(params) }
        factory { params -> createSearchViewModel(params) }
        return factory { params -> createFilterViewModel(params) }
    }
}
