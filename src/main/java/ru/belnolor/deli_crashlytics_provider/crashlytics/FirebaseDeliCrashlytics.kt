/*
 * Adapts DeliCrashlytics to FirebaseCrashlytics by forwarding each call unchanged to the injected
 * instance. The provider creates it only when Play services report success.
 */
package ru.belnolor.deli_crashlytics_provider.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class FirebaseDeliCrashlytics(private val firebaseCrashlytics: FirebaseCrashlytics) :
    DeliCrashlytics {

    override fun recordException(error: Throwable) {
        firebaseCrashlytics.recordException(error)
    }

    override fun setUserId(userId: String) {
        firebaseCrashlytics.setUserId(userId)
    }
}
