/*
 * Declares a Koin factory for the transit zone selection view model, so each resolution builds a
 * new instance. The start params come from the parameters supplied at resolution. Every other
 * collaborator is resolved from the graph, except the UI data mapper, which is built inline from
 * two resolved arguments.
 */
package ru.belnolor.transit.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.transit.navigation.TransitZonesPath
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.transit.presentation.TransitZoneSelectViewModel
import ru.belnolor.transit.presentation.mapper.TransitZoneSelectUiDataMapper

object PresentationDependencies {

    /**
     * The coordinator is looked up with the TransitZonesPath type qualifier, which must match its
     * registration in NavigationDependencies.
     */
    fun declareTransitZoneSelectViewModel(module: Module): KoinDefinition<TransitZoneSelectViewModel> {
        // The first parameter passed when resolving must be a TransitZoneSelectStartParams.
        return module.factory<TransitZoneSelectViewModel> { (params: TransitZoneSelectStartParams) ->
            TransitZoneSelectViewModel(
                startParams = params,
                coroutineRunner = get(),
                dispatchers = get(),
                coordinator = get<Coordinator<TransitZonesPath>>(TypeQualifier(TransitZonesPath::class)),
                resourceManager = get(),
                transitZonesInteractor = get(),
                insuranceWorker = get(),
                errorUiMapper = get(),
                geoZonesMapper = get(),
                bookingProgressObserver = get(),
                userLocationInteractor = get(),
                geoZonesInteractor = get(),
                uiDataMapper = TransitZoneSelectUiDataMapper(
                    get(),
                    get()
                ),
                actionProcessor = get()
            )
        }
    }
}
