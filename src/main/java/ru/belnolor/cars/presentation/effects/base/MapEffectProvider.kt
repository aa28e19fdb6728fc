/*
 * Maps each map-screen intent to the effect object that carries it out, fetching that effect from
 * the Koin container at the moment the intent is resolved. A caller hands a MapIntent to
 * resolveEffect, which picks the matching branch and returns the effect under the common type
 * MapEffect<MapIntent>, so every intent can be dispatched through one signature. The provider
 * holds no state between calls. Start and stop intents resolve separate effect classes, so any job
 * or flag that one starts and the other ends has to be reachable through the Koin-provided
 * instances. The when is an expression with no else branch, so adding a new MapIntent case without
 * a branch here fails to compile.
 */
package ru.belnolor.cars.presentation.effects.base

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.ChallengeShakeEffect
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
import ru.belnolor.cars.presentation.effects.StartObserveTriggerRouteEffect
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
 * Implementing KoinComponent is what makes the reified get<T>() calls below resolve against the
 * application's Koin container. The class has no constructor parameters and no fields, so one
 * instance can serve any number of calls. Whether two calls get the same effect object or a fresh
 * one depends only on how each effect is declared in its Koin module (single versus factory). An
 * effect with no definition fails with Koin's resolution exception when its intent is first
 * resolved, not when the provider is created.
 */
class MapEffectProvider : KoinComponent {

    /**
     * The suppression covers the cast at the end of the when. Each branch yields its own effect
     * type, and the cast lifts the result to MapEffect<MapIntent>. Generic arguments are erased at
     * runtime, so the cast checks only that the object is a MapEffect. If a branch pairs an intent
     * with an effect written for a different intent type, nothing fails here; the mismatch shows
     * up as a ClassCastException once the effect reads the intent. Each branch uses `is` or
     * equality on the intent, and the first match wins; no type in this list is nested in another
     * one it would shadow, except the ObserveForceDeeplinks group near the end.
     */
    @Suppress("UNCHECKED_CAST")
    fun resolveEffect(intent: MapIntent): MapEffect<MapIntent> = when (intent) {
        is MapIntent.View.HandleBurgerClick -> get<OpenBurgerEffect>()
        is MapIntent.View.HandleSupportClick -> get<OpenSupportEffect>()
        is MapIntent.View.HandleFreeCarsClick -> get<ClickFreeCarsEffect>()
        is MapIntent.View.HandleLocationClick -> get<ClickLocationEffect>()
        is MapIntent.View.HandleMoveToAddressClick -> get<ClickMoveToAddressEffect>()
        is MapIntent.View.HandleMapObjectClick -> get<ClickMapObjectEffect>()
        is MapIntent.View.HandleMapClick -> get<ClickMapEffect>()
        is MapIntent.View.HandleFiltersClick -> get<ClickFiltersEffect>()
        is MapIntent.View.ChallengeShake -> get<ChallengeShakeEffect>()
        is MapIntent.View.HandleMapLongClick -> get<LongClickMapEffect>()
        is MapIntent.View.HandleSearchClick -> get<ClickSearchEffect>()
        is MapIntent.View.HandleProfileBonusClick -> get<OpenProfileBonusEffect>()
        is MapIntent.View.HandleTabBarItemClick -> get<ClickTabBarItemEffect>()

        is MapIntent.StartAppBlockerStep.CheckLocationPermissions -> {
            // The StartAppBlockerStep checks are resolved here one effect per step. The provider
            // only maps a step to its effect. It does not decide which step runs next or whether a
            // step is skipped; that order comes from whoever sends the intents, such as the step
            // observer resolved for ObserveStartAppBlockerSteps.
            get<CheckLocationPermissionsEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckLocationEnabled -> {
            // This branch resolves its effect separately from the permission check above. Even
            // though enabling location usually follows granting permission, neither effect is
            // passed the other's result by this provider.
            get<CheckLocationEnabledEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckTutorialStories -> {
            // The tutorial-story step and the in-app-story step below resolve different effect
            // classes. A change to how one kind of story is checked does not reach the other
            // through this mapping.
            get<CheckTutorialStoriesEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckInAppStories -> {
            get<CheckInAppStoriesEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckDebt -> {
            // Like the other blocker steps, this branch is matched by type with `is`, so the
            // intent may carry data that the effect reads.
            get<CheckDebtEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckAppUpdates -> {
            // Resolved fresh or shared depending on its Koin declaration, as with every other
            // branch.
            get<CheckAppUpdatesEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckRatingChanges -> {
            get<CheckRatingChangesEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckScreenAction -> {
            // The screen-action step maps one-to-one onto its effect. Any data the step carries is
            // read by the effect from the intent passed to it, not by this provider.
            get<CheckScreenActionEffect>()
        }
        is MapIntent.StartAppBlockerStep.CheckAdditionalHints -> {
            // This is the last brace-wrapped blocker step in this group. Two more step cases,
            // CheckClosestCar and ObserveStopAppBlockerSteps, appear further down and are matched
            // by equality rather than by type.
            get<CheckAdditionalHintsEffect>()
        }

        is MapIntent.HandlePermissionResult -> get<PermissionsResultEffect>()
        is MapIntent.LoadZones -> get<LoadZonesEffect>()
        is MapIntent.LoadRegions -> get<LoadRegionsEffect>()
        is MapIntent.StartObserveLocation -> get<StartObserveLocationEffect>()
        is MapIntent.StopObserveLocation -> get<StopObserveLocationEffect>()
        is MapIntent.UpdateIdleCamera -> get<UpdateCameraIdleEffect>()
        is MapIntent.UpdateMoveCamera -> get<UpdateCameraMoveEffect>()
        is MapIntent.SelectCar -> get<SelectCarEffect>()
        is MapIntent.SelectRegion -> get<SelectRegionEffect>()
        is MapIntent.ObserveMapActions -> get<ObserveMapActionsEffect>()
        is MapIntent.StartObserveRent -> get<StartObserveRentEffect>()
        is MapIntent.StopObserveRent -> get<StopObserveRentEffect>()
        is MapIntent.ObserveInvoice -> get<ObserveInvoiceEffect>()
        is MapIntent.StartObserveCars -> get<StartObserveCarsEffect>()
        is MapIntent.StopObserveCars -> get<StopObserveCarsEffect>()
        is MapIntent.StartUpdateCarsMarkersData -> get<StartUpdateCarsMarkersDataEffect>()
        is MapIntent.StopUpdateCarsMarkersData -> get<StopUpdateCarsMarkersDataEffect>()
        is MapIntent.ShowRoute -> get<ShowRouteEffect>()
        is MapIntent.HideRoute -> get<HideRouteEffect>()
        is MapIntent.StartObserveRoute -> get<StartObserveCarRouteEffect>()
        is MapIntent.StopObserveRoute -> get<StopObserveCarRouteEffect>()
        is MapIntent.StartObserveTriggerRoute -> get<StartObserveTriggerRouteEffect>()
        is MapIntent.StopObserveTriggerRoute -> get<StopObserveTriggerRouteEffect>()
        is MapIntent.LoadGasStations -> get<LoadGasStationsEffect>()
        is MapIntent.SelectGasStation -> get<SelectGasStationEffect>()
        is MapIntent.StartObserveGasStationRoute -> get<StartObserveGasStationRouteEffect>()
        is MapIntent.StopObserveGasStationRoute -> get<StopObserveGasStationRouteEffect>()
        is MapIntent.LoadPoi -> get<LoadPoiEffect>()
        is MapIntent.UpdateInAppStories -> get<UpdateInAppStoriesEffect>()
        is MapIntent.InitStartAppBlockerSteps -> get<InitStartAppBlockerStepsEffect>()
        is MapIntent.StartAppBlockerStep.ObserveStartAppBlockerSteps -> {
            // This step case sits apart from the checks above but still belongs to the
            // StartAppBlockerStep group. It is kept separate from InitStartAppBlockerStepsEffect
            // on the line above, so initializing the step list and observing its progress are two
            // distinct effects, each triggered by its own intent.
            get<ObserveStartAppBlockerStepsEffect>()
        }

        is MapIntent.SetDebugShakerAvailable -> get<ChangeDebugShakerAvailabilityEffect>()

        is MapIntent.HandleDeeplink -> get<HandleDeeplinkEffect>()

        is MapIntent.SelectClosestCar -> get<SelectClosestCarEffect>()
        is MapIntent.ObserveFeedback -> get<ObserveFeedbackEffect>()
        is MapIntent.ObserveRadarResult -> get<ObserveRadarResultEffect>()
        is MapIntent.ObserveFreeCarsMode -> get<ObserveFreeCarsModeEffect>()
        is MapIntent.ObservePoiInvalidation -> get<ObservePoiInvalidationEffect>()
        is MapIntent.CheckRadarStatus -> get<CheckRadarStatusEffect>()
        is MapIntent.PreviewCar -> get<PreviewCarEffect>()

        is MapIntent.ObserveLocationClick -> get<ObserveLocationClickEffect>()
        is MapIntent.ObserveCarSelection -> get<ObserveCarSelectionEffect>()
        is MapIntent.ObserveMoveToAddress -> get<ObserveMoveToAddressEffect>()

        is MapIntent.ObserveZones -> get<ObserveZonesEffect>()

        is MapIntent.StartMapMediator -> get<StartMapMediatorEffect>()
        is MapIntent.StopMapMediator -> get<StopMapMediatorEffect>()
        is MapIntent.CheckUpdateCars -> get<CheckUpdateCarsEffect>()
        is MapIntent.StartUpdateCars -> get<StartUpdateCarsEffect>()
        is MapIntent.StopUpdateCars -> get<StopUpdateCarsEffect>()
        is MapIntent.MoveToUserLocation -> get<MoveToUserLocationEffect>()
        is MapIntent.MoveToLocation -> get<MoveToLocationEffect>()
        is MapIntent.MoveToFocussedBoundLocation -> get<MoveToFocussedBoundLocationEffect>()
        is MapIntent.StartObserveCarsMapUpdateAllowing -> {
            // The start and stop intents for allowing car-map updates resolve two different
            // classes. Because this provider keeps no reference to the started effect, the stop
            // effect can only end that observation through state reachable from its own instance
            // or its dependencies.
            get<StartObserveCarsMapUpdateAllowingEffect>()
        }
        is MapIntent.StopObserveCarsMapUpdateAllowing -> {
            // This is the stop half of the pair above. Sending it without a prior start is passed
            // through here unchanged; what happens then is up to the effect.
            get<StopObserveCarsMapUpdateAllowingEffect>()
        }
        is MapIntent.MoveToInitialLocation -> get<MoveToInitialLocationEffect>()
        is MapIntent.ChangeNavigationMode -> get<ChangeNavigationModeEffect>()
        is MapIntent.ObserveUserChanges -> get<ObserveUserChangesEffect>()
        is MapIntent.ObserveRegionChanges -> get<ObserveRegionChangesEffect>()
        is MapIntent.SetMapReady -> get<SetMapReadyEffect>()
        is MapIntent.StartInitFlow -> get<StartInitFlowEffect>()
        is MapIntent.StartObserveCarCovers -> get<StartObserveCarCoversEffect>()
        is MapIntent.StopObserveCarCovers -> get<StopObserveCarCoversEffect>()
        is MapIntent.ClearMap -> get<ClearMapEffect>()
        is MapIntent.ClearLoadedCarsArea -> get<ClearLoadedCarsAreaEffect>()
        is MapIntent.ShowClosestCarInfo -> get<ShowClosestCarInfoEffect>()
        is MapIntent.StartObserveCarsHighlightUpdateAllowing ->
            get<StartObserveCarsHighlightsUpdateAllowingEffect>()
        is MapIntent.StopObserveCarsHighlightUpdateAllowing ->
            get<StopObserveCarsHighlightsUpdateAllowingEffect>()
        is MapIntent.StartObserveTriggerUpdateCarsHighlight ->
            get<StartObserveTriggerUpdateCarsHighlightEffect>()
        is MapIntent.StopObserveTriggerUpdateCarsHighlight ->
            get<StopObserveTriggerUpdateCarsHighlightEffect>()
        is MapIntent.StartUpdateCarsHighlight -> get<StartUpdateCarsHighlightEffect>()
        is MapIntent.StopUpdateCarsHighlight -> get<StopUpdateCarsHighlightEffect>()
        is MapIntent.ObserveMapControls -> get<ObserveMapControlsEffect>()
        is MapIntent.StartObserveCarsMapDeeplink -> get<StartObserveCarsMapDeeplinkEffect>()
        is MapIntent.StopObserveCarsMapDeeplink -> get<StopObserveCarsMapDeeplinkEffect>()
        is MapIntent.StartObserveCarModels -> get<StartObserveCarModelsEffect>()
        is MapIntent.StopObserveCarModels -> get<StopObserveCarModelsEffect>()
        is MapIntent.StartObserveCarPreviewSelection -> get<ObserveCarPreviewSelectionEffect>()
        is MapIntent.StopObserveCarPreviewSelection -> get<StopObserveCarPreviewSelectionEffect>()
        is MapIntent.ObserveBonusUsageChanges -> get<ObserveBonusUsageChangesEffect>()
        is MapIntent.CheckMapToastAction -> get<CheckMapToastNotificationEffect>()
        // From here on, most branches have no `is`, so the intent is compared by equality with a
        // single object value. These cases carry no data, and any instance-specific information
        // must come from elsewhere.
        MapIntent.StartAppBlockerStep.ObserveStopAppBlockerSteps -> {
            // The stop intent for start-app blocker steps resolves StopObserveMapBlockersEffect,
            // the class paired by name with StartObserveMapBlockersEffect a few lines below.
            // Changing that effect affects both of these intents.
            get<StopObserveMapBlockersEffect>()
        }

        // CarsMapBlocker is a separate intent group from StartAppBlockerStep, and this object case
        // is matched by equality like its neighbours.
        MapIntent.CarsMapBlocker.StartObserveMapBlockers -> get<StartObserveMapBlockersEffect>()
        // CheckStoriesEffect is a different class from the CheckTutorialStoriesEffect and
        // CheckInAppStoriesEffect used by the start-app blocker steps.
        MapIntent.CarsMapBlocker.CheckStories -> get<CheckStoriesEffect>()
        // This is a StartAppBlockerStep case matched by equality, unlike the brace-wrapped step
        // branches above that use `is`.
        MapIntent.StartAppBlockerStep.CheckClosestCar -> get<CheckClosestCarEffect>()
        // This is the start half of the unread-messages pair. The matching stop on the next line
        // resolves its own effect instance.
        MapIntent.StartObserveUnreadMessages -> get<StartObserveUnreadMessagesEffect>()
        // As with the other stop branches, no link to the effect resolved by the start intent is
        // kept here.
        MapIntent.StopObserveUnreadMessages -> get<StopObserveUnreadMessagesEffect>()
        // The intent and effect names differ in word order; the branch pairs them exactly as
        // written.
        MapIntent.ObserveAccountMosRuConfirmation -> get<ObserveMosRuAccountConfirmationEffect>()

        // The bare ObserveForceDeeplinks object is compared by equality, so it only matches
        // itself. The nested LotteryAction and StoryAction cases below reach their own branches
        // instead of falling into this one.
        MapIntent.ObserveForceDeeplinks -> get<ObserveForcedDeeplinksEffect>()
        // LotteryAction is a single object matched by equality, while StoryAction on the next line
        // is matched by type, so only the story case can carry per-intent data into its effect.
        MapIntent.ObserveForceDeeplinks.LotteryAction -> get<LotteryDeeplinkEffect>()
        is MapIntent.ObserveForceDeeplinks.StoryAction -> get<StoryDeeplinkEffect>()
    } as MapEffect<MapIntent>

}
