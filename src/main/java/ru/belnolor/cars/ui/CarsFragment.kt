/*
 * Hosts the car map screen. A single DeliMapWidget sits in the first frame and is driven only by
 * commands, while CarsViewModel receives every gesture, overlay action and permission result as a
 * MapIntent. In the other direction, the view model's map state, object state, controls state and
 * one-shot commands are observed per view lifecycle and turned into widget commands, overlay calls
 * or plugin dialogs. Map padding is built in MapInsets from three sources: the system top inset,
 * the overlay insets and the map state's bottom padding; every change resends the padding and
 * re-centres the map. A challenge shaker manager follows the fragment's resume, pause and dialog
 * events.
 */
package ru.belnolor.cars.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.unit.IntRect
import androidx.lifecycle.lifecycleScope
import dev.androidbroadcast.vbpd.viewBinding
import kotlinx.coroutines.flow.launchIn
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.activity.addCallback
import org.koin.core.qualifier.named
import ru.belnolor.cars.R
import ru.belnolor.cars.databinding.FragmentCarsBinding
import ru.belnolor.cars.di.CarsFeatureModule
import ru.belnolor.cars.domain.entity.RouteMapData
import ru.belnolor.cars.domain.entity.marker.CarHighlightMarkers
import ru.belnolor.cars.domain.entity.marker.GasStationsMarkers
import ru.belnolor.cars.domain.entity.marker.RegionsMapMarkers
import ru.belnolor.cars.domain.interactor.CarsMapOverlayObserver
import ru.belnolor.cars.domain.interactor.CarsMapOverlayPublisher
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.navigation.CarsRouter
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.navigation.OverlayRouter
import ru.belnolor.cars.navigation.RentPath
import ru.belnolor.cars.navigation.RentRouter
import ru.belnolor.cars.presentation.CarsControlsViewState
import ru.belnolor.cars.presentation.CarsMapStateViewState
import ru.belnolor.cars.presentation.CarsObjectsViewState
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsViewModel
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.ProfileBonusUiState
import ru.belnolor.cars.presentation.worker.ChallengeShakerDisabledManager
import ru.belnolor.cars.presentation.worker.ChallengeShakerEnabledManager
import ru.belnolor.cars.presentation.worker.OverlayFragmentManager
import ru.belnolor.cars.ui.view.map_overlay.MapOverlay
import ru.belnolor.cars.ui.view.map_overlay.MapOverlayAction
import ru.belnolor.cars.ui.view.map_overlay.MapOverlayCallback
import ru.belnolor.cars.ui.view.map_overlay.compose.OverlayState
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.extensions.showConfirmationDialog
import ru.belnolor.components.view.extensions.showGeoPermissionDialog
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.SetLocationEnabledCommand
import ru.belnolor.map_new.domain.commands.SetNavigationModeCommand
import ru.belnolor.map_new.domain.commands.SetPaddingCommand
import ru.belnolor.map_new.domain.commands.ShowCirclesCommand
import ru.belnolor.map_new.domain.commands.ShowMarkersCommand
import ru.belnolor.map_new.domain.commands.ShowPolygonsCommand
import ru.belnolor.map_new.domain.commands.ShowPolylineCommand
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.map_new.domain.object_ids.CircleId
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.DeliMapWidget
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.branch
import ru.belnolor.util.android.plugins.SinglePermissionResult
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.util.extensions.orFalse

class CarsFragment : BaseFragment(R.layout.fragment_cars) {

    /**
     * Bound to the current view through the vbpd delegate, so it is used only from the view hooks
     * and from observers scoped to viewLifecycleOwner.
     */
    private val viewBinding: FragmentCarsBinding by viewBinding(FragmentCarsBinding::bind)

    /**
     * Resolved through Koin's viewModel delegate on first access and registered once as an
     * observer of the fragment lifecycle, not the view lifecycle, so it keeps getting lifecycle
     * events across view recreation. Reading value here forces creation at that first access.
     */
    private val carsViewModel: CarsViewModel by lazy {
        viewModel<CarsViewModel>().value.also { lifecycle.addObserver(it) }
    }

    /**
     * The three routers are resolved from Koin only when a router plugin first asks for them;
     * SYNCHRONIZED makes that resolution happen once even if it is reached from several threads.
     */
    private val carsRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CarsRouter>()
    }

    private val rentRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RentRouter>()
    }

    private val overlayRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<OverlayRouter>()
    }

    /**
     * Read only by challengeShakerManager, to pick the shaker implementation.
     */
    private val featureToggleReader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<FeatureToggleReader>()
    }

    /**
     * Replaced through copy, never changed in place, by three writers: the top system inset
     * callback, the overlay inset callback and onMapStateChanged. Each writer calls
     * updateMapPadding afterwards.
     */
    private var mapInsets = MapInsets()

    /**
     * The toggle is read once, at the manager's first use, so a later change of the flag does not
     * affect this fragment instance. The enabled manager gets providers rather than values, so it
     * reads the fragment, the dialog plugins and the activity's DrawerOwner when it needs them;
     * activity as? DrawerOwner yields null when the host is not a DrawerOwner.
     */
    private val challengeShakerManager by lazy {
        when (featureToggleReader.read(Feature.ChallengeShaker)) {
            true -> ChallengeShakerEnabledManager(
                challengeShakerPublisher = get<ChallengeShakerPublisher>(),
                fragmentProvider = { this@CarsFragment },
                dialogPluginsProvider = {
                    plugins.filterIsInstance<DialogScreenPlugin>()
                },
                drawerOwnerProvider = { activity as? DrawerOwner },
                carsMapOverlayObserver = get<CarsMapOverlayObserver>(),
            )

            // Chosen when the toggle reads false; the fragment calls the same init, pause, resume
            // and refresh methods on either variant.
            false -> ChallengeShakerDisabledManager()
        }
    }

    /**
     * Its nested callback follows the view: it is registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    private val overlayFragmentManager by lazy {
        OverlayFragmentManager(
            fragmentProvider = { this },
            overlayPublisher = get<CarsMapOverlayPublisher>(),
        )
    }

    /**
     * Created once per fragment instance, not once per view, so the same widget outlives view
     * recreation; onBeforeViewRestore detaches it from any old parent before adding it to the new
     * layout.
     */
    private val mapWidget by lazy {
        DeliMapWidget(
            context = requireContext(),
            params = DeliMapStartParams(
                initialLocation = DeliMapStartParams.InitialLocation.CurrentRegion,
            ),
        )
    }

    /**
     * Both dialog plugins refresh the shaker when a dialog shows and when it is dismissed (see
     * handleCommand), so it can trigger again after any dialog closes.
     */
    private val dialogPlugin by lazy {
        // Modal and cancelable; handleCommand uses it for ShowAlert item dialogs.
        DialogScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Modal,
            cancelable = true,
            onDialogShowed = { resetChallengeShaker() },
        )
    }

    /**
     * Same modal style but without the explicit cancelable flag; it shows the geo-permission and
     * confirmation alerts.
     */
    private val bottomDialogPlugin by lazy {
        DialogScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Modal,
            onDialogShowed = { resetChallengeShaker() },
        )
    }

    /**
     * Shows ShowError commands as a sheet.
     */
    private val errorPlugin by lazy {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }

    /**
     * Requests go out through the RequestPermission command; the single result comes back into the
     * view model as a HandlePermissionResult intent.
     */
    private val permissionsPlugin by lazy {
        PermissionsScreenPlugin(
            resultCaller = { this },
            permissionResult = SinglePermissionResult { permissionResult ->
                carsViewModel.sendIntent(MapIntent.HandlePermissionResult(permissionResult))
            },
        )
    }

    /**
     * Each router plugin pairs a router with the PathDispatcher that Koin holds under the
     * qualifier named after that path type; both are fetched through providers, only when the
     * plugin asks.
     */
    private val carsRouterPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = {
                get<PathDispatcher<CarsPath>>(named<CarsPath>())
            },
            routerProvider = { carsRouter },
        )
    }

    private val rentRouterPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = {
                get<PathDispatcher<RentPath>>(named<RentPath>())
            },
            routerProvider = { rentRouter },
        )
    }

    private val overlayRouterPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = {
                get<PathDispatcher<OverlayPath>>(named<OverlayPath>())
            },
            routerProvider = { overlayRouter },
        )
    }

    private val contentInsetPlugin by lazy {
        ContentInsetScreenPlugin()
    }

    /**
     * Built eagerly at construction with the fragment and the container ids of the second, third
     * and fourth frames; the first frame holds the map widget.
     */
    private val featurePlugins = listOf(
        CarsFeatureModule.createCarsFeatureModule(
            { this },
            { R.id.second_frame },
            { R.id.third_frame },
            { R.id.fourth_frame },
        ),
    )

    /**
     * Building this list at construction reads every lazy plugin above, so all of them are created
     * together with the fragment; their context lambdas are read later, when a context exists.
     * dialogPlugin and bottomDialogPlugin are separate entries of the same type, and the enabled
     * shaker manager finds both through filterIsInstance.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        dialogPlugin,
        carsRouterPlugin,
        rentRouterPlugin,
        overlayRouterPlugin,
        bottomDialogPlugin,
        errorPlugin,
        permissionsPlugin,
        contentInsetPlugin,
    )

    /**
     * Hands the feature module list to BaseFragment as its modules.
     */
    override val modules = featurePlugins

    override fun onViewRestore() {
        super.onViewRestore()
        with(carsViewModel) {
            // Every observer here is bound to viewLifecycleOwner, so each view restore registers a
            // fresh set that stops together with that view.
            getMapStateViewState().observeNotNull(viewLifecycleOwner, ::onMapStateChanged)
            // Each branch fires its handler only for its own slice of the state, so a change in
            // one layer does not redraw the others. The flow is launched in the view lifecycle
            // scope, like the observers below.
            getObjectsViewState()
                .branch({ it.cars.markers }, ::onFreeCarsChanged)
                .branch({ it.cars.highlights }, ::onCirclesChanged)
                .branch({ it.zones }, ::onZonesChanged)
                .branch({ it.destinationArea?.options.orEmpty() }, ::onDestinationAreaChanged)
                .branch({ it.regions.options }, ::onRegionsChanged)
                .branch({ it.routes }, ::onRoutesChanged)
                .branch({ it.gasStations.options }, ::onGasStationsChanged)
                .branch({ it.pois.pinMarkers }, ::onMarkersChanged)
                .branch({ it.pois.hintMarkers }, ::onParkingChanged)
                .branch({ it.carsHighlight.options }, ::onHighlightMarkersChanged)
                .launchIn(viewLifecycleOwner.lifecycleScope)
            // Controls drive the overlay's visibility settings; commands arrive as a flow of
            // one-shot events and each emission is handled once.
            getControlsViewState().observeNotNull(viewLifecycleOwner, ::bindControls)
            getCommandFlow().observeFlow(viewLifecycleOwner, ::handleCommand)
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Only this hook starts the view model; the per-view hooks just observe it.
        carsViewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            // Only the top system inset is applied. The callback's second argument is the top
            // value, and it goes into topInsets, which is added to the overlay's own top inset.
            // The bottom is left to the map state's bottomPadding.
            contentInsetPlugin.attachContentView(mapWidget).setInsetsEnabled(
                isTopInsetsEnabled = true,
                isBottomInsetsEnabled = false,
            ) { _, topInset, _ ->
                mapInsets = mapInsets.copy(topInsets = topInset)
                updateMapPadding()
            }
            (mapWidget.parent as? ViewGroup)?.removeView(mapWidget)
            // mapWidget outlives the view, so after recreation it may still be attached to the
            // previous layout; Android's addView throws IllegalStateException for a child that
            // already has a parent, which is why the removal comes first.
            firstFrame.addView(mapWidget)
            // Camera and gesture callbacks are only turned into intents here; the view model
            // decides what to do with them.
            mapWidget.setOnCameraMoveListener { carsViewModel.sendIntent(MapIntent.UpdateMoveCamera(it)) }
            mapWidget.setOnCameraIdleListener { carsViewModel.sendIntent(MapIntent.UpdateIdleCamera(it)) }
            mapWidget.setOnMapObjectClickListener { clickableMapObject ->
                carsViewModel.sendIntent(MapIntent.View.HandleMapObjectClick(clickableMapObject))
            }
            mapWidget.setOnMapClickListener { carsViewModel.sendIntent(MapIntent.View.HandleMapClick) }
            mapWidget.setOnMapLongClickListener { mapCoordinates ->
                carsViewModel.sendIntent(MapIntent.View.HandleMapLongClick(mapCoordinates))
            }
            // A padding change is reported as an idle camera update, the same intent that is sent
            // when the camera stops moving.
            mapWidget.setOnMapPaddingChangedListener { carsViewModel.sendIntent(MapIntent.UpdateIdleCamera(it)) }
            mapOverlay.setOnActionListener(
                object : MapOverlayCallback {

                    // The overlay supplies left, top and right only; the bottom of overlayInsets
                    // belongs to onMapStateChanged and survives this copy.
                    override fun onInsetsChanged(insets: OverlayState.Insets) {
                        mapInsets = mapInsets.copy(
                            overlayInsets = mapInsets.overlayInsets.copy(
                                left = insets.left,
                                top = insets.top,
                                right = insets.right,
                            ),
                        )
                        updateMapPadding()
                    }

                    override fun onAction(action: MapOverlayAction) = dispatchOverlayAction(action)
                },
            )
            // Registered with viewLifecycleOwner, so the callback is removed with the view and a
            // new one is added on each restore. Back first closes an open drawer; if the host is
            // not a DrawerOwner, orFalse treats the drawer as closed and the activity finishes.
            activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
                val drawerOwner = this@CarsFragment.activity as? DrawerOwner

                if (drawerOwner?.isOpened().orFalse()) {
                    drawerOwner?.setOpened(false)
                } else {
                    activity?.finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors registerNestedCallback in onViewCreated, so registration and removal follow the
        // view's lifetime.
        overlayFragmentManager.unregisterNestedCallback()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume follow the fragment's own lifecycle, not the view's.
        challengeShakerManager.pause()
    }

    override fun onResume() {
        super.onResume()
        challengeShakerManager.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs on every view creation, and that can happen several times for one fragment
        // instance.
        challengeShakerManager.init()

        overlayFragmentManager.registerNestedCallback()
    }

    /**
     * Maps each overlay action to its matching view intent, one to one; TabBarItem, Location and
     * ChallengeShake carry their payload across.
     */
    private fun dispatchOverlayAction(action: MapOverlayAction) {
        when (action) {
            is MapOverlayAction.Burger -> carsViewModel.sendIntent(MapIntent.View.HandleBurgerClick)
            is MapOverlayAction.Search -> carsViewModel.sendIntent(MapIntent.View.HandleSearchClick)
            is MapOverlayAction.FreeCars -> carsViewModel.sendIntent(MapIntent.View.HandleFreeCarsClick)
            is MapOverlayAction.Support -> carsViewModel.sendIntent(MapIntent.View.HandleSupportClick)
            is MapOverlayAction.ProfileBonus -> carsViewModel.sendIntent(MapIntent.View.HandleProfileBonusClick)
            is MapOverlayAction.Filters -> carsViewModel.sendIntent(MapIntent.View.HandleFiltersClick)
            is MapOverlayAction.TabBarItem -> carsViewModel.sendIntent(MapIntent.View.HandleTabBarItemClick(action.item))
            is MapOverlayAction.MoveToAddress -> carsViewModel.sendIntent(MapIntent.View.HandleMoveToAddressClick)
            is MapOverlayAction.Location -> carsViewModel.sendIntent(MapIntent.View.HandleLocationClick(action.state))
            is MapOverlayAction.ChallengeShake -> carsViewModel.sendIntent(MapIntent.View.ChallengeShake(action.challenge))
        }
    }

    /**
     * Turns one-shot view model commands into dialogs, map widget commands, permission requests or
     * drawer changes.
     */
    private fun handleCommand(command: CarsViewCommand) {
        when (command) {
            is CarsViewCommand.ShowGeoPermissionsDeniedAlert -> {
                // The two geo-permission alerts go to bottomDialogPlugin, while ShowAlert goes to
                // the cancelable dialogPlugin.
                bottomDialogPlugin.showConfirmationDialog(withShakerReset(command.dismissAction)) { context }
            }

            is CarsViewCommand.ShowLocationDeniedAlert -> {
                bottomDialogPlugin.showGeoPermissionDialog(withShakerReset(command.dismissAction)) { context }
            }

            is CarsViewCommand.ShowAlert -> dialogPlugin.showItems(
                data = command.uiData,
                clickAction = command.clickAction,
                dismissAction = withShakerReset(command.dismissAction),
            )

            is CarsViewCommand.MoveMap -> mapWidget.sendCommand(
                MoveMapCommand(
                    command.coordinates,
                    command.animate,
                    command.padding,
                    command.zoom,
                    command.bearing,
                    command.tilt,
                    command.onMoveCompleted,
                ),
            )

            is CarsViewCommand.SwitchNavigationMode -> {
                mapWidget.sendCommand(SetNavigationModeCommand(command.mode))
            }

            is CarsViewCommand.ShowError -> {
                errorPlugin.showError(command.uiError, command.onActionClick)
            }

            is CarsViewCommand.RequestPermission -> {
                permissionsPlugin.requestPermission(command.permission)
            }

            is CarsViewCommand.ChangeDrawerState -> {
                // Does nothing when the host activity is not a DrawerOwner.
                val drawerOwner = activity as? DrawerOwner
                drawerOwner?.setOpened(command.open)
            }

            is CarsViewCommand.ApplyIntent -> {
                // Feeds an intent produced by the view model back into its own input, so it goes
                // through the same intent handling as user actions.
                carsViewModel.sendIntent(command.intent)
            }
        }
    }

    /**
     * Besides the location pin, map state owns the bottom padding; writing it into
     * overlayInsets.bottom keeps the overlay's left, top and right values. For example, a
     * bottomPadding of 240 with overlay insets left 16, top 32, right 16 gives a bottom padding of
     * 240 and leaves the other sides as they were.
     */
    private fun onMapStateChanged(mapState: CarsMapStateViewState) {
        mapWidget.sendCommand(
            SetLocationEnabledCommand(mapState.hasLocationPin),
        )
        mapInsets = mapInsets.copy(
            overlayInsets = mapInsets.overlayInsets.copy(bottom = mapState.bottomPadding),
        )
        updateMapPadding()
    }

    /**
     * Applies the whole controls state on every emission, so each overlay setting is rewritten
     * from the current state.
     */
    private fun bindControls(controls: CarsControlsViewState) {
        with(viewBinding) {
            progressView.setVisible(controls.isLoaderVisible)
            mapOverlay.setSupportActionVisibility(controls.isSupportVisible)
            mapOverlay.setMarketingHintVisibility(controls.isMarketingHintVisible)
            mapOverlay.setFiltersVisibility(controls.isFiltersVisible)
            mapOverlay.showLocationState(controls.locationActionState)
            // Any bottom info other than BottomBar or FreeCars hides the bottom info.
            mapOverlay.showBottomInfo(
                when (val bottomInfo = controls.bottomInfo) {
                    is CarsControlsViewState.BottomInfo.BottomBar -> {
                        MapOverlay.BottomInfo.BottomBar(uiData = bottomInfo.uiData)
                    }

                    is CarsControlsViewState.BottomInfo.FreeCars -> {
                        MapOverlay.BottomInfo.FreeCars(freeCarsActionUiState = bottomInfo.freeCarsActionUiState)
                    }

                    else -> MapOverlay.BottomInfo.Gone
                },
                controls.bottomActionsPadding,
            )
            setProfileBonus(controls.profileBonusUiState)
            // Search shows only when both search and filters are visible, so hiding the filters
            // also hides search.
            mapOverlay.setSearchVisibility(controls.isSearchVisible && controls.isFiltersVisible)
            mapOverlay.setChangeMyLocationVisibility(controls.isChangeMyLocationVisible)
            // The badge needs both a counter and visible navigation; otherwise showBadge(null)
            // clears any badge left by an earlier state.
            if (controls.messageCounterBadge != null && controls.isNavigationVisible) {
                mapOverlay.showBadge(controls.messageCounterBadge)
            } else {
                mapOverlay.showBadge(null)
            }
        }
    }

    private fun setProfileBonus(profileBonusUiState: ProfileBonusUiState) {
        viewBinding.mapOverlay.showProfileBonus(profileBonusUiState)
    }

    /**
     * Each on…Changed handler reads its slice from the full state that the matching branch in
     * onViewRestore passes in, so the selector there and the field read here must stay in step.
     */
    private fun onFreeCarsChanged(state: CarsObjectsViewState) {
        showFreeCarMarkers(state.cars.markers)
    }

    private fun onCirclesChanged(state: CarsObjectsViewState) {
        showCircles(state.cars.highlights)
    }

    private fun onZonesChanged(state: CarsObjectsViewState) {
        showZones(state.zones)
    }

    private fun onDestinationAreaChanged(state: CarsObjectsViewState) {
        showDestinationArea(state.destinationArea)
    }

    private fun onRegionsChanged(state: CarsObjectsViewState) {
        showRegionMarkers(state.regions)
    }

    private fun onRoutesChanged(state: CarsObjectsViewState) {
        showRoutes(state.routes)
    }

    private fun onGasStationsChanged(state: CarsObjectsViewState) {
        showGasStations(state.gasStations)
    }

    private fun onMarkersChanged(state: CarsObjectsViewState) {
        showPoiMarkers(state.pois.pinMarkers)
    }

    private fun onParkingChanged(state: CarsObjectsViewState) {
        showParkingMarkers(state.pois.hintMarkers)
    }

    private fun onHighlightMarkersChanged(state: CarsObjectsViewState) {
        showHighlightMarkers(state.carsHighlight)
    }

    /**
     * Sends all gas station markers in one command under their single marker id.
     */
    private fun showGasStations(region: GasStationsMarkers) {
        mapWidget.sendCommand(
            ShowMarkersCommand(
                id = region.markerId,
                options = region.options,
            ),
        )
    }

    /**
     * Sends one circle command per id; ids that are absent from the map get no command here, and
     * an empty map sends nothing.
     */
    private fun showCircles(map: Map<CircleId, List<DGisCircles.Options>>) {
        map.forEach { (id, circles) ->
            mapWidget.sendCommand(
                ShowCirclesCommand(
                    id = id,
                    options = circles,
                ),
            )
        }
    }

    /**
     * A null destination area still sends a command, with an empty options list, under the fixed
     * FIX_AREA id.
     */
    private fun showDestinationArea(destinationArea: DGisCircles?) {
        mapWidget.sendCommand(
            ShowCirclesCommand(
                id = CircleId.FIX_AREA,
                options = destinationArea?.options.orEmpty(),
            ),
        )
    }

    /**
     * Sends the derived padding of the current MapInsets; MapInsets explains how the top value is
     * summed.
     */
    private fun updateMapPadding() {
        mapWidget.sendCommand(
            SetPaddingCommand(
                right = mapInsets.paddingRight,
                bottom = mapInsets.paddingBottom,
                left = mapInsets.paddingLeft,
                top = mapInsets.paddingTop,
            ),
        )
        // Re-centres on the focused bounds after every padding change, so the framed area stays
        // visible inside the new padding.
        carsViewModel.sendIntent(MapIntent.MoveToFocussedBoundLocation())
    }

    /**
     * Sends one marker command per marker id, in the map's iteration order; an empty map sends
     * nothing.
     */
    private fun showParkingMarkers(parkingMarkers: Map<MarkerId, List<DGisMarkers.Options>>) {
        parkingMarkers.forEach { (id, markers) ->
            mapWidget.sendCommand(
                ShowMarkersCommand(
                    id = id,
                    options = markers,
                ),
            )
        }
    }

    /**
     * Same per-id dispatch as the parking markers, here for the POI pin markers.
     */
    private fun showPoiMarkers(poiMarkers: Map<MarkerId, List<DGisMarkers.Options>>) {
        poiMarkers.forEach { (id, markers) ->
            mapWidget.sendCommand(
                ShowMarkersCommand(
                    id = id,
                    options = markers,
                ),
            )
        }
    }

    /**
     * Same per-id dispatch, here for the free car markers.
     */
    private fun showFreeCarMarkers(freeCarMarkers: Map<MarkerId, List<DGisMarkers.Options>>) {
        freeCarMarkers.forEach { (id, markers) ->
            mapWidget.sendCommand(
                ShowMarkersCommand(
                    id = id,
                    options = markers,
                ),
            )
        }
    }

    /**
     * All region options go out under one marker id.
     */
    private fun showRegionMarkers(region: RegionsMapMarkers) {
        mapWidget.sendCommand(
            ShowMarkersCommand(
                id = region.id,
                options = region.options,
            ),
        )
    }

    /**
     * The keys are ignored. For each route a polyline command is sent first, then a marker command
     * for its info markers, with null entries filtered out so only present markers reach the
     * widget.
     */
    private fun showRoutes(routesList: Map<*, RouteMapData>) {
        routesList.values.forEach { route ->
            mapWidget.sendCommand(
                ShowPolylineCommand(
                    route.route.polylineId,
                    route.route.options,
                ),
            )
            mapWidget.sendCommand(
                ShowMarkersCommand(
                    id = route.info.markerId,
                    options = route.info.markers.filterNotNull(),
                ),
            )
        }
    }

    /**
     * A null zone sends an empty polygon list under its id instead of skipping that id.
     */
    private fun showZones(zones: Map<PolygonId, GeoZoneData?>) {
        zones.forEach { (id, zone) ->
            mapWidget.sendCommand(
                ShowPolygonsCommand(
                    id = id,
                    data = zone?.polygonsData.orEmpty(),
                ),
            )
        }
    }

    /**
     * All car highlight options share one marker id.
     */
    private fun showHighlightMarkers(map: CarHighlightMarkers) {
        mapWidget.sendCommand(
            ShowMarkersCommand(
                id = map.markerId,
                options = map.options,
            ),
        )
    }

    /**
     * A dialog's dismiss action that also refreshes the shaker, which stays off while a dialog
     * shows.
     */
    private fun withShakerReset(dismissAction: ((ClickData?) -> Unit)?): (ClickData?) -> Unit = { data ->
        dismissAction?.invoke(data)
        resetChallengeShaker()
    }

    /**
     * Called both by the dialog plugins' show callback and by every wrapped dismiss action.
     */
    private fun resetChallengeShaker() {
        challengeShakerManager.refresh()
    }

    /**
     * Holds the raw inputs. The padding values below are computed once, when an instance is
     * constructed, so they stay correct only because every change goes through copy, which builds
     * a new instance.
     */
    private data class MapInsets(
        val topInsets: Int = 0,
        val overlayInsets: IntRect = IntRect.Zero,
    ) {

        /**
         * For example, topInsets 48 and an overlay top of 16 give paddingTop 64; left, right and
         * bottom come straight from overlayInsets.
         */
        val paddingTop: Int = topInsets + overlayInsets.top

        val paddingBottom: Int = overlayInsets.bottom

        val paddingRight: Int = overlayInsets.right

        val paddingLeft: Int = overlayInsets.left
    }

    companion object {

        /**
         * Builds the fragment with no arguments.
         */
        fun createFragment(): CarsFragment = CarsFragment()
    }
}
