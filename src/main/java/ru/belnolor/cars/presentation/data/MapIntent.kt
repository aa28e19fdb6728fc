/*
 * Declares the closed set of intents the map screen accepts, as one sealed hierarchy, so a `when`
 * over MapIntent can list every case without an else branch. Requests with no arguments are
 * singleton objects. Requests that carry arguments are data classes whose defaults let callers
 * pass only what differs. Many intents come in Start/Stop pairs; this file only declares them, so
 * any order needed between a pair is up to whatever handles them. Intents marked internal can only
 * be created inside this module.
 */
package ru.belnolor.cars.presentation.data

import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarInfoId
import ru.belnolor.cars.domain.entity.CarRouteParams
import ru.belnolor.cars.domain.entity.RegionId
import ru.belnolor.cars.domain.entity.RouteId
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.gas_stations.domain.entity.GasStationId
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.data.LatLon

/**
 * Adding a subclass breaks every exhaustive `when` over MapIntent that has no else branch until
 * that `when` handles the new case.
 */
sealed class MapIntent {

    /**
     * targetPoint has three distinct states: the default SelectedRegion, an explicit Point, or an
     * explicit null passed by the caller. SelectRegion(id) and SelectRegion(id, null) are
     * therefore not equal.
     */
    data class SelectRegion(
        val id: RegionId,
        val targetPoint: TargetPoint? = TargetPoint.SelectedRegion,
    ) : MapIntent() {
        /**
         * Sealed, so code that reads targetPoint can cover both variants exhaustively.
         */
        sealed interface TargetPoint {
            data object SelectedRegion : TargetPoint
            /**
             * Carries its own zoom, separate from the region, so a caller can pick both the
             * coordinates and the scale.
             */
            data class Point(val latLon: LatLon, val zoom: Float) : TargetPoint
        }
    }

    /**
     * Only latLon and zoom are required. MoveToLocation(p, 15f) means padding 0, animate true, and
     * null bearing and tilt. Because onMoved is part of data-class equality and lambdas compare by
     * reference, two intents with the same coordinates but separately created callbacks are not
     * equal.
     */
    data class MoveToLocation(
        val latLon: LatLon,
        val zoom: Float,
        val padding: Int = 0,
        val animate: Boolean = true,
        val bearing: Double? = null,
        val tilt: Float? = null,
        val onMoved: (() -> Unit)? = null,
    ) : MapIntent()

    /**
     * The optional callback also takes part in equals, so two instances with different lambdas
     * differ.
     */
    data class MoveToUserLocation(
        val onMoved: (() -> Unit)? = null
    ) : MapIntent()

    /**
     * With no arguments, bearing is null and isMoveToMyLocationFallback is true; callers must pass
     * false explicitly to turn the flag off.
     */
    data class MoveToFocussedBoundLocation(
        val bearing: Double? = null,
        val isMoveToMyLocationFallback: Boolean = true,
    ) : MapIntent()

    object MoveToInitialLocation : MapIntent()

    data class ChangeNavigationMode(
        val on: Boolean
    ) : MapIntent()

    /**
     * LoadRegions() is the same as LoadRegions(allowCache = true, initCurrentRegion = false).
     */
    data class LoadRegions(
        val allowCache: Boolean = true,
        val initCurrentRegion: Boolean = false
    ) : MapIntent()

    sealed class StartAppBlockerStep : MapIntent() {

        internal object ObserveStartAppBlockerSteps : MapIntent()

        internal object ObserveStopAppBlockerSteps : MapIntent()

        internal object CheckAppUpdates : MapIntent()

        internal object CheckLocationPermissions : MapIntent()

        internal object CheckLocationEnabled : MapIntent()

        internal object CheckInAppStories : MapIntent()

        internal object CheckRatingChanges : MapIntent()

        internal object CheckAdditionalHints : MapIntent()

        internal object CheckDebt : MapIntent()

        internal object CheckClosestCar : MapIntent()

        internal object CheckTutorialStories : MapIntent()

        internal object CheckScreenAction : MapIntent()
    }

    /**
     * Any reference to this class or its members produces a deprecation warning at compile time.
     */
    @Deprecated("")
    sealed class CarsMapBlocker : MapIntent() {

        internal object StartObserveMapBlockers : MapIntent()

        internal object CheckStories : MapIntent()
    }

    internal object InitStartAppBlockerSteps : MapIntent()

    internal object CheckRadarStatus : MapIntent()

    internal object CheckMapToastAction : MapIntent()

    internal object CheckUpdateCars : MapIntent()

    internal object UpdateInAppStories : MapIntent()

    internal object StartObserveGasStationRoute : MapIntent()

    internal object StopObserveGasStationRoute : MapIntent()

    /**
     * Plain objects without internal, such as this one, can be created and sent from other
     * modules. The internal ones cannot.
     */
    object ObserveMapActions : MapIntent()

    object StartObserveCars : MapIntent()

    object StopObserveCars : MapIntent()

    object LoadPoi : MapIntent()

    internal object StartObserveCarsMapDeeplink : MapIntent()

    internal object StopObserveCarsMapDeeplink : MapIntent()

    internal object StartObserveCarsMapUpdateAllowing : MapIntent()

    internal object StopObserveCarsMapUpdateAllowing : MapIntent()

    internal object StartObserveCarsHighlightUpdateAllowing : MapIntent()

    internal object StopObserveCarsHighlightUpdateAllowing : MapIntent()

    internal object StartUpdateCars : MapIntent()

    internal object StopUpdateCars : MapIntent()

    object StartUpdateCarsMarkersData : MapIntent()

    internal object StopUpdateCarsMarkersData : MapIntent()

    internal object ClearLoadedCarsArea : MapIntent()

    object StartObserveCarModels : MapIntent()

    object StopObserveCarModels : MapIntent()

    object StartObserveCarCovers : MapIntent()

    object StopObserveCarCovers : MapIntent()

    internal object ObserveRegionChanges : MapIntent()

    internal object ObservePoiInvalidation : MapIntent()

    internal object ObserveFreeCarsMode : MapIntent()

    internal object StartInitFlow : MapIntent()

    data class ShowRoute(val params: CarRouteParams) : MapIntent()

    data class HideRoute(val routeId: RouteId) : MapIntent()

    /**
     * No parameter has a default, so every caller must state modelId, which may be null, and both
     * flags.
     */
    data class SelectClosestCar(
        val modelId: String?,
        val isCardExpanded: Boolean,
        val ignoreAutoChoose: Boolean
    ) : MapIntent()

    object ShowClosestCarInfo : MapIntent()

    internal object ClearMap : MapIntent()

    data class StartObserveRoute(val carId: CarId) : MapIntent()

    internal object StopObserveRoute : MapIntent()

    object StartObserveLocation : MapIntent()

    object StopObserveLocation : MapIntent()

    object StartObserveRent : MapIntent()

    object StopObserveRent : MapIntent()

    object StartObserveTriggerRoute : MapIntent()

    object StopObserveTriggerRoute : MapIntent()

    object StartObserveTriggerUpdateCarsHighlight : MapIntent()

    object StopObserveTriggerUpdateCarsHighlight : MapIntent()

    object StartUpdateCarsHighlight : MapIntent()

    object StopUpdateCarsHighlight : MapIntent()

    /**
     * Has the same payload as UpdateIdleCamera. The two types differ only by class, not by a
     * field, so a `when` tells them apart by type.
     */
    data class UpdateMoveCamera(val camera: MapCamera) : MapIntent()

    data class UpdateIdleCamera(val camera: MapCamera) : MapIntent()

    object ObserveBonusUsageChanges : MapIntent()

    /**
     * SelectCar(id) means a null source and isCardExpanded false.
     */
    data class SelectCar(
        val carInfoId: CarInfoId,
        val source: String? = null,
        val isCardExpanded: Boolean = false
    ) : MapIntent()

    data class PreviewCar(val carInfoId: CarInfoId) : MapIntent()

    data class SelectGasStation(val gasStationId: GasStationId) : MapIntent()

    object StartObserveUnreadMessages : MapIntent()

    object StopObserveUnreadMessages : MapIntent()

    object StartObserveCarPreviewSelection : MapIntent()

    object StopObserveCarPreviewSelection : MapIntent()

    object LoadGasStations : MapIntent()

    object StartMapMediator : MapIntent()

    object StopMapMediator : MapIntent()

    object ObserveMapControls : MapIntent()

    object ObserveCarSelection : MapIntent()

    object ObserveInvoice : MapIntent()

    object ObserveAccountMosRuConfirmation : MapIntent()

    object ObserveFeedback : MapIntent()

    object ObserveMoveToAddress : MapIntent()

    object ObserveZones : MapIntent()

    data class LoadZones(val carId: String? = null) : MapIntent()

    /**
     * Declared as a data object, so its toString prints the plain name instead of a hash. The
     * intents nested inside it are referenced through its name, such as
     * ObserveForceDeeplinks.LotteryAction.
     */
    data object ObserveForceDeeplinks : MapIntent() {

        data object LotteryAction : MapIntent()

        // Equality depends only on storyId, so two StoryAction values with the same id are equal.
        data class StoryAction(val storyId: String) : MapIntent()
    }

    object ObserveUserChanges : MapIntent()

    object ObserveLocationClick : MapIntent()

    object ObserveRadarResult : MapIntent()

    /**
     * Wraps the permission outcome as one value, so a receiver gets the whole PermissionData from
     * a single intent.
     */
    data class HandlePermissionResult(val data: PermissionData) : MapIntent()

    data class SetMapReady(val ready: Boolean) : MapIntent()

    data class SetDebugShakerAvailable(val available: Boolean) : MapIntent()

    /**
     * The deeplink defaults to null, so HandleDeeplink() and HandleDeeplink(null) are equal.
     */
    data class HandleDeeplink(val deeplink: DeliDeeplink? = null) : MapIntent()

    /**
     * Unlike the other nested groups, every member here extends View. A single `is View` branch
     * therefore matches every user-action intent below.
     */
    sealed class View : MapIntent() {

        object HandleBurgerClick : View()

        object HandleProfileBonusClick : View()

        object HandleFreeCarsClick : View()

        data class HandleLocationClick(
            val data: LocationActionState
        ) : View()

        object HandleFiltersClick : View()

        data object HandleMoveToAddressClick : View()

        /**
         * Equality follows the wrapped ClickableMapObject, so it depends on how that type defines
         * equals.
         */
        data class HandleMapObjectClick(val mapObject: ClickableMapObject) : View()

        data class HandleMapLongClick(val coordinates: DGisCoordinates) : View()

        object HandleMapClick : View()

        object HandleSearchClick : View()

        object HandleSupportClick : View()

        data class HandleTabBarItemClick(val action: UiBlockAction) : View()

        /**
         * Carries ChallengeShakerStartParams as a View intent, so it is also matched by an `is
         * View` check.
         */
        data class ChallengeShake(val params: ChallengeShakerStartParams): View()
    }
}
