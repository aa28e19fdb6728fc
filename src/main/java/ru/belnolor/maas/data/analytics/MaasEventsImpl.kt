/*
 * Builds the booking screen's analytics event by wrapping one fixed event name in an
 * AnalyticEvent.
 */
package ru.belnolor.maas.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.maas.domain.analytics.MaasEvents

class MaasEventsImpl : MaasEvents {

    override fun bookingScreenEvent(): AnalyticEvent {
        return AnalyticEvent(BOOKING_SCREEN)
    }

    private companion object {
        private const val BOOKING_SCREEN = "s_maas_booking_screen"
    }
}
