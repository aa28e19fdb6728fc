/*
 * A deprecated address picker built on AddressSelectFragment that adds a map pin, a loader list
 * and fix-area circles. It takes state and one-off commands from FixAddressSelectViewModel. Each
 * state is spread across the toolbar, search result, zones, pin and list. Commands either open the
 * booking confirmation screen inside the search container or draw or clear the fix-area circles on
 * the map. The adapter and pin view live as long as the fragment instance and are reattached each
 * time the view is restored.
 */
package ru.belnolor.fix.ui.old

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.android.ext.android.inject
import ru.belnolor.address.ui.common.AddressPinView
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.fix.navigation.builder.BookingConfirmationFromFixFragmentBuilder
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.old.FixAddressSelectViewCommand
import ru.belnolor.fix.presentation.old.FixAddressSelectViewModel
import ru.belnolor.fix.presentation.old.FixAddressSelectViewState
import ru.belnolor.fix.ui.old.adapter.FixAddressSelectAdapter
import ru.belnolor.map_new.domain.commands.ShowCirclesCommand
import ru.belnolor.map_new.domain.object_ids.CircleId
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.showFragment

@Deprecated(
    message = "Feature is removed from app.",
)
class FixAddressSelectFragment : AddressSelectFragment() {

    private val bookingBuilder: BookingConfirmationFromFixFragmentBuilder by inject()
    private val dataAdapter: FixAddressSelectAdapter by lazy { createDataAdapter() }
    /**
     * Casts the base class's viewModel on every access, so it throws ClassCastException if the
     * base provides any other view model type.
     */
    private val fixViewModel: FixAddressSelectViewModel
        get() = viewModel as FixAddressSelectViewModel
    private val addressPinView: AddressPinView by lazy { createAddressPinView() }

    override val topPadding: Int
        get() = Spaces.space4
    override val defaultAnchorRatio: Float
        get() = 0.33f

    private fun createDataAdapter() = FixAddressSelectAdapter(viewModel::onItemClicked)

    /**
     * requireContext throws when the fragment is not attached, so the first access to
     * addressPinView must happen while attached.
     */
    private fun createAddressPinView(): AddressPinView = AddressPinView(requireContext())

    override fun onViewRestore() {
        super.onViewRestore()
        // Observers are bound to viewLifecycleOwner, so they are registered again on each view
        // restore.
        fixViewModel.getState().observeNotNull(viewLifecycleOwner) { bindState(it) }
        fixViewModel.getEvents().observeNotNull(viewLifecycleOwner) { handleCommand(it) }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        container.apply {
            // Clearing first leaves the pin view as the container's only child.
            removeAllViews()
            // The pin view outlives the fragment view, so it may still be attached to an older container.
            (addressPinView.parent as? ViewGroup)?.removeView(addressPinView)
            addView(addressPinView)
        }
        recyclerView.apply {
            adapter = dataAdapter
            // A new layout manager is made each time, since one layout manager cannot serve two
            // RecyclerViews.
            layoutManager = LinearLayoutManager(context)
            setupDefaults()
        }
    }

    /**
     * Every state emission rebinds all sections, including a full replacement of the list items.
     */
    private fun bindState(state: FixAddressSelectViewState) {
        setToolbarData(data = state.toolbarUiData)
        showSearchResult(data = state.resultUiData)
        setZones(zones = state.actionsUiData)
        addressPinView.bind(data = state.addressPinUiData)
        dataAdapter.updateItems(state.contentUiData)
    }

    private fun handleCommand(command: FixAddressSelectViewCommand) {
        when (command) {
            is FixAddressSelectViewCommand.ShowBooking -> {
                // Shows the booking screen through the child fragment manager, inside the search
                // container.
                childFragmentManager.showFragment(
                    containerId = searchContainerId,
                    fragment = bookingBuilder.createFragment(command.params),
                )
            }
            is FixAddressSelectViewCommand.ShowFixArea -> {
                setMapPadding()
                mapWidget.sendCommand(ShowCirclesCommand(CircleId.FIX_AREA, command.area.options))
            }
            is FixAddressSelectViewCommand.ClearFixArea -> {
                setMapPadding()
                // Clearing sends the same circle id with an empty options list instead of a
                // separate removal command.
                mapWidget.sendCommand(ShowCirclesCommand(CircleId.FIX_AREA, emptyList()))
            }
        }
    }

    companion object {

        /**
         * Params are stored in the arguments bundle, which the system keeps when it re-creates the
         * fragment.
         */
        fun newInstance(
            params: FixAddressSelectStartParams
        ): Fragment = FixAddressSelectFragment().apply { arguments = params.toArguments() }
    }
}
