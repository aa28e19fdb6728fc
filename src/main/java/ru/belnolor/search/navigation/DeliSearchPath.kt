/*
 * Lists the destinations the search router accepts: Search with optional params, Filter, Radar and
 * DelikTour with required params, and Exit with none.
 */
package ru.belnolor.search.navigation

import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.search.navigation.params.DelikTourStartParams
import ru.belnolor.search.navigation.params.FilterStartParams
import ru.belnolor.search.navigation.params.SearchStartParams

sealed class DeliSearchPath {
    data class Search(val params: SearchStartParams? = null) : DeliSearchPath()
    data class Filter(val params: FilterStartParams) : DeliSearchPath()
    object Exit : DeliSearchPath()
    data class Radar(val params: RadarStartParams) : DeliSearchPath()
    data class DelikTour(val params: DelikTourStartParams) : DeliSearchPath()
}
