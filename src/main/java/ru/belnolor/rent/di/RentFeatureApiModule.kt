/*
 * Declares the Koin bindings of the rent feature: a network stack and RentApi under the rent
 * qualifier, the DTO mappers, and singletons for the interactor, update scheduler, stop-flow data
 * holder, error handler and RentUpdater. Every bean is a single, so lookups share one instance,
 * and binds lets that instance answer for several interfaces. The interactor is the hub: it pulls
 * the scheduler and the stop-flow publisher from the container, and the error handler reaches it
 * through RentObserver. Koin builds these singles on first lookup, so declaration order does not
 * fix construction order.
 */
package ru.belnolor.rent.di

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import org.koin.dsl.module

import retrofit2.Retrofit

import ru.belnolor.common.domain.interactor.TickerProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.rent.data.RentCarActionsItemsAdapterProvider
import ru.belnolor.rent.data.RentStateAdapterProvider
import ru.belnolor.rent.data.RentTypedItemsAdapterProvider
import ru.belnolor.rent.data.api.RentApi
import ru.belnolor.rent.data.interactor.RentErrorHandlerImpl
import ru.belnolor.rent.data.interactor.RentUpdateScheduler
import ru.belnolor.rent.data.mapper.ParkingDtoMapper
import ru.belnolor.rent.data.mapper.RentBlocksDtoMapper
import ru.belnolor.rent.data.mapper.RentCameraDtoMapper
import ru.belnolor.rent.data.mapper.RentCarActionsDtoMapper
import ru.belnolor.rent.data.mapper.RentCarMapper
import ru.belnolor.rent.data.mapper.RentResponseMapper
import ru.belnolor.rent.data.mapper.RentStopDtoMapper
import ru.belnolor.rent.data.mapper.RentTimerMutator
import ru.belnolor.rent.domain.RentInteractorImpl
import ru.belnolor.rent.domain.RentStopFlowDataHolder
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.rent.domain.interactor.RentStopFlowDataObserver
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.rent.domain.interactor.RentUpdateSchedulerPublisher
import ru.belnolor.rent.domain.interactor.RentUpdateTriggerObserver
import ru.belnolor.rent.domain.interactor.RentUpdater
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.InMemoryCache

object RentFeatureApiModule {

    /**
     * Each call builds a new Module holding the same definitions.
     */
    fun createModule() = module {
        declareBeans()
    }

    private fun Module.declareBeans() {
        // Network stack for the rent qualifier with the polymorphic Gson adapters of rent payloads.
        NetworkDependencies.declareNetworkModule(
            this,
            NetworkQualifiers.rentQualifier,
            additionalFactories = listOf(
                RentStateAdapterProvider.createRentStateAdapterFactory(),
                RentTypedItemsAdapterProvider.createTypedItemsAdapterFactory(),
                RentCarActionsItemsAdapterProvider.createCarActionsAdapterFactory()
            )
        )
        // RentApi is generated from the Retrofit registered under the rent qualifier, not from any
        // unqualified Retrofit.
        single {
            get<Retrofit>(NetworkQualifiers.rentQualifier).create(RentApi::class.java)
        }
        single { ParkingDtoMapper() }
        single { RentStopDtoMapper(headerDtoMapper = get(), moduleDtoMapper = get(), buttonDtoMapper = get()) }
        single { RentCameraDtoMapper(fieldSerializer = get()) }
        // The response, blocks, car-actions and car mappers and the timer mutator are built
        // inline, so only this interactor holds them. Both state flows start at null and the
        // progress cache at false. innerRentHolder replays its last value to new collectors, and
        // with DROP_OLDEST an emit never suspends: a new value pushes out the oldest buffered one.
        // The same instance is returned for RentObserver, RentPublisher and RentInteractor.
        single { RentInteractorImpl(rentApi = get(),
            rentResponseMapper = RentResponseMapper(
                carFeaturesDtoMapper = get(),
                buttonDtoMapper = get(),
                rentBlocksDtoMapper = RentBlocksDtoMapper(
                    moduleDtoMapper = get(), carActionsDtoMapper = RentCarActionsDtoMapper(
                        typedIconDtoMapper = get(), analyticsEventsDtoMapper = get(), actionDtoMapper = get()
                    )
                ),
                resourceManager = get(),
                rentCarMapper = RentCarMapper(locationDtoMapper = get(), carInfoHeaderDtoMapper = get()),
                headerAdditionalDtoMapper = get(),
                actionMapper = get(),
                gson = get(),
                geoZoneMapper = get()
            ),
            dispatchersProvider = get(),
            rentTimerMutator = RentTimerMutator(timeProvider = get()),
            currentRentHolder = MutableStateFlow(null),
            lastRentHolder = MutableStateFlow(null),
            rentRequestProgressCache = InMemoryCache(false),
            timeProvider = get(),
            rentUpdateScheduler = get<RentUpdateScheduler>(),
            innerRentHolder = MutableSharedFlow(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST),
            rentStopDtoMapper = get(),
            appValuesStorage = get(),
            parkingDtoMapper = get<ParkingDtoMapper>(),
            rentCameraDtoMapper = get(),
            rentStopFlowDataPublisher = get(),
            fieldSerializer = get(),
        )
        }.binds(arrayOf(RentObserver::class, RentPublisher::class, RentInteractor::class))

        // updatePublisher has no replay, so collectors that subscribe late miss earlier triggers,
        // and its Int.MAX_VALUE buffer keeps emits from suspending while collectors lag. One
        // instance serves the publisher interface, the trigger-observer interface and the concrete
        // type the interactor requests.
        single {
            RentUpdateScheduler(
                runner = get<CoroutineRunner>(),
                allowSchedulerCache = InMemoryCache(false),
                tickerProvider = get<TickerProvider>(),
                updatePublisher = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE),
            )
        }.binds(arrayOf(RentUpdateSchedulerPublisher::class, RentUpdateTriggerObserver::class, RentUpdateScheduler::class))

        // A single holder acts as both observer and publisher, so data the interactor publishes
        // reaches every observer of stop-flow data.
        single {
            RentStopFlowDataHolder()
        }.binds(arrayOf(RentStopFlowDataObserver::class, RentStopFlowDataPublisher::class))

        // rentObserver resolves to the interactor singleton bound above.
        single<RentErrorHandler> {
            RentErrorHandlerImpl(rentObserver = get())
        }

        // singleOf resolves each constructor parameter of RentUpdater from the container.
        singleOf(::RentUpdater)
    }
}
