/*
 * Builds analytic events for the booking package screen: a buy event that carries the chosen
 * option's id and title, and a close event with no parameters.
 */
package ru.belnolor.constructor_booking.data.analytics

import ru.belnolor.analytics.AnalyticEvent

class ConstructorBookingEvents {

    fun packageBuyEvent(
        optionId: String,
        optionTitle: String
    ): AnalyticEvent = AnalyticEvent(
        "e_booking_package_buy",
        mapOf("option_id" to optionId, "option_title" to optionTitle)
    )

    fun packageBuyCloseEvent(): AnalyticEvent = AnalyticEvent("e_booking_package_buy_close")

    companion object
}
