/*
 * declareMapEffects fills the given Koin module in one pass: three singletons first, then two
 * validators and a toast mapper, then one definition per effect. Effects whose constructors need
 * only unqualified dependencies use factoryOf. The rest are written out so that each can pick a
 * coordinator by its path type (CarsPath, OverlayPath or RentPath), a deeplink holder by its
 * DeliDeeplink type, or a cache by its name. Three definitions pass the parameters given at
 * resolution time on to a separate factory object. Koin matches definitions by type and qualifier
 * when they are requested, so the order of declaration plays no part in resolution.
 */
package ru.belnolor.cars.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import ru.belnolor.cars.data.mapper.CarsHighlightUpdateAllowingValidator
import ru.belnolor.cars.data.mapper.CarsMapUpdateAllowingValidator
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.mapper.PaymentToastNotificationUiDataMapper
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.navigation.RentPath
import ru.belnolor.cars.presentation.effects.ChallengeShakeEffect
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.cars.presentation.effects.ChangeDebugShakerAvailabilityEffect
import ru.belnolor.cars.presentation.effects.ChangeNavigationModeEffect
import ru.belnolor.cars.presentation.effects.CheckAdditionalHintsEffect
import ru.belnolor.cars.presentation.effects.CheckAppUpdatesEffect
import ru.belnolor.cars.presentation.effects.CheckClosestCarEffect
import ru.belnolor.cars.presentation.effects.CheckDebtEffect
import ru.belnolor.cars.presentation.effects.CheckInAppStoriesEffect
import ru.belnolor.cars.presentation.effects.CheckLocationEnabledEffect
import ru.belnolor.cars.presentation.effects.CheckLocationPermissionsEffect
import ru.belnolor.cars.presentation.effects.CheckMapToastNotificationEffect
import ru.belnolor.cars.presentation.effects.CheckRadarStatusEffect
import ru.belnolor.cars.presentation.effects.CheckRatingChangesEffect
import ru.belnolor.cars.presentation.effects.CheckScreenActionEffect
import ru.belnolor.cars.presentation.effects.CheckStoriesEffect
import ru.belnolor.cars.presentation.effects.CheckTutorialStoriesEffect
import ru.belnolor.cars.presentation.effects.CheckUpdateCarsEffect
import ru.belnolor.cars.presentation.effects.ClearLoadedCarsAreaEffect
import ru.belnolor.cars.presentation.effects.ClearMapEffect
import ru.belnolor.cars.presentation.effects.ClickFiltersEffect
import ru.belnolor.cars.presentation.effects.ClickFreeCarsEffect
import ru.belnolor.cars.presentation.effects.ClickLocationEffect
import ru.belnolor.cars.presentation.effects.ClickMapEffect
import ru.belnolor.cars.presentation.effects.ClickMapObjectEffect
import ru.belnolor.cars.presentation.effects.ClickMoveToAddressEffect
import ru.belnolor.cars.presentation.effects.ClickSearchEffect
import ru.belnolor.cars.presentation.effects.ClickTabBarItemEffect
import ru.belnolor.cars.presentation.effects.HandleDeeplinkEffect
import ru.belnolor.cars.presentation.effects.HideRouteEffect
import ru.belnolor.cars.presentation.effects.InitStartAppBlockerStepsEffect
import ru.belnolor.cars.presentation.effects.LoadGasStationsEffect
import ru.belnolor.cars.presentation.effects.LoadPoiEffect
import ru.belnolor.cars.presentation.effects.LoadRegionsEffect
import ru.belnolor.cars.presentation.effects.LoadZonesEffect
import ru.belnolor.cars.presentation.effects.LongClickMapEffect
import ru.belnolor.cars.presentation.effects.LotteryDeeplinkEffect
import ru.belnolor.cars.presentation.effects.MoveToFocussedBoundLocationEffect
import ru.belnolor.cars.presentation.effects.MoveToInitialLocationEffect
import ru.belnolor.cars.presentation.effects.MoveToLocationEffect
import ru.belnolor.cars.presentation.effects.MoveToUserLocationEffect
import ru.belnolor.cars.presentation.effects.ObserveBonusUsageChangesEffect
import ru.belnolor.cars.presentation.effects.ObserveCarPreviewSelectionEffect
import ru.belnolor.cars.presentation.effects.ObserveCarSelectionEffect
import ru.belnolor.cars.presentation.effects.ObserveFeedbackEffect
import ru.belnolor.cars.presentation.effects.ObserveForcedDeeplinksEffect
import ru.belnolor.cars.presentation.effects.ObserveFreeCarsModeEffect
import ru.belnolor.cars.presentation.effects.ObserveInvoiceEffect
import ru.belnolor.cars.presentation.effects.ObserveLocationClickEffect
import ru.belnolor.cars.presentation.effects.ObserveMapActionsEffect
import ru.belnolor.cars.presentation.effects.ObserveMapControlsEffect
import ru.belnolor.cars.presentation.effects.ObserveMosRuAccountConfirmationEffect
import ru.belnolor.cars.presentation.effects.ObserveMoveToAddressEffect
import ru.belnolor.cars.presentation.effects.ObservePoiInvalidationEffect
import ru.belnolor.cars.presentation.effects.ObserveRadarResultEffect
import ru.belnolor.cars.presentation.effects.ObserveRegionChangesEffect
import ru.belnolor.cars.presentation.effects.ObserveStartAppBlockerStepsEffect
import ru.belnolor.cars.presentation.effects.ObserveUserChangesEffect
import ru.belnolor.cars.presentation.effects.ObserveZonesEffect
import ru.belnolor.cars.presentation.effects.OpenBurgerEffect
import ru.belnolor.cars.presentation.effects.OpenProfileBonusEffect
import ru.belnolor.cars.presentation.effects.OpenSupportEffect
import ru.belnolor.cars.presentation.effects.PermissionsResultEffect
import ru.belnolor.cars.presentation.effects.PreviewCarEffect
import ru.belnolor.cars.presentation.effects.SelectCarEffect
import ru.belnolor.cars.presentation.effects.SelectClosestCarEffect
import ru.belnolor.cars.presentation.effects.SelectGasStationEffect
import ru.belnolor.cars.presentation.effects.SelectRegionEffect
import ru.belnolor.cars.presentation.effects.SetMapReadyEffect
import ru.belnolor.cars.presentation.effects.ShowClosestCarInfoEffect
import ru.belnolor.cars.presentation.effects.ShowRouteEffect
import ru.belnolor.cars.presentation.effects.StartInitFlowEffect
import ru.belnolor.cars.presentation.effects.StartMapMediatorEffect
import ru.belnolor.cars.presentation.effects.StartObserveCarCoversEffect
import ru.belnolor.cars.presentation.effects.StartObserveCarModelsEffect
import ru.belnolor.cars.presentation.effects.StartObserveCarRouteEffect
import ru.belnolor.cars.presentation.effects.StartObserveCarsEffect
import ru.belnolor.cars.presentation.effects.StartObserveCarsHighlightsUpdateAllowingEffect
import ru.belnolor.cars.presentation.effects.StartObserveCarsMapDeeplinkEffect
import ru.belnolor.cars.presentation.effects.StartObserveCarsMapUpdateAllowingEffect
import ru.belnolor.cars.presentation.effects.StartObserveGasStationRouteEffect
import ru.belnolor.cars.presentation.effects.StartObserveLocationEffect
import ru.belnolor.cars.presentation.effects.StartObserveMapBlockersEffect
import ru.belnolor.cars.presentation.effects.StartObserveRentEffect
import ru.belnolor.cars.presentation.effects.StartObserveTriggerUpdateCarsHighlightEffect
import ru.belnolor.cars.presentation.effects.StartObserveUnreadMessagesEffect
import ru.belnolor.cars.presentation.effects.StartUpdateCarsEffect
import ru.belnolor.cars.presentation.effects.StartUpdateCarsHighlightEffect
import ru.belnolor.cars.presentation.effects.StartUpdateCarsMarkersDataEffect
import ru.belnolor.cars.presentation.effects.StopMapMediatorEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarCoversEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarModelsEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarPreviewSelectionEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarRouteEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarsEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarsHighlightsUpdateAllowingEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarsMapDeeplinkEffect
import ru.belnolor.cars.presentation.effects.StopObserveCarsMapUpdateAllowingEffect
import ru.belnolor.cars.presentation.effects.StopObserveGasStationRouteEffect
import ru.belnolor.cars.presentation.effects.StopObserveLocationEffect
import ru.belnolor.cars.presentation.effects.StopObserveMapBlockersEffect
import ru.belnolor.cars.presentation.effects.StopObserveRentEffect
import ru.belnolor.cars.presentation.effects.StartObserveTriggerRouteEffect
import ru.belnolor.cars.presentation.effects.StopObserveTriggerRouteEffect
import ru.belnolor.cars.presentation.effects.StopObserveTriggerUpdateCarsHighlightEffect
import ru.belnolor.cars.presentation.effects.StopObserveUnreadMessagesEffect
import ru.belnolor.cars.presentation.effects.StopUpdateCarsEffect
import ru.belnolor.cars.presentation.effects.StopUpdateCarsHighlightEffect
import ru.belnolor.cars.presentation.effects.StopUpdateCarsMarkersDataEffect
import ru.belnolor.cars.presentation.effects.StoryDeeplinkEffect
import ru.belnolor.cars.presentation.effects.UpdateCameraIdleEffect
import ru.belnolor.cars.presentation.effects.UpdateCameraMoveEffect
import ru.belnolor.cars.presentation.effects.UpdateInAppStoriesEffect

/**
 * Declares every map effect that MapEffectProvider resolves. Effects are factories: each intent gets
 * a fresh effect, and what they share (jobs holder, mediator, state holders) comes from the graph.
 */
internal object MapEffectsDependencies {

    // What the screen's effects share for as long as the screen lives: the jobs they start and
    // stop by key, the flags of the permission and first-start steps, the map update rule.
    private const val HANDLE_DENIED_PERMISSION_CACHE = "handle_denied_permission_cache"
    /**
     * In this module, the initialization cache is read only by StartInitFlowEffect, and the
     * denied-permission cache only by CheckLocationPermissionsEffect. Each definition and its
     * lookup use the same constant, so the string itself carries no meaning.
     */
    private const val HANDLE_INITIALIZATION_CACHE = "handle_initialization_cache"

    /**
     * Only registers definitions; no effect or dependency is built here. Every unqualified
     * dependency must be declared somewhere in the same Koin application by the time an effect is
     * first resolved.
     */
    fun declareMapEffects(module: Module) = with(module) {
        // Declared as a single, so any effect that asks for JobsHolder gets this one instance, and
        // a job kept in it by one effect instance is visible to another. StartObserveRentEffect
        // receives it by name below.
        single { JobsHolder() }
        // Koin keys a definition by its class without type arguments, so both caches share the
        // same key and only the names tell them apart. A consumer that asks by type alone, as
        // factoryOf does, cannot resolve either cache.
        single(named(HANDLE_DENIED_PERMISSION_CACHE)) { InMemoryCache<Boolean>() }
        // Its value lasts as long as this single does, not just one StartInitFlowEffect instance,
        // because that effect is itself a factory.
        single(named(HANDLE_INITIALIZATION_CACHE)) { InMemoryCache<Boolean>() }
        // Both validators are factories, so each consumer gets its own instance and no validator
        // object is shared between consumers.
        factory { CarsMapUpdateAllowingValidator() }
        factory { CarsHighlightUpdateAllowingValidator() }
        // Its one constructor argument is resolved by type, and CheckDebtEffect picks this mapper
        // up by type through paymentToastNotificationUiDataMapper.
        factory { PaymentToastNotificationUiDataMapper(get()) }
        factory {
            // named<CarsPath>() is Koin's type qualifier for CarsPath, the same key as
            // TypeQualifier(CarsPath::class). That qualified lookup is why this effect is written
            // out instead of using factoryOf.
            ChallengeShakeEffect(
                coordinator = get(named<CarsPath>()),
            )
        }
        // factoryOf resolves every constructor parameter by type with no qualifier and returns a
        // new instance on each resolution. It suits effects whose dependencies are all
        // unqualified.
        factoryOf(::ChangeDebugShakerAvailabilityEffect)
        factoryOf(::ChangeNavigationModeEffect)
        // Takes both carsMapBlockersPublisher and startAppBlockerStepPublisher.
        // CheckAppUpdatesEffect, CheckDebtEffect and CheckRatingChangesEffect take the same pair,
        // each resolved by type.
        factory {
            CheckAdditionalHintsEffect(
                coordinator = get(named<CarsPath>()),
                hintInteractor = get(),
                carsMapBlockersPublisher = get(),
                startAppBlockerStepPublisher = get(),
            )
        }
        // Named arguments keep the qualified coordinator tied to the right parameter whatever the
        // constructor's order, unlike the positional calls further down.
        factory {
            CheckAppUpdatesEffect(
                checkUpdateAppInteractor = get(),
                coordinator = get(named<CarsPath>()),
                carsMapBlockersPublisher = get(),
                startAppBlockerStepPublisher = get(),
            )
        }
        // The deeplink holders are registered per deeplink type under named qualifiers.
        factory { CheckClosestCarEffect(get(named<DeliDeeplink.NearestCar>())) }
        // The only effect here that takes both toastActionStatePublisher and toastManager. Its
        // coordinator is the OverlayPath one, not CarsPath.
        factory {
            CheckDebtEffect(
                debtsInteractor = get(),
                overlayCoordinator = get(named<OverlayPath>()),
                debtsUnpaidPayResultObserver = get(),
                debtsDialogStateObserver = get(),
                paymentToastNotificationUiDataMapper = get(),
                carsMapBlockersPublisher = get(),
                startAppBlockerStepPublisher = get(),
                toastActionStatePublisher = get(),
                toastManager = get(),
            )
        }
        // From here on, each factoryOf line is an effect whose constructor needs no qualifier, so
        // it is built purely by type on every request.
        factoryOf(::CheckInAppStoriesEffect)
        factoryOf(::CheckLocationEnabledEffect)
        factory {
            // Reads the denied-permission flag through the named single. That flag therefore
            // outlives this effect instance, and every later CheckLocationPermissionsEffect works
            // with the same cache.
            CheckLocationPermissionsEffect(
                permissionsChecker = get(),
                handleDeniedPermissionCache = get(named(HANDLE_DENIED_PERMISSION_CACHE)),
                startAppBlockerStepPublisher = get(),
            )
        }
        factoryOf(::CheckMapToastNotificationEffect)
        factoryOf(::CheckRadarStatusEffect)
        factory {
            // Bound to OverlayPath like CheckDebtEffect, and additionally takes the rating changes
            // dialog state observer by type.
            CheckRatingChangesEffect(
                profileRatingChangesInteractor = get(),
                overlayCoordinator = get(named<OverlayPath>()),
                startAppBlockerStepPublisher = get(),
                carsMapBlockersPublisher = get(),
                profileRatingChangesDialogStateObserver = get(),
            )
        }
        factory {
            // The arguments are positional, and the third must stay the DeliDeeplink.Action holder
            // while the other four are matched by the type of their parameter. Reordering the
            // constructor's parameters makes this call ask for a different type under that
            // qualifier, which fails only when the effect is resolved.
            CheckScreenActionEffect(get(), get(), get(named<DeliDeeplink.Action>()), get(), get())
        }
        factory {
            // The only effect here that takes both the OverlayPath and the CarsPath coordinators,
            // each under its own type qualifier.
            CheckStoriesEffect(
                tutorialInteractor = get(),
                overlayCoordinator = get(named<OverlayPath>()),
                carsCoordinator = get(named<CarsPath>()),
                inAppStoriesInteractor = get(),
                carsMapBlockersPublisher = get(),
                resourceManager = get(),
                userB2bStatusInteractor = get(),
                rentObserver = get(),
            )
        }
        factory {
            // Takes the overlay coordinator and the start-app step publisher, but no map blockers
            // publisher, unlike CheckStoriesEffect.
            CheckTutorialStoriesEffect(
                tutorialInteractor = get(),
                overlayCoordinator = get(named<OverlayPath>()),
                startAppBlockerStepPublisher = get(),
            )
        }
        // The ParametersHolder given to get is handed, together with this scope, to a new
        // CheckUpdateCarsEffectFactory, which builds the result. A caller can therefore pass
        // values through parametersOf that the graph does not hold.
        factory { params -> CheckUpdateCarsEffectFactory().invoke(this, params) }
        factoryOf(::ClearLoadedCarsAreaEffect)
        factoryOf(::ClearMapEffect)
        factory {
            ClickFiltersEffect(
                coordinator = get(named<CarsPath>()),
            )
        }
        factoryOf(::ClickFreeCarsEffect)
        factoryOf(::ClickLocationEffect)
        factory {
            ClickMapEffect(
                coordinator = get(named<CarsPath>()),
            )
        }
        factory {
            // Takes both carFocusObserver and carFocusPublisher. StartObserveRentEffect takes only
            // the publisher, and SelectCarEffect only the observer.
            ClickMapObjectEffect(
                resourceManager = get(),
                coordinator = get(named<CarsPath>()),
                rentObserver = get(),
                freeCarsModeObserver = get(),
                carCardActionPublisher = get(),
                carFocusObserver = get(),
                carFocusPublisher = get(),
                analytics = get(),
                carsEvents = get(),
                userB2bStatusInteractor = get(),
            )
        }
        factory {
            // Takes analytics and carsEvents, as ClickMapObjectEffect and StartObserveRentEffect
            // also do, all resolved by type.
            ClickMoveToAddressEffect(
                analytics = get(),
                carsEvents = get(),
                coordinator = get(named<CarsPath>()),
            )
        }
        factory {
            ClickSearchEffect(
                coordinator = get(named<CarsPath>()),
            )
        }
        factoryOf(::ClickTabBarItemEffect)
        factory {
            // Sixteen positional arguments. The fourth is the CarsPath coordinator, the fifteenth
            // the DeliDeeplink.Action holder and the sixteenth the DeliDeeplink.NearestCar holder;
            // the rest resolve by parameter type. Any change to the constructor must keep these
            // three qualified calls at the matching positions. Besides this effect, only
            // CheckClosestCarEffect uses the NearestCar holder.
            HandleDeeplinkEffect(
                get(), get(), get(), get(named<CarsPath>()), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(named<DeliDeeplink.Action>()), get(named<DeliDeeplink.NearestCar>()),
            )
        }
        factoryOf(::HideRouteEffect)
        factoryOf(::InitStartAppBlockerStepsEffect)
        factoryOf(::LoadGasStationsEffect)
        factoryOf(::LoadPoiEffect)
        factoryOf(::LoadRegionsEffect)
        factoryOf(::LoadZonesEffect)
        factoryOf(::LongClickMapEffect)
        factoryOf(::LotteryDeeplinkEffect)
        factoryOf(::MoveToFocussedBoundLocationEffect)
        factoryOf(::MoveToInitialLocationEffect)
        factoryOf(::MoveToLocationEffect)
        factoryOf(::MoveToUserLocationEffect)
        factoryOf(::ObserveBonusUsageChangesEffect)
        factoryOf(::ObserveCarPreviewSelectionEffect)
        factoryOf(::ObserveCarSelectionEffect)
        factory {
            ObserveFeedbackEffect(
                triggerObserver = get(),
                interactor = get(),
                coordinator = get(named<CarsPath>()),
            )
        }
        factoryOf(::ObserveForcedDeeplinksEffect)
        factoryOf(::ObserveFreeCarsModeEffect)
        factory {
            // Here the OverlayPath coordinator goes to a parameter named coordinator rather than
            // overlayCoordinator. Koin ignores parameter names; only the qualifier and the type
            // matter.
            ObserveInvoiceEffect(
                invoiceObserver = get(),
                coordinator = get(named<OverlayPath>()),
            )
        }
        factoryOf(::ObserveLocationClickEffect)
        factoryOf(::ObserveMapActionsEffect)
        factoryOf(::ObserveMapControlsEffect)
        factory {
            // Takes detailsActionObserver and commonActionProcessor, both of which
            // RentStopMapViewModel also resolves by type.
            ObserveMosRuAccountConfirmationEffect(
                overlayCoordinator = get(named<OverlayPath>()),
                detailsActionObserver = get(),
                commonActionProcessor = get(),
            )
        }
        // Follows the same pattern as CheckUpdateCarsEffect: the parameters given at get time go,
        // together with this scope, to a new ObserveMoveToAddressEffectFactory.
        factory { params -> ObserveMoveToAddressEffectFactory().invoke(this, params) }
        factoryOf(::ObservePoiInvalidationEffect)
        factoryOf(::ObserveRadarResultEffect)
        factoryOf(::ObserveRegionChangesEffect)
        factoryOf(::ObserveStartAppBlockerStepsEffect)
        factoryOf(::ObserveUserChangesEffect)
        // The parameters given at get time and this scope go to a new ObserveZonesEffectFactory,
        // which builds the result.
        factory { params -> ObserveZonesEffectFactory().invoke(this, params) }
        factoryOf(::OpenBurgerEffect)
        factory {
            // The only definition here that passes profileInteractor. Its coordinator is the
            // CarsPath one.
            OpenProfileBonusEffect(
                coordinator = get(named<CarsPath>()),
                profileInteractor = get(),
            )
        }
        factory {
            OpenSupportEffect(
                coordinator = get(named<CarsPath>()),
            )
        }
        factoryOf(::PermissionsResultEffect)
        factory {
            PreviewCarEffect(
                coordinator = get(named<CarsPath>()),
            )
        }
        factory {
            // Takes carSelectionMapCameraPublisher, which StartObserveRentEffect also gets, plus
            // carsMapCameraObserver, both resolved by type.
            SelectCarEffect(
                coordinator = get(named<CarsPath>()),
                carFocusObserver = get(),
                carSelectionMapCameraPublisher = get(),
                carsMapCameraObserver = get(),
            )
        }
        factoryOf(::SelectClosestCarEffect)
        factoryOf(::SelectGasStationEffect)
        factory {
            // Needs the CarsPath qualifier, so it is written out even though its other three
            // arguments resolve by type.
            SelectRegionEffect(
                coordinator = get(named<CarsPath>()),
                changeRegionInteractor = get(),
                regionsInteractor = get(),
                errorUiMapper = get(),
            )
        }
        factoryOf(::SetMapReadyEffect)
        factoryOf(::ShowClosestCarInfoEffect)
        factoryOf(::ShowRouteEffect)
        // The initialization flag lives in the named single, so it survives each
        // StartInitFlowEffect instance. A written-out factory is needed only because factoryOf
        // cannot pass the name.
        factory { StartInitFlowEffect(handleInitializationCache = get(named(HANDLE_INITIALIZATION_CACHE))) }
        factoryOf(::StartMapMediatorEffect)
        factoryOf(::StartObserveCarCoversEffect)
        factoryOf(::StartObserveCarModelsEffect)
        factoryOf(::StartObserveCarRouteEffect)
        factoryOf(::StartObserveCarsEffect)
        factoryOf(::StartObserveCarsHighlightsUpdateAllowingEffect)
        factoryOf(::StartObserveCarsMapDeeplinkEffect)
        factoryOf(::StartObserveCarsMapUpdateAllowingEffect)
        factoryOf(::StartObserveGasStationRouteEffect)
        factoryOf(::StartObserveLocationEffect)
        factoryOf(::StartObserveMapBlockersEffect)
        factory {
            // Takes seventeen named arguments. It is the only effect here bound to the RentPath
            // coordinator, which it takes alongside the CarsPath one. It is also the only one
            // given JobsHolder explicitly, and that argument is the module-wide single.
            StartObserveRentEffect(
                rentObserver = get(),
                rentPublisher = get(),
                rentCoordinator = get(named<RentPath>()),
                carsCoordinator = get(named<CarsPath>()),
                carsEvents = get(),
                analytics = get(),
                freeCarsModeObserver = get(),
                freeCarsModePublisher = get(),
                carSelectionMapCameraPublisher = get(),
                activeFiltersChanger = get(),
                carFocusPublisher = get(),
                rentMapUpdatesPublisher = get(),
                carsMapBlockersObserver = get(),
                startAppBlockerStepObserver = get(),
                jobsHolder = get(),
                walletBalanceRefresher = get(),
                userB2bStatusInteractor = get(),
            )
        }
        factoryOf(::StartObserveTriggerUpdateCarsHighlightEffect)
        factoryOf(::StartObserveUnreadMessagesEffect)
        factoryOf(::StartUpdateCarsEffect)
        factoryOf(::StartUpdateCarsHighlightEffect)
        factoryOf(::StartUpdateCarsMarkersDataEffect)
        // StopMapMediatorEffect and the Stop effects below are built anew on each resolution. None
        // of them ever reuses the instance of its matching Start effect.
        factoryOf(::StopMapMediatorEffect)
        factoryOf(::StopObserveCarCoversEffect)
        factoryOf(::StopObserveCarModelsEffect)
        factoryOf(::StopObserveCarPreviewSelectionEffect)
        factoryOf(::StopObserveCarRouteEffect)
        factoryOf(::StopObserveCarsEffect)
        factoryOf(::StopObserveCarsHighlightsUpdateAllowingEffect)
        factoryOf(::StopObserveCarsMapDeeplinkEffect)
        factoryOf(::StopObserveCarsMapUpdateAllowingEffect)
        factoryOf(::StopObserveGasStationRouteEffect)
        factoryOf(::StopObserveLocationEffect)
        factoryOf(::StopObserveMapBlockersEffect)
        factoryOf(::StopObserveRentEffect)
        // Although it is declared among the Stop effects, Koin matches by type, so its place in
        // this list has no bearing on resolution.
        factoryOf(::StartObserveTriggerRouteEffect)
        factoryOf(::StopObserveTriggerRouteEffect)
        factoryOf(::StopObserveTriggerUpdateCarsHighlightEffect)
        factoryOf(::StopObserveUnreadMessagesEffect)
        factoryOf(::StopUpdateCarsEffect)
        factoryOf(::StopUpdateCarsHighlightEffect)
        factoryOf(::StopUpdateCarsMarkersDataEffect)
        factory {
            // Takes tutorialInteractor with the CarsPath coordinator, whereas
            // CheckTutorialStoriesEffect pairs the same interactor with the OverlayPath
            // coordinator.
            StoryDeeplinkEffect(
                tutorialInteractor = get(),
                coordinator = get(named<CarsPath>()),
            )
        }
        factoryOf(::UpdateCameraIdleEffect)
        factoryOf(::UpdateCameraMoveEffect)
        factory {
            // The B2B status interactor goes to a parameter named isUserB2bStatusInteractor here.
            // Only the parameter type and the absence of a qualifier decide what Koin supplies.
            UpdateInAppStoriesEffect(
                resourceManager = get(),
                carsCoordinator = get(named<CarsPath>()),
                inAppStoriesInteractor = get(),
                isUserB2bStatusInteractor = get(),
                startAppBlockerStepPublisher = get(),
            )
        }
    }
}
