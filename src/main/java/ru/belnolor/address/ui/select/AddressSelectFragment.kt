/*
 * Base screen for picking an address on a map, with a card showing the current result and a bottom
 * content sheet. The view model is created from the start params read from the fragment arguments.
 * Its view state drives the location button and whether the content is shown. Its commands drive
 * the map widget, the search screen, errors, dialogs and the location permission request. Camera
 * events from the map go back to the view model, so the view model and the map form a loop. Map
 * padding depends on laid-out views, so it is posted to the main handler and those posts are
 * cleared when the view is destroyed.
 */
package ru.belnolor.address.ui.select

import android.Manifest
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResultCaller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.parameter.parametersOf
import ru.belnolor.address.R
import ru.belnolor.address.databinding.FragmentAddressSelectBinding
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.AddressSelectViewCommand
import ru.belnolor.address.presentation.select.AddressSelectViewState
import ru.belnolor.address.presentation.select.BaseAddressSelectViewModel
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.address.ui.search.AddressSearchFragment
import ru.belnolor.address.ui.select.data.AddressSelectUiPayload
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.extensions.showConfirmationDialog
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.deli_dgis.data.polygon.DGisPadding
import ru.belnolor.deli_dgis.extensions.toLatLon
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.SetLocationEnabledCommand
import ru.belnolor.map_new.domain.commands.SetPaddingCommand
import ru.belnolor.map_new.domain.commands.ShowPolygonsCommand
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.DeliMapWidget
import ru.belnolor.util.android.extensions.animateVisibility
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.fillParentWidth
import ru.belnolor.util.android.extensions.getStartParams
import ru.belnolor.util.android.extensions.halfHeight
import ru.belnolor.util.android.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.android.extensions.setEnabledState
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.showFragment
import ru.belnolor.util.android.extensions.view.updateConstraints
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.plugins.SinglePermissionResult
import ru.belnolor.util.extensions.orFalse

/**
 * Subclasses configure the screen through the constructor flags and by overriding
 * defaultAnchorRatio, topPadding and openSearch. They can also place their own views through the
 * protected recyclerView, constraintLayout, container and searchContainerId.
 */
@Suppress("TooManyFunctions")
abstract class AddressSelectFragment(
    private val isCurrentLocationMarkerVisible: Boolean = true,
    private val isLocationButtonVisible: Boolean = true,
    private val isContentSheetToolbarVisible: Boolean = true,
    private val isContentSheetTransparent: Boolean = false,
    private val toolbarTitle: Int? = null,
) : BaseFragment(R.layout.fragment_address_select) {

    /**
     * Only the chip's click calls this. While it is null, tapping the chip does nothing. The
     * toolbar close action goes to the view model instead.
     */
    private var backPressedListener: (() -> Unit)? = null

    private val viewBinding: FragmentAddressSelectBinding by viewBinding(FragmentAddressSelectBinding::bind)
    /**
     * The view model receives startParams as its parameter, so first use also triggers the lazy
     * read of the arguments.
     */
    protected val viewModel: BaseAddressSelectViewModel by lifecycleViewModel {
        parametersOf(startParams)
    }

    /**
     * The chip shows a back icon with an empty title. It is built once and reused each time the
     * view is restored.
     */
    private val chip32Data by lazy {
        Chip32Data(
            style = Chip32Style.defaultStyle(),
            title = ComponentText(),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_back),
        )
    }

    /**
     * The widget is held by the fragment and outlives each view, so it keeps its state when the
     * view is recreated. It calls requireContext, so first access must happen while attached. A
     * Region position maps to CurrentRegion and a Location maps to a CustomArea of that single
     * point. Null start params or any other position fall back to CurrentUser, and allowRotate is
     * false when no start params exist.
     */
    protected val mapWidget by lazy {
        DeliMapWidget(
            context = requireContext(),
            params = DeliMapStartParams(
                initialLocation = when (val mapPosition = startParams?.initialMapPosition) {
                    is AddressSelectStartParams.MapPosition.Region -> DeliMapStartParams.InitialLocation.CurrentRegion
                    is AddressSelectStartParams.MapPosition.Location ->
                        DeliMapStartParams.InitialLocation.CustomArea(listOf(mapPosition.location))
                    else -> DeliMapStartParams.InitialLocation.CurrentUser
                },
                allowRotate = startParams?.allowRotate.orFalse(),
            ),
        )
    }

    private val startParams: AddressSelectStartParams? by lazy { getStartParams<AddressSelectStartParams>() }

    private val interpolator by lazy { AccelerateDecelerateInterpolator() }

    private val errorPlugin by lazy {
        ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context })
    }

    private val dialogPlugin by lazy {
        DialogScreenPlugin(
            contextProvider = { context },
            style = DialogStyle.Modal,
            cancelable = true,
        )
    }

    /**
     * Permission results are passed straight to viewModel.onPermissionResult.
     */
    private val permissionsPlugin by lazy {
        PermissionsScreenPlugin(
            resultCaller = { this as ActivityResultCaller },
            permissionResult = SinglePermissionResult(viewModel::onPermissionResult)
        )
    }

    /**
     * Starts with two empty lists and is filled in onBeforeViewRestore. If the content visibility
     * changes before that, there is nothing to animate.
     */
    private var uiPayload = AddressSelectUiPayload(emptyList(), emptyList())
    /**
     * Posts here wait until the current layout pass has run. They are removed in onDestroyView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A new list is built on each read, but it always holds the same three lazy plugin instances.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin, permissionsPlugin, dialogPlugin)

    private val bottomMarkerPoint
        get() = Point(viewBinding.firstView.halfHeight(), viewBinding.firstView.bottom)

    /**
     * Sets the percent of anchor_guideline, so 0.5 puts it halfway down the root layout.
     */
    open val defaultAnchorRatio: Float
        get() = 0.5F

    protected val recyclerView: RecyclerView
        get() = viewBinding.recyclerView

    protected val constraintLayout: ConstraintLayout
        get() = viewBinding.constraintLayout

    protected val container: ViewGroup
        get() = viewBinding.secondFrameLayout

    protected val searchContainerId: Int
        get() = viewBinding.thirdFrameLayout.id

    /**
     * Passed to listActionsView as its top padding.
     */
    open val topPadding: Int
        get() = 0

    /**
     * Observers are tied to viewLifecycleOwner, so they are registered again for each new view and
     * end with it.
     */
    override fun onViewRestore() {
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner) { renderViewState(it) }
        viewModel.commands.observeFlow(viewLifecycleOwner) { handleViewCommand(it) }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(viewBinding) {
            // The guideline is set before anything else is positioned, so the layout uses the
            // subclass ratio.
            rootLayout.updateConstraints {
                setGuidelinePercent(R.id.anchor_guideline, defaultAnchorRatio)
            }
            setupMapListeners()

            // The chip, secondView and textView all appear only when toolbarTitle is set, so with
            // no title the whole title row is hidden.
            with(chip) {
                setData(chip32Data)
                setVisible(toolbarTitle != null)
                setThrottledClickListener { backPressedListener?.invoke() }
            }
            with(secondView) {
                setVisible(toolbarTitle != null)
            }
            with(textView) {
                text = toolbarTitle?.let { resources.getString(it) }
                setVisible(toolbarTitle != null)
            }

            // The content sheet toolbar can be hidden by the constructor flag or later by
            // setToolbarData.
            toolbarView.apply {
                isVisible = this@AddressSelectFragment.isContentSheetToolbarVisible
                setOnActionCloseClickListener { viewModel.onBackPressed() }
            }

            listActionsView.apply {
                setTopPadding(this@AddressSelectFragment.topPadding)
                setOnActionClickListener { viewModel.onItemClicked(it) }
            }

            locationView.apply {
                fillParentWidth()
                setOnLocationClick { viewModel.onLocationActionClicked() }
                this.isVisible = isLocationButtonVisible
            }
            // The sheet's size comes from content_sheet_size. In transparent mode its background
            // colour is replaced and its elevation is set to zero.
            constraintLayout.apply {
                fillParentWidth()
                matchWidthWrapHeight(resources.getDimensionPixelSize(R.dimen.content_sheet_size))
                if (isContentSheetTransparent) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.content_sheet_transparent_background))
                    elevation = 0F
                }
            }

            resultView.apply {
                fillParentWidth()
                setThrottledClickListener { viewModel.onSearchRequested() }
                // With a title row shown, the result card is pushed down by Dimens.titleOffset.
                // Its other three margins are set to zero.
                if (toolbarTitle != null) {
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(
                        0,
                        Dimens.titleOffset,
                        0,
                        0
                    )
                    layoutParams = params
                }
            }

            // These groups are what updateContentVisibility slides in and out: the result card at
            // the top and the content sheet at the bottom.
            uiPayload = uiPayload.copy(
                topContentViews = listOf(resultView),
                bottomContentViews = listOf(constraintLayout),
            )

            // Padding reads view bounds, which are zero before layout, so the call waits for the
            // next main-loop turn.
            mainHandler.post { setMapPadding() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending padding and move posts would otherwise run against a view that no longer exists.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The map widget is added to each new view. The mapWidget instance is lazy and held
        // by the fragment, so it is first detached from any container of an earlier view.
        if (mapWidget.parent !== viewBinding.firstFrameLayout) {
            with(viewBinding.firstFrameLayout) {
                removeAllViews()
                (mapWidget.parent as? ViewGroup)?.removeView(mapWidget)
                addView(mapWidget)
            }
        }
    }

    fun setZones(zones: List<UiData>) {
        viewBinding.listActionsView.submitItems(zones)
    }

    /**
     * Turns the enabled state of fourthFrameLayout and the clickability of the result card on or
     * off together, so no search can be opened while location is not allowed.
     */
    fun setLocationAllowed(allowed: Boolean) {
        viewBinding.fourthFrameLayout.setEnabledState(allowed)
        viewBinding.resultView.isClickable = allowed
    }

    fun setOnBackListener(action: () -> Unit) {
        backPressedListener = action
    }

    /**
     * The loader overlay is shown only while data.isEnabledLockLoader is true.
     */
    fun showSearchResult(data: AddressSelectResultUiData) {
        viewBinding.resultView.bindData(data)
        viewBinding.loaderView.setVisible(data.isEnabledLockLoader)
    }

    /**
     * Null hides the toolbar, and any other value shows it and binds the data.
     */
    fun setToolbarData(data: ToolbarUiData?) {
        with(viewBinding) {
            if (data == null) {
                toolbarView.setVisible(false)
            } else {
                toolbarView.setVisible(true)
                toolbarView.bindToolbar(data)
            }
        }
    }

    private fun renderViewState(state: AddressSelectViewState) {
        // The location button shows only when both the constructor flag and the state allow it.
        viewBinding.locationView.isVisible = isLocationButtonVisible && state.locationActionVisible
        updateContentVisibility(state.contentVisible)
    }

    /**
     * ShowZones sends one polygon command per zone. ToggleLocation is dropped when the location
     * marker is disabled for this screen. MoveToLocation is posted so that the padding
     * recalculated first reflects the finished layout.
     */
    private fun handleViewCommand(cmd: AddressSelectViewCommand) {
        when (cmd) {
            is AddressSelectViewCommand.ShowError -> errorPlugin.showError(
                uiError = cmd.uiError,
                onActionClick = cmd.onActionClick,
            )
            is AddressSelectViewCommand.OpenSearch -> openSearch(cmd.params)
            is AddressSelectViewCommand.Exit -> removeFragmentSafely()
            is AddressSelectViewCommand.ShowZones -> cmd.data.forEach { mapWidget.sendCommand(ShowPolygonsCommand(it.id, it.polygonsData)) }
            is AddressSelectViewCommand.ToggleLocation -> if (isCurrentLocationMarkerVisible) mapWidget.sendCommand(SetLocationEnabledCommand(cmd.allow))
            AddressSelectViewCommand.RequestLocationPermission -> permissionsPlugin.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            AddressSelectViewCommand.ShowGeoPermissionsDeniedAlert -> dialogPlugin.showConfirmationDialog(
                contextProvider = { requireContext() }
            )
            is AddressSelectViewCommand.MoveToZones -> mapWidget.sendCommand(
                MoveMapCommand(cmd.coordinates, padding = DGisPadding(dimenPx(R.dimen.zones_padding)))
            )
            is AddressSelectViewCommand.MoveToLocation -> mainHandler.post { moveToLocation(cmd) }
        }
    }

    private fun setupMapListeners() {
        mapWidget.apply {
            // Camera start and idle are both forwarded, so the view model can tell moving from
            // settled positions. The idle event carries the target and zoom.
            setOnCameraMoveStartedListener {
                viewModel.onMapMoving()
            }
            setOnCameraIdleListener { camera ->
                viewModel.onMapTargetChanged(camera.position.toLatLon(), camera.zoom)
            }
        }
    }

    /**
     * Padding is reset before the move so that the animated camera lands with the target under the
     * marker.
     */
    private fun moveToLocation(cmd: AddressSelectViewCommand.MoveToLocation) {
        setMapPadding()
        mapWidget.sendCommand(
            MoveMapCommand(
                coordinates = listOf(cmd.location),
                animate = true,
                zoom = cmd.zoom,
            )
        )
    }

    /**
     * When hidden, the location button moves down by the sheet height while the chip and title
     * move up by the same amount. For example, a 300px sheet gives +300 and -300. When shown, all
     * three return to 0.
     */
    private fun updateContentVisibility(contentVisible: Boolean) {
        val locationActionTranslationY =
                if (!contentVisible) viewBinding.constraintLayout.height.toFloat() else 0F

        animateTranslationY(viewBinding.locationView, locationActionTranslationY)
        animateTranslationY(viewBinding.chip, -locationActionTranslationY)
        animateTranslationY(viewBinding.textView, -locationActionTranslationY)

        uiPayload.topContentViews.animateVisibility(
            contentVisible,
            ANIMATION_DURATION_MS,
            interpolator,
            false,
            topOffset = viewBinding.resultView.top,
        )
        uiPayload.bottomContentViews.animateVisibility(contentVisible, ANIMATION_DURATION_MS, interpolator, true)
    }

    /**
     * Starts a new property animation each call, so a later call retargets the view from wherever
     * it currently is. The parameter name aside, it is used for the chip and title as well.
     */
    private fun animateTranslationY(
        view: View,
        locationActionTranslationY: Float,
    ) {
        view.animate()
            .translationY(locationActionTranslationY)
            .setDuration(ANIMATION_DURATION_MS)
            .setInterpolator(interpolator)
            .start()
    }

    /**
     * By default adds an AddressSearchFragment built from the command's params to thirdFrameLayout
     * through the child fragment manager. Subclasses can override this to open search elsewhere.
     */
    protected open fun openSearch(params: AddressSearchStartParams) {
        childFragmentManager.showFragment(
            containerId = searchContainerId,
            fragment = AddressSearchFragment.newInstance(params),
        )
    }

    // Keeps the visible map area centred on the marker inside the root layout.
    protected fun setMapPadding() {
        // bottomMarkerPoint is (marker half height, marker bottom), so its x is a vertical length,
        // not a horizontal one. markerBottom - halfHeight is then the marker's vertical centre,
        // and markerBottom + halfHeight is one half height below its bottom.
        val point = bottomMarkerPoint
        val markerBottom = point.y
        val halfHeight = point.x
        // Top padding is the marker centre offset by rootLayout.top. Bottom padding is
        // rootLayout.bottom minus (markerBottom + halfHeight), which leaves the map's visible
        // centre under the marker.
        // Example: a marker 40px high with bottom at 500 and root spanning 0..1000 gives top 480
        // and bottom 480. This needs laid-out views, which is why callers post it to the main
        // handler.
        mapWidget.sendCommand(
            SetPaddingCommand(
                top = markerBottom - halfHeight + viewBinding.rootLayout.top,
                bottom = viewBinding.rootLayout.bottom - (markerBottom + halfHeight)
            )
        )
    }

    /**
     * All translation and visibility animations share the 275 ms duration.
     */
    private companion object {
        private const val ANIMATION_DURATION_MS = 275L
    }
}
