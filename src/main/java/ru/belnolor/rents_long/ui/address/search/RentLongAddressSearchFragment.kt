package ru.belnolor.rents_long.ui.address.search

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.ui.search.BaseAddressSearchFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.design_system.compose.list_item.ListItemComposeViewDelegate
import ru.belnolor.design_system.compose.list_item.ListItemGroupComposeViewDelegate
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.rents_long.di.dependencies.address.SearchAddressFeatureModule
import ru.belnolor.rents_long.presentation.address.search.RentsLongAddressSearchViewModel
import ru.belnolor.rents_long.ui.address.DeliveryZonesLoadErrorViewDelegate
import ru.belnolor.util.android.extensions.fragmentStartParams

/**
 * Address search screen for long-term rents that adds a delivery-zone load-error row to the base
 * search list.
 */
class RentLongAddressSearchFragment : BaseAddressSearchFragment() {

    /**
     * Built once per fragment instance, so every getModules call returns the same module list.
     */
    private val modules: List<Module> = listOf(
        SearchAddressFeatureModule.create(),
    )

    /**
     * The view model is created from the start params read from the fragment arguments, which
     * newInstance must set.
     */
    private val searchViewModel by viewModel<RentsLongAddressSearchViewModel> {
        parametersOf(fragmentStartParams())
    }

    override fun getModules(): List<Module> {
        return modules
    }

    /**
     * All three row delegates send clicks to the same view model handler.
     */
    override fun getItems(): List<ComposeAdapterDelegate> {
        return listOf(
            DeliveryZonesLoadErrorViewDelegate(getViewModel()::onItemClicked),
            ListItemGroupComposeViewDelegate(getViewModel()::onItemClicked),
            ListItemComposeViewDelegate(getViewModel()::onItemClicked),
        )
    }

    override fun getViewModel(): RentsLongAddressSearchViewModel {
        return searchViewModel
    }

    companion object {

        /**
         * Start params travel in the arguments bundle so they survive fragment recreation.
         */
        fun newInstance(params: AddressSearchStartParams): Fragment {
            return RentLongAddressSearchFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
