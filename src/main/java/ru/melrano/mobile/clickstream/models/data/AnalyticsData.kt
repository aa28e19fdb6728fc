package ru.melrano.mobile.clickstream.models.data

import java.io.Serializable

/**
 * [AnalyticsData] - data json object model
 *
 * [eventCategory] - category of events (debug, errors, tracing, clicks, etc...)
 * [eventAction] - name of the action that performed on value
 * [eventType] - event type
 * [value] - event parameter value
 * [timeStamp] - event fired time
 * [geoLatitude], [geoLongitude] - geolocation data
 * [cellularProvider] - cellular provider
 * [batteryLevel] - current battery level, energy saving mode
 * [connectionType] - current connection type
 * [internalIP] - internal IP
 * [properties] - additional event properties
 */
class AnalyticsData(
        val eventCategory: String?,
        val eventAction: String?,
        val eventType: String?,
        val value: String?,
        val timeStamp: String?,
        val geoLatitude: String?,
        val geoLongitude: String?,
        val cellularProvider: String?,
        val batteryLevel: String?,
        val connectionType: String?,
        val internalIP: String?,
        val properties: List<AnalyticsProperty>?
) : Serializable {

    /**
     * ownId is set after construction and is left out of equals, hashCode and toString. An event
     * keeps its identity when the id is assigned, which makes it safe as a key before and after
     * storage.
     */
    var ownId: Long = 0

    /**
     * The twelve constructor fields decide equality; ownId is ignored. Two copies of the same
     * event loaded from different rows are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsData) return false

        if (eventCategory != other.eventCategory) return false
        if (eventAction != other.eventAction) return false
        if (eventType != other.eventType) return false
        if (value != other.value) return false
        if (timeStamp != other.timeStamp) return false
        if (geoLatitude != other.geoLatitude) return false
        if (geoLongitude != other.geoLongitude) return false
        if (cellularProvider != other.cellularProvider) return false
        if (batteryLevel != other.batteryLevel) return false
        if (connectionType != other.connectionType) return false
        if (internalIP != other.internalIP) return false
        // List equality depends on order. The same properties in a different order do not match,
        // unlike the sorted propertiesMap on the stored entity.
        if (properties != other.properties) return false

        return true
    }

    /**
     * This uses the same fields as equals, in declaration order, and each null field adds 0. It
     * must change whenever equals changes.
     */
    override fun hashCode(): Int {
        var result = eventCategory?.hashCode() ?: 0
        result = 31 * result + (eventAction?.hashCode() ?: 0)
        result = 31 * result + (eventType?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (timeStamp?.hashCode() ?: 0)
        result = 31 * result + (geoLatitude?.hashCode() ?: 0)
        result = 31 * result + (geoLongitude?.hashCode() ?: 0)
        result = 31 * result + (cellularProvider?.hashCode() ?: 0)
        result = 31 * result + (batteryLevel?.hashCode() ?: 0)
        result = 31 * result + (connectionType?.hashCode() ?: 0)
        result = 31 * result + (internalIP?.hashCode() ?: 0)
        // The list hash folds in each AnalyticsProperty hash in order, so reordering the
        // properties changes the result.
        result = 31 * result + (properties?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnalyticsData(eventCategory=$eventCategory, eventAction=$eventAction, eventType=$eventType, value=$value, timeStamp=$timeStamp, geoLatitude=$geoLatitude, geoLongitude=$geoLongitude, cellularProvider=$cellularProvider, batteryLevel=$batteryLevel, connectionType=$connectionType, internalIP=$internalIP, properties=$properties)"
    }
}
