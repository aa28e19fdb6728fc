/*
 * Supplies drawer menu analytics events. Each of the seven properties returns an AnalyticEvent
 * that uses the shared MENU name, with a one-entry map whose "section" key carries a different
 * section value per property.
 */
package ru.belnolor.drawer.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.drawer.domain.analytics.DrawerEvents

class DrawerEventsImpl : DrawerEvents {

    /**
     * This is a getter, not a stored value, so every access builds a new AnalyticEvent and map;
     * the same holds for the six properties below.
     */
    override val firstEvent: AnalyticEvent
        get() = AnalyticEvent(
            MENU,
            mapOf("section" to "rating")
        )

    override val secondEvent: AnalyticEvent
        get() = AnalyticEvent(
            MENU,
            mapOf("section" to "settings")
        )

    override val thirdEvent: AnalyticEvent
        get() = AnalyticEvent(
            MENU,
            mapOf("section" to "promocodes")
        )

    override val fourthEvent: AnalyticEvent
        get() = AnalyticEvent(
            MENU,
            mapOf("section" to "ridesandfines")
        )

    override val fifthEvent: AnalyticEvent
        get() = AnalyticEvent(
            MENU,
            mapOf("section" to "delipass")
        )

    override val sixthEvent: AnalyticEvent
        get() = AnalyticEvent(
            MENU,
            mapOf("section" to "discount_for_rides")
        )

    override val seventhEvent: AnalyticEvent
        get() = AnalyticEvent(
            MENU,
            mapOf("section" to "aboutapp")
        )

    /**
     * The companion is named Name, and its private MENU constant is the single event name used by
     * all seven events.
     */
    companion object Name {
        private const val MENU = "e_menu"
    }

}
