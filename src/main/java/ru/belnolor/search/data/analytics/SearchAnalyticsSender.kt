/*
 * Turns search screen interactions into analytics calls. Most methods take the event built by
 * FilterEvents and pass it to Analytics.track. Option selection instead reads the option's own
 * analytics data.
 */
package ru.belnolor.search.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.search.domain.analytics.FilterEvents

class SearchAnalyticsSender(
    private val analytics: Analytics,
    private val filterEvents: FilterEvents
) {

    fun sendAutoChooseSwitch(switched: Boolean) {
        analytics.track(filterEvents.toggleEvent(switched))
    }

    fun sendVehicleClass(vehicleClass: CarClass) {
        analytics.track(filterEvents.filterEvent(vehicleClass.id))
    }

    fun sendSettingsButton() {
        // The settings button reuses the reset event.
        analytics.track(filterEvents.resetEvent())
    }

    /**
     * Nothing is sent when an option is deselected. When it is selected, each parameterized event
     * is tracked with its own call.
     */
    fun sendOptionSelection(selected: Boolean, option: CarOption) {
        if (selected) {
            if (option.analyticsData.eventsWithParams.isNotEmpty()) {
                option.analyticsData.eventsWithParams.forEach {
                    // Each event's title becomes the event name. Parameter keys are converted to
                    // strings with toString, and values are kept as they are.
                    analytics.track(AnalyticEvent(it.title, it.parameters.mapKeys { it.key.toString() }))
                }
            } else {
                // Without parameterized events, only the first plain event name is sent
                option.analyticsData.events.firstOrNull()?.let {
                    analytics.track(filterEvents.optionEvent(optionEventName = it))
                }
            }
        }
    }

    fun sendSearch() {
        analytics.track(filterEvents.selectAllEvent())
    }
}
