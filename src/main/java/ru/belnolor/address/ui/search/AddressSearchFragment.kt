/*
 * Concrete address search screen that plugs an AddressSearchViewModel and the feature's Koin
 * module into the shared base sheet.
 */
package ru.belnolor.address.ui.search

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import ru.belnolor.address.di.search.AddressSearchFeatureModule
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.presentation.search.AddressSearchViewModel
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.util.android.extensions.requireStartParams

class AddressSearchFragment : BaseAddressSearchFragment() {

    companion object {

        /**
         * Stores the start params as fragment arguments, where the view model's factory reads them
         * back later.
         */
        fun newInstance(params: AddressSearchStartParams): Fragment {
            return AddressSearchFragment().apply {
                arguments = params.toArguments()
            }
        }
    }

    /**
     * Built on first access with the start params taken from this fragment's arguments, so
     * arguments set by newInstance must already be present then.
     */
    override val viewModel: AddressSearchViewModel by lifecycleViewModel { parametersOf(requireStartParams<AddressSearchStartParams>()) }

    override val modules: List<Module> = listOf(AddressSearchFeatureModule.createModule())
}
