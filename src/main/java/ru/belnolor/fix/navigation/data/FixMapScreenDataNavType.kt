/*
 * Lets navigation carry FixMapScreenData as an argument: put stores it as a JSON string in the
 * Bundle, and get reads it back through parseValue.
 */
package ru.belnolor.fix.navigation.data

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class FixMapScreenDataNavType : NavType<FixMapScreenData>(isNullableAllowed = false) {

    override fun get(bundle: Bundle, key: String): FixMapScreenData {
        // The !! throws when the key is missing; nulls are disallowed.
        return parseValue(value = bundle.getString(key)!!)
    }

    override fun parseValue(value: String) =
        Json.decodeFromString<FixMapScreenData>(value)

    override fun put(bundle: Bundle, key: String, value: FixMapScreenData) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: FixMapScreenData) = Json.encodeToString(value)
}
