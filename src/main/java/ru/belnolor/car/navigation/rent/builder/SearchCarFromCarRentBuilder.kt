/*
 * Contract that builds a Fragment from SearchCarStartParams; the caller attaches it.
 */
package ru.belnolor.car.navigation.rent.builder

import androidx.fragment.app.Fragment
import ru.belnolor.search_car.navigation.SearchCarStartParams

interface SearchCarFromCarRentBuilder {

    fun createFragment(params: SearchCarStartParams): Fragment
}
