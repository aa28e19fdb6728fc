/*
 * Lets Jetpack Navigation carry SearchCarProblemsScreenData as a non-nullable argument by storing
 * it as JSON text: put writes serializeAsValue's string into the Bundle, and get reads that string
 * back through parseValue, so both sides share the same format.
 */
package ru.belnolor.search_car.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData

internal class SearchCarProblemsScreenDataNavType : NavType<SearchCarProblemsScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): SearchCarProblemsScreenData {
        // The !! throws NullPointerException when no string is stored under key, so put must have
        // run for this key first.
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): SearchCarProblemsScreenData {
        // Malformed JSON or a missing carId makes decoding throw a SerializationException.
        return Json.decodeFromString<SearchCarProblemsScreenData>(value)
    }

    override fun put(bundle: Bundle, key: String, value: SearchCarProblemsScreenData) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: SearchCarProblemsScreenData): String {
        return Json.encodeToString<SearchCarProblemsScreenData>(value)
    }
}
