/*
 * Declares one factory method that builds a Fragment from POI story start parameters.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.poi.navigation.story.PoiStoryStartParams

interface PoiStoryFromCarsBuilder {
    fun createPoiStoryFragment(params: PoiStoryStartParams): Fragment
}
