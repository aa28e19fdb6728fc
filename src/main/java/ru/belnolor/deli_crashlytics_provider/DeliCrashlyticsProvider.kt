/*
 * Hands out one DeliCrashlytics per provider instance, built lazily on the first getCrashlytics
 * call. The resolver picks the backend, which yields either a wrapper around FirebaseCrashlytics
 * or a stub that does nothing. Later calls return the same cached object, so the Play services
 * check runs only once per provider.
 */
package ru.belnolor.deli_crashlytics_provider

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ru.belnolor.deli_crashlytics_provider.crashlytics.DeliCrashlytics
import ru.belnolor.deli_crashlytics_provider.crashlytics.FirebaseDeliCrashlytics
import ru.belnolor.deli_crashlytics_provider.crashlytics.StubDeliCrashlytics
import ru.belnolor.deli_crashlytics_provider.data.CrashlyticsService

class DeliCrashlyticsProvider(private val context: Context) {

    fun getCrashlytics(): DeliCrashlytics {
        return resolveCrashlytics()
    }

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls still produce a single
     * instance.
     */
    private val crashlyticsLazy = lazy { createCrashlytics() }

    private fun resolveCrashlytics(): DeliCrashlytics = crashlyticsLazy.value

    private fun createCrashlytics(): DeliCrashlytics {
        return when (CrashlyticsServiceResolver.resolve(context)) {
            CrashlyticsService.Unknown -> StubDeliCrashlytics()
            CrashlyticsService.Firebase -> FirebaseDeliCrashlytics(FirebaseCrashlytics.getInstance())
        }
    }
}
