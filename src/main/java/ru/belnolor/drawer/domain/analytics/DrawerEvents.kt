/*
 * Exposes seven read-only AnalyticEvent properties that an implementation must supply; the names
 * give only their order, not what each records.
 */
package ru.belnolor.drawer.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface DrawerEvents {
    val firstEvent: AnalyticEvent
    val secondEvent: AnalyticEvent
    val thirdEvent: AnalyticEvent
    val fourthEvent: AnalyticEvent
    val fifthEvent: AnalyticEvent
    val sixthEvent: AnalyticEvent
    val seventhEvent: AnalyticEvent
}
