/*
 * Bundles meta and profile string maps with a list of events into one serializable request body.
 * equals and hashCode compare the three parts by value, so the order of data matters while the
 * order of map entries does not, and two beans with every part null are equal and hash to 0.
 */
package ru.melrano.mobile.clickstream.models.data

import java.io.Serializable

/**
 * [AnalyticsRequestBean] - analytics request body
 *
 * [meta] - analytics meta data
 * [profile] - analytics profile data
 * [data] - analytics data
 */
class AnalyticsRequestBean(
        val meta: Map<String, String>?,
        val profile: Map<String, String>?,
        val data: List<AnalyticsData>?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnalyticsRequestBean) return false

        if (meta != other.meta) return false
        if (profile != other.profile) return false
        // List equality compares events in order using AnalyticsData.equals, which leaves out
        // ownId.
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = meta?.hashCode() ?: 0
        result = 31 * result + (profile?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AnalyticsRequestBean(meta=$meta, profile=$profile, data=$data)"
    }
}
