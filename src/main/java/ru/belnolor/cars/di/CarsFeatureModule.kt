/*
 * Builds the Koin module for the cars feature. The public function creates the module and hands it
 * to a private helper that fills it. The helper first lets three dependency objects add their own
 * definitions, with the parent fragment and container-id functions going only to the router
 * registration. It then adds a factory for CarsViewModel. That factory builds the reducers,
 * mappers and route worker directly and takes every other dependency from the container through
 * get().
 */
package ru.belnolor.cars.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.cars.di.dependencies.DomainDependencies
import ru.belnolor.cars.di.dependencies.MapEffectsDependencies
import ru.belnolor.cars.di.dependencies.NavigationDependencies
import ru.belnolor.cars.presentation.CarsControlsReducer
import ru.belnolor.cars.presentation.CarsMapStateReducer
import ru.belnolor.cars.presentation.CarsObjectsReducer
import ru.belnolor.cars.presentation.CarsViewModel
import ru.belnolor.cars.presentation.effects.base.MapEffectProvider
import ru.belnolor.cars.presentation.mapper.CarsZonesMapper
import ru.belnolor.cars.presentation.mapper.LocationActionMapper
import ru.belnolor.cars.presentation.mapper.tabbar.TabBarMenuUiMapper
import ru.belnolor.cars.presentation.worker.MapRouteWorker
import ru.belnolor.util.coroutine.CoroutineRunner

object CarsFeatureModule {

    /**
     * Each call returns a new Module. The four functions are passed on without being called here,
     * so the fragment and container ids are not read while the module is being built.
     */
    fun createCarsFeatureModule(
        parent: () -> Fragment,
        carsContainerId: () -> Int,
        rentContainerId: () -> Int,
        overlayContainerId: () -> Int,
    ) = module {
        defineCarsDefinitions(
            parent = parent,
            carsContainerId = carsContainerId,
            rentContainerId = rentContainerId,
            overlayContainerId = overlayContainerId,
            module = this
        )
    }

    private fun defineCarsDefinitions(
        parent: () -> Fragment,
        carsContainerId: () -> Int,
        rentContainerId: () -> Int,
        overlayContainerId: () -> Int,
        module: Module
    ) {

        // Koin runs the get() lookups below only when the factory is invoked. By then, each
        // requested type must be defined either by these three calls or by another loaded module,
        // or creation fails.
        MapEffectsDependencies.declareMapEffects(module)
        NavigationDependencies.registerRouters(
            module = module,
            parent = parent,
            carsContainerId = carsContainerId,
            rentContainerId = rentContainerId,
            overlayContainerId = overlayContainerId
        )
        DomainDependencies.declareDefinitions(module)

        // A factory builds a new CarsViewModel on every request. Each one also gets its own
        // MapEffectProvider, reducers, mappers and MapRouteWorker, because these are built inline
        // and are not container definitions that other objects could share.
        module.factory {
            // Each bare get() takes its type from the matching constructor parameter. The explicit
            // CoroutineRunner type argument on the first get() names the same type directly.
            CarsViewModel(
                coroutineRunner = get<CoroutineRunner>(),
                effectProvider = MapEffectProvider(),
                objectsReducer = CarsObjectsReducer(
                    carsZonesMapper = CarsZonesMapper(get()),
                    mapDataWorker = get(),
                    regionsMarkersWorker = get(),
                    mapRouteWorker = MapRouteWorker(
                        timeMapper = get(),
                        distanceMapper = get(),
                        carMapObjectMapper = get(),
                    ),
                    gasStationsMarkersWorker = get(),
                    poiMarkersWorker = get(),
                    carsHighlightMarkersWorker = get(),
                    rentObserver = get(),
                    mapMediator = get(),
                    carFocusObserver = get(),
                    dispatchersProvider = get(),
                    fixDestinationAreaFactory = get(),
                ),
                controlsReducer = CarsControlsReducer(
                    mapLocationStatePublisher = get(),
                    resourceManager = get(),
                    locationActionMapper = LocationActionMapper(),
                    carFocusObserver = get(),
                    getProfileInteractor = get(),
                    walletBalanceProvider = get(),
                    menuStateObserver = get(),
                    tabBarMenuUiMapper = TabBarMenuUiMapper(),
                ),
                mapStateReducer = CarsMapStateReducer(),
                mapViewStatePublisher = get(),
                dispatchers = get(),
                userInteractionPublisher = get(),
                jobsHolder = get(),
                chatStatsUpdater = get(),
            )
        }
    }
}
