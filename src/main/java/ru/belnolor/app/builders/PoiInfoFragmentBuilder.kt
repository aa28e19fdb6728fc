/*
 * Implements the cars module's POI info builder, giving it a PoiInfoFragment built from its start
 * parameters.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.PoiInfoFromCarsFragmentBuilder
import ru.belnolor.poi.navigation.info.PoiInfoStartParams
import ru.belnolor.poi.ui.info.PoiInfoFragment

internal class PoiInfoFragmentBuilder : PoiInfoFromCarsFragmentBuilder {

    /**
     * Delegates to the fragment's factory, so each call returns a new fragment.
     */
    override fun createPoiInfoFragment(startParams: PoiInfoStartParams): Fragment {
        return PoiInfoFragment.newInstance(startParams)
    }
}
