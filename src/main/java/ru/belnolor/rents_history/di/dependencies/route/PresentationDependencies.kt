/*
 * Registers the Koin definitions for the ride route screen and its incidents dialog in a module
 * supplied by the caller. These cover a shared dialog action state holder, incident mappers for
 * map markers and for the dialog, and two view models. The mappers are singletons. Koin resolves
 * each get() only when an instance is first created, so the order of the provide calls does not
 * matter. Both view models receive the same state holder through its publisher and observer
 * interfaces, which links the route screen with the dialog.
 */
package ru.belnolor.rents_history.di.dependencies.route

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.binds
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionObserver
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionPublisher
import ru.belnolor.rents_history.data.interactor.incidents.IncidentsDialogActionStateHolder
import ru.belnolor.rents_history.navigation.IncidentsDialogStartParams
import ru.belnolor.rents_history.navigation.RideRoutePath
import ru.belnolor.rents_history.presentation.ride_route.IncidentsDialogViewModel
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewModel
import ru.belnolor.rents_history.presentation.ride_route.mapper.RideRouteUiDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogChipUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogCommonUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogItemUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogToolbarUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.dialog.IncidentDialogUiDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapBadgeUIDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapCollapsedMarkerUIData
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapExpandedMarkerUIData
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.IncidentMapUiDataMapper
import ru.belnolor.rents_history.presentation.ride_route.mapper.incident.map.MapBadgeIncidentsBuilder
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams

internal object PresentationDependencies {

    /**
     * Adds definitions to an existing module instead of creating one. The expression body returns
     * whatever the last provide call returns.
     */
    fun registerDefinitions(module: Module) = with(module) {

        // One shared state holder serves as both the publisher and the observer of dialog actions
        with(provideIncidentsDialogActionStateHolder()) {
            // A single of the concrete holder is keyed only by that class. Without these secondary
            // bindings, get() for the publisher or observer interface would fail to resolve. With
            // them, both interfaces resolve to the same holder instance.
            binds(
                arrayOf(
                    IncidentsDialogActionPublisher::class,
                    IncidentsDialogActionObserver::class,
                )
            )
        }

        // MapBadgeIncidentsBuilder is built inline rather than registered, so other definitions
        // cannot inject it. Only its context is taken from the container.
        provideIncidentMapBadgeUIDataMapper()

        // Its commonMapper comes from the definition registered further down. This works because
        // resolution happens lazily at first use, not at declaration.
        provideIncidentDialogChipUIDataMapper()
        provideIncidentDialogItemUIDataMapper()
        provideIncidentDialogToolbarUIDataMapper()

        // Relies on the item mapper registered above for its itemUIDataMapper.
        provideIncidentDialogUiDataMapper()
        provideIncidentMapUiDataMapper()
        provideIncidentMapExpandedMarkerUIData()
        provideIncidentMapCollapsedMarkerUIData()
        provideIncidentDialogCommonUIDataMapper()

        provideRideRouteViewModel()
        provideIncidentsDialogViewModel()
    }

    /**
     * Created once, on first request, and then reused for the container's lifetime. That reuse is
     * what lets both view models see the same action state.
     */
    private fun Module.provideIncidentsDialogActionStateHolder() = single<IncidentsDialogActionStateHolder> {
        IncidentsDialogActionStateHolder()
    }

    private fun Module.provideIncidentMapBadgeUIDataMapper() = single<IncidentMapBadgeUIDataMapper> {
        IncidentMapBadgeUIDataMapper(MapBadgeIncidentsBuilder(context = get()))
    }

    private fun Module.provideIncidentDialogChipUIDataMapper() = single<IncidentDialogChipUIDataMapper> {
        IncidentDialogChipUIDataMapper(
            commonMapper = get(),
        )
    }

    private fun Module.provideIncidentDialogItemUIDataMapper() = single<IncidentDialogItemUIDataMapper> {
        IncidentDialogItemUIDataMapper(
            resourceManager = get(),
            commonMapper = get(),
        )
    }

    private fun Module.provideIncidentDialogToolbarUIDataMapper() = single<IncidentDialogToolbarUIDataMapper> {
        IncidentDialogToolbarUIDataMapper(
            resourceManager = get(),
            dateFormatter = get(),
        )
    }

    private fun Module.provideIncidentDialogUiDataMapper() = single<IncidentDialogUiDataMapper> {
        IncidentDialogUiDataMapper(
            itemUIDataMapper = get(),
        )
    }

    private fun Module.provideIncidentMapUiDataMapper() = single<IncidentMapUiDataMapper> {
        IncidentMapUiDataMapper(
            resourceManager = get(),
            dateFormatter = get(),
        )
    }

    private fun Module.provideIncidentMapExpandedMarkerUIData() = single<IncidentMapExpandedMarkerUIData> {
        IncidentMapExpandedMarkerUIData(
            uiDataMapper = get(),
            badgeMapper = get(),
            commonMapper = get(),
        )
    }

    private fun Module.provideIncidentMapCollapsedMarkerUIData() = single<IncidentMapCollapsedMarkerUIData> {
        IncidentMapCollapsedMarkerUIData(
            uiDataMapper = get(),
            badgeMapper = get(),
        )
    }

    private fun Module.provideIncidentDialogCommonUIDataMapper() = single<IncidentDialogCommonUIDataMapper> {
        IncidentDialogCommonUIDataMapper()
    }

    /**
     * A factory builds a new view model on each request. The caller must pass RideRouteStartParams
     * as an injection parameter, or the destructuring fails when Koin resolves it.
     */
    private fun Module.provideRideRouteViewModel() = factory<RideRouteViewModel> { (startParams: RideRouteStartParams) ->
        RideRouteViewModel(
            startParams = startParams,
            coroutineRunner = get(),
            dispatchersProvider = get(),
            coordinator = get(TypeQualifier(RideRoutePath::class)),
            routeInteractor = get(),
            uiDataMapper = RideRouteUiDataMapper(dateFormatter = get(), resourceManager = get()),
            mapOptionsMapper = get(),
            errorUiMapper = get(),
            rentsHistoryEvents = get(),
            analytics = get(),
            commonActionProcessor = get(),

            incidentInteractor = get(),
            incidentMapUiDataMapper = get(),
            incidentDialogUiDataMapper = get(),
            incidentsDialogActionPublisher = get(),
            incidentsDialogActionObserver = get(),
            incidentCollapsedMarkerMapper = get(),
            incidentExpandedMarkerMapper = get(),

            toastManager = get(),
        )
    }

    /**
     * Also a factory that needs IncidentsDialogStartParams passed at resolution. Its
     * actionPublisher and actionObserver are the same holder given to RideRouteViewModel.
     */
    private fun Module.provideIncidentsDialogViewModel() = factory<IncidentsDialogViewModel> { (startParams: IncidentsDialogStartParams) ->
        IncidentsDialogViewModel(
            coroutineRunner = get(),
            startParams = startParams,
            analytics = get(),
            events = get(),
            actionPublisher = get(),
            actionObserver = get(),
            uiDataMapper = get(),
            toolbarUiDataMapper = get(),
            itemUiDataMapper = get(),
            chipUiDataMapper = get(),
        )
    }
}
