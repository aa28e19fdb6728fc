/*
 * Holds one key/value pair of extra event properties and is serializable with java.io. Equality
 * and hashing are by value over both nullable fields, so equal pairs also compare equal inside the
 * properties list of AnalyticsData.
 */
package ru.melrano.mobile.clickstream.models.data

import java.io.Serializable

/**
 * [AnalyticsProperty] - property json object model
 *
 * [key] - property name
 * [value] - property value
 */
class AnalyticsProperty(
        val key: String?,
        val value: String?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsProperty) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // A null key or value adds 0, so a pair with both null hashes to 0.
        var result = key?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnalyticsProperty(key=$key, value=$value)"
    }
}
