/*
 * Converts SelectAddressScreenData to and from a JSON string so it can travel as a non-null
 * navigation argument. put and get wrap the Bundle access around serializeAsValue and parseValue.
 */
package ru.belnolor.rents_long.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.rents_long.domain.entity.SelectAddressScreenData

internal class SelectAddressScreenDataNavType : NavType<SelectAddressScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): SelectAddressScreenData {
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): SelectAddressScreenData {
        // Decoding throws on bad JSON or on fields the class lacks rather than yielding null.
        return Json.decodeFromString<SelectAddressScreenData>(value)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: SelectAddressScreenData
    ) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: SelectAddressScreenData): String {
        return Json.encodeToString(value)
    }
}
