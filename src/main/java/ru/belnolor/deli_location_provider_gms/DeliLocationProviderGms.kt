package ru.belnolor.deli_location_provider_gms

import androidx.annotation.Keep
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.deli_location_provider.helper.LocationHelper
import ru.belnolor.deli_location_provider_gms.helper.GmsLocationHelper

@Keep
internal class DeliLocationProviderGms protected constructor() : DeliLocationProvider(null) {

    /**
     * Lazy because the application context is only required when a helper is first used.
     */
    override val locationHelper: LocationHelper by lazy { GmsLocationHelper(requireApplicationContext) }
}
