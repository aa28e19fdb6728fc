/*
 * Shows a ride's route on a map screen. The fragment builds a map widget framed on the route's
 * start and finish pins, and passes clicks from the header chips, the date switcher and map
 * readiness to the view model. Continuous view state fills the date switcher, header and loader.
 * One-off view commands drive the error sheet, toasts, map camera, polyline, markers and a date
 * picker. The view model is created with the start parameters read from the fragment arguments,
 * which newInstance fills.
 */
package ru.belnolor.rents_history.ui.ride_route

import android.app.DatePickerDialog
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.collectWithLifecycle
import ru.belnolor.core.viewmodel.extensions.subscribe
import ru.belnolor.design_system.components.toast_notification.builder.ToastNotification
import ru.belnolor.design_system.plugins.ToastNotificationScreenPlugin
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.ShowMarkersCommand
import ru.belnolor.map_new.domain.commands.ShowPolylineCommand
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.ui.DeliMapWidget
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.FragmentRideRouteBinding
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewCommand
import ru.belnolor.rents_history.presentation.ride_route.RideRouteViewModel
import ru.belnolor.rents_history_api.navigation.RideRouteStartParams
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class RideRouteFragment : BaseFragment(R.layout.fragment_ride_route) {

    private val viewBinding by viewBinding(FragmentRideRouteBinding::bind)

    /**
     * Read lazily on first use, so the arguments are parsed once; the view model factory and the
     * map widget both depend on it.
     */
    private val startParams by lazy { requireStartParams<RideRouteStartParams>() }

    private val viewModel by viewModel<RideRouteViewModel> {
        parametersOf(startParams)
    }

    private val errorPlugin by lazy {
        ErrorScreenPlugin({}, DialogStyle.Sheet) { context }
    }

    private val toastScreenPlugin by lazy {
        ToastNotificationScreenPlugin { ToastNotification.Builder(activity) }
    }

    override val plugins: List<ScreenPlugin> = listOf(errorPlugin, toastScreenPlugin)

    /**
     * Frames the map on whichever of the start and finish pin coordinates exist. With only a start
     * pin, the area is that one point; with neither, it falls back to the user's current location.
     * Being lazy, it is one instance for the fragment's lifetime and can outlive a destroyed view.
     */
    private val mapWidget by lazy {
        val pointsToCenter = listOfNotNull(
            startParams?.path?.pinStart?.latLon,
            startParams?.path?.pinFinish?.latLon,
        )
        val initialState =
            if (pointsToCenter.isNotEmpty()) DeliMapStartParams.InitialLocation.CustomArea(pointsToCenter)
            else DeliMapStartParams.InitialLocation.CurrentUser
        DeliMapWidget(
            context = requireContext(),
            startParams = DeliMapStartParams(initialState, showUserMarker = true)
        ).apply {
            // Map commands from viewCommands are executed on this same widget instance.
            setOnMapReadyListener {
                viewModel.onMapReady()
            }
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.loadData()
    }

    override fun initUi() = with(viewBinding) {
        super.initUi()

        // The widget may still sit in a frame from an earlier view of this fragment. Android
        // throws when adding a view that already has a parent, so it is detached from that parent
        // first.
        frame.apply {
            removeAllViews()
            (mapWidget.parent as? ViewGroup)?.removeView(mapWidget)
            addView(mapWidget)
        }

        header.apply {
            // The chips only forward to the view model; any visible result comes back as state or
            // a command.
            setRightChipClickListener(viewModel::onCalendarClick)
            setLeftChipClickListener { viewModel.onLeftChipClick() }
        }

        dateSwitcher.setOnClickListener(viewModel::onItemClicked)
    }

    override fun initBindings() {
        super.initBindings()
        viewModel.viewState.subscribe(viewLifecycleOwner) { state ->
            viewBinding.dateSwitcher.setData(state.dates)
            viewBinding.header.setData(state.headerData)
            // The header is collapsed on every state emission, so an expanded header resets
            // whenever state changes.
            viewBinding.header.setExpanded(false)

            viewBinding.loader.setVisible(state.isLoading)
        }

        // Commands are one-off events handled only while the view lifecycle is active, unlike
        // viewState, which re-renders the whole screen.
        viewModel.viewCommands.collectWithLifecycle(viewLifecycleOwner) { command ->
            when (command) {
                is RideRouteViewCommand.ShowError -> {
                    errorPlugin.showError(command.error, command.retryAction)
                }

                is RideRouteViewCommand.HideToast -> {
                    toastScreenPlugin.hide()
                }

                is RideRouteViewCommand.ShowToast -> {
                    toastScreenPlugin.show(command.message, null)
                }

                is RideRouteViewCommand.MoveCamera -> {
                    // Zoom is fixed at 15 and the top padding always comes from Sizes.mapPadding,
                    // whatever points the command carries.
                    mapWidget.execute(
                        MoveMapCommand(
                            latLon = command.points,
                            animate = command.animate,
                            paddingTop = Sizes.mapPadding,
                            zoom = 15f
                        )
                    )
                }

                is RideRouteViewCommand.ShowPolyline -> {
                    mapWidget.execute(ShowPolylineCommand(command.polyline, command.style))
                }

                is RideRouteViewCommand.ShowMarkers -> {
                    mapWidget.execute(ShowMarkersCommand(command.markers, command.style))
                }

                is RideRouteViewCommand.ShowDatePickerDialog -> {
                    // DatePickerDialog uses a zero-based month (0 is January) both for the initial
                    // value and in the callback, so pickerData and onDateSelected must follow the
                    // same convention.
                    DatePickerDialog(
                        requireContext(),
                        { _, year, month, dayOfMonth -> viewModel.onDateSelected(year, month, dayOfMonth) },
                        command.pickerData.year, command.pickerData.month, command.pickerData.day
                    ).apply {
                        // minDate and maxDate are epoch milliseconds that limit which days can be
                        // picked.
                        datePicker.minDate = command.pickerData.minDate
                        datePicker.maxDate = command.pickerData.maxDate
                    }.show()
                }
            }
        }
    }

    companion object {

        /**
         * The params go into the arguments bundle so they survive fragment recreation and can be
         * read back by startParams.
         */
        fun newInstance(params: RideRouteStartParams): Fragment {
            return RideRouteFragment().apply { arguments = params.toBundle() }
        }
    }
}
