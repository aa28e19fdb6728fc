/*
 * Contract for creating a car-search Fragment from SearchCarStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.search_car.navigation.SearchCarStartParams

public interface SearchCarFromCarsBuilder {
    public fun createFragment(params: SearchCarStartParams): Fragment
}
