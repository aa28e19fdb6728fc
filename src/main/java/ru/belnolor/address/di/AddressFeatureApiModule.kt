/*
 * Registers the address feature's Koin definitions: Retrofit-backed API services, mappers,
 * interactors, the search state holder and a restriction validator. Each definition pulls its
 * dependencies with get(), so Retrofit, ResourceManager and CoordinatesDtoMapper must be
 * resolvable from the container when these are first created. Repositories and some mappers are
 * built inside the provider functions instead of being registered, so they can be reached only
 * through whatever wraps them. The two APIs and the state holder are singles; the rest are
 * factories that give a new instance on each resolution.
 */
package ru.belnolor.address.di

import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.address.data.api.AddressApi
import ru.belnolor.address.data.api.GeocodeApi
import ru.belnolor.address.data.interactor.AddressInfoInteractorImpl
import ru.belnolor.address.data.interactor.AddressRestrictionValidator
import ru.belnolor.address.data.interactor.AddressSearchStateHolder
import ru.belnolor.address.data.interactor.GetAddressSuggestionsInteractorImpl
import ru.belnolor.address.data.mapper.AddressDtoMapper
import ru.belnolor.address.data.mapper.AddressDtoMapperImpl
import ru.belnolor.address.data.mapper.AddressEntityMapper
import ru.belnolor.address.data.mapper.FavoriteTypeMapper
import ru.belnolor.address.data.mapper.SuggestionsEntityMapper
import ru.belnolor.address.data.repo.AddressRepoImpl
import ru.belnolor.address.data.repo.GeocodeRepoImpl
import ru.belnolor.address.domain.interactor.AddressInfoInteractor
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.domain.interactor.AddressSearchPublisher
import ru.belnolor.address.domain.interactor.GetAddressSuggestionsInteractor
import ru.belnolor.address.presentation.common.mapper.AddressSuggestionsUiDataMapper
import ru.belnolor.address.presentation.common.mapper.FavoriteSpecialAddressUiDataMapper
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.util.domain.ResourceManager

object AddressFeatureApiModule {

    /**
     * Returns a new Koin module on each call; no provider below runs until something resolves its
     * type.
     */
    fun createModule() = module {
        // Data
        single { provideGeocodeApi(get()) }
        // One Retrofit-generated implementation per container, using whatever base URL and
        // converters the injected Retrofit carries.
        single { provideAddressApi(get()) }

        // A factory, so the suggestions mapper and the DTO mapper each receive their own
        // FavoriteTypeMapper.
        factory { provideFavoriteTypeMapper() }
        factory { provideSuggestionsEntityMapper(get()) }

        // Domain
        factory { provideAddressInfoInteractor(get(), get(), get()) }
        // Needs AddressApi and SuggestionsEntityMapper, matching the two get() calls in order.
        factory { provideGetAddressSuggestionsInteractor(get(), get()) }
        // One holder is registered under its own type and both interfaces, so the code that
        // publishes through AddressSearchPublisher and the code that reads through
        // AddressSearchObserver share the same state.
        single { provideAddressSearchStateHolder() } binds arrayOf(AddressSearchObserver::class, AddressSearchPublisher::class)

        // Presentation
        factory { provideAddressSuggestionsUiDataMapper(get(), get()) }

        // Common
        factory { provideAddressDtoMapper(get()) }

        // Validators
        factory { provideAddressRestrictionValidator() }
    }

    private fun provideGeocodeApi(retrofit: Retrofit) = retrofit.create(GeocodeApi::class.java)
    private fun provideAddressApi(retrofit: Retrofit) = retrofit.create(AddressApi::class.java)

    private fun provideFavoriteTypeMapper() = FavoriteTypeMapper()
    /**
     * Built per resolution, so each consumer holds a separate mapper.
     */
    private fun provideSuggestionsEntityMapper(favoriteTypeMapper: FavoriteTypeMapper) =
        SuggestionsEntityMapper(favoriteTypeMapper)

    // The entity mapper and the repository each resolve their own CoordinatesDtoMapper
    private fun provideAddressInfoInteractor(
        geocodeApi: GeocodeApi,
        entityCoordinatesDtoMapper: CoordinatesDtoMapper,
        coordinatesDtoMapper: CoordinatesDtoMapper
    ): AddressInfoInteractor = AddressInfoInteractorImpl(
        GeocodeRepoImpl(
            geocodeApi,
            AddressEntityMapper(entityCoordinatesDtoMapper),
            coordinatesDtoMapper
        )
    )

    /**
     * The AddressRepoImpl is created per interactor and is not registered, so nothing else can
     * inject it.
     */
    private fun provideGetAddressSuggestionsInteractor(
        addressApi: AddressApi,
        suggestionsEntityMapper: SuggestionsEntityMapper
    ): GetAddressSuggestionsInteractor = GetAddressSuggestionsInteractorImpl(
        AddressRepoImpl(
            addressApi = addressApi,
            suggestionsMapper = suggestionsEntityMapper
        )
    )

    /**
     * The favorite mapper is built here from ResourceManager instead of being resolved, so every
     * resolution makes a new one.
     */
    private fun provideAddressSuggestionsUiDataMapper(
        resourceManager: ResourceManager,
        suggestionsEntityMapper: SuggestionsEntityMapper
    ) = AddressSuggestionsUiDataMapper(
        favoriteMapper = FavoriteSpecialAddressUiDataMapper(resourceManager),
        suggestionsMapper = suggestionsEntityMapper
    )

    /**
     * Returned as the AddressDtoMapper interface, so that is the type consumers must request.
     */
    private fun provideAddressDtoMapper(favoriteTypeMapper: FavoriteTypeMapper): AddressDtoMapper =
        AddressDtoMapperImpl(favoriteTypeMapper)

    private fun provideAddressSearchStateHolder() = AddressSearchStateHolder()

    private fun provideAddressRestrictionValidator() = AddressRestrictionValidator()
}
