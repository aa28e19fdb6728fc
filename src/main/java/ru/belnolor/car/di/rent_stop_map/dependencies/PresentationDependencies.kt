/*
 * Registers the rent stop map's presentation layer into a Koin module. Most constructor arguments
 * are resolved by type, and two are looked up under type qualifiers: the camera uploader under
 * ConditionCameraType and the old model's coordinator under the old RentStopMapPath. The old
 * model's UI data mapper is not taken from the graph; it is built in place from a resource manager
 * and a spannable builder. Whoever requests BaseAddressSelectViewModel must pass
 * RentStopMapStartParams as its parameter, because the AddressSelectStartParams received is cast
 * to that type and any other subtype throws ClassCastException.
 */
package ru.belnolor.car.di.rent_stop_map.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.camera_condition.domain.entity.ConditionCameraType
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapPath
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapUiHandler
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapUiMapper
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapViewModel
import ru.belnolor.car.presentation.rent_stop_map.old.OldRentStopMapViewModel
import ru.belnolor.car.presentation.rent_stop_map.old.mapper.OldRentStopMapUiDataMapper

/**
 * View models of the rent stop map: the Compose screen's RentStopMapViewModel with its ui handler
 * and mapper, and the address select screen's OldRentStopMapViewModel for the coordinator path.
 */
internal object PresentationDependencies {

    /**
     * Adds the definitions to the given module through with, and builds nothing itself; each
     * definition runs only when something later resolves its type.
     */
    fun registerDefinitions(module: Module) = with(module) {
        factoryOf(::RentStopMapUiMapper)
        // RentStopMapViewModel receives this handler through uiHandler = get(). Because this is a
        // factory, each view model gets a new handler.
        factoryOf(::RentStopMapUiHandler)
        // The camera uploader is the condition camera's, registered under its type qualifier.
        viewModel {
            // Koin's viewModel definition hands the instance to its owner's ViewModelStore, so it
            // lives as long as that owner. Of the eighteen arguments, all except the qualified
            // camera uploader are resolved by the type of their parameter.
            RentStopMapViewModel(
                dispatchers = get(),
                rentStopMapInteractor = get(),
                rentInteractor = get(),
                uiHandler = get(),
                restrictionsStateObserver = get(),
                rentStopActionObserver = get(),
                rentStopMapFinishedPublisher = get(),
                cameraUploader = get(TypeQualifier(ConditionCameraType::class)),
                rentObserver = get(),
                detailsActionObserver = get(),
                permissionsChecker = get(),
                userLocationInteractor = get(),
                regionsInteractor = get(),
                geoZonesInteractor = get(),
                mapZonesMapper = get(),
                addressSearchObserver = get(),
                commonActionProcessor = get(),
                deviceServiceManager = get(),
            )
        }

        // The shared address select screen is started with the rent stop map's own params.
        factory<BaseAddressSelectViewModel> { (startParams: AddressSelectStartParams) ->
            OldRentStopMapViewModel(
                addressRestrictionValidator = get(),
                userLocationInteractor = get(),
                addressSearchObserver = get(),
                permissionsChecker = get(),
                coroutineRunner = get(),
                geoZonesInteractor = get(),
                mapZonesMapper = get(),
                regionsInteractor = get(),
                dispatchersProvider = get(),
                params = startParams as RentStopMapStartParams,
                rentStopMapUiDataMapper = OldRentStopMapUiDataMapper(resourceManager = get(), spannableBuilder = get()),
                parkingRequestRepo = get(),
                errorMapper = get(),
                coordinator = get(TypeQualifier(RentStopMapPath::class)),
                restrictionsStateObserver = get(),
                restrictionsActionObserver = get(),
                rentInteractor = get(),
                cameraUploader = get(TypeQualifier(ConditionCameraType::class)),
                rentStopMapFinishedPublisher = get(),
                rentStopActionObserver = get(),
            )
        }
    }
}
