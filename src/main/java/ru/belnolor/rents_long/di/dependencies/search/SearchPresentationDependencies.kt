/*
 * Registers the search screen's presentation objects in a Koin module. The mappers, the
 * transformation helper and the city manager are kept as singletons. The UI handler, the filter
 * and sort managers and the view model are built anew on each lookup. The private create functions
 * take screen-specific starting data from the parameters passed at lookup time and pull shared
 * services from the scope.
 */
package ru.belnolor.rents_long.di.dependencies.search

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.presentation.common.factory.CommonNotificationFactory
import ru.belnolor.rents_long.presentation.common.manager.CityManager
import ru.belnolor.rents_long.presentation.search.SearchUiHandler
import ru.belnolor.rents_long.presentation.search.SearchViewModel
import ru.belnolor.rents_long.presentation.search.helper.CarTransformationHelper
import ru.belnolor.rents_long.presentation.search.manager.FilterManager
import ru.belnolor.rents_long.presentation.search.manager.SortManager
import ru.belnolor.rents_long.presentation.search.mapper.SearchCommandMapper
import ru.belnolor.rents_long.presentation.search.mapper.SearchFiltersMapper
import ru.belnolor.rents_long.presentation.search.mapper.SearchMapper
import ru.belnolor.rents_long.ui.search.SearchScreenUiData
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor
import ru.belnolor.rents_long_api.domain.interactor.RentsLongSearchInteractor

object SearchPresentationDependencies {
    private fun createFilterManager(scope: Scope, parms: ParametersHolder): FilterManager {
        // The initial data must be passed as a lookup parameter; parms.get() resolves it by its
        // type, so a missing or differently typed parameter makes creation fail.
        val initialData: FilterManager.InitialData = parms.get()
        return FilterManager(initialData)
    }

    private fun createCityManager(scope: Scope, parms: ParametersHolder): CityManager {
        // The RegionInteractor comes from the scope, so some module loaded together with this one
        // has to define it.
        val regionInteractor: RegionInteractor = scope.get()
        return CityManager(regionInteractor)
    }

    private fun createSortManager(scope: Scope, parms: ParametersHolder): SortManager {
        val initialData: SortManager.InitialData = parms.get()
        return SortManager(initialData)
    }

    private fun createSearchViewModel(scope: Scope, parms: ParametersHolder): SearchViewModel {
        // Only the screen's starting UI data comes from the parameters. Every other dependency
        // comes from the scope, so each view model receives the one singleton CityManager.
        val initialData: SearchScreenUiData = parms.get()
        val interactor: RentsLongSearchInteractor = scope.get()
        val carTransformationHelper: CarTransformationHelper = scope.get()
        val analytics: AnalyticsSender = scope.get()
        val toastDelegate: ToastManager = scope.get()
        val commonNotificationFactory: CommonNotificationFactory = scope.get()
        val cityManager: CityManager = scope.get()
        return SearchViewModel(
            initialData,
            interactor,
            carTransformationHelper,
            analytics,
            toastDelegate,
            commonNotificationFactory,
            cityManager,
        )
    }

    /**
     * The result is the value of the last expression inside with, the view model factory
     * definition, so callers can attach further options to it.
     */
    fun inject(module: Module): KoinDefinition<SearchViewModel> =
        with(module) {
            singleOf(::SearchCommandMapper)
            singleOf(::SearchFiltersMapper)
            singleOf(::SearchMapper)
            factoryOf(::SearchUiHandler)
            singleOf(::CarTransformationHelper)
            factoryOf(::SearchUiHandler)
            factory {
                createFilterManager(this, it)
            }
            // Built once per Koin instance; createCityManager ignores its parameters, so each
            // later lookup gets the same manager whatever it passes.
            single {
                createCityManager(this, it)
            }
            factory {
                createSortManager(this, it)
            }
            factory {
                createSearchViewModel(this, it)
            }
        }
}
