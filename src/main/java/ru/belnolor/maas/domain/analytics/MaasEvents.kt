/*
 * Declares the analytics events that the booking screen can report.
 */
package ru.belnolor.maas.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface MaasEvents {

    fun bookingScreenEvent(): AnalyticEvent
}
