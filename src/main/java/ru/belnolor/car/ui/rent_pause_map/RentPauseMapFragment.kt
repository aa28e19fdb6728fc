/*
 * Reuses the address-selection fragment for the rent pause map and puts a map pin view in its
 * container. Before the view is restored, it sends both the toolbar back action and the system
 * back press to the view model's exit handler, then installs the pin. After the restore, it
 * observes the view state and passes zones, pin data and search results to the screen.
 */
package ru.belnolor.car.ui.rent_pause_map

import androidx.fragment.app.Fragment
import ru.belnolor.address.ui.common.ChooseMapPinView
import ru.belnolor.address.ui.select.AddressSelectFragment
import ru.belnolor.car.R
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.car.presentation.rent_pause_map.RentPauseMapViewModel
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.util.android.extensions.addBackPressedCallback

internal class RentPauseMapFragment : AddressSelectFragment(
    toolbarTitle = R.string.rent_pause_map_title
) {

    companion object {

        /**
         * The start params are passed to the fragment as its arguments bundle.
         */
        fun createFragment(params: RentPauseMapStartParams): Fragment {
            return RentPauseMapFragment().apply {
                arguments = params.toBundle()
            }
        }
    }

    /**
     * A getter over the screen's view model, which the feature module builds as this map's one.
     */
    private val pauseViewModel: RentPauseMapViewModel
        get() = viewModel as RentPauseMapViewModel

    /**
     * Lazy because requireContext needs an attached fragment; one instance is kept and added again
     * on each restore.
     */
    private val mapPinView by lazy {
        ChooseMapPinView(requireContext())
    }

    override fun onViewRestore() {
        super.onViewRestore()

        // Each new state updates the zones, the pin and the search results together.
        pauseViewModel.getViewState().observeNotNull(viewLifecycleOwner) { state ->
            setZones(state.actionsUiData)
            mapPinView.bind(state.pinUiData)
            showSearchResult(state.resultUiData)
        }
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        setOnBackListener { pauseViewModel.onExitClicked() }
        activity?.addBackPressedCallback(viewLifecycleOwner) {
            pauseViewModel.onExitClicked()
            false
        }

        // Clearing first leaves the pin view as the container's only child.
        container.removeAllViews()
        container.addView(mapPinView)
    }
}
