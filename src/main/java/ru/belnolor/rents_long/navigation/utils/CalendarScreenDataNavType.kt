/*
 * Lets navigation pass CalendarScreenData as an argument by turning it into JSON text and back.
 * put and serializeAsValue write the value, get and parseValue read it, and null values are
 * refused.
 */
package ru.belnolor.rents_long.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.rents_long.domain.entity.CalendarScreenData

internal class CalendarScreenDataNavType : NavType<CalendarScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): CalendarScreenData {
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): CalendarScreenData {
        // The default Json throws on malformed text or on keys the class does not declare.
        return Json.decodeFromString<CalendarScreenData>(value)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: CalendarScreenData
    ) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: CalendarScreenData): String {
        return Json.encodeToString(value)
    }
}
