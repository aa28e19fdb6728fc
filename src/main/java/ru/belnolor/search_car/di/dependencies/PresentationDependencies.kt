/*
 * Registers a Koin factory for SearchCarViewModel that builds the mappers, payload manager and
 * analytics sender directly and resolves the other dependencies from the scope. The start params
 * are the first parameter given at resolution, and the Coordinator is looked up with the
 * SearchCarPath type qualifier that NavigationDependencies registers.
 */
package ru.belnolor.search_car.di.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.search_car.data.AnalyticsSender
import ru.belnolor.search_car.data.SearchCarEvents
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.search_car.presentation.SearchCarViewModel
import ru.belnolor.search_car.presentation.mapper.SearchCarUiDataMapper

object PresentationDependencies {

    fun register(module: Module) = with(module) {
        // A factory builds a new view model on every resolution, so each one gets its own payload
        // manager, mappers and analytics sender.
        factory { holder -> createViewModel(this, holder) }
    }

    private fun createViewModel(
        scope: Scope,
        holder: ParametersHolder,
    ): SearchCarViewModel = SearchCarViewModel(
        params = holder.component1(),
        coroutineRunner = scope.get(),
        coordinator = scope.get<Coordinator>(TypeQualifier(SearchCarPath::class)),
        uiDataMapper = SearchCarUiDataMapper(
            resourceManager = scope.get(),
            textAreaUiDataMapper = TextAreaUiDataMapper(
                context = scope.get(),
            ),
        ),
        payloadManager = TextAreaPayloadManager(
            savedStateHandle = scope.get(),
        ),
        analyticsSender = AnalyticsSender(
            analytics = scope.get(),
            eventTracker = SearchCarEvents(),
        ),
        actionProcessor = scope.get(),
    )

}
