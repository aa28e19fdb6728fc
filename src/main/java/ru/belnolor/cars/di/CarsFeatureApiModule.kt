/*
 * Builds the Koin module that wires the cars map feature: its two Retrofit APIs, the repository
 * and DTO mappers, and a set of state holders and interactors. Most state holders are declared as
 * `single` and also bound to an Observer and a Publisher interface, so the code that writes state
 * and the code that reads it get the same object. Hot state is backed by `MutableStateFlow`, which
 * starts at a given value. One-off events use `MutableSharedFlow` with no replay and an unbounded
 * extra buffer. `CarsInteractor` sits in the middle: it takes the publishers and observers
 * declared here and puts together a repository built inline over both APIs.
 */
package ru.belnolor.cars.di

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.cars.data.api.CarsApi
import ru.belnolor.cars.data.api.CarsApiOld
import ru.belnolor.cars.data.interactor.CarFocusStateHolder
import ru.belnolor.cars.data.interactor.CarsClassesInteractor
import ru.belnolor.cars.data.interactor.CarsDebugInteractor
import ru.belnolor.cars.data.interactor.CarsCoversInteractor
import ru.belnolor.cars.data.interactor.CarsHighlightUpdateAllowingInteractor
import ru.belnolor.cars.data.interactor.CarsHighlightUpdateTriggerInteractor
import ru.belnolor.cars.data.interactor.CarsInteractor
import ru.belnolor.cars.data.interactor.CarsLoadAreaInteractor
import ru.belnolor.cars.data.interactor.CarsMapActionsStateHolder
import ru.belnolor.cars.data.interactor.CarsMapBlockersInteractor
import ru.belnolor.cars.data.interactor.CarsMapCameraStateHolder
import ru.belnolor.cars.data.interactor.CarsMapDeeplinkStateHolder
import ru.belnolor.cars.data.interactor.CarsMapLocationStateInteractor
import ru.belnolor.cars.data.interactor.CarsMapUpdateAllowingInteractor
import ru.belnolor.cars.data.interactor.CarsMapViewStateInteractor
import ru.belnolor.cars.data.interactor.CarsModelsInteractor
import ru.belnolor.cars.data.interactor.CarsOptionsInteractor
import ru.belnolor.cars.data.interactor.CarsUpdateScheduler
import ru.belnolor.cars.data.interactor.FreeCarsModeInteractor
import ru.belnolor.cars.data.interactor.MapControlsDataInteractor
import ru.belnolor.cars.data.interactor.MapReadyStateHolder
import ru.belnolor.cars.data.interactor.RentMapUpdatesInteractor
import ru.belnolor.cars.data.interactor.StartAppBlockerStepInteractor
import ru.belnolor.cars.data.interactor.car_highlights.CarsHighlightInteractorImpl
import ru.belnolor.cars.data.mapper.CarBasicDtoMapper
import ru.belnolor.cars.data.mapper.CarBasicDtoMapperImpl
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapper
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapperImpl
import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapper
import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapperImpl
import ru.belnolor.cars.data.mapper.CarsDtoMapper
import ru.belnolor.cars.data.mapper.MapAreaBoundsDtoMapper
import ru.belnolor.cars.data.mapper.highlights.CarsHighlightDtoMapper
import ru.belnolor.cars.data.repo.CarsRepo
import ru.belnolor.cars.di.dependencies.MapObjectsDependencies
import ru.belnolor.cars.domain.entity.MapControlsData
import ru.belnolor.cars.domain.interactor.CarFocusObserver
import ru.belnolor.cars.domain.interactor.CarFocusPublisher
import ru.belnolor.cars.domain.interactor.CarHighlightInteractor
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsClassesPublisher
import ru.belnolor.cars.domain.interactor.CarsCoversLoader
import ru.belnolor.cars.domain.interactor.CarsCoversObserver
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateAllowingObserver
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateAllowingPublisher
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerObserver
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerPublisher
import ru.belnolor.cars.domain.interactor.CarsLoadAreaObserver
import ru.belnolor.cars.domain.interactor.CarsLoadAreaPublisher
import ru.belnolor.cars.domain.interactor.CarsMapActionsObserver
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.cars.domain.interactor.CarsMapBlockersObserver
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapCameraPublisher
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkObserver
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.cars.domain.interactor.CarsMapLocationStateObserver
import ru.belnolor.cars.domain.interactor.CarsMapLocationStatePublisher
import ru.belnolor.cars.domain.interactor.CarsMapUpdateAllowingObserver
import ru.belnolor.cars.domain.interactor.CarsMapUpdateAllowingPublisher
import ru.belnolor.cars.domain.interactor.CarsMapViewStateObserver
import ru.belnolor.cars.domain.interactor.CarsMapViewStatePublisher
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsModelsPublisher
import ru.belnolor.cars.domain.interactor.CarsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsPublisher
import ru.belnolor.cars.domain.interactor.CarsPublisher
import ru.belnolor.cars.domain.interactor.CarsUpdateSchedulerPublisher
import ru.belnolor.cars.domain.interactor.CarsUpdateTriggerObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModeObserver
import ru.belnolor.cars.domain.interactor.FreeCarsModePublisher
import ru.belnolor.cars.domain.interactor.MapControlsDataObserver
import ru.belnolor.cars.domain.interactor.MapControlsDataPublisher
import ru.belnolor.cars.domain.interactor.MapReadyStateObserver
import ru.belnolor.cars.domain.interactor.MapReadyStatePublisher
import ru.belnolor.cars.domain.interactor.RentMapUpdatesObserver
import ru.belnolor.cars.domain.interactor.RentMapUpdatesPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepObserver
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStateHolder
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStateObserver
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.util.domain.InMemoryCache

/**
 * Stateless holder; the module is only reachable through `createModule`.
 */
object CarsFeatureApiModule {

    /**
     * Each call returns a new `Module`. Koin resolves `get()` lazily when an instance is first
     * requested, not while the module loads, so the order of the definitions below does not matter
     * for their dependencies on each other.
     */
    fun createModule(): Module = module {
        // Passes this module's DSL scope along, so the map-object definitions are declared inside
        // this same module.
        MapObjectsDependencies.inject(this)

        // The qualifier is kept in one local so that the network declarations and the `CarsApi`
        // lookup below use the same value.
        val qualifier = NetworkQualifiers.carsQualifier
        NetworkDependencies.declareNetworkModule(this, qualifier)

        // No type argument is given, so the definition is registered under the type that `create`
        // returns, `CarsApi`. It is built from the Retrofit instance stored under the cars
        // qualifier.
        single {
            get<Retrofit>(qualifier = qualifier).create(CarsApi::class.java)
        }
        // `qualifier = null` asks for the Retrofit registered without a qualifier. That is a
        // different definition from the cars-qualified one used for `CarsApi`, so the two APIs do
        // not share a Retrofit instance.
        single<CarsApiOld> {
            get<Retrofit>(qualifier = null).create(CarsApiOld::class.java)
        }
        // Declared without `binds`, so it can only be looked up as `CarsDebugInteractor`.
        single<CarsDebugInteractor> {
            CarsDebugInteractor(
                carsApi = get(),
                coordinatesMapper = get(),
                rentPublisher = get(),
            )
        }
        // `binds` registers this single instance under both interfaces. A
        // `get<CarsMapActionsPublisher>()` and a `get<CarsMapActionsObserver>()` therefore return
        // the same object, and values written through one are seen through the other. The same
        // pattern repeats throughout the module.
        single<CarsMapActionsStateHolder> {
            CarsMapActionsStateHolder()
        } binds arrayOf(
            CarsMapActionsObserver::class,
            CarsMapActionsPublisher::class
        )

        // The six flows are passed by position, and each one starts as `null`. They are separate
        // `MutableStateFlow` objects, so readers see `null` in every slot until something
        // publishes to it.
        single<CarFocusStateHolder> {
            CarFocusStateHolder(
                MutableStateFlow(null),
                MutableStateFlow(null),
                MutableStateFlow(null),
                MutableStateFlow(null),
                MutableStateFlow(null),
                MutableStateFlow(null),
            )
        } binds arrayOf(
            CarFocusObserver::class,
            CarFocusPublisher::class
        )

        // `CarsRepo` and `CarsDtoMapper` are built inline rather than declared, so only this
        // interactor holds them and no other definition can look them up. Every publisher or
        // observer argument resolves to the shared singleton bound under that interface elsewhere
        // in this module. For example, `modelsPublisher` feeds the same `CarsModelsInteractor`
        // that model observers read.
        single<CarsInteractor> {
            CarsInteractor(
                CarsRepo(
                    api = get(),
                    apiOld = get(),
                    dtoMapper = CarsDtoMapper(
                        analyticsEventsMapper = get(),
                        locationDtoMapper = get(),
                        mapAreaBoundsMapper = get(),
                        gson = get(),
                    )
                ),
                modelsPublisher = get(),
                classesPublisher = get(),
                optionsPublisher = get(),
                dispatchersProvider = get(),
                activeFiltersObserver = get(),
                mapCameraObserver = get(),
                loadAreaPublisher = get(),
                rentObserver = get(),
                freeCarsModeObserver = get(),
                updateScheduler = get(),
                mapControlsDataPublisher = get(),
                toastActionStatePublisher = get(),
            )
        } binds arrayOf(
            CarsObserver::class,
            CarsPublisher::class,
        )

        // This is the holder that `CarsInteractor` and the highlight interactor read through the
        // `CarsMapCameraObserver` binding.
        single<CarsMapCameraStateHolder> {
            CarsMapCameraStateHolder()
        } binds arrayOf(
            CarsMapCameraPublisher::class,
            CarsMapCameraObserver::class,
        )

        single<CarsMapLocationStateInteractor> {
            CarsMapLocationStateInteractor()
        } binds arrayOf(
            CarsMapLocationStatePublisher::class,
            CarsMapLocationStateObserver::class,
        )

        single<CarsMapBlockersInteractor> {
            CarsMapBlockersInteractor()
        } binds arrayOf(
            CarsMapBlockersObserver::class,
            CarsMapBlockersPublisher::class,
        )

        single<StartAppBlockerStepInteractor> {
            StartAppBlockerStepInteractor()
        } binds arrayOf(
            StartAppBlockerStepObserver::class,
            StartAppBlockerStepPublisher::class,
        )

        // The `MutableSharedFlow` passed as `publisher` is created here and given only to this
        // instance. The mapper is also built inline. Only the `CarHighlightInteractor` type is
        // registered, so asking for `CarsHighlightInteractorImpl` directly would not resolve.
        single<CarHighlightInteractor> {
            CarsHighlightInteractorImpl(
                carsApi = get(),
                dispatchersProvider = get(),
                carsHighlightDtoMapper = CarsHighlightDtoMapper(
                    toastNotificationDtoMapper = get(),
                    mapAreaBoundsDtoMapper = get(),
                ),
                carsMapCameraObserver = get(),
                publisher = MutableSharedFlow(
                    extraBufferCapacity = Int.MAX_VALUE,
                ),
                toastActionStatePublisher = get(),
            )
        }

        single<CarsHighlightUpdateAllowingInteractor> {
            CarsHighlightUpdateAllowingInteractor()
        } binds arrayOf(
            CarsHighlightUpdateAllowingObserver::class,
            CarsHighlightUpdateAllowingPublisher::class,
        )

        // The event flow has `replay` 0 and an extra buffer of `Int.MAX_VALUE`, so `emit` never
        // suspends and `tryEmit` always succeeds. However, a collector that subscribes after an
        // emission does not receive it.
        single<CarsHighlightUpdateTriggerInteractor> {
            CarsHighlightUpdateTriggerInteractor(
                MutableSharedFlow(
                    extraBufferCapacity = Int.MAX_VALUE,
                ),
            )
        } binds arrayOf(
            CarsHighlightUpdateTriggerObserver::class,
            CarsHighlightUpdateTriggerPublisher::class,
        )

        // `factory` rather than `single`: every `get()` for this mapper builds a new instance, so
        // consumers such as `CarsDtoMapper` and `CarsHighlightDtoMapper` each receive their own.
        factory<MapAreaBoundsDtoMapper> {
            MapAreaBoundsDtoMapper()
        }

        // The interface is bound to its `Impl`. A new instance is made per request.
        factory<CarBasicDtoMapper> {
            CarBasicDtoMapperImpl()
        }

        // A new instance per request, each time resolving the `actionDtoMapper` it is given.
        factory<CarFeaturesDtoMapper> {
            CarFeaturesDtoMapperImpl(
                actionDtoMapper = get(),
            )
        }

        factory<CarInfoHeaderDtoMapper> {
            CarInfoHeaderDtoMapperImpl()
        }

        single<CarsMapViewStateInteractor> {
            CarsMapViewStateInteractor()
        } binds arrayOf(
            CarsMapViewStateObserver::class,
            CarsMapViewStatePublisher::class,
        )

        // The instance that `CarsInteractor` receives as `modelsPublisher`.
        single<CarsModelsInteractor> {
            CarsModelsInteractor()
        } binds arrayOf(
            CarsModelsPublisher::class,
            CarsModelsObserver::class
        )

        // The instance that `CarsInteractor` receives as `classesPublisher`.
        single<CarsClassesInteractor> {
            CarsClassesInteractor()
        } binds arrayOf(
            CarsClassesPublisher::class,
            CarsClassesObserver::class,
        )

        // The instance that `CarsInteractor` receives as `optionsPublisher`.
        single<CarsOptionsInteractor> {
            CarsOptionsInteractor()
        } binds arrayOf(
            CarsOptionsPublisher::class,
            CarsOptionsObserver::class,
        )

        single<CarsMapUpdateAllowingInteractor> {
            CarsMapUpdateAllowingInteractor()
        } binds arrayOf(
            CarsMapUpdateAllowingObserver::class,
            CarsMapUpdateAllowingPublisher::class,
        )

        // Starts at `null`. An observer reading the load area sees `null` until a value arrives
        // through `CarsLoadAreaPublisher`, which `CarsInteractor` receives as `loadAreaPublisher`.
        single<CarsLoadAreaInteractor> {
            CarsLoadAreaInteractor(MutableStateFlow(null))
        } binds arrayOf(
            CarsLoadAreaObserver::class,
            CarsLoadAreaPublisher::class,
        )

        // Unlike the load area, this flow starts at `MapControlsData.empty()` instead of `null`,
        // so observers always read a non-null value from the start.
        single<MapControlsDataInteractor> {
            MapControlsDataInteractor(
                MutableStateFlow(MapControlsData.empty())
            )
        } binds arrayOf(
            MapControlsDataPublisher::class,
            MapControlsDataObserver::class,
        )

        single<FreeCarsModeInteractor> {
            FreeCarsModeInteractor()
        } binds arrayOf(
            FreeCarsModeObserver::class,
            FreeCarsModePublisher::class,
        )

        // The two flows are passed by position and both start at `false`. Because a `StateFlow`
        // skips values equal to its current one, publishing `false` before any `true` sends
        // nothing to collectors.
        single<RentMapUpdatesInteractor> {
            RentMapUpdatesInteractor(
                MutableStateFlow(false),
                MutableStateFlow(false),
            )
        } binds arrayOf(
            RentMapUpdatesObserver::class,
            RentMapUpdatesPublisher::class,
        )

        single<MapReadyStateHolder> {
            MapReadyStateHolder()
        } binds arrayOf(
            MapReadyStatePublisher::class,
            MapReadyStateObserver::class,
        )

        // Exposed as both a loader and an observer over one instance. The shared flow is unbounded
        // with no replay, so a collector only sees cover events emitted after it subscribes.
        single<CarsCoversInteractor> {
            CarsCoversInteractor(
                MutableSharedFlow(
                    extraBufferCapacity = Int.MAX_VALUE,
                ),
                imagePreLoader = get(),
            )
        } binds arrayOf(
            CarsCoversLoader::class,
            CarsCoversObserver::class,
        )

        // The scheduler is registered under its own class, the trigger observer and the scheduler
        // publisher, and all three lookups return the same object. Its two `InMemoryCache`
        // instances are created here and belong only to this scheduler. Emitting on
        // `updatePublisher` never suspends because of the unbounded buffer.
        single<CarsUpdateScheduler> {
            CarsUpdateScheduler(
                runner = get(),
                tickerProvider = get(),
                updatePublisher = MutableSharedFlow(
                    extraBufferCapacity = Int.MAX_VALUE,
                ),
                allowSchedulerCache = InMemoryCache(),
                delaySchedulerCache = InMemoryCache(),
            )
        } binds arrayOf(
            CarsUpdateScheduler::class,
            CarsUpdateTriggerObserver::class,
            CarsUpdateSchedulerPublisher::class,
        )

        // With `replay` 0, a deeplink emitted while no collector is subscribed is not kept. For
        // example, if `emit` is called before the map screen starts collecting, the observer never
        // receives that value.
        single<CarsMapDeeplinkStateHolder> {
            CarsMapDeeplinkStateHolder(
                MutableSharedFlow(
                    extraBufferCapacity = Int.MAX_VALUE,
                ),
            )
        } binds arrayOf(
            CarsMapDeeplinkPublisher::class,
            CarsMapDeeplinkObserver::class
        )

        // With no type argument, the primary type is `MainMapToastActionStateHolder`. Any `get()`
        // for its publisher or observer interface returns this one instance.
        single {
            MainMapToastActionStateHolder()
        } binds arrayOf(
            MainMapToastActionStatePublisher::class,
            MainMapToastActionStateObserver::class,
        )
    }
}
