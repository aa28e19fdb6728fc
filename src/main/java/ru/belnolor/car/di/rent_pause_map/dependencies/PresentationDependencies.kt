/*
 * Registers the rent pause map view model and its UI data mapper. The view model is bound under
 * BaseAddressSelectViewModel, so a request for the base address select view model gets a
 * RentPauseMapViewModel built from the start params passed at resolution.
 */
package ru.belnolor.car.di.rent_pause_map.dependencies

import androidx.compose.runtime.internal.StabilityInferred
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapPath
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.car.presentation.rent_pause_map.RentPauseMapViewModel
import ru.belnolor.car.presentation.rent_pause_map.mapper.RentPauseMapUiDataMapper

@StabilityInferred(parameters = 0)
internal object PresentationDependencies {

    fun registerDefinitions(
        module: Module
    ) = with(module) {
        // factory gives a new view model per request. The destructured parameter means callers
        // must pass an AddressSelectStartParams as the first injection parameter, and it must
        // actually be a RentPauseMapStartParams, or the cast throws ClassCastException.
        factory<BaseAddressSelectViewModel> { (startParams: AddressSelectStartParams) ->
            // The address select screen is started with the rent pause map's own params
            val params = startParams as RentPauseMapStartParams
            // The coordinator is looked up with the RentPauseMapPath type qualifier, matching the
            // one registered in NavigationDependencies.
            RentPauseMapViewModel(
                startParams = params,
                geoZonesInteractor = get(),
                mapZonesMapper = get(),
                addressRestrictionValidator = get(),
                userLocationInteractor = get(),
                addressSearchObserver = get(),
                dispatchersProvider = get(),
                permissionsChecker = get(),
                coroutineRunner = get(),
                uiDataMapper = get(),
                parkingRequestRepo = get(),
                regionsInteractor = get(),
                restrictionsStateObserver = get(),
                restrictionsActionObserver = get(),
                rentPauseMapFinishedObserver = get(),
                coordinator = get(named<RentPauseMapPath>()),
            )
        }
        // One mapper instance is shared by every view model this factory creates; it is what
        // uiDataMapper = get() resolves to.
        single { RentPauseMapUiDataMapper(resourceManager = get(), spannableBuilder = get()) }
    }
}
