/*
 * Checks PaidZonesStatusMapper on its own, with the real analytics events mapper over a
 * Gson-backed JsonReader, by mapping hand-built status responses. The test needs no Android
 * runner.
 */
package ru.belnolor.geo_zones

import com.google.gson.Gson
import com.google.gson.JsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.geo_zones.data.dto.PaidZonesStatusResponse
import ru.belnolor.geo_zones.data.dto.PaidZonesStatusResponse.PaidZonesStatusDto
import ru.belnolor.geo_zones.data.mapper.PaidZonesStatusMapper
import ru.belnolor.network.entity.IconUrl

class PaidZonesStatusMapperTest {

    private val gson = Gson()
    private val mapper = PaidZonesStatusMapper(
        AnalyticsEventsMapperImpl(object : JsonReader {
            override fun parseJson(string: String): JsonElement? = gson.fromJson(string, JsonElement::class.java)
            override fun toJsonString(jsonElement: JsonElement): String = gson.toJson(jsonElement)
            override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
            override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
        })
    )

    /** The widget shows an action only for a status with a title or an icon. */
    @Test
    fun actionOnlyForStatusWithTitleOrIcon() {
        // A full status: title, icon, one event name and null in the last field. The action keeps
        // the title, the icon url and a one-element events list.
        val action = mapper.map(
            PaidZonesStatusResponse(PaidZonesStatusDto("Paid parking", IconUrl("https://icons/p.png"), "paid_zones_open", null))
        ).action
        assertEquals("Paid parking", action?.title)
        assertEquals("https://icons/p.png", action?.iconUrl)
        assertEquals(listOf("paid_zones_open"), action?.analyticsData?.events)

        // A whitespace-only title with no icon counts as empty, so no action is produced.
        assertNull(mapper.map(PaidZonesStatusResponse(PaidZonesStatusDto(" ", null, "x", null))).action)
        // A response with no status also gives no action.
        assertNull(mapper.map(PaidZonesStatusResponse(null)).action)
    }
}
