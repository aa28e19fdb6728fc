/*
 * Immutable snapshot of what the long-rent screens show: regions, car segments, filters, sort
 * options, optional rent info, car configurations and an optional period. RegionsInfo derives the
 * region list and the selected region's calendar lazily from its details.
 */
package ru.belnolor.rents_long_api.domain.interactor

import kotlin.LazyThreadSafetyMode
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.RegionDetail
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption
import ru.belnolor.rents_long_api.domain.entity.rent_info.RentInfo
import ru.belnolor.rents_long_api.domain.entity.search.CarConfigurations

data class RentsLongInfoData(
    val regionsInfo: RegionsInfo,
    val carSegments: List<CarSegment>,
    val filters: List<Filter>,
    val sortOptions: List<SortOption>,
    val rentInfo: RentInfo?,
    val carConfigurations: CarConfigurations,
    val dateTimePeriod: DateTimePeriod?,
) {
    /**
     * Only regionDetails and selectedRegionCode take part in equals and copy; each new instance
     * recomputes the lazy values.
     */
    data class RegionsInfo(
        val regionDetails: List<RegionDetail>,
        val selectedRegionCode: String,
    ) {
        /**
         * Computed once on first read, with no locking, so first access must not race across
         * threads.
         */
        val regions by lazy(LazyThreadSafetyMode.NONE) { collectRegions() }
        val calendar by lazy(LazyThreadSafetyMode.NONE) { findCalendar() }

        /**
         * first throws NoSuchElementException if no detail has selectedRegionCode, so that code
         * must match one region.
         */
        private fun findCalendar() = regionDetails.first { detail ->
            detail.region.code == selectedRegionCode
        }.calendar

        private fun collectRegions() = regionDetails.map { it.region }
    }
}
