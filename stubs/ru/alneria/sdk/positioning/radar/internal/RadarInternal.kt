// Stand-in for the map SDK's Radar collector helpers that the tree lacks
// (ru.alneria.sdk.positioning.radar.internal, not served): the collector contract, the sensor data
// snapshot used to tell whether anything changed, and small conversions.
package ru.alneria.sdk.positioning.radar.internal

import android.location.Location
import android.os.Build
import java.util.concurrent.TimeUnit

internal interface DataCollector<T> {
    fun hasPermissions(): Boolean

    fun requiredPermissions(): List<String>

    /** The current data, or null when there is none or a permission is missing. */
    fun collect(): T?
}

/**
 * What was measured, without ages and times, so two snapshots are equal when the surroundings did
 * not change.
 */
internal data class RawSensorData(
    val wifi: List<WifiData>,
    val mobileNetwork: MobileNetworkData?,
    val gnss: GnssData?,
    val ip: String?,
) {
    data class WifiData(val macAddress: String, val signalStrengthDBm: Double)

    data class CellTowerData(val cellID: Long, val signalStrengthDBm: Double, val locationAreaCode: Int?)

    data class MobileNetworkData(
        val cellTowers: List<CellTowerData>,
        val homeMobileCountryCode: Int?,
        val homeMobileNetworkCode: Int?,
    )

    data class GnssData(val latitude: Double, val longitude: Double, val accuracyM: Float?)
}

internal fun WifiAccessPoint.toSensorData() = RawSensorData.WifiData(macAddress, signalStrengthDBm)

internal fun CellTower.toSensorData() = RawSensorData.CellTowerData(cellID, signalStrengthDBm, locationAreaCode)

internal fun Location.toSensorData() =
    RawSensorData.GnssData(latitude, longitude, if (hasAccuracy()) accuracy else null)

internal fun Location.toGnssLocation() = GnssLocation(
    latitude = latitude,
    longitude = longitude,
    altitudeM = if (hasAltitude()) altitude.toFloat() else null,
    course = if (hasBearing()) bearing.toDouble() else null,
    groundSpeedAccuracyMS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasSpeedAccuracy()) speedAccuracyMetersPerSecond.toDouble() else null,
    altitudeAccuracyM = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasVerticalAccuracy()) verticalAccuracyMeters else null,
    horizontalAccuracyM = if (hasAccuracy()) accuracy else null,
    courseAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasBearingAccuracy()) bearingAccuracyDegrees.toDouble() else null,
    groundSpeedMS = if (hasSpeed()) speed.toDouble() else null,
)

/** substring that clips the range to the string instead of throwing. */
internal fun String.safeSubstring(startIndex: Int, endIndex: Int = length): String {
    val start = startIndex.coerceIn(0, length)
    return substring(start, endIndex.coerceIn(start, length))
}

/** The value as an Int when it is 0..Int.MAX_VALUE, else null. */
internal fun Long.toPositiveIntOrNull(): Int? = if (this in 0..Int.MAX_VALUE) toInt() else null

internal object DateTimeUtils {
    fun hoursToMillis(hours: Long): Long = TimeUnit.HOURS.toMillis(hours)
}
