/*
 * Registers a Koin factory that answers requests for BaseAddressSelectViewModel with the favorites
 * implementation. createModule runs the one registration step; its lambda receives the start
 * params, pulls most collaborators from the container and builds its UI data mapper inline.
 */
package ru.belnolor.favorites.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.favorites.data.repo.FavoriteAddressesRepo
import ru.belnolor.favorites.navigation.params.FavoriteAddressSelectStartParams
import ru.belnolor.favorites.presentation.select.FavoriteSelectViewModel
import ru.belnolor.favorites.presentation.select.mapper.FavoriteAddressSelectUiDataMapper
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper

object FavoritesAddressSelectFeatureModule {

    fun createModule(): Module = module {
        defineViewModel()
    }

    private fun Module.defineViewModel() {
        // Each request creates a fresh view model. The caller must pass exactly one
        // AddressSelectStartParams, and anything other than a FavoriteAddressSelectStartParams
        // makes the cast below throw ClassCastException at resolution time. The UI data mapper is
        // constructed here rather than looked up, so every view model gets its own, while the
        // untyped get() calls are resolved by Koin from the constructor parameter types.
        factory<BaseAddressSelectViewModel> { (params: AddressSelectStartParams) ->
            FavoriteSelectViewModel(
                get<GeoZonesInteractor>(),
                get<GeoZonesMapper>(),
                get<UserLocationInteractor>(),
                get<AddressSearchObserver>(),
                params as FavoriteAddressSelectStartParams,
                FavoriteAddressSelectUiDataMapper(
                    get(),
                    get(),
                    get(),
                    get()
                ),
                get<AddressInfoInteractor>(),
                get<AddressRestrictionValidator>(),
                get<FavoriteAddressesRepo>(),
                get<ErrorUiMapper>(),
                get<InputFieldResultObserver>(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }

}
