/*
 * Supplies the base provider's location backend: Google Play services when the resolver reports
 * them, otherwise the platform location manager.
 */
package ru.belnolor.deli_location_provider_gms

import android.content.Context
import androidx.annotation.Keep
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.deli_location_provider.helper.LocationHelper
import ru.belnolor.deli_location_provider.helper.SystemLocationHelper
import ru.belnolor.deli_location_provider_gms.helper.GmsLocationHelper
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

@Keep
class DeliLocationProviderGms(
    private val context: Context,
    private val serviceResolver: ServiceResolver,
) : DeliLocationProvider(context) {

    /**
     * Resolved on first access only, so the backend stays fixed for this provider's lifetime.
     */
    override val locationHelper: LocationHelper by lazy { createLocationHelper() }

    // Without Google services the platform location manager is used
    private fun createLocationHelper(): LocationHelper {
        // Any result other than Google, including Huawei, takes the system path; the GMS helper
        // receives the application context.
        return when (serviceResolver.resolve()) {
            is Service.Google -> GmsLocationHelper(context.applicationContext)
            else -> SystemLocationHelper(locationServices)
        }
    }
}
