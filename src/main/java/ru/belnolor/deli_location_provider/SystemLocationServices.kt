/*
 * Looks up the system LocationManager and reports which provider, if any, is currently enabled,
 * with GPS preferred over network.
 */
package ru.belnolor.deli_location_provider

import android.content.Context
import android.location.LocationManager

class SystemLocationServices(private val context: Context) {
    /**
     * Resolved once; a non-LocationManager service gives null, which makes enabledProviderName
     * null and isAnyProviderEnabled false.
     */
    val locationManager: LocationManager? by lazy {
        when (val manager = context.getSystemService(Context.LOCATION_SERVICE)) {
            is LocationManager -> manager
            else -> null
        }
    }

    val isAnyProviderEnabled: Boolean
        get() = enabledProviderName != null

    val enabledProviderName: String?
        get() {
            val manager = locationManager ?: return null
            // Re-queried on every read; with both enabled, GPS_PROVIDER wins.
            return when {
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
                else -> null
            }
        }
}
