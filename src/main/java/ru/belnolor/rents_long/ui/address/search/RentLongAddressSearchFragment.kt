/*
 * Plugs a long-rent address search into the shared base search screen by supplying a Koin module
 * list, a view model and adapter delegates. The view model is built from start params that
 * newInstance stores in the fragment arguments, so the arguments must be set before the view model
 * is first read. Every list item kind reports clicks to the same onItemClick on that view model.
 */
package ru.belnolor.rents_long.ui.address.search

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.ui.search.BaseAddressSearchFragment
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.design_system.compose.list_item.ListItemComposeViewDelegate
import ru.belnolor.design_system.compose.list_item.ListItemGroupComposeViewDelegate
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.rents_long.di.dependencies.address.SearchAddressFeatureModule
import ru.belnolor.rents_long.presentation.address.search.RentsLongAddressSearchViewModel
import ru.belnolor.rents_long.ui.address.DeliveryZonesLoadErrorViewDelegate
import ru.belnolor.util.android.extensions.requireStartParams

class RentLongAddressSearchFragment : BaseAddressSearchFragment() {

    /**
     * Built once per fragment instance, so every read returns the same module list.
     */
    override val modules: List<Module> = listOf(
        SearchAddressFeatureModule.createModule(),
    )

    /**
     * The parameters are resolved from the fragment arguments, so they depend on the params placed
     * there by newInstance.
     */
    override val viewModel: RentsLongAddressSearchViewModel by lifecycleViewModel {
        parametersOf(requireStartParams<AddressSearchStartParams>())
    }

    /**
     * This is a getter, so each read builds fresh delegate instances; all three share one click
     * handler, and the view model tells items apart.
     */
    override val items: List<AdapterDelegate>
        get() = listOf(
            DeliveryZonesLoadErrorViewDelegate(viewModel::onItemClick),
            ListItemGroupComposeViewDelegate(viewModel::onItemClick),
            ListItemComposeViewDelegate(viewModel::onItemClick),
        )

    companion object {

        // The params travel as fragment arguments, where requireStartParams later reads them for
        // the view model.
        fun newInstance(params: AddressSearchStartParams): Fragment {
            return RentLongAddressSearchFragment().apply {
                arguments = params.toArguments()
            }
        }
    }
}
