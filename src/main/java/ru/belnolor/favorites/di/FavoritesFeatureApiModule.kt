/*
 * Provides the favorites data layer to Koin: a title mapper created anew per request, and one
 * shared addresses repo built on a Retrofit-created FavoritesApi with its two mappers.
 */
package ru.belnolor.favorites.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.favorites.data.api.FavoritesApi
import ru.belnolor.favorites.data.mapper.FavoriteAddressToDtoMapper
import ru.belnolor.favorites.data.mapper.FavoriteAddressToEntityMapper
import ru.belnolor.favorites.data.repo.FavoriteAddressesRepo
import ru.belnolor.favorites.domain.interactor.FavoriteAddressEventObserver
import ru.belnolor.favorites.presentation.common.FavoriteAddressTitleMapper

object FavoritesFeatureApiModule {

    fun createModule(): Module = module {
        defineDependencies()
    }

    private fun Module.defineDependencies() {

        factory { FavoriteAddressTitleMapper(resourceManager = get()) }

        // One instance answers lookups of both FavoriteAddressesRepo and
        // FavoriteAddressEventObserver, so code observing events and code calling the repo share
        // the same object.
        single { createFavoriteAddressesRepo() }
            .binds(arrayOf(FavoriteAddressesRepo::class, FavoriteAddressEventObserver::class))
    }

    private fun Scope.createFavoriteAddressesRepo(): FavoriteAddressesRepo =
        FavoriteAddressesRepo(
            get<Retrofit>().create(FavoritesApi::class.java),
            FavoriteAddressToEntityMapper(
                get(),
                get()
            ),
            FavoriteAddressToDtoMapper()
        )

}
