/*
 * Each method returns a new AnalyticEvent with a fixed event name. The class holds no state, so
 * the calls can come in any order.
 */
package ru.belnolor.cars.domain.analytics.deeplink

import ru.belnolor.analytics.AnalyticEvent

class CarsDeeplinkEvents {

    fun mapSearchEvent(): AnalyticEvent = AnalyticEvent("e_deeplink_map_delisearch")

    fun mapSearchRadarEvent(): AnalyticEvent = AnalyticEvent("e_deeplink_map_delisearch_radar")

    fun universalLinkCarEvent(): AnalyticEvent = AnalyticEvent("e_universal_link_car")

    companion object
}
