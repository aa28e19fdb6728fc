/*
 * Encodes TariffsScreenData as JSON for navigation and decodes it on the receiving side. Reads and
 * writes both use the one default Json setup.
 */
package ru.belnolor.rents_long.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.rents_long.domain.entity.TariffsScreenData

internal class TariffsScreenDataNavType : NavType<TariffsScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): TariffsScreenData {
        // Throws when the Bundle lacks the key. parseValue then throws if the stored text does not
        // decode into this class.
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): TariffsScreenData {
        return Json.decodeFromString<TariffsScreenData>(value)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: TariffsScreenData
    ) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: TariffsScreenData): String {
        return Json.encodeToString(value)
    }
}
