/*
 * Picks the crash-reporting backend from a Google Play services availability check for the given
 * context. It returns Firebase only when the check yields ConnectionResult.SUCCESS, and Unknown
 * for any other status code.
 */
package ru.belnolor.deli_crashlytics_provider

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import ru.belnolor.deli_crashlytics_provider.data.CrashlyticsService

internal object CrashlyticsServiceResolver {

    fun resolve(context: Context): CrashlyticsService {
        val googleApiAvailability = GoogleApiAvailabilityLight.getInstance()
        val googlePlayServicesAvailability = googleApiAvailability
            .isGooglePlayServicesAvailable(context)

        return when (googlePlayServicesAvailability) {
            ConnectionResult.SUCCESS -> CrashlyticsService.Firebase
            else -> CrashlyticsService.Unknown
        }
    }
}
