/*
 * Reports whether device location can be obtained, by checking the system location providers.
 */
package ru.belnolor.util.android.domain

import android.content.Context
import android.location.LocationManager
import ru.belnolor.util.domain.DeviceServiceManager

class DeviceServiceManagerImpl(private val context: Context) : DeviceServiceManager {

    /**
     * Returns true if either the GPS provider or the network provider is enabled. An exception
     * while querying a provider counts as that provider being disabled.
     */
    override fun isPlayServicesAvailable(): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var isGPSEnabled = false
        var isNetworkEnabled = false
        try {
            isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }
        try {
            isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
        }
        return isGPSEnabled || isNetworkEnabled
    }
}
