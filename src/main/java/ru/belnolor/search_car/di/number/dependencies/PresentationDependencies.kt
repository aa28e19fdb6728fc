/*
 * Registers the number-search view model as a factory. Its mappers, text area helper and analytics
 * sender are built by hand here, and the rest comes from Koin, including the coordinator that the
 * navigation definitions register under the SearchCarPath qualifier.
 */
package ru.belnolor.search_car.di.number.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.search_car.data.AnalyticsSender
import ru.belnolor.search_car.data.SearchCarEvents
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.presentation.number.SearchCarViewModel
import ru.belnolor.search_car.presentation.number.mapper.SearchCarUiDataMapper

object PresentationDependencies {

    private fun Scope.createViewModel(params: ParametersHolder): SearchCarViewModel {
        // The first parameter passed to the lookup must be a Destination.Number; if it is missing
        // or of another type, resolution fails before any view model is built.
        val (destination: SearchCarStartParams.Destination.Number) = params
        return SearchCarViewModel(
            coroutineRunner = get(),
            params = destination,
            coordinator = get(TypeQualifier(SearchCarPath::class)),
            uiDataMapper = SearchCarUiDataMapper(
                resourceManager = get(),
                textAreaUiDataMapper = TextAreaUiDataMapper(get()),
            ),
            textAreaPayloadManager = TextAreaPayloadManager(get()),
            analyticsSender = AnalyticsSender(get(), SearchCarEvents()),
            commonActionProcessor = get(),
        )
    }

    fun register(module: Module) = with(module) {
        // factory builds a new view model on every lookup, so each lookup must pass its own
        // destination parameter; register returns this definition.
        factory { createViewModel(it) }
    }
}
