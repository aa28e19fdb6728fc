/*
 * Declares a contract that turns AddressSearchStartParams into a Fragment for the caller to
 * display.
 */
package ru.belnolor.car.navigation.info.builder

import androidx.fragment.app.Fragment
import ru.belnolor.address.navigation.AddressSearchStartParams

interface AddressSearchFromCarFragmentBuilder {

    fun createFragment(params: AddressSearchStartParams): Fragment
}
