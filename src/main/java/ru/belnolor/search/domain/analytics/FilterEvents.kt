/*
 * Builds an AnalyticEvent for each filter action: an option by name, a reset, a filter by id,
 * select-all, models, or a toggle state.
 */
package ru.belnolor.search.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface FilterEvents {

    fun optionEvent(optionEventName: String): AnalyticEvent

    fun resetEvent(): AnalyticEvent

    fun filterEvent(filterId: String): AnalyticEvent

    fun selectAllEvent(): AnalyticEvent

    fun modelsEvent(models: List<String?>): AnalyticEvent

    fun toggleEvent(on: Boolean): AnalyticEvent
}
