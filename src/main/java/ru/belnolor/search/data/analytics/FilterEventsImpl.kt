/*
 * Builds the AnalyticEvent objects for search filter actions, each with a fixed event name and,
 * for some, a single string parameter. It only creates events and sends nothing.
 */
package ru.belnolor.search.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.search.domain.analytics.FilterEvents

class FilterEventsImpl : FilterEvents {

    /**
     * For example, on = true gives the parameter switch -> on.
     */
    override fun toggleEvent(on: Boolean): AnalyticEvent = AnalyticEvent(
        name = "e_delisearch_choose_a_car_switch",
        params = mapOf("switch" to if (on) "on" else "off")
    )

    override fun filterEvent(filterId: String): AnalyticEvent = AnalyticEvent(
        name = "e_filter_class",
        params = mapOf("filter_id" to filterId)
    )

    override fun resetEvent(): AnalyticEvent = AnalyticEvent(
        name = "e_delisearch_mychoice_sett_button",
    )

    override fun selectAllEvent(): AnalyticEvent = AnalyticEvent(
        name = "s_delisearch",
    )

    /**
     * For example, models [A, null, B] become "A,null,B", since joinToString writes null as text.
     */
    override fun modelsEvent(models: List<String?>): AnalyticEvent = AnalyticEvent(
        name = "e_delisearch_mychoice_sett_save_button",
        params = mapOf("car_model" to models.joinToString(separator = CHAR_SPACE))
    )

    /**
     * The name is passed through unchanged, with no parameters.
     */
    override fun optionEvent(optionEventName: String): AnalyticEvent = AnalyticEvent(
        name = optionEventName,
    )

    private companion object {

        // Holds a comma, used as the separator for the model list.
        private const val CHAR_SPACE = ","
    }
}
