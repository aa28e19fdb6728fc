/*
 * Gathers Wi-Fi, cell tower, IP address and last known location readings into one snapshot, and
 * builds a RadarRequest only when that snapshot differs from the one seen on the previous call.
 * The mapped RawSensorData values are used only for the comparison, while the collectors' own
 * results go into the request. Each instance keeps one session id and the last snapshot across
 * calls.
 */
package ru.alneria.sdk.positioning.radar.internal

import android.annotation.SuppressLint
import android.location.Location
import java.util.UUID
import ru.alneria.sdk.Logger

internal class GeolocationDataCollector(
    private val wifiCollector: WifiDataCollector,
    private val cellTowerCollector: CellTowerDataCollector,
    private val ipAddrCollector: IpAddressDataCollector,
) {
    /**
     * Fixed for the life of the instance, so every request from this collector carries the same
     * id.
     */
    private val sessionUUID: String = UUID.randomUUID().toString()
    /**
     * Null until the first call, so the first call always yields a request.
     */
    private var previousSensorData: RawSensorData? = null

    @SuppressLint("MissingPermission")
    fun collectGeolocationRequest(
        lastKnownLocation: Location?
    ): RadarRequest? {
        val wifiNetworks = wifiCollector.collect()
        val mobileNetwork = cellTowerCollector.collect()
        val ipAddress = ipAddrCollector.collect()

        // A null Wi-Fi result becomes an empty list, so it compares equal to a scan that found
        // nothing.
        val wifiSensorData = wifiNetworks?.map { it.toSensorData() } ?: emptyList()
        val mobileNetworkData = mobileNetwork?.let {
            RawSensorData.MobileNetworkData(
                cellTowers = it.cellTowers.map { towerInfo -> towerInfo.toSensorData() },
                homeMobileCountryCode = it.homeMobileCountryCode,
                homeMobileNetworkCode = it.homeMobileNetworkCode
            )
        }

        val gnssData = lastKnownLocation?.toSensorData()
        val currentSensorData = RawSensorData(wifiSensorData, mobileNetworkData, gnssData, ipAddress)

        Logger.v("Previous sensor data for Radar API:\n$previousSensorData")
        Logger.v("Current sensor data for RadarAPI:\n$currentSensorData")

        // A request is only prepared when the collected sensor data differs from the last one sent
        if (previousSensorData != currentSensorData) {
            // Saved before the request is built, so an identical next call returns null whether or
            // not this request is ever sent.
            previousSensorData = currentSensorData

            val gnssLocation = lastKnownLocation?.toGnssLocation()
            // The capture time is in whole seconds: 1700000000123 ms becomes 1700000000.
            val radarRequest = RadarRequest(
                sessionUUID = sessionUUID,
                captureTimestampUnix = System.currentTimeMillis() / 1000,
                wifiAccessPoints = wifiNetworks,
                mobileNetwork = mobileNetwork,
                gnssLocation = gnssLocation,
                ip = ipAddress
            )
            Logger.v("Sensor data For Radar API changed. Preparing request for Radar API:\n$radarRequest")
            return radarRequest
        }

        Logger.v("Sensor data For Radar API not changed. Skipping.")
        return null
    }
}
