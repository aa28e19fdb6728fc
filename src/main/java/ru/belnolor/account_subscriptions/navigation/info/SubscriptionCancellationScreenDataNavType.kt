/*
 * Lets navigation carry SubscriptionCancellationScreenData as a route argument by turning it into
 * a JSON string with the default Json instance and storing that string in the Bundle.
 */
package ru.belnolor.account_subscriptions.navigation.info

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Passing false marks the argument as non-nullable.
 */
class SubscriptionCancellationScreenDataNavType : NavType<SubscriptionCancellationScreenData>(false) {
    override fun parseValue(value: String): SubscriptionCancellationScreenData {
        return Json.decodeFromString<SubscriptionCancellationScreenData>(value)
    }

    override fun serializeAsValue(value: SubscriptionCancellationScreenData): String {
        return Json.encodeToString<SubscriptionCancellationScreenData>(value)
    }

    override fun get(bundle: Bundle, key: String): SubscriptionCancellationScreenData? {
        // The !! throws if the key is absent, so this never returns null.
        return parseValue(bundle.getString(key)!!)
    }

    override fun put(bundle: Bundle, key: String, value: SubscriptionCancellationScreenData) {
        bundle.putString(key, serializeAsValue(value))
    }
}
