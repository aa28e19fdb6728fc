/*
 * Round-trips SearchScreenData through JSON so navigation can store it in a Bundle. Writing goes
 * through put and then serializeAsValue, and reading goes through get and then parseValue.
 */
package ru.belnolor.rents_long.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.rents_long.domain.entity.SearchScreenData

internal class SearchScreenDataNavType : NavType<SearchScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): SearchScreenData {
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): SearchScreenData {
        return Json.decodeFromString<SearchScreenData>(value)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: SearchScreenData
    ) {
        // Only the text is stored, so the reader must decode it with the same serializer.
        // parseValue throws on invalid JSON.
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: SearchScreenData): String {
        return Json.encodeToString(value)
    }
}
