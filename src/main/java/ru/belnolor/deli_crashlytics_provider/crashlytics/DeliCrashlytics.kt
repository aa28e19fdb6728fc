/*
 * Crash-reporting contract: record a throwable and set a user identifier.
 */
package ru.belnolor.deli_crashlytics_provider.crashlytics

interface DeliCrashlytics {

    fun recordException(error: Throwable)

    fun setUserId(userId: String)
}
