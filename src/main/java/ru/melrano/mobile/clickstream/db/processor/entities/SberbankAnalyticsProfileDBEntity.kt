package ru.melrano.mobile.clickstream.db.processor.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.SortedMap

/**
 * [SberbankAnalyticsProfileDBEntity] - table for storing analytics profile. Sberbank Analytics - DB analog,
 * stored as *[primitiveKey, primitiveValue]* map
 *
 * [ownId] - primary key
 * [profileMap] - map of analytics profile data
 */
@Entity
internal class SberbankAnalyticsProfileDBEntity(
        @PrimaryKey
        var ownId: Int = 0,
        var profileMap: SortedMap<String, String>? = null
) {
    /**
     * Only profileMap is compared, so profiles stored under different ownId values but holding the
     * same map are equal. The exact-class check means subclasses never match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SberbankAnalyticsProfileDBEntity

        if (profileMap != other.profileMap) return false

        return true
    }

    /**
     * This must hash only what equals compares, so ownId is left out. A null profileMap hashes to
     * 0.
     */
    override fun hashCode(): Int {
        return profileMap?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SberbankAnalyticsProfileDBEntity(ownId=$ownId, profileMap=$profileMap)"
    }
}
