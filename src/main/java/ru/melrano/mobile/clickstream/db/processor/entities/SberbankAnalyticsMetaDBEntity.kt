package ru.melrano.mobile.clickstream.db.processor.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.SortedMap

/**
 * [SberbankAnalyticsMetaDBEntity] - table for storing analytics meta. Sberbank Analytics - DB analog,
 * stored as *[primitiveKey, primitiveValue]* map
 *
 * [ownId] - primary key
 * [metaMap] - map of analytics meta data
 */
@Entity
internal class SberbankAnalyticsMetaDBEntity(
        @PrimaryKey
        var ownId: Int = 0,
        var metaMap: SortedMap<String, String>? = null
) {
    /**
     * Only metaMap is compared, so rows with different ownId but the same map are equal. javaClass
     * is checked rather than is, so a subclass instance never equals a base instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SberbankAnalyticsMetaDBEntity

        if (metaMap != other.metaMap) return false

        return true
    }

    /**
     * This hashes only metaMap so it stays consistent with equals. A null map hashes to 0.
     */
    override fun hashCode(): Int {
        return metaMap?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SberbankAnalyticsMetaDBEntity(ownId=$ownId, metaMap=$metaMap)"
    }
}
