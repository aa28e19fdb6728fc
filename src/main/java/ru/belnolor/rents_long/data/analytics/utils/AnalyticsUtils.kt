/*
 * Collects the selection into a map from string keys to lists of numbers using the two private
 * helpers. It then wraps each list as a JsonArray of JsonPrimitive values and returns the
 * resulting object's toString.
 */
package ru.belnolor.rents_long.data.analytics.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import ru.belnolor.rents_long.data.analytics.entity.ApplyFilterData
import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

private fun MutableMap<String, List<Number>>.addFilterGroup(filterGroup: FilterGroup) {
    // Group ids become string keys, so a repeated group overwrites the earlier entry and only the
    // last selection for that id is kept.
    this[filterGroup.id.value.toString()] = filterGroup.selectedIds.map { it.id }
}

private fun MutableMap<String, List<Number>>.addCarSegments(carSegmentIds: List<CarSegment.Id>) {
    this["Класс"] = carSegmentIds.map { it.id }
}

/** Serializes the selected ids as a JSON object of arrays keyed by filter group. */
internal fun ApplyFilterData.toJsonString(): String {
    val jsonObject: JsonObject

    mutableMapOf<String, List<Number>>().apply {
        when (this@toJsonString) {
            is ApplyFilterData.Configuration -> {
                // Segments go in first, then every group. For example, segments [1,2] plus group 5
                // with [7] give {"Класс":[1,2],"5":[7]}. Empty lists still produce an empty array.
                addCarSegments(carSegmentIds)
                filterGroups.forEach { filterGroup ->
                    addFilterGroup(filterGroup)
                }
            }

            is ApplyFilterData.Group -> {
                addFilterGroup(filterGroup)
            }

            is ApplyFilterData.CarSegment -> {
                addCarSegments(carSegmentIds)
            }
        }
    }.also { map ->
        jsonObject = JsonObject(
            map.mapValues { entry ->
                val jsonArray = JsonArray(
                    entry.value.map { number ->
                        JsonPrimitive(number)
                    }
                )

                jsonArray
            }
        )
    }
    return jsonObject.toString()
}
