/*
 * A serializable pairing of a region with its calendar info; as a plain class, equality is by
 * reference.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.Serializable

@Serializable
class RegionDetail(
    val region: Region,
    val calendar: CalendarInfo,
)
