/*
 * Registers the fix feature's presentation layer in a Koin module, with every entry a factory, so
 * each request builds a new instance. Constructor dependencies are resolved from the graph by the
 * type each parameter expects. The address selection view model is exposed under its base type,
 * and its UI data mapper and repository are built inline, so they are fresh per view model rather
 * than taken from the graph. The function extends Module, so it must run where a module is being
 * defined.
 */
package ru.belnolor.fix.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.fix.data.repo.FixRepo
import ru.belnolor.fix.navigation.data.FixMapScreenData
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoUiHandler
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoViewModel
import ru.belnolor.fix.presentation.geo_zones.mapper.GeoZonesInfoUiMapper
import ru.belnolor.fix.presentation.map.FixTariffMapUiHandler
import ru.belnolor.fix.presentation.map.FixTariffMapViewModel
import ru.belnolor.fix.presentation.map.FixTariffUiMapper
import ru.belnolor.fix.presentation.old.FixAddressSelectViewModel
import ru.belnolor.fix.presentation.old.mapper.FixAddressSelectUiDataMapper

/**
 * Holds only the registration function and keeps no state of its own.
 */
internal object PresentationDependencies {

    /**
     * Each factory call registers its definition as a side effect. Only the last call's
     * KoinDefinition is returned, which ties the declared return type to the geo-zones view model
     * registered at the end.
     */
    fun Module.inject(): KoinDefinition<GeoZonesInfoViewModel> {
        // Callers must supply a FixMapScreenData through the injection parameters, and
        // destructuring binds it to the first constructor argument. Each following get() is
        // inferred from the type of the constructor parameter at the same position.
        factory { (data: FixMapScreenData) ->
            FixTariffMapViewModel(
                data,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

        // Registered under the base type; the start params are expected to be the fix-specific ones
        factory<BaseAddressSelectViewModel> { (startParams: AddressSelectStartParams) ->
            FixAddressSelectViewModel(
                geoZonesInteractor = get(),
                mapZonesMapper = get(),
                addressRestrictionValidator = get(),
                userLocationInteractor = get(),
                addressSearchObserver = get(),
                params = startParams as FixAddressSelectStartParams,
                fixAddressSelectUiDataMapper = FixAddressSelectUiDataMapper(
                    resourceManager = get(),
                    spannableBuilder = get(),
                    commonUiBlockMapper = get(),
                    actionButtonUiBlockMapper = get(),
                    destinationAreaFactory = get(),
                    insuranceSourceUpdater = get(),
                    componentStateUiMapper = get(),
                    badgeUiMapper = get(),
                ),
                fixRepo = FixRepo(get(), get()),
                insuranceSelectionObserver = get(),
                bookingProgressObserver = get(),
                errorMapper = get(),
                carTariffsUpdatePublisher = get(),
                insuranceWorker = get(),
                carTariffsUpdateObserver = get(),
                confirmationParamsPublisher = get(),
                commonActionProcessor = get(),
                dispatchersProvider = get(),
                permissionsChecker = get(),
                coroutineRunner = get(),
                regionsInteractor = get(),
                insuranceActionProcessor = get(),
                profileBonusUsageStatePublisher = get(),
            )
        }

        // Its five dependencies are resolved positionally by type, so changing the constructor's
        // parameter types changes what gets injected.
        factory { FixTariffUiMapper(get(), get(), get(), get(), get()) }

        factory {
            // Named arguments keep this registration independent of the constructor's parameter
            // order, unlike the positional get() calls around it.
            FixTariffMapUiHandler(
                uiMapper = get(),
                navStartParamsFactory = get(),
                commonDialogsUiMapper = get(),
                toastNotificationUiMapper = get(),
                toastManager = get(),
                geoJsonZoneMapper = get(),
                mapZonesMapper = get(),
                deliMapCommandPublisher = get(),
            )
        }

        // The handler takes a single dependency, resolved by type from the graph.
        factory { GeoZonesInfoUiHandler(get()) }
        factory { GeoZonesInfoUiMapper(get(), get()) }
        // This must stay last, because its definition is the function's result; moving another
        // factory below it would no longer match the declared return type.
        return factory { GeoZonesInfoViewModel(get(), get()) }
    }
}
