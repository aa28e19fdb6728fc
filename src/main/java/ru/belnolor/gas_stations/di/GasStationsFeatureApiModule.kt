/*
 * Koin module that wires the feature's data and domain layers. It builds the Retrofit API, the
 * repositories and the interactors. Singletons hold the API, the repository and the station
 * interactor, while the other definitions are factories that create a new object on each lookup.
 * Retrofit, preferences, the publisher, the error handler, the rent observer and the region
 * interactor must come from other loaded modules.
 */
package ru.belnolor.gas_stations.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.gas_stations.data.api.GasStationApi
import ru.belnolor.gas_stations.data.mapper.GasStationsDtoMapper
import ru.belnolor.gas_stations.domain.analytics.RefuelEvents
import ru.belnolor.gas_stations.domain.analytics.RefuelEventsImpl
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractor
import ru.belnolor.gas_stations.domain.interactor.GasStationsInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.IsShouldShowRefuelWillCheckInteractor
import ru.belnolor.gas_stations.domain.interactor.IsShouldShowRefuelWillCheckInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.RefuelBonusInteractor
import ru.belnolor.gas_stations.domain.interactor.RefuelBonusInteractorImpl
import ru.belnolor.gas_stations.domain.interactor.StartRideToGasStationInteractor
import ru.belnolor.gas_stations.domain.interactor.StartRideToGasStationInteractorImpl
import ru.belnolor.gas_stations.domain.repo.GasStationRepo
import ru.belnolor.gas_stations.domain.repo.GasStationRepoImpl
import ru.belnolor.gas_stations.domain.repo.IsShouldShowRefuelBonusRepoImpl
import ru.belnolor.gas_stations.domain.repo.IsShouldShowRefuelWillCheckRepo

object GasStationsFeatureApiModule {

    fun createModule() = module {
        declareDefinitions()
    }

    private fun Module.declareDefinitions() {

        // Needs a Retrofit instance in the container. The proxy is made once and shared by the
        // singletons below.
        single<GasStationApi> {
            get<Retrofit>().create(GasStationApi::class.java)
        }

        single<GasStationRepo> {
            GasStationRepoImpl(api = get())
        }

        // Registered under its concrete type so that the definition below can reuse it.
        factory<IsShouldShowRefuelBonusRepoImpl> {
            IsShouldShowRefuelBonusRepoImpl(preferences = get())
        }

        // Resolves the concrete factory above, so this interface also gets a new
        // IsShouldShowRefuelBonusRepoImpl on each lookup.
        factory<IsShouldShowRefuelWillCheckRepo> {
            get<IsShouldShowRefuelBonusRepoImpl>()
        }

        factory<RefuelBonusInteractor> {
            RefuelBonusInteractorImpl(
                prefs = get()
            )
        }

        factory<IsShouldShowRefuelWillCheckInteractor> {
            IsShouldShowRefuelWillCheckInteractorImpl(isShouldShowRefuelWillCheckRepo = get<IsShouldShowRefuelWillCheckRepo>())
        }

        factory<StartRideToGasStationInteractor> {
            StartRideToGasStationInteractorImpl(
                publisher = get(),
                repo = get(),
                errorHandler = get()
            )
        }

        factory<RefuelEvents> {
            RefuelEventsImpl(
                rentObserver = get(),
                regionInteractor = get()
            )
        }

        // A single instance is registered under the impl type, and binds also exposes it as
        // GasStationsInteractor. Both lookups return the same object. The mapper is created here
        // directly instead of being taken from the container.
        single<GasStationsInteractorImpl> {
            GasStationsInteractorImpl(
                gasStationsApi = get(),
                gasStationsDtoMapper = GasStationsDtoMapper()
            )
        } binds arrayOf(GasStationsInteractor::class)
    }
}
