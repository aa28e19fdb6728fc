/*
 * Feeds filter and sorting choices to AnalyticsSender and checks the events it hands to an
 * Analytics object that records each tracked event in a list. The filters parameter is a JSON
 * string; it is parsed back with org.json so keys are compared as a set, not as text in some
 * order. Single-group and sorting events are compared as exact values.
 */
package ru.belnolor.rents_long

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.RentsLongEvents
import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption

/** The catalog's filter and sorting events as the analytics receive them. */
class RentsLongAnalyticsTest {

    private val tracked = mutableListOf<AnalyticEvent>()
    private val sender = AnalyticsSender(
        analytics = object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) {
                tracked += event
            }
        },
        events = RentsLongEvents(),
    )

    /**
     * Assumes the event has a "filters" parameter holding a JSON object as a String; anything else
     * fails the cast or the parse.
     */
    private fun filtersOf(event: AnalyticEvent) = JSONObject(event.params["filters"] as String)

    @Test
    fun `applied filters are sent keyed by the group id, with the car classes under their own key`() {
        // Group 9 has no selected items but is still sent, under its id with an empty array.
        sender.applyConfigurationFilter(
            selectedCarSegments = listOf(CarSegment.Id(3)),
            selectedFilterGroups = listOf(
                FilterGroup(Filter.GroupId(7), listOf(Filter.Item.ItemId(1), Filter.Item.ItemId(4))),
                FilterGroup(Filter.GroupId(9), emptyList()),
            ),
        )
        sender.applyGroupFilter(FilterGroup(Filter.GroupId(7), listOf(Filter.Item.ItemId(4))))

        // Destructuring needs at least two events: the first comes from applyConfigurationFilter,
        // the second from applyGroupFilter.
        val (configuration, group) = tracked
        assertEquals("e_nadni_catalog_filters_apply", configuration.name)
        val all = filtersOf(configuration)
        // Car segments go under the key "Класс" with their ids, filter groups under their numeric
        // id written as a string.
        assertEquals(setOf("Класс", "7", "9"), all.keySet())
        assertEquals("[3]", all.getJSONArray("Класс").toString())
        assertEquals("[1,4]", all.getJSONArray("7").toString())
        assertEquals("[]", all.getJSONArray("9").toString())
        // The single-group event holds only group 7 with item 4, compared as the exact JSON text.
        assertEquals("""{"7":[4]}""", group.params["filters"])
    }

    @Test
    fun `sorting is sent with the field and the direction as the server names it`() {
        sender.trackSortingApply("price", SortOption.SortOrder.DESC)

        val event = tracked.single()
        assertEquals("e_nadni_catalog_sorting_apply", event.name)
        // SortOrder.DESC is sent as "Desc"; the field name passes through unchanged.
        assertEquals(mapOf("field" to "price", "direction" to "Desc"), event.params)
    }
}
