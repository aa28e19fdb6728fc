/*
 * Declares one factory method that builds a Fragment from POI info start parameters.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.poi.navigation.info.PoiInfoStartParams

interface PoiInfoFromCarsFragmentBuilder {
    fun createPoiInfoFragment(params: PoiInfoStartParams): Fragment
}
