/*
 * Adds the completion screen's presentation definitions to a module that the caller supplies.
 * These are a view model created on each request and bound under the shared
 * BaseAddressSelectViewModel type, and a singleton UI data mapper that the view model resolves.
 */
package ru.belnolor.geo_zones.di.dependencies

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionAddressStartParams
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionUiDataMapper
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionViewModel

internal object PresentationDependencies {

    fun registerDefinitions(module: Module) = with(module) {
        // factory gives a new view model on every request; callers must pass the start params as
        // the first injection parameter, which the destructuring lambda reads.
        factory<BaseAddressSelectViewModel> { (params: AddressSelectStartParams) -> createBaseAddressSelectViewModel(params) }
        single { provideGeoZonesCompletionUiDataMapper() }
    }

    private fun Scope.createBaseAddressSelectViewModel(
        params: AddressSelectStartParams
    ): BaseAddressSelectViewModel = GeoZonesCompletionViewModel(
        params = params as GeoZonesCompletionAddressStartParams,
        geoZonesInteractor = get(),
        geoZonesMapper = get(),
        addressRestrictionValidator = get(),
        userLocationInteractor = get(),
        addressSearchObserver = get(),
        dispatchersProvider = get(),
        permissionsChecker = get(),
        coroutineRunner = get(),
        uiDataMapper = get(),
        regionsInteractor = get(),
        restrictionsStateObserver = get(),
        errorMapper = get(),
    )

    private fun Scope.provideGeoZonesCompletionUiDataMapper() = GeoZonesCompletionUiDataMapper(
        resourceManager = get(),
        spannableBuilder = get(),
        infoTopicUiDataMapper = get(),
        actionButtonUiBlockMapper = get(),
    )
}
