/*
 * Lets Jetpack Navigation carry SearchCarRootScreenData as a non-nullable argument by storing it
 * as JSON text: put stores serializeAsValue's output in the Bundle, and get decodes it again with
 * parseValue.
 */
package ru.belnolor.search_car.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData

internal class SearchCarRootScreenDataNavType : NavType<SearchCarRootScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): SearchCarRootScreenData {
        // Throws NullPointerException if the bundle holds no string under key.
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): SearchCarRootScreenData {
        // Malformed JSON or a missing carId makes decoding throw a SerializationException.
        return Json.decodeFromString<SearchCarRootScreenData>(value)
    }

    override fun put(bundle: Bundle, key: String, value: SearchCarRootScreenData) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: SearchCarRootScreenData): String {
        return Json.encodeToString<SearchCarRootScreenData>(value)
    }
}
