/*
 * Carries MosRuSignInScreenData through navigation as a single string. put URL-encodes the wrapped
 * JSON as UTF-8 and get decodes it back, so JSON characters survive inside a route; the type is
 * declared non-nullable.
 */
package ru.belnolor.customers.navigation.utils

import android.os.Bundle
import androidx.navigation.NavType
import java.net.URLDecoder
import java.net.URLEncoder
import ru.belnolor.common.domain.entity.action_button.JsonParameters
import ru.belnolor.customers.domain.entity.MosRuSignInScreenData

internal class MosRuSignInScreenDataNavType : NavType<MosRuSignInScreenData>(false) {
    override fun get(bundle: Bundle, key: String): MosRuSignInScreenData? {
        // Expects put to have stored this key; a missing string fails the non-null assertion.
        return parseValue(bundle.getString(key)!!)
    }

    override fun parseValue(value: String): MosRuSignInScreenData {
        return MosRuSignInScreenData(JsonParameters(URLDecoder.decode(value, "UTF-8")))
    }

    override fun put(bundle: Bundle, key: String, value: MosRuSignInScreenData) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun serializeAsValue(value: MosRuSignInScreenData): String {
        return URLEncoder.encode(value.jsonParams.value, "UTF-8")
    }
}
