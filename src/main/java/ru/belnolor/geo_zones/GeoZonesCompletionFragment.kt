/*
 * Turns the base address-selection screen into the geo-zone flow by casting the base view model to
 * the completion view model. In onBeforeViewRestore, the map container is rebuilt around a pin
 * view, the list gets a minimum height and its adapter, and map object clicks are sent to the view
 * model. onViewRestore then subscribes to view-model state, which is drawn into the pin, search
 * result, toolbar and list. It also subscribes to one-off commands, which move the camera, draw
 * markers and polygons, show errors or close the activity.
 */
package ru.belnolor.geo_zones

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import ru.belnolor.address.ui.common.ChooseMapPinView
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_dgis.data.polygon.DGisPadding
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionAddressStartParams
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionViewCommand
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionViewModel
import ru.belnolor.geo_zones.presentation.GeoZonesCompletionViewState
import ru.belnolor.geo_zones.ui.adapter.GeoZonesV2Adapter
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.ShowMarkersCommand
import ru.belnolor.map_new.domain.commands.ShowPolygonsCommand
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Address selection with a pin and a movable camera over the paid zone; the list under the map
 * shows the zone's legend or the hint for the picked point.
 */
class GeoZonesCompletionFragment : AddressSelectFragment() {

    companion object {

        fun newInstance(params: GeoZonesCompletionAddressStartParams): Fragment =
            GeoZonesCompletionFragment().apply {
                arguments = createArguments(params)
            }
    }

    /**
     * Created once per fragment instance and added to the base plugins through the plugins getter.
     */
    private val errorScreenPlugin by lazy { createErrorScreenPlugin() }

    /**
     * The cast runs on every access and throws if the base view model is of any other type.
     */
    private val completionViewModel: GeoZonesCompletionViewModel
        get() = viewModel as GeoZonesCompletionViewModel

    override val defaultAnchorRatio: Float
        get() = 0.33f

    override val plugins: List<ScreenPlugin>
        get() = super.plugins + errorScreenPlugin

    private val adapter by lazy { createAdapter() }
    /**
     * The pin view is created lazily and then kept for the life of the fragment instance, so it
     * outlives view recreation.
     */
    private val mapPinView by lazy { createMapPinView() }

    override fun onViewRestore() {
        super.onViewRestore()
        completionViewModel.getState().observeNotNull(viewLifecycleOwner, ::renderState)
        completionViewModel.getCommands().observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // The pin is detached from any earlier parent before it is added again. addView throws if
        // the view still has a parent, and the lazily created pin survives view recreation.
        container.removeAllViews()
        (mapPinView.parent as? ViewGroup)?.removeView(mapPinView)
        container.addView(mapPinView)

        // 220 dp converted to pixels by hand. At density 2.75 this gives 605 px, which becomes the
        // list's minimum height.
        val bottomPadding = (220 * resources.displayMetrics.density).toInt()
        ConstraintSet().apply {
            // The current constraints are cloned first, so that applyTo changes only the minimum
            // height and leaves the other constraints as they were.
            clone(constraintLayout)
            constrainMinHeight(recyclerView.id, bottomPadding)
            applyTo(constraintLayout)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GeoZonesCompletionFragment.adapter
            setupDefaults()
        }
        // Map object clicks go straight to the view model, which decides what to do with them.
        mapWidget.setOnMapObjectClickListener(completionViewModel::onMarkerClick)
    }

    /**
     * requireContext throws if the fragment is detached. This is first called from
     * onBeforeViewRestore, when a context exists.
     */
    private fun Fragment.createMapPinView() = ChooseMapPinView(requireContext())

    private fun Fragment.createErrorScreenPlugin() = ErrorScreenPlugin(contextProvider = { context })

    private fun Fragment.createAdapter() = GeoZonesV2Adapter()

    private fun renderState(state: GeoZonesCompletionViewState) {
        mapPinView.bind(state.pinUiData)
        showSearchResult(state.resultUiData)
        setToolbarData(state.toolbarUiData)
        adapter.updateItems(state.infoUiItems)
        // Every state update scrolls the list back to the top, even when the items did not change.
        recyclerView.scrollToPosition(0)
    }

    private fun handleCommand(command: GeoZonesCompletionViewCommand) {
        when (command) {
            is GeoZonesCompletionViewCommand.Exit -> {
                // Finishes the hosting activity. Nothing happens if the fragment is no longer
                // attached.
                activity?.finish()
            }
            is GeoZonesCompletionViewCommand.MoveCamera -> {
                // The same map_padding dimension is used for all four sides of the camera padding.
                mapWidget.sendCommand(
                    MoveMapCommand(
                        coordinates = command.coordinates.map { it.toDGisCoordinates() },
                        animate = command.animated,
                        padding = dimenPx(R.dimen.map_padding).let { DGisPadding(it, it, it, it) }
                    )
                )
            }
            is GeoZonesCompletionViewCommand.ShowError -> {
                // Errors are shown through the error screen plugin, which also gets the command's
                // retry action.
                errorScreenPlugin.showError(command.uiError, command.onActionClick)
            }
            is GeoZonesCompletionViewCommand.ShowPins -> {
                // Markers are always sent under the fixed ZONE_PIN id.
                mapWidget.sendCommand(
                    ShowMarkersCommand(
                        id = MarkerId.ZONE_PIN,
                        options = command.options
                    )
                )
            }
            is GeoZonesCompletionViewCommand.ShowZone -> {
                // Polygons are keyed by the id that comes with the zone data.
                mapWidget.sendCommand(
                    ShowPolygonsCommand(
                        id = command.data.id,
                        data = command.data.polygonsData
                    )
                )
            }
        }
    }
}
