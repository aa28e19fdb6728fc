/*
 * Builds the Koin module for the rents-history feature's network and shared services. createModule
 * is the only public entry point, and it passes the module under construction to
 * registerDefinitions, which adds every definition in place. A Retrofit stack is declared under
 * the rents-history qualifier, and RentHistoryApi is then built from that same qualified Retrofit
 * instance. The remaining mappers, interactors, analytics events, date formatter and payment
 * overlay watcher pull their own dependencies through get() when they are resolved, not when the
 * module is built.
 */
package ru.belnolor.rents_history.di

import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.debt.presentation.common.PaymentOverlayObserver
import ru.belnolor.debt.presentation.common.PaymentOverlayPublisher
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.rents_history.data.RentsHistoryItemsAdapterProvider
import ru.belnolor.rents_history.data.analytics.RentsHistoryEvents
import ru.belnolor.rents_history.data.api.RentHistoryApi
import ru.belnolor.rents_history.data.interactor.RideRouteInteractorImpl
import ru.belnolor.rents_history.data.mapper.RideRouteDtoMapper
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.rents_history.presentation.common.PaymentOverlayWatcher
import ru.belnolor.rents_history.presentation.common.RentsHistoryActionProcessor
import ru.belnolor.rents_history_api.data.RideRouteInteractor
import ru.belnolor.ride_route_ui.data.interactor.RoutePointMarkerFactory
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper

object RentsHistoryFeatureApiModule {

    fun createModule(): Module {

        return module {
            registerDefinitions(this)
        }
    }

    @Suppress("LongMethod")
    private fun registerDefinitions(module: Module) = with(module) {

        // The qualifier passed here must match the one used in the get<Retrofit> lookup below, so
        // that RentHistoryApi is created from the Retrofit instance that has the extra adapter
        // factory.
        NetworkDependencies.declareNetworkModule(
            this,
            NetworkQualifiers.rentsHistoryQualifier,
            additionalFactories = listOf(
                RentsHistoryItemsAdapterProvider.createAdapterFactory()
            )
        )

        // As a single, the Retrofit proxy is created once on first resolution and then reused.
        single<RentHistoryApi> {
            val retrofit = get<Retrofit>(NetworkQualifiers.rentsHistoryQualifier)
            retrofit.create(RentHistoryApi::class.java)
        }

        // As a factory, a new interactor is built on each injection and bound only through the
        // RideRouteInteractor interface.
        factory<RideRouteInteractor> {
            RideRouteInteractorImpl(
                routeInteractorApi = get(),
                routeDtoMapper = get()
            )
        }

        // RoutePointMarkerFactory is constructed inline instead of being resolved as a definition,
        // so each mapper instance gets its own marker factory.
        factory {
            RideRouteMapOptionsMapper(
                resourceManager = get(),
                polylineDecoder = get(),
                routePointMarkerFactory = RoutePointMarkerFactory(get())
            )
        }

        factory {
            RideRouteDtoMapper(
                coordinatesMapper = get()
            )
        }

        factory {
            RentsHistoryActionProcessor(
                analyticsSender = get(),
                actionProcessor = get()
            )
        }

        single {
            RentsHistoryEvents()
        }

        single {
            DateFormatter(
                languageProvider = get()
            )
        }

        // Because extraBufferCapacity is Int.MAX_VALUE, emit never suspends and tryEmit always
        // succeeds while subscribers exist. With replay at zero, a value emitted when nothing is
        // collecting is not kept. binds makes this one instance resolvable as both publisher and
        // observer, so both sides share a single flow.
        single { PaymentOverlayWatcher(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)) }
            .binds(arrayOf(PaymentOverlayPublisher::class, PaymentOverlayObserver::class))
    }
}
