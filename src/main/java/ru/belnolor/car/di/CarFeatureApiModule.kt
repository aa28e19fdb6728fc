/*
 * Registers the car feature's Koin definitions in two groups: data (network stack, API, mappers,
 * repositories, interactors) and state holders. A single is created once per container on first
 * request and then shared, while a factory gives every injection a new instance. The interactors
 * draw on the repositories here and on the Bluetooth manager and flow holder, so starting, parking
 * and ending a rent work against the same objects. Definitions are resolved lazily, so a
 * dependency only has to be loaded somewhere in the container by the time it is first requested.
 */
package ru.belnolor.car.di

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.car.data.adapter.BleErrorAdapterProvider
import ru.belnolor.car.data.adapter.CarTariffBlockAdapterProvider
import ru.belnolor.car.data.analytics.CarAnalyticsSender
import ru.belnolor.car.data.analytics.CarAnalyticsSenderImpl
import ru.belnolor.car.data.analytics.CarEvents
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.interactor.CarCardActionStateHolder
import ru.belnolor.car.data.interactor.CarCloseNotificatorImpl
import ru.belnolor.car.data.interactor.CarConditionPhotoInteractorImpl
import ru.belnolor.car.data.interactor.CarParkInteractorImpl
import ru.belnolor.car.data.interactor.CarRefuelStateHolder
import ru.belnolor.car.data.interactor.info.CarInfoShowInteractor
import ru.belnolor.car.data.interactor.info.CarTariffsUpdateStateHolder
import ru.belnolor.car.data.interactor.pause.RentPauseMapFinishedStateHolder
import ru.belnolor.car.data.interactor.rent_start.RentStartInteractorImpl
import ru.belnolor.car.data.interactor.stop.RentActionProcessingStateHolder
import ru.belnolor.car.data.interactor.stop.RentStopActionStateHolder
import ru.belnolor.car.data.interactor.stop.RentStopMapFinishedHolder
import ru.belnolor.car.data.mapper.CarDtoMapper
import ru.belnolor.car.presentation.common.mapper.CarActionsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarPaymentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentButtonsUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentModulesUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentParametersUiDataMapper
import ru.belnolor.car.presentation.ride.mapper.CarTariffUiDataMapper
import ru.belnolor.car.data.mapper.ParkingRequestDtoMapper
import ru.belnolor.car.data.mapper.RentEndDtoMapper
import ru.belnolor.car.data.mapper.RentEndRequestMapper
import ru.belnolor.car.data.mapper.add_parking.ParkingDtoMapper
import ru.belnolor.car.data.mapper.car.CarOpenRequestDtoMapper
import ru.belnolor.car.data.mapper.car.CarParkRequestDtoMapper
import ru.belnolor.car.data.mapper.rent_start.RentStartRequestDtoMapper
import ru.belnolor.car.data.repo.CarActionsRepoImpl
import ru.belnolor.car.data.repo.CarRideParamsRepo
import ru.belnolor.car.data.repo.ParkingRequestRepo
import ru.belnolor.car.data.repo.RentEndInteractorImpl
import ru.belnolor.car.data.repo.RentStartRepoImpl
import ru.belnolor.car.domain.interactor.CarCardActionObserver
import ru.belnolor.car.domain.interactor.CarCardActionPublisher
import ru.belnolor.car.domain.interactor.CarCloseNotificator
import ru.belnolor.car.domain.interactor.CarConditionPhotoInteractor
import ru.belnolor.car.domain.interactor.CarConditionPhotoObserver
import ru.belnolor.car.domain.interactor.CarConditionPhotoPublisher
import ru.belnolor.car.domain.interactor.CarInfoShowObserver
import ru.belnolor.car.domain.interactor.CarInfoShowPublisher
import ru.belnolor.car.domain.interactor.CarParkInteractor
import ru.belnolor.car.domain.interactor.CarRefuelObserver
import ru.belnolor.car.domain.interactor.CarRefuelPublisher
import ru.belnolor.car.domain.interactor.CarTariffsUpdateObserver
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.car.domain.interactor.RentStartInteractor
import ru.belnolor.car.domain.interactor.RentStopActionObserver
import ru.belnolor.car.domain.interactor.RentStopActionPublisher
import ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingObserver
import ru.belnolor.car.domain.interactor.rent_action.RentActionProcessingPublisher
import ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedObserver
import ru.belnolor.car.domain.interactor.rent_pause_map.RentPauseMapFinishedPublisher
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedObserver
import ru.belnolor.car.domain.interactor.rent_stop_map.RentStopMapFinishedPublisher
import ru.belnolor.car.domain.manager.BleFlowInfoStateHolder
import ru.belnolor.car.domain.repo.CarActionsRepo
import ru.belnolor.car.domain.repo.RentEndInteractor
import ru.belnolor.car.domain.repo.RentStartRepo
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

/**
 * Car feature definitions shared by all car screens: the car API, the rent start/stop and car
 * command repositories, and the state holders through which the screens talk to each other (one
 * instance bound to both its publisher and observer sides). The screens' own modules (preview,
 * info, book, ride, pause and stop maps) add their routers and view models on top.
 */
object CarFeatureApiModule {

    /**
     * The two extension calls add their definitions to the one module returned here.
     */
    fun createModule() = module {
        declareData()
        declareStateHolders()
    }

    private fun Module.declareData() {
        // Declares the network stack under carQualifier and passes the two adapter factories
        // along. Definitions that ask for that qualifier get this setup, not the unqualified one.
        NetworkDependencies.declareNetworkModule(
            this,
            NetworkQualifiers.carQualifier,
            additionalFactories = listOf(
                CarTariffBlockAdapterProvider.provideFactory(),
                BleErrorAdapterProvider.provideFactory(),
            )
        )
        // The qualified get resolves the Retrofit declared under carQualifier. A plain
        // get<Retrofit>() would look for an unqualified definition instead. The single means one
        // CarApi proxy is shared by every repository below.
        single { get<Retrofit>(NetworkQualifiers.carQualifier).create(CarApi::class.java) }

        // The three positional get() calls are resolved by the constructor's parameter types.
        factory { CarDtoMapper(get(), get(), get()) }
        factory { ParkingDtoMapper(buttonDtoMapper = get()) }
        // Shared by the preview, book and ride screens' mappers, which look them up by type.
        factory { CarAddressUiDataMapper(resourceManager = get()) }
        // Each mapper here is a factory, so each injecting class holds its own instance.
        factory { CarRentParametersUiDataMapper() }
        factory { CarHeaderUiDataMapper(resourceManager = get(), htmlBuilder = get()) }
        factory { CarRentInfoUiDataMapper(paramsMapper = get()) }
        factory { CarActionsUiDataMapper() }
        factory { CarRentModulesUiDataMapper(carActionsUiDataMapper = get(), commonUiBlockMapper = get()) }
        factory { CarRentButtonsUiDataMapper(actionButtonUiBlockMapper = get()) }
        factory { CarTariffUiDataMapper(resourceManager = get()) }
        factory { CarPaymentInfoUiDataMapper() }
        // A new CarEvents is built for each injection, reading the rent observer and battery
        // service given to it.
        factory { CarEvents(rentObserver = get(), batteryService = get()) }
        // The definition is registered only under CarAnalyticsSender, so consumers must ask for
        // the interface; asking for CarAnalyticsSenderImpl finds no definition.
        factory<CarAnalyticsSender> {
            CarAnalyticsSenderImpl(analytics = get(), events = get(), commonAnalyticsSender = get())
        }
        // The preferences are the ones registered under the rentData qualifier. Being a single,
        // every holder of CarRideParamsRepo, including RentEndInteractorImpl, works on the same
        // instance.
        single { CarRideParamsRepo(prefs = get(PrefsQualifiers.rentData)) }
        // The mapper is constructed inline, not taken from the container, so it is created once
        // with this singleton.
        single { ParkingRequestRepo(api = get(), mapper = ParkingRequestDtoMapper()) }

        // Registered under the interface type, with its two request mappers built inline once. The
        // car API is the shared single declared above.
        single<CarActionsRepo> {
            CarActionsRepoImpl(
                carApi = get(),
                rentPublisher = get(),
                rentErrorHandler = get(),
                carParkRequestMapper = CarParkRequestDtoMapper(),
                carOpenRequestMapper = CarOpenRequestDtoMapper(),
            )
        }
        // Also a single under its interface. RentStartInteractorImpl receives this same instance.
        single<RentStartRepo> {
            RentStartRepoImpl(
                api = get(),
                rentPublisher = get(),
                rentErrorHandler = get(),
                requestDtoMapper = RentStartRequestDtoMapper(),
            )
        }
        // If BleInteractionModule is loaded, bleInteractionManager resolves to its single
        // BleInteractionManager, the same one the park and rent-end interactors get.
        single<RentStartInteractor> {
            RentStartInteractorImpl(rentStartRepo = get(), bluetoothHelper = get(), bleInteractionManager = get())
        }
        // bleFlowInfoStateHolder is the single declared among the state holders, so parking and
        // rent end read and write one holder.
        single<CarParkInteractor> {
            CarParkInteractorImpl(
                bluetoothHelper = get(),
                carActionsRepo = get(),
                bleInteractionManager = get(),
                bleFlowInfoStateHolder = get(),
            )
        }
        // A single registered as RentEndInteractor. It takes both the observer and publisher sides
        // of the rent stop flow data, plus the same Bluetooth manager, helper and flow holder that
        // parking uses.
        single<RentEndInteractor> {
            RentEndInteractorImpl(
                api = get(),
                rentPublisher = get(),
                dtoMapper = RentEndDtoMapper(),
                requestMapper = RentEndRequestMapper(),
                rentObserver = get(),
                rentInvoiceTrigger = get(),
                rentFeedbackTriggerPublisher = get(),
                carRideParamsRepo = get(),
                reviewDataEraser = get(),
                carCloseNotificator = get(),
                carAnalyticsSender = get(),
                challengeShakerPublisher = get(),
                poiInvalidationTrigger = get(),
                rentErrorHandler = get(),
                rentUpdateSchedulerPublisher = get(),
                rentStopFlowDataObserver = get(),
                rentStopFlowDataPublisher = get(),
                bleInteractionManager = get(),
                deliBluetoothHelper = get(),
                blePackSynchronizer = get(),
                bleFlowInfoStateHolder = get(),
            )
        }
    }

    /**
     * Each binds call adds more lookup types to one single definition, so every listed interface
     * resolves to the same instance. What one screen publishes through a publisher type reaches
     * another screen holding the observer type. The concrete class stays resolvable too, as the
     * primary type.
     */
    private fun Module.declareStateHolders() {
        // Not bound to any interface, so injection sites ask for BleFlowInfoStateHolder itself.
        single { BleFlowInfoStateHolder() }
        single<CarCloseNotificator> {
            CarCloseNotificatorImpl(resourceManager = get(), notificationShower = get())
        }
        // One instance serves as the interactor, the observer and the publisher of condition
        // photos.
        single { CarConditionPhotoInteractorImpl(carApi = get(), cameraCacheRepo = get()) }
            .binds(arrayOf(CarConditionPhotoInteractor::class, CarConditionPhotoObserver::class, CarConditionPhotoPublisher::class))
        single { CarCardActionStateHolder() }
            .binds(arrayOf(CarCardActionPublisher::class, CarCardActionObserver::class))
        single { CarRefuelStateHolder() }
            .binds(arrayOf(CarRefuelPublisher::class, CarRefuelObserver::class))
        single { CarTariffsUpdateStateHolder() }
            .binds(arrayOf(CarTariffsUpdatePublisher::class, CarTariffsUpdateObserver::class))
        // A StateFlow starting at null keeps only its latest value and hands it at once to each
        // new collector; emitting a value equal to the current one is not delivered again.
        single { CarInfoShowInteractor(publisher = MutableStateFlow(null)) }
            .binds(arrayOf(CarInfoShowPublisher::class, CarInfoShowObserver::class))
        // With no replay, an action emitted while nothing is collecting is dropped. With
        // collectors present, the unbounded extra buffer means tryEmit always succeeds and emit
        // never suspends: three actions sent before a slow collector resumes are all kept, in
        // order.
        single { RentStopActionStateHolder(actions = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)) }
            .binds(arrayOf(RentStopActionPublisher::class, RentStopActionObserver::class))
        // One instance works as both the publisher and the observer of rent action processing.
        single { RentActionProcessingStateHolder() }
            .binds(arrayOf(RentActionProcessingPublisher::class, RentActionProcessingObserver::class))
        // Pause map completion is published and observed through this one holder.
        single { RentPauseMapFinishedStateHolder() }
            .binds(arrayOf(RentPauseMapFinishedPublisher::class, RentPauseMapFinishedObserver::class))
        // Stop map completion shares a single holder between its publisher and observer types.
        single { RentStopMapFinishedHolder() }
            .binds(arrayOf(RentStopMapFinishedPublisher::class, RentStopMapFinishedObserver::class))
    }
}
