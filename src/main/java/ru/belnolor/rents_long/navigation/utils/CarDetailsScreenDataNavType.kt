/*
 * Serializes CarDetailsScreenData to a JSON string for a navigation argument and decodes it again
 * on arrival. The value is kept in the Bundle as plain text rather than as an object.
 */
package ru.belnolor.rents_long.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData

internal class CarDetailsScreenDataNavType : NavType<CarDetailsScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): CarDetailsScreenData {
        // A missing key makes the non-null assertion throw instead of falling back to a default.
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): CarDetailsScreenData {
        return Json.decodeFromString<CarDetailsScreenData>(value)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: CarDetailsScreenData
    ) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: CarDetailsScreenData): String {
        return Json.encodeToString(value)
    }
}
