/*
 * Contract for creating a point-of-interest details Fragment from PoiDetailsStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.poi.navigation.PoiDetailsStartParams

public interface PoiDetailsFromCarsFragmentBuilder {
    public fun createFragment(startParams: PoiDetailsStartParams): Fragment
}
