package ru.belnolor.geo_zones

import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import ru.belnolor.address.ui.common.ChooseMapPinView
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_dgis.data.polygon.DGisPadding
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
import ru.belnolor.util.android.extensions.setupList

/**
 * Address selection with a pin and a movable camera, but without the base zone layer or the
 * details panel.
 */
class GeoZonesCompletionFragment : AddressSelectFragment(
    hasMarker = true,
    hasZones = false,
    canMoveCamera = true,
    detailsAreDisplayed = false
) {

    companion object {

        fun newInstance(params: GeoZonesCompletionAddressStartParams): Fragment =
            GeoZonesCompletionFragment().apply {
                arguments = createArguments(params)
            }
    }

    private val errorScreenPlugin by lazy { createErrorScreenPlugin() }

    private val completionViewModel: GeoZonesCompletionViewModel
        get() = getViewModel() as GeoZonesCompletionViewModel

    override fun getDefaultAnchorRatio(): Float = 0.33f

    override fun getPlugins() = listOf(errorScreenPlugin)

    private val adapter by lazy { createAdapter() }
    private val mapPinView by lazy { createMapPinView() }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observers are bound to the view lifecycle and attached again on each view restore.
        completionViewModel.state.observeNotNull(viewLifecycleOwner, ::renderState)
        completionViewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun initUi() {
        super.initUi()

        // The base container content is replaced by a single pin view.
        container.removeAllViews()
        container.addView(mapPinView)

        // 220dp converted to pixels using the screen density.
        val bottomPadding = (220 * resources.displayMetrics.density).toInt()
        ConstraintSet().apply {
            clone(constraintLayout)
            // The bottom-sheet constraint is changed on a clone and applied back, leaving the rest
            // of the layout as it is.
            v(R.id.bottom_sheet, bottomPadding)
            applyTo(constraintLayout)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GeoZonesCompletionFragment.adapter
            setupList()
        }
        mapWidget.setOnMapObjectClickListener(completionViewModel::onPinClicked)
    }

    private fun Fragment.createMapPinView() = ChooseMapPinView(requireContext())

    /**
     * The context is read lazily through the provider, so the plugin sees null once the fragment
     * is detached.
     */
    private fun Fragment.createErrorScreenPlugin() = ErrorScreenPlugin(contextProvider = { context })

    private fun Fragment.createAdapter() = GeoZonesV2Adapter()

    private fun renderState(state: GeoZonesCompletionViewState) {
        mapPinView.bind(state.pinUiData)
        showSearchResult(state.resultUiData)
        setToolbarData(state.toolbarUiData)
        adapter.updateItems(state.infoUiItems)
        // Each new state jumps the list back to its top.
        recyclerView.scrollToPosition(0)
    }

    private fun handleCommand(command: GeoZonesCompletionViewCommand) {
        when (command) {
            is GeoZonesCompletionViewCommand.Exit -> {
                // Exit closes the hosting activity, not only this fragment.
                activity?.finish()
            }
            is GeoZonesCompletionViewCommand.MoveCamera -> {
                mapWidget.execute(
                    MoveMapCommand(
                        coordinates = command.coordinates,
                        animated = command.animated,
                        padding = DGisPadding(dimenPx(R.dimen.map_padding))
                    )
                )
            }
            is GeoZonesCompletionViewCommand.ShowError -> {
                errorScreenPlugin.showError(command.uiError, command.onActionClick)
            }
            is GeoZonesCompletionViewCommand.ShowPins -> {
                mapWidget.execute(
                    ShowMarkersCommand(
                        group = MarkerId.ZONE_PIN,
                        options = command.options
                    )
                )
            }
            is GeoZonesCompletionViewCommand.ShowZone -> {
                mapWidget.execute(
                    ShowPolygonsCommand(
                        options = command.data.options,
                        zOrder = command.data.zOrder
                    )
                )
            }
        }
    }
}
