/*
 * Shows a rent stop picker on the map in the View-based address selection screen. The base
 * fragment is set up with four flags and a hint string, and a pin view is placed into its
 * container. Before the view is restored, back handlers are wired and the container is rebuilt.
 * After that, the view model's stop state is observed, and each non-null value updates the zones,
 * the pin and the search results. Both back paths end the rent stop through the view model.
 */
package ru.belnolor.car.ui.rent_stop_map

import androidx.fragment.app.Fragment
import ru.belnolor.address.ui.common.ChooseMapPinView
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.car.R
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.presentation.rent_stop_map.old.OldRentStopMapViewModel
import ru.belnolor.car.presentation.rent_stop_map.old.RentStopMapViewState
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.extensions.addBackPressedCallback

@Deprecated(message = "Use RentStopMapScreen Compose instead")
internal class RentStopMapFragment : AddressSelectFragment(
    false,
    false,
    false,
    true,
    R.string.delimenu_set_parkomat_hint,
) {
    companion object {
        /**
         * Params travel in the arguments bundle, so they are still there when the system recreates
         * the fragment.
         */
        fun newInstance(params: RentStopMapStartParams): Fragment =
            RentStopMapFragment().apply { arguments = argumentsOf(params) }
    }

    private val mapPinView by lazy { createMapPinView() }
    /**
     * Casts the base class's view model on every read, and throws ClassCastException if the base
     * supplies another type.
     */
    private val rentStopMapViewModel: OldRentStopMapViewModel
        get() = super.viewModel as OldRentStopMapViewModel

    override fun onViewRestore() {
        super.onViewRestore()
        rentStopMapViewModel.stopViewState.observeNotNull(viewLifecycleOwner, ::bindViewState)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        setOnBackListener {
            onBackPressedAction()
        }
        activity?.addBackPressedCallback(viewLifecycleOwner) { onBackPressedHandled() }
        // Clearing first leaves the pin view as the only child of the container.
        container.removeAllViews()
        container.addView(mapPinView)
    }

    private fun createMapPinView() = ChooseMapPinView(requireContext())

    private fun bindViewState(viewState: RentStopMapViewState) {
        setZones(viewState.actionsUiData)
        mapPinView.bind(viewState.pinUiData)
        showSearchResult(viewState.resultUiData)
    }

    private fun onBackPressedAction() {
        rentStopMapViewModel.exitRentStop()
    }

    private fun onBackPressedHandled(): Boolean {
        rentStopMapViewModel.exitRentStop()
        return false
    }
}
