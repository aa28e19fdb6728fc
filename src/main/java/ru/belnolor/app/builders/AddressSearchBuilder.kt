/*
 * Supplies the address search fragment to two navigation contracts, one from the cars module and
 * one from the car module, so both share this one implementation.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.ui.search.AddressSearchFragment
import ru.belnolor.car.navigation.info.builder.AddressSearchFromCarFragmentBuilder
import ru.belnolor.cars.navigation.builder.AddressSearchFromCarsFragmentBuilder

class AddressSearchBuilder :
    AddressSearchFromCarsFragmentBuilder,
    AddressSearchFromCarFragmentBuilder {

    /**
     * One override satisfies both interfaces, so they declare a createFragment with the same
     * signature.
     */
    override fun createFragment(params: AddressSearchStartParams): Fragment {
        return AddressSearchFragment.newInstance(params)
    }
}
