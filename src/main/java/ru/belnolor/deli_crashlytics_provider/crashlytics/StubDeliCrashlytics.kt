/*
 * No-op DeliCrashlytics used when Play services are unavailable; every call is ignored.
 */
package ru.belnolor.deli_crashlytics_provider.crashlytics

internal class StubDeliCrashlytics : DeliCrashlytics {

    override fun recordException(error: Throwable) = Unit

    override fun setUserId(userId: String) = Unit
}
