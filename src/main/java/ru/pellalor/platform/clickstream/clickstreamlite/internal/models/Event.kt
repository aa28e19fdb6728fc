package ru.pellalor.platform.clickstream.clickstreamlite.internal.models

/**
 * Internal event; the device fields are filled in by EventDataProvider after it is built.
 */
internal data class Event(
    val category: String,
    val action: String,
    val label: String?,
    val value: String?,
    val properties: List<EventProperty>,
    val timestamp: Long = System.currentTimeMillis(),
    val isSens: Boolean = false,
) {
    var batteryLevel: String? = null
    var geoLatitude: String? = null
    var geoLongitude: String? = null
    var connectionType: String? = null
    var internalIP: String? = null
    var cellularProvider: String? = null
}
