package ru.belnolor.search_car.data

import ru.belnolor.analytics.AnalyticEvent

/**
 * Analytic events of the search for a car by its number.
 */
class SearchCarEvents {

    fun screenOpenedEvent(): AnalyticEvent = AnalyticEvent("s_search_car_by_number")

    fun backClickEvent(): AnalyticEvent = AnalyticEvent("e_search_car_by_number_back")
}
