/*
 * Declares how the search module gets the radar screen as a fragment from radar start parameters.
 */
package ru.belnolor.search.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.radar.navigation.RadarStartParams

interface RadarFromSearchBuilder {
    fun createFragment(params: RadarStartParams): Fragment
}
