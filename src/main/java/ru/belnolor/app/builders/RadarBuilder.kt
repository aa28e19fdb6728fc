/*
 * Builds the radar host fragment for the search module's navigation contract, passing the given
 * start parameters to its createFragment factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.radar.ui.RadarHostFragment
import ru.belnolor.search.navigation.builder.RadarFromSearchBuilder

class RadarBuilder : RadarFromSearchBuilder {

    override fun createFragment(params: RadarStartParams): Fragment {
        return RadarHostFragment.createFragment(params)
    }
}
