/*
 * Declares the gas station screens' view models in a Koin module, each in a viewModel block so
 * Koin ties the instance to its owner's ViewModelStore. Most dependencies are resolved from the
 * container. Some interactors, a mapper and a delegate are constructed inside a block, so each
 * view model gets its own.
 */
package ru.belnolor.gas_stations.di.dependencies

import android.content.Context
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.gas_stations.domain.interactor.CancelRefuelInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.FinishRefuelInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.StartRefuelInteractorImpl
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.gas_stations.presentation.delegate.VehicleInteractionDelegateImpl
import ru.belnolor.gas_stations.presentation.gas_station.GasStationViewModel
import ru.belnolor.gas_stations.presentation.host.GasStationHostViewModel
import ru.belnolor.gas_stations.presentation.refuel_card.RefuelCardViewModel
import ru.belnolor.gas_stations.presentation.refueling.RefuelingViewModel
import ru.belnolor.gas_stations.presentation.refueling.mapper.RefuelingUiDataMapper

internal object PresentationDependencies {

    /**
     * Because activity is a supplier rather than a Context, it is read only when a view model is
     * created. Since run returns its last expression, the function returns the host view model's
     * definition.
     */
    fun registerViewModels(
        activity: () -> Context,
        module: Module,
    ) = module.run {
        viewModel {
            // named<GasStationPath>() is Koin's type qualifier for GasStationPath, the same
            // qualifier the navigation registration uses for the coordinator, so every view model
            // here gets that coordinator.
            GasStationViewModel(
                cancelRideInteractor = get(),
                gasStationsInteractor = get(),
                rentObserver = get(),
                analytics = get(),
                refuelEvents = get(),
                resourceManager = get(),
                errorMapper = get(),
                coordinator = get(named<GasStationPath>()),
                carsMapActionsPublisher = get(),
                carRouteTypeObserver = get(),
                distanceMapper = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
            )
        }
        viewModel {
            // The start interactor is built inside the block, so it is not shared between
            // RefuelCardViewModel instances. The cancel-ride interactor is resolved from the
            // container instead.
            val startRefuelInteractor = StartRefuelInteractorImpl(
                repo = get(),
                publisher = get(),
                errorHandler = get(),
            )
            RefuelCardViewModel(
                startRefuelInteractor = startRefuelInteractor,
                cancelRideToGasStationInteractor = get(),
                rentObserver = get(),
                analytics = get(),
                refuelEvents = get(),
                errorMapper = get(),
                coordinator = get(named<GasStationPath>()),
                dispatchersProvider = get(),
                coroutineRunner = get(),
            )
        }
        // Finish, cancel, mapper and delegate are all created per view model. activity() is called
        // at each creation, and that value goes straight into the delegate.
        viewModel {
            // rentPublisher, gasStationRepo and rentErrorHandler are resolved separately for each
            // of the two interactors. Whether both get the same instance depends on how those
            // types are registered.
            RefuelingViewModel(
                rentObserver = get(),
                finishRefuelInteractor = FinishRefuelInteractorImpl(
                    rentPublisher = get(),
                    isShouldShowRefuelWillCheckInteractor = get(),
                    gasStationRepo = get(),
                    rentErrorHandler = get(),
                ),
                cancelRefuelInteractor = CancelRefuelInteractorImpl(
                    rentPublisher = get(),
                    gasStationRepo = get(),
                    rentErrorHandler = get(),
                ),
                dataMapper = RefuelingUiDataMapper(resourceManager = get()),
                resourceManager = get(),
                analytics = get(),
                refuelEvents = get(),
                carParkInteractor = get(),
                errorMapper = get(),
                vehicleInteractionDelegate = VehicleInteractionDelegateImpl(activity()),
                carsMapActionsPublisher = get(),
                gasStationsInteractor = get(),
                dispatchersProvider = get(),
                coroutineRunner = get(),
            )
        }
        // The host view model needs only the coordinator, the rent observer and the coroutine
        // runner.
        viewModel {
            GasStationHostViewModel(
                coordinator = get(named<GasStationPath>()),
                rentObserver = get(),
                coroutineRunner = get(),
            )
        }
    }
}
