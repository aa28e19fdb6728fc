/*
 * Shows geo zones on a map, with a bottom sheet that lists hint items. The view model is built
 * from start params read from the fragment arguments. Its view state drives the hint list, the
 * sheet's visibility and the progress view. Its one-off commands become map widget commands
 * (camera, polygons, pins), error screens, sheet collapse or finishing the activity.
 * `onViewCreated` rebuilds the view wiring each time: it places the map widget into `contentView`
 * and attaches the sheet behaviour, the list and back handling. Observers attach in
 * `onViewRestore`, while `viewModel.onInit` runs only from `onFirstViewRestore`.
 */
package ru.belnolor.geo_zones.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.utils.ContentInsetManager
import ru.belnolor.components.view.adapter.HintAdapter
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.ui.sheet.LockableBottomSheetBehavior
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_dgis.data.polygon.DGisPadding
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.geo_zones.R
import ru.belnolor.geo_zones.databinding.FragmentGeoZonesBinding
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.geo_zones.presentation.GeoZonesViewCommand
import ru.belnolor.geo_zones.presentation.GeoZonesViewModel
import ru.belnolor.geo_zones.presentation.GeoZonesViewState
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.SetPaddingCommand
import ru.belnolor.map_new.domain.commands.ShowMarkersCommand
import ru.belnolor.map_new.domain.commands.ShowPolygonsCommand
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.DeliMapWidget
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.isVisible
import ru.belnolor.util.android.extensions.setupView
import ru.belnolor.util.android.extensions.getDimenFloat
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.getStartParams
import ru.belnolor.util.android.extensions.setCorners
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData

internal class GeoZonesFragment : BaseFragment(R.layout.fragment_geo_zones) {

    private val viewBinding: FragmentGeoZonesBinding by viewBinding(FragmentGeoZonesBinding::bind)
    /**
     * Null when the arguments hold no start params. Both the map's initial location and the view
     * model parameters read this value.
     */
    private val startParams: GeoZonesStartParams? by lazy(::loadStartParams)
    private val viewModel: GeoZonesViewModel by viewModel { createParameters() }

    /**
     * The widget is held by the fragment, not the binding, so the same instance outlives view
     * recreation. `onViewCreated` must therefore detach it from any earlier parent before adding
     * it again; otherwise `addView` throws `IllegalStateException`, because a view can have only
     * one parent.
     */
    private val mapWidget: DeliMapWidget by lazy(::createMapWidget)
    /**
     * One behaviour instance per fragment, reattached to the new `content` view on every
     * `onViewCreated`.
     */
    private val bottomSheetBehavior: LockableBottomSheetBehavior<View> by lazy(::createBottomSheetBehavior)
    private val hintAdapter: HintAdapter by lazy(::createHintAdapter)
    private val contentInsetManager by lazy(::createContentInsetManager)
    private val errorScreenPlugin: ErrorScreenPlugin by lazy(::createErrorScreenPlugin)

    override val plugins: List<ScreenPlugin>
        get() = listOf(errorScreenPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Bound to `viewLifecycleOwner`, so both observers stop with the view and are
        // re-registered for the next one. Null emissions are skipped.
        viewModel.viewState.observeNotNull(viewLifecycleOwner) { renderState(it) }
        viewModel.commands.observeNotNull(viewLifecycleOwner) { handleCommand(it) }
    }

    override fun onDestroyView() {
        bottomSheetBehavior.setBottomSheetCallback(null)
        super.onDestroyView()
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        // Kept out of `onViewRestore` so initial loading is not repeated every time the observers
        // are reattached.
        viewModel.onInit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(viewBinding) {
        super.onViewCreated(view, savedInstanceState)
        // Only the bottom inset is applied, and it goes to the recycler view, not the map.
        contentInsetManager.applyContentInsets(top = false, bottom = true)

        (contentView as ViewGroup).removeAllViews()
        (mapWidget.parent as? ViewGroup)?.removeView(mapWidget)
        (contentView as ViewGroup).addView(mapWidget)

        // The callback always consumes the press and only reports the sheet state to the view
        // model. The screen closes only when an `Exit` command arrives.
        activity?.apply { addBackPressedCallback(viewLifecycleOwner) { handleBackPress() } }

        // The peek height and the map's bottom padding use the same value, so map content is
        // framed above the collapsed sheet. For example, a 1920 px tall display gives 768 px for
        // both.
        bottomSheetBehavior.peekHeight = peekHeight
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = hintAdapter
        recyclerView.addItemDecoration(ItemSpacingDecorator(eachBottom = recyclerView.dimenPx(R.dimen.geo_zones_hint_spacing)))
        recyclerView.setupDefaults()

        mapWidget.sendCommand(SetPaddingCommand(bottom = peekHeight))
        mapWidget.setOnMapObjectClickListener(viewModel::onMapObjectClick)

        // `updateLayoutParams` casts to `CoordinatorLayout.LayoutParams`, so this relies on
        // `content` being a direct child of a `CoordinatorLayout`; any other parent throws
        // `ClassCastException`.
        content.updateLayoutParams<CoordinatorLayout.LayoutParams> { behavior = bottomSheetBehavior }
        content.elevation = content.getDimenFloat(R.dimen.geo_zones_elevation)
        content.setupView()
        content.setCorners(radius = content.resources.getDimensionPixelSize(R.dimen.geo_zones_sheet_corner_radius))

        navBar.root.elevation = resources.getDimension(R.dimen.geo_zones_elevation)
    }

    private fun createContentInsetManager(): ContentInsetManager {
        return ContentInsetManager(contentProvider = { viewBinding.recyclerView })
    }

    private fun createErrorScreenPlugin(): ErrorScreenPlugin {
        return ErrorScreenPlugin(contextProvider = { context })
    }

    private fun renderState(state: GeoZonesViewState) {
        with(viewBinding) {
            hintAdapter.setItems(state.infoUiItems)
            // The sheet is hidden entirely when there are no hint items, rather than shown empty.
            content.isVisible = state.infoUiItems.isNotEmpty()
            progress.isVisible = state.loading
        }
    }

    private fun handleCommand(command: GeoZonesViewCommand) {
        when (command) {
            is GeoZonesViewCommand.MoveCamera -> {
                val moveCommand = MoveMapCommand(
                    coordinates = command.coordinates.map { it.toDGisCoordinates() },
                    animate = command.animated,
                    padding = dimenPx(R.dimen.geo_zones_map_padding).let { DGisPadding(it, it, it, it) }
                )
                mapWidget.sendCommand(moveCommand)
            }

            is GeoZonesViewCommand.ShowZone -> {
                // Polygons are sent under the zone's own id, so each zone's shapes are addressed
                // separately on the map.
                val showCommand = ShowPolygonsCommand(command.data.id, command.data.polygonsData)
                mapWidget.sendCommand(showCommand)
            }

            is GeoZonesViewCommand.ShowPins -> {
                // Every `ShowPins` command uses the same marker id, `ZONE_PIN`, for its markers.
                mapWidget.sendCommand(ShowMarkersCommand(MarkerId.ZONE_PIN, command.options))
            }

            is GeoZonesViewCommand.ShowError -> {
                errorScreenPlugin.showError(
                    uiError = command.uiError,
                    onActionClick = command.onActionClick,
                )
            }

            is GeoZonesViewCommand.CollapseSheet -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            is GeoZonesViewCommand.Exit -> {
                // Does nothing if the fragment is no longer attached to an activity.
                activity?.finish()
            }
        }
    }

    private fun handleBackPress(): Boolean {
        viewModel.onSheetExpandedChanged(isSheetExpanded)
        return true
    }

    // 40% of the screen height
    private val peekHeight: Int
        get() = (resources.displayMetrics.heightPixels * 0.4f).toInt()

    private val isSheetExpanded: Boolean
        get() {
            // Both conditions must hold. With a 768 px peek height, an expanded sheet whose list
            // is only 600 px tall still counts as not expanded.
            return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED &&
                viewBinding.recyclerView.height > peekHeight
        }

    private fun createMapWidget(): DeliMapWidget {
        return DeliMapWidget(
            context = requireContext(),
            params = DeliMapStartParams(
                initialLocation = startParams?.initialArea?.let { area ->
                    DeliMapStartParams.InitialLocation.CustomArea(
                        listOf(area.southWest, area.northEast),
                    )
                } ?: DeliMapStartParams.InitialLocation.CurrentUser,
            )
        )
    }

    private fun loadStartParams(): GeoZonesStartParams? {
        return getStartParams<GeoZonesStartParams>()
    }

    private fun createHintAdapter(): HintAdapter = HintAdapter(onDelikitClickAction = { onHintClick(it) }, delegates = emptyList())

    private fun onHintClick(data: ClickData) = Unit

    private fun createBottomSheetBehavior(): LockableBottomSheetBehavior<View> =
        LockableBottomSheetBehavior<View>()

    /**
     * The possibly-null start params are passed as the single view model parameter.
     */
    private fun createParameters(): ParametersHolder = parametersOf(startParams)

    private companion object
}
