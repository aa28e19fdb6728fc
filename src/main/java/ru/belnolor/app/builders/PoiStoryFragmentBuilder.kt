/*
 * Implements the cars module's POI story builder, giving it a PoiStoryFragment built from its
 * start parameters.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.PoiStoryFromCarsBuilder
import ru.belnolor.poi.navigation.story.PoiStoryStartParams
import ru.belnolor.poi.ui.story.PoiStoryFragment

internal class PoiStoryFragmentBuilder : PoiStoryFromCarsBuilder {

    /**
     * Delegates to the fragment's factory, so each call returns a new fragment.
     */
    override fun createPoiStoryFragment(startParams: PoiStoryStartParams): Fragment {
        return PoiStoryFragment.newInstance(startParams)
    }
}
