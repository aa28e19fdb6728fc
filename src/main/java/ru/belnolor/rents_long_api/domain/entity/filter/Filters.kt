/*
 * Groups region details, filters, car segments and sort options into one record that
 * kotlinx.serialization can read and write.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The carSegments property is serialized under the key "pools" rather than its own name.
 */
@Serializable
data class Filters(
    val regionDetails: List<RegionDetail>,
    val filters: List<Filter>,
    @SerialName("pools")
    val carSegments: List<CarSegment>,
    val sortOptions: List<SortOption>
)
