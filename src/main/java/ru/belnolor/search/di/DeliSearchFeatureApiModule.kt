/*
 * Builds the Koin module for the search feature's API service, filter storage and shared
 * interactors. Declarations made with single keep one instance per container, and binds lets that
 * instance also answer for the listed interfaces. Those made with factory build a new object on
 * each lookup.
 */
package ru.belnolor.search.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.search.data.api.SearchApi
import ru.belnolor.search.data.interactor.ActiveFiltersInteractorImpl
import ru.belnolor.search.data.interactor.DeliSearchInteractor
import ru.belnolor.search.data.interactor.DelikTourRegionsInteractor
import ru.belnolor.search.data.repo.SelectedCarsModelsMigrationRepo
import ru.belnolor.search.data.repo.SelectedCarsModelsMigrationRepoImpl
import ru.belnolor.search.data.repo.UserFiltersRepo
import ru.belnolor.search.domain.interactor.ActiveFiltersChanger
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.search.domain.interactor.AutoChooseCarStateProvider
import ru.belnolor.search.domain.interactor.DelikTourRegionsObserver
import ru.belnolor.search.domain.interactor.DelikTourRegionsPublisher

object DeliSearchFeatureApiModule {

    fun create(): Module = module {

        single { get<Retrofit>().create(SearchApi::class.java) }
        // Lookups of AutoChooseCarStateProvider get a new DeliSearchInteractor each time.
        factory { DeliSearchInteractor(get(), get()) }.binds(
            arrayOf(
                AutoChooseCarStateProvider::class,
            ),
        )

        // This repo and its flag store both read the primary app preferences. The second get()
        // resolves the flag repo declared below, since Koin resolves at lookup time.
        factory {
            UserFiltersRepo(
                get(qualifier = PrefsQualifiers.appPrimary), get()
            )
        }
        factory<SelectedCarsModelsMigrationRepo> {
            SelectedCarsModelsMigrationRepoImpl(
                get(qualifier = PrefsQualifiers.appPrimary)
            )
        }

        // Observers and changers of active filters share this one instance.
        single {
            ActiveFiltersInteractorImpl(get(), get(), get(), get())
        }.binds(
            arrayOf(
                ActiveFiltersObserver::class,
                ActiveFiltersChanger::class,
            ),
        )

        single {
            DelikTourRegionsInteractor()
        }.binds(
            arrayOf(
                DelikTourRegionsObserver::class,
                DelikTourRegionsPublisher::class,
            ),
        )
    }
}
