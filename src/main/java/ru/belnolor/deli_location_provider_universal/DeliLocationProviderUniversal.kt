/*
 * Supplies the base provider's location backend, choosing among Google, Huawei and platform
 * implementations according to the mobile services the resolver detects.
 */
package ru.belnolor.deli_location_provider_universal

import android.content.Context
import androidx.annotation.Keep
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.deli_location_provider.helper.LocationHelper
import ru.belnolor.deli_location_provider.helper.SystemLocationHelper
import ru.belnolor.deli_location_provider_gms.helper.GmsLocationHelper
import ru.belnolor.deli_location_provider_universal.helper.HmsLocationHelper
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.deli_service_resolver.ServiceResolver

@Keep
class DeliLocationProviderUniversal(
    private val context: Context,
    private val serviceResolver: ServiceResolver
) : DeliLocationProvider(context) {

    /**
     * Resolved once on first access; later changes in installed services do not switch the
     * backend.
     */
    override val locationHelper: LocationHelper by lazy { createLocationHelper() }

    // Picks the location backend matching the mobile services available on the device
    private fun createLocationHelper(): LocationHelper {
        // There is no else branch, so this when compiles only while these three cases cover every
        // Service subtype; any new subtype must be handled here.
        return when (serviceResolver.resolve()) {
            is Service.Google -> GmsLocationHelper(context)
            is Service.Huawei -> HmsLocationHelper(context)
            is Service.Unknown -> SystemLocationHelper(locationServices)
        }
    }
}
