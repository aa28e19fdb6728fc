/*
 * Shows a map and a list of transit zones and lets the user pick one to book a car. The view model
 * drives the screen. Its state flow fills the list adapter, the header and the buttons. Its
 * command flow becomes map widget commands for polygons, pins, camera moves and padding, or an
 * error sheet. User input from list rows, action buttons, the header chip and map objects goes
 * back to the view model. Views and the map listener are wired in onBeforeViewRestore, flows are
 * observed in onViewRestore, and onInit is called from onFirstViewRestore.
 */
package ru.belnolor.transit.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeFlow
import ru.belnolor.deli_dgis.data.polygon.DGisPadding
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.SetLocationEnabledCommand
import ru.belnolor.map_new.domain.commands.SetPaddingCommand
import ru.belnolor.map_new.domain.commands.ShowMarkersCommand
import ru.belnolor.map_new.domain.commands.ShowPolygonsCommand
import ru.belnolor.map_new.domain.object_ids.MarkerId
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.DeliMapWidget
import ru.belnolor.transit.R
import ru.belnolor.transit.databinding.FragmentTransitZoneSelectBinding
import ru.belnolor.transit.di.TransitZonesFeatureModule
import ru.belnolor.transit.navigation.TransitZonesPath
import ru.belnolor.transit.navigation.TransitZonesRouter
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams
import ru.belnolor.transit.presentation.TransitZoneSelectViewCommand
import ru.belnolor.transit.presentation.TransitZoneSelectViewModel
import ru.belnolor.transit.presentation.TransitZoneSelectViewState
import ru.belnolor.transit.ui.adapter.TransitZoneSelectAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.applyWindowInsets
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

class TransitZoneSelectFragment : BaseFragment(R.layout.fragment_transit_zone_select) {

    private val viewBinding: FragmentTransitZoneSelectBinding by viewBinding(FragmentTransitZoneSelectBinding::bind)
    /**
     * The start params handed to the view model are read from the fragment arguments, which
     * newInstance fills from the same params type.
     */
    private val viewModel: TransitZoneSelectViewModel by viewModel { parametersOf(requireStartParams<TransitZoneSelectStartParams>()) }
    private val dataAdapter by lazy {
        // Row clicks go to the same view model handler as the action buttons in onActionClicked,
        // so both paths start car booking the same way.
        TransitZoneSelectAdapter(viewModel::onCarBookingClick)
    }

    private val errorPlugin by lazy { ErrorScreenPlugin(style = DialogStyle.Sheet) { context } }
    /**
     * The widget is created once per fragment instance on first access and opens centred on the
     * current user's location.
     */
    private val mapWidget by lazy {
        DeliMapWidget(
            requireContext(),
            params = DeliMapStartParams(DeliMapStartParams.InitialLocation.CurrentUser, true)
        )
    }

    /**
     * Both providers are lambdas, so the Koin lookups happen only when the plugin calls them. The
     * TypeQualifier selects the dispatcher registered for TransitZonesPath rather than one for
     * some other path type.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<TransitZonesPath>>(TypeQualifier(TransitZonesPath::class)) },
            routerProvider = { get<TransitZonesRouter>() }
        )
    }

    override val plugins: List<ScreenPlugin>
        get() = listOf(errorPlugin, routerPlugin)

    /**
     * The host activity and container id are passed as lambdas, so requireActivity is not called
     * while this list is built, which happens before the fragment is attached.
     */
    override val modules = listOf(
        TransitZonesFeatureModule.createModule(
            hostActivity = { requireActivity() },
            containerId = { R.id.transit_zones_container }
        )
    )

    override fun onViewRestore() {
        super.onViewRestore()
        // Both flows are bound to viewLifecycleOwner, so collection follows the view's lifecycle
        // rather than the fragment's.
        viewModel.stateFlow.observeFlow(viewLifecycleOwner, ::renderState)
        viewModel.commands.observeFlow(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // Location display is turned on before any view model command can move the camera or draw
        // zones.
        mapWidget.sendCommand(SetLocationEnabledCommand(enabled = true))

        with(viewBinding) {
            recyclerView.adapter = dataAdapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.setupDefaults()
            header.setRightChipClickListener(::onRightChipClicked)
            buttons.setOnActionClickListener(::onActionClicked)
            bottomSpace.apply {
                applyWindowInsets()
                // Insets are applied first, then the height is set to a fixed dimension resource.
                updateLayoutParams { height = resources.getDimensionPixelSize(R.dimen.bottom_space_height) }
            }
        }

        mapWidget.setOnMapObjectClickListener(viewModel::onMapObjectClick)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On a fresh start the container is cleared and the lazily built map widget is added. When
        // saved state exists, this step is skipped.
        if (savedInstanceState == null) {
            with(viewBinding.mapContainer) {
                removeAllViews()
                addView(mapWidget)
            }
        }
    }

    /**
     * Each state replaces the list items, header data and button items together, so all three
     * always come from the same snapshot.
     */
    private fun renderState(state: TransitZoneSelectViewState) {
        dataAdapter.updateItems(state.contentUiData)
        viewBinding.header.setData(state.headerData)
        viewBinding.buttons.submitItems(state.buttonsUiData)
    }

    private fun handleCommand(command: TransitZoneSelectViewCommand) {
        // Each view model command maps to exactly one action. ShowPins always uses the ZONE_PIN
        // marker id, so a new batch of pins goes under that same id. MoveCamera applies the same
        // padding to all four sides: if zone_camera_padding resolves to 32 px, each side gets 32.
        // SetMapPadding sets only the bottom padding.
        when (command) {
            is TransitZoneSelectViewCommand.ShowError ->
                errorPlugin.showError(uiError = command.uiError, onActionClick = command.onActionClick)

            is TransitZoneSelectViewCommand.ShowZone ->
                mapWidget.sendCommand(
                    ShowPolygonsCommand(
                        id = command.data.id,
                        data = command.data.polygonsData
                    )
                )

            is TransitZoneSelectViewCommand.ShowPins -> mapWidget.sendCommand(
                ShowMarkersCommand(
                    id = MarkerId.ZONE_PIN,
                    options = command.options
                )
            )

            is TransitZoneSelectViewCommand.MoveCamera -> mapWidget.sendCommand(
                MoveMapCommand(
                    coordinates = command.coordinates,
                    animate = command.animated,
                    padding = dimenPx(R.dimen.zone_camera_padding).let { DGisPadding(it, it, it, it) }
                )
            )

            is TransitZoneSelectViewCommand.SetMapPadding -> mapWidget.sendCommand(
                SetPaddingCommand(
                    bottom = command.bottom,
                )
            )
        }
    }

    private fun onRightChipClicked() {
        // The header's right chip acts as back, but the view model decides what happens instead of
        // the fragment popping itself.
        viewModel.onBackPressed()
    }

    private fun onActionClicked(data: ClickData) {
        viewModel.onCarBookingClick(data)
    }

    companion object {
        fun newInstance(
            startParams: TransitZoneSelectStartParams,
        ): Fragment = TransitZoneSelectFragment().apply {
            // The params are stored as the fragment's arguments, so they are read again by
            // requireStartParams when the view model is created.
            arguments = startParams.toBundle()
        }
    }
}
