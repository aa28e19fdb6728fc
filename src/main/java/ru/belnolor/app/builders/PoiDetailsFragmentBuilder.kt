/*
 * Builds the Poi details fragment for the cars module's navigation contract, forwarding the given
 * start parameters to the fragment's newInstance factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.PoiDetailsFromCarsFragmentBuilder
import ru.belnolor.poi.navigation.PoiDetailsStartParams
import ru.belnolor.poi.ui.PoiDetailsFragment

class PoiDetailsFragmentBuilder : PoiDetailsFromCarsFragmentBuilder {

    override fun createFragment(params: PoiDetailsStartParams): Fragment {
        return PoiDetailsFragment.newInstance(params)
    }
}
