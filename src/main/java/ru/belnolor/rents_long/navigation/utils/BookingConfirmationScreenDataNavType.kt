/*
 * Carries BookingConfirmationScreenData between navigation destinations as a JSON string. put
 * encodes it through serializeAsValue into a Bundle, and get reads that string back through
 * parseValue, so both directions share the default Json format.
 */
package ru.belnolor.rents_long.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData

internal class BookingConfirmationScreenDataNavType : NavType<BookingConfirmationScreenData>(
    isNullableAllowed = false
) {

    override fun get(bundle: Bundle, key: String): BookingConfirmationScreenData {
        // Throws if no string is stored under key, because the argument is declared non-nullable.
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): BookingConfirmationScreenData {
        return Json.decodeFromString<BookingConfirmationScreenData>(value)
    }

    override fun put(
        bundle: Bundle,
        key: String,
        value: BookingConfirmationScreenData
    ) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: BookingConfirmationScreenData): String {
        return Json.encodeToString(value)
    }
}
