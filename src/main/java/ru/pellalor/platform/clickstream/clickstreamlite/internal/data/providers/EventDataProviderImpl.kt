/*
 * Fills device context fields on an event in place: battery level, last known location, connection
 * type, internal IP and cellular provider. Each value is written only when its helper returns one.
 * An empty string or no location leaves the field as the event already held it.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers

import android.content.Context
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.BatteryLevelProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.LocationProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.helpers.NetworkProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event

internal class EventDataProviderImpl(
    private val context: Context,
    private val batteryProvider: BatteryLevelProvider,
    private val locationProvider: LocationProvider,
    private val networkProvider: NetworkProvider,
) : EventDataProvider {

    override fun enrich(event: Event) {
        // takeIf turns an empty string into null, so the let block is skipped and the field stays
        // unset.
        batteryProvider.batteryLevel().takeIf { it.isNotEmpty() }?.let {
            event.batteryLevel = it
        }
        // Coordinates are stored as Double strings, for example 55.75 becomes "55.75". A null
        // location leaves both fields untouched.
        locationProvider.lastLocation(context)?.let { location ->
            event.geoLatitude = location.latitude.toString()
            event.geoLongitude = location.longitude.toString()
        }
        networkProvider.connectionType().takeIf { it.isNotEmpty() }?.let {
            event.connectionType = it
        }
        networkProvider.internalIp().takeIf { it.isNotEmpty() }?.let {
            event.internalIP = it
        }
        networkProvider.cellularProvider().takeIf { it.isNotEmpty() }?.let {
            event.cellularProvider = it
        }
    }
}
