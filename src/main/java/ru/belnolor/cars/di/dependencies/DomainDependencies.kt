/*
 * Wires the cars feature's domain and data objects into a Koin module as singletons.
 * declareDefinitions registers each definition, and the private create functions run lazily the
 * first time their type is requested, pulling dependencies from the resolving scope. Interactors
 * that act as both publisher and observer are bound under both interfaces, so both sides share one
 * instance and its state. Helpers such as the filtrator and the mappers are built inline and are
 * not registered.
 */
package ru.belnolor.cars.di.dependencies

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import retrofit2.Retrofit
import ru.belnolor.car.domain.interactor.CarInfoShowObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.cars.data.analytics.CarsEvents
import ru.belnolor.cars.data.api.RouteApi
import ru.belnolor.cars.data.interactor.CarPreviewSelectionMapCameraInteractor
import ru.belnolor.cars.data.interactor.CarRouteTypeInteractor
import ru.belnolor.cars.data.interactor.CarSelectionMapCameraInteractor
import ru.belnolor.cars.data.interactor.CarsMapLocationClickInteractor
import ru.belnolor.cars.data.interactor.CarsMapOverlayInteractor
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.data.interactor.RouteInteractor
import ru.belnolor.cars.data.interactor.UserInteractionStateHolder
import ru.belnolor.cars.data.mapper.CarsFiltrator
import ru.belnolor.cars.data.mapper.RouteDtoMapper
import ru.belnolor.cars.domain.analytics.deeplink.CarsDeeplinkEvents
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarMarkerInteractor
import ru.belnolor.cars.domain.interactor.CarMarkerInteractorImpl
import ru.belnolor.cars.domain.interactor.CarPreviewSelectionMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarPreviewSelectionMapCameraPublisher
import ru.belnolor.cars.domain.interactor.CarRouteTypeObserver
import ru.belnolor.cars.domain.interactor.CarRouteTypePublisher
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraPublisher
import ru.belnolor.cars.domain.interactor.CarsCoversLoader
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerPublisher
import ru.belnolor.cars.domain.interactor.CarsLoadAreaPublisher
import ru.belnolor.cars.domain.interactor.CarsMapLocationClickObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationClickPublisher
import ru.belnolor.cars.domain.interactor.CarsMapOverlayObserver
import ru.belnolor.cars.domain.interactor.CarsMapOverlayPublisher
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsObserver
import ru.belnolor.cars.domain.interactor.CarsPublisher
import ru.belnolor.cars.domain.interactor.CarsUpdateSchedulerPublisher
import ru.belnolor.cars.domain.interactor.CarsUpdateTriggerObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.UserInteractionObserver
import ru.belnolor.cars.domain.interactor.UserInteractionPublisher
import ru.belnolor.cars.presentation.mapper.CarsMarkersDataBuilder
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentUpdater
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.util.android.service.BatteryService
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DistanceManager

/**
 * Holds no state of its own; instance lifetimes come entirely from the single definitions it adds
 * to the module passed in.
 */
object DomainDependencies {

    // Registers the cars domain singletons; returns the definition of the last one.
    fun declareDefinitions(module: Module): KoinDefinition<CarMarkerInteractor> =
        with(module) {
            // Declaration order inside the module does not matter, because each single block runs
            // only when its type is first resolved.
            single { createMapMediator(this) }
            // CarsEvents resolves MapMediator from this same module, so it receives the shared
            // singleton mediator rather than a new one.
            single { createCarsEvents(this) }
            single { CarsDeeplinkEvents() }

            // binds makes both interfaces resolve to this one object, so publisher and observer
            // users of the overlay share a single instance.
            single { createCarsMapOverlayInteractor(this) } binds
                arrayOf(CarsMapOverlayPublisher::class, CarsMapOverlayObserver::class)

            // Registered only under its concrete class, so consumers must request RouteInteractor
            // itself.
            single { createRouteInteractor(this) }
            single { createCarRouteTypeInteractor(this) } binds
                arrayOf(CarRouteTypeObserver::class, CarRouteTypePublisher::class)

            single { createCarsMapLocationClickInteractor(this) } binds
                arrayOf(CarsMapLocationClickPublisher::class, CarsMapLocationClickObserver::class)

            single { createCarSelectionMapCameraInteractor(this) } binds
                arrayOf(CarSelectionMapCameraObserver::class, CarSelectionMapCameraPublisher::class)

            single { createCarPreviewSelectionMapCameraInteractor(this) } binds
                arrayOf(CarPreviewSelectionMapCameraObserver::class, CarPreviewSelectionMapCameraPublisher::class)

            // Same dual binding as above: UserInteractionObserver and UserInteractionPublisher
            // both resolve to the one UserInteractionStateHolder.
            single { createUserInteractionStateHolder(this) } binds
                arrayOf(UserInteractionObserver::class, UserInteractionPublisher::class)

            // Because createCarMarkerInteractor returns the interface, the definition is keyed by
            // CarMarkerInteractor, and CarMarkerInteractorImpl cannot be resolved by its own type.
            // This is the definition that declareDefinitions returns.
            single { createCarMarkerInteractor(this) }
        }

    /**
     * The mediator receives fifteen dependencies resolved from the scope, plus a CarsFiltrator
     * built here around DistanceManager. That filtrator belongs only to the mediator and is never
     * registered. Arguments are passed by position, so they must follow the constructor's
     * parameter order.
     */
    private fun createMapMediator(scope: Scope): MapMediator {
        return MapMediator(
            scope.get<CarsObserver>(),
            scope.get<CarsPublisher>(),
            scope.get<RentObserver>(),
            scope.get<CoroutineRunner>(),
            scope.get<ActiveFiltersObserver>(),
            scope.get<FreeCarsModeObserver>(),
            CarsFiltrator(scope.get<DistanceManager>()),
            scope.get<CarFocusObserver>(),
            scope.get<CarsUpdateSchedulerPublisher>(),
            scope.get<CarsUpdateTriggerObserver>(),
            scope.get<CarInfoShowObserver>(),
            scope.get<CarInfoShowPublisher>(),
            scope.get<CarsLoadAreaPublisher>(),
            scope.get<CarsModelsObserver>(),
            scope.get<CarsHighlightUpdateTriggerPublisher>(),
            scope.get<RentUpdater>()
        )
    }

    /**
     * MapMediator resolved here is the module singleton, so creating CarsEvents first triggers
     * construction of the mediator if it does not exist yet.
     */
    private fun createCarsEvents(scope: Scope): CarsEvents {
        return CarsEvents(
            scope.get<ActiveFiltersObserver>(),
            scope.get<RentObserver>(),
            scope.get<MapMediator>(),
            scope.get<BatteryService>()
        )
    }

    private fun createCarsMapOverlayInteractor(scope: Scope): CarsMapOverlayInteractor {
        return CarsMapOverlayInteractor()
    }

    private fun createRouteInteractor(scope: Scope): RouteInteractor {
        // Retrofit.create builds a RouteApi implementation from the shared Retrofit instance.
        // Under single this happens once. The RouteDtoMapper and its PolylineDecoder are created
        // only for this interactor.
        return RouteInteractor(
            scope.get<Retrofit>().create(RouteApi::class.java),
            RouteDtoMapper(scope.get<PolylineDecoder>())
        )
    }

    private fun createCarRouteTypeInteractor(scope: Scope): CarRouteTypeInteractor {
        return CarRouteTypeInteractor()
    }

    private fun createCarsMapLocationClickInteractor(scope: Scope): CarsMapLocationClickInteractor {
        return CarsMapLocationClickInteractor()
    }

    private fun createCarSelectionMapCameraInteractor(scope: Scope): CarSelectionMapCameraInteractor {
        // Each camera interactor gets its own MutableStateFlow whose initial value is null, so the
        // selection and preview-selection interactors never share state.
        return CarSelectionMapCameraInteractor(MutableStateFlow(null))
    }

    private fun createCarPreviewSelectionMapCameraInteractor(scope: Scope): CarPreviewSelectionMapCameraInteractor {
        // A separate flow from the one above, also starting at null, so updates to the preview
        // camera do not show up in the selection camera flow.
        return CarPreviewSelectionMapCameraInteractor(MutableStateFlow(null))
    }

    private fun createUserInteractionStateHolder(scope: Scope): UserInteractionStateHolder {
        return UserInteractionStateHolder()
    }

    /**
     * Only the interface type is exposed. This is why the last definition in declareDefinitions is
     * typed as CarMarkerInteractor.
     */
    private fun createCarMarkerInteractor(scope: Scope): CarMarkerInteractor {
        return CarMarkerInteractorImpl(scope.get<CarsMarkersDataBuilder>(), scope.get<CarsCoversLoader>())
    }
}
