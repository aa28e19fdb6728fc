/*
 * Declares a contract that turns SearchCarStartParams into a Fragment for the caller to show.
 */
package ru.belnolor.car.navigation.info.builder

import androidx.fragment.app.Fragment
import ru.belnolor.search_car.navigation.SearchCarStartParams

interface SearchCarFromCarInfoBuilder {

    fun createFragment(params: SearchCarStartParams): Fragment
}
