/*
 * Contract for a factory that turns AddressSearchStartParams into an address-search Fragment.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.address.navigation.AddressSearchStartParams

public interface AddressSearchFromCarsFragmentBuilder {
    public fun createFragment(startParams: AddressSearchStartParams): Fragment
}
