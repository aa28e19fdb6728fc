/*
 * Adapts DeliCrashlytics to the Crashlytics interface by forwarding recorded errors and the user
 * ID to it unchanged.
 */
package ru.belnolor.app.providers

import ru.belnolor.deli_crashlytics_provider.crashlytics.DeliCrashlytics
import ru.belnolor.util.domain.Crashlytics

class CrashlyticsImpl(
    private val deliCrashlytics: DeliCrashlytics,
) : Crashlytics {

    override fun recordError(error: Throwable) {
        deliCrashlytics.recordException(error)
    }

    override fun setUserId(userId: String) {
        deliCrashlytics.setUserId(userId.toString())
    }
}
