/*
 * Lets ConfirmationScreenData travel as a non-nullable navigation argument by storing it as a JSON
 * string. Bundles hold the raw JSON, while route values are JSON that is then URI-encoded.
 */
package ru.belnolor.registration.navigation.account_restore

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ConfirmationScreenDataNavType : NavType<ConfirmationScreenData>(false) {

    override fun get(bundle: Bundle, key: String): ConfirmationScreenData? {
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): ConfirmationScreenData {
        return Json.decodeFromString<ConfirmationScreenData>(value)
    }

    override fun put(bundle: Bundle, key: String, value: ConfirmationScreenData) {
        bundle.putString(key, Json.encodeToString<ConfirmationScreenData>(value))
    }

    override fun serializeAsValue(value: ConfirmationScreenData): String {
        // URI encoding keeps JSON characters such as braces and quotes from breaking the route
        // string.
        return Uri.encode(Json.encodeToString<ConfirmationScreenData>(value))
    }
}
