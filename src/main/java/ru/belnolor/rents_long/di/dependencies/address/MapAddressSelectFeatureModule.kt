/*
 * Builds a Koin module for the map-based address selection feature. createModule calls
 * registerDefinitions, which adds one MapAddressSelectUiDataMapper that is shared across
 * resolutions. It also adds a factory that answers requests for BaseAddressSelectViewModel with a
 * new MapAddressSelectViewModel. createMapViewModel takes the start params from the first
 * injection parameter and every other dependency from the resolving scope, including the shared
 * mapper.
 */
package ru.belnolor.rents_long.di.dependencies.address

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.rents_long.domain.interactor.address.select.MapAddressSelectPublisher
import ru.belnolor.rents_long.navigation.address.MapAddressSelectStartParams
import ru.belnolor.rents_long.presentation.address.map.MapAddressSelectViewModel
import ru.belnolor.rents_long.presentation.address.map.mapper.MapAddressSelectUiDataMapper
import ru.belnolor.rents_long_api.domain.interactor.MapSelectAddressInteractor
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

object MapAddressSelectFeatureModule {

    private fun registerDefinitions(module: Module) {
        // Registered as single, so one mapper instance is created on first request and reused by
        // every view model this module produces.
        module.single {
            MapAddressSelectUiDataMapper(
                resourceManager = get<ResourceManager>(),
                spannableBuilder = get<SpannableBuilder>()
            )
        }
        // Bound to the base type, so consumers resolve BaseAddressSelectViewModel and receive the
        // map variant. A new instance is built on each request, and the caller must supply the
        // start params as parameters.
        module.factory<BaseAddressSelectViewModel> { params ->
            createMapViewModel(
                scope = this,
                params = params
            )
        }
    }

    /**
     * If the first parameter is not a MapAddressSelectStartParams, the cast throws a
     * ClassCastException. If no parameter is supplied, the lookup at index 0 fails. Either way
     * resolution fails, so callers of the base factory must pass the map-specific start params.
     */
    private fun createMapViewModel(
        scope: Scope,
        params: ParametersHolder
    ): BaseAddressSelectViewModel = MapAddressSelectViewModel(
        // The first parameter is passed as the generic start params and narrowed to the map variant
        startParams = params.elementAt<AddressSelectStartParams>(0, AddressSelectStartParams::class)
            as MapAddressSelectStartParams,
        geoZonesInteractor = scope.get<GeoZonesInteractor>(),
        mapZonesMapper = scope.get<GeoZonesMapper>(),
        addressRestrictionValidator = scope.get<AddressRestrictionValidator>(),
        userLocationInteractor = scope.get<UserLocationInteractor>(),
        addressSearchObserver = scope.get<AddressSearchObserver>(),
        dispatchers = scope.get<DispatchersProvider>(),
        permissionsChecker = scope.get<PermissionsChecker>(),
        coroutineRunner = scope.get<CoroutineRunner>(),
        regionsInteractor = scope.get<RegionsInteractor>(),
        errorUiMapper = scope.get<ErrorUiMapper>(),
        uiDataMapper = scope.get<MapAddressSelectUiDataMapper>(),
        mapSelectInteractor = scope.get<MapSelectAddressInteractor>(),
        resultPublisher = scope.get<MapAddressSelectPublisher>()
    )

    fun createModule(): Module = module { registerDefinitions(this) }
}
