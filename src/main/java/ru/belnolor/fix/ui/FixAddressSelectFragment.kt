/*
 * Shows an address-selection screen built on AddressSelectFragment, adding a pin view, a list
 * adapter and map circles for the Fix area. In observeViewModel, each state emission goes through
 * bindViewState to the toolbar, result, actions, pin and list. One-off commands either open
 * booking confirmation or draw and clear the area circles. The adapter and pin view are created
 * lazily and live as long as the fragment instance, so setupViews reattaches them to each new view
 * hierarchy.
 */
package ru.belnolor.fix.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.android.ext.android.inject
import ru.belnolor.address.ui.common.AddressPinView
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeData
import ru.belnolor.fix.di.FixFeatureModule
import ru.belnolor.fix.navigation.builder.BookingConfirmationFromFixFragmentBuilder
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.presentation.FixAddressSelectViewCommand
import ru.belnolor.fix.presentation.FixAddressSelectViewModel
import ru.belnolor.fix.presentation.FixAddressSelectViewState
import ru.belnolor.fix.ui.adapter.FixAddressSelectAdapter
import ru.belnolor.map_new.domain.commands.ShowCirclesCommand
import ru.belnolor.map_new.domain.object_ids.CircleId
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.showFragment
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Fragment responsible for changing address for Fix.
 */
class FixAddressSelectFragment : AddressSelectFragment() {

    /**
     * Resolved through Koin on first use; it builds the booking confirmation fragment from the
     * command's parameters.
     */
    private val bookingBuilder: BookingConfirmationFromFixFragmentBuilder by inject()

    private val dataAdapter: FixAddressSelectAdapter by lazy(::createDataAdapter)

    /**
     * Computed once at construction: the base screen's plugins followed by the Fix feature module.
     */
    private val plugins: List<ScreenPlugin> = super.getPlugins() + FixFeatureModule.createModule()

    /**
     * Created with requireContext on first access, so that access must happen while the fragment
     * is attached.
     */
    private val addressPinView: AddressPinView by lazy(::createAddressPinView)

    private fun createDataAdapter(): FixAddressSelectAdapter {
        // Item clicks go to the base viewModel reference, not to the cast fixViewModel.
        return FixAddressSelectAdapter(viewModel::onItemClicked)
    }

    private fun createAddressPinView(): AddressPinView {
        return AddressPinView(requireContext())
    }

    /**
     * The cast runs on every read and throws ClassCastException if the base screen's view model is
     * of another type.
     */
    private val fixViewModel: FixAddressSelectViewModel
        get() = super.viewModel as FixAddressSelectViewModel

    override fun getSpacing() = Spaces.large

    override fun getBottomSheetRatio() = 0.33f

    override fun getPlugins(): List<ScreenPlugin> {
        return plugins
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Both subscriptions use viewLifecycleOwner, so they end when the current view is
        // destroyed.
        fixViewModel.stateLiveData.observeData(viewLifecycleOwner) {
            bindViewState(it)
        }

        fixViewModel.commandEvent.observeData(viewLifecycleOwner) { command ->
            handleViewCommand(command)
        }
    }

    override fun setupViews() {
        super.setupViews()

        getPinContainer().apply {
            // Empties the container so that the pin view ends up as its only child.
            removeAllViews()
            // The pin view outlives the fragment view, so it may still be attached to an older container.
            (addressPinView.parent as? ViewGroup)?.removeView(addressPinView)
            addView(addressPinView)
        }

        // The same lazily created adapter instance is set on every new RecyclerView.
        getRecyclerView().apply {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(context)
            setupDefaults()
        }
    }

    private fun bindViewState(state: FixAddressSelectViewState) {
        bindToolbar(state.toolbarUiData)
        bindResult(state.resultUiData)
        bindActions(state.actionsUiData)
        addressPinView.bind(state.addressPinUiData)
        dataAdapter.setItems(state.contentUiData)
    }

    private fun handleViewCommand(command: FixAddressSelectViewCommand) {
        when (command) {
            is FixAddressSelectViewCommand.ShowBooking -> {
                childFragmentManager.showFragment(
                    hostContainerId = getContainerId(),
                    fragment = bookingBuilder.build(command.params)
                )
            }

            is FixAddressSelectViewCommand.ShowFixArea -> {
                prepareMap()
                getMapController().execute(
                    ShowCirclesCommand(
                        CircleId.FIX_AREA,
                        command.area.toCircles()
                    )
                )
            }

            is FixAddressSelectViewCommand.ClearFixArea -> {
                prepareMap()
                // Clearing sends an empty circle list under the same CircleId.FIX_AREA id that
                // ShowFixArea draws with.
                getMapController().execute(ShowCirclesCommand(CircleId.FIX_AREA, emptyList()))
            }
        }
    }

    companion object {

        /**
         * Params travel as the arguments bundle, which the framework keeps when it recreates the
         * fragment, unlike constructor parameters.
         */
        fun newInstance(params: FixAddressSelectStartParams): Fragment {
            return FixAddressSelectFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
