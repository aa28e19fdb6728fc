/*
 * Extends the shared address selection screen with a map pin and a list of address items, backed
 * by MapAddressSelectViewModel. Before the view is restored, the pin view replaces the inherited
 * container's views and the recycler view gets the adapter. After restoring, the view model's
 * state drives renderState, which pushes toolbar, search result, zones, list items and pin data to
 * the UI. Back presses and item clicks are forwarded to the view model.
 */
package ru.belnolor.rents_long.ui.address.map

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.rents_long.di.dependencies.address.MapAddressSelectFeatureModule
import ru.belnolor.rents_long.navigation.address.MapAddressSelectStartParams
import ru.belnolor.rents_long.presentation.address.map.MapAddressSelectViewModel
import ru.belnolor.rents_long.presentation.address.map.MapAddressSelectViewState
import ru.belnolor.rents_long.ui.address.map.adapter.MapAddressSelectAdapter
import ru.belnolor.rents_long.ui.address.search.RentLongAddressSearchFragment
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.showFragment
import ru.belnolor.util.android.extensions.vibrateOnSwipe

class MapAddressSelectFragment : AddressSelectFragment() {

    override val modules =
        super.modules + MapAddressSelectFeatureModule.createModule()

    /**
     * Throws ClassCastException if the inherited viewModel is not a MapAddressSelectViewModel.
     */
    private val mapViewModel: MapAddressSelectViewModel
        get() = viewModel as MapAddressSelectViewModel

    /**
     * Created lazily on first access, so requireContext is called only once the fragment is
     * attached. The same instance is then reused each time the view is restored.
     */
    private val pinView: PinAddressView by lazy { createPinView() }

    private val dataAdapter: MapAddressSelectAdapter by lazy { createDataAdapter() }

    override fun onViewRestore() {
        super.onViewRestore()
        mapViewModel.stateLiveData.observeNotNull(viewLifecycleOwner, ::renderState)
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        with(container) {
            // Clearing first keeps a repeated restore from adding pinView twice, because a view
            // that already has a parent cannot be added again.
            removeAllViews()
            addView(pinView)
        }
        with(recyclerView) {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(context)
            vibrateOnSwipe()
        }
        activity?.addBackPressedCallback(viewLifecycleOwner) { onBackPressed() }
    }

    private fun createDataAdapter(): MapAddressSelectAdapter =
        MapAddressSelectAdapter(viewModel::onItemClicked)

    private fun createPinView(): PinAddressView = PinAddressView(context = requireContext())

    override fun openSearch(params: AddressSearchStartParams) {
        childFragmentManager.showFragment(
            containerId = searchContainerId,
            fragment = RentLongAddressSearchFragment.newInstance(params)
        )
    }

    private fun renderState(state: MapAddressSelectViewState) = with(state) {
        setToolbarData(toolbarUiData)
        showSearchResult(resultUiData)
        setZones(actionsUiData)
        dataAdapter.updateItems(contentUiData)
        pinView.setPinData(addressPinUiData)
    }

    /**
     * Always returns true after delegating to the view model.
     */
    private fun onBackPressed(): Boolean {
        mapViewModel.onBackPressed()
        return true
    }

    companion object {

        fun newInstance(params: MapAddressSelectStartParams): Fragment {
            return MapAddressSelectFragment().apply {
                arguments = params.toArguments()
            }
        }
    }
}
