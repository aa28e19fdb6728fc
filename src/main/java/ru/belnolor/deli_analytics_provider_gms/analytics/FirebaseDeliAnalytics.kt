/*
 * Adapts DeliAnalytics to Firebase Analytics: events, user properties and the instance id are
 * passed straight to the wrapped FirebaseAnalytics.
 */
package ru.belnolor.deli_analytics_provider_gms.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics

class FirebaseDeliAnalytics(private val firebaseAnalytics: FirebaseAnalytics) : DeliAnalytics {

    override fun logEvent(eventName: String, params: Map<String, Any>) {
        firebaseAnalytics.logEvent(eventName, Bundle().apply {
            params.forEach {
                // Every parameter value is flattened with toString, so numbers and booleans reach
                // Firebase as strings; keys pass through unchanged.
                putString(it.key, it.value.toString())
            }
        })
    }

    override fun getInstanceId(): String {
        return firebaseAnalytics.firebaseInstanceId
    }

    override fun setUserProperties(properties: Map<String, String>) {
        // Each map entry becomes a separate setUserProperty call.
        properties.forEach {
            firebaseAnalytics.setUserProperty(it.key, it.value)
        }
    }
}
