/*
 * Room entity for one stored analytics event, holding the event and device fields as nullable
 * strings, extra properties as a sorted string map, an isSending flag and metaId and profileId
 * integers. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor. equals and hashCode cover the same sixteen fields in the same order, so equal
 * instances always hash alike.
 */
package ru.melrano.mobile.clickstream.db.processor.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.SortedMap

/**
 * With autoGenerate, leaving ownId at 0L on insert makes Room assign the next row id, and storing
 * the propertiesMap column needs a Room type converter for SortedMap.
 */
@Entity
internal class SberbankAnalyticsDataDBEntity(
        @PrimaryKey(autoGenerate = true)
        var ownId: Long = 0L,
        var metaId: Int = 0,
        var profileId: Int = 0,
        var isSending: Boolean = false,

        /**
         * Category of events (debug, errors, tracing, clicks, etc...)
         */
        var eventCategory: String? = null,

        /**
         * Name of the action that performed on value
         */
        var eventAction: String? = "",

        /**
         * Event type
         */
        var eventType: String? = null,

        /**
         * Event parameter value
         */
        var value: String? = null,

        /**
         * Event fired time
         */
        var timeStamp: String? = "",

        /**
         * Geolocation data latitude, longitude
         */
        var geoLatitude: String? = null,
        var geoLongitude: String? = null,

        /**
         * Cellular provider
         */
        var cellularProvider: String? = null,

        /**
         * Current battery level, energy saving mode
         */
        var batteryLevel: String? = null,

        /**
         * Current connection type
         */
        var connectionType: String? = null,

        /**
         * Internal IP
         */
        var internalIP: String? = null,

        /**
         * Additional event properties
         */
        var propertiesMap: SortedMap<String, String>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SberbankAnalyticsDataDBEntity) return false

        // Row id and send state are part of equality, so two rows carrying identical event data
        // are unequal when their ownId or isSending differ.
        if (ownId != other.ownId) return false
        if (metaId != other.metaId) return false
        if (profileId != other.profileId) return false
        if (isSending != other.isSending) return false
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
        // Map equality is entry by entry, so two maps with the same pairs match whatever their
        // implementation.
        if (propertiesMap != other.propertiesMap) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field; for example ownId=1 and metaId=2 give
     * 31*1+2=33 after the second step, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = ownId.hashCode()
        result = 31 * result + metaId.hashCode()
        result = 31 * result + profileId.hashCode()
        // Maps true to 1 and false to 0.
        result = 31 * result + (if (isSending) 1 else 0)
        // A null field adds 0 before the next multiply.
        result = 31 * result + (eventCategory?.hashCode() ?: 0)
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
        result = 31 * result + (propertiesMap?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, including coordinates and internalIP, so any log of this string carries
     * them.
     */
    override fun toString(): String {
        return "SberbankAnalyticsDataDBEntity(ownId=$ownId, metaId=$metaId, profileId=$profileId, isSending=$isSending, eventCategory=$eventCategory, eventAction=$eventAction, eventType=$eventType, value=$value, timeStamp=$timeStamp, geoLatitude=$geoLatitude, geoLongitude=$geoLongitude, cellularProvider=$cellularProvider, batteryLevel=$batteryLevel, connectionType=$connectionType, internalIP=$internalIP, propertiesMap=$propertiesMap)"
    }
}
