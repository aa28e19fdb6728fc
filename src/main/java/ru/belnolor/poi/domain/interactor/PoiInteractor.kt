/*
 * Domain operations for points of interest: load one point's details, mark it viewed, and refresh
 * the map list.
 */
package ru.belnolor.poi.domain.interactor

import ru.belnolor.poi.domain.entity.PoiDetails
import ru.belnolor.poi.domain.entity.PoiMapItem
import ru.belnolor.poi.domain.entity.PoiViewedInfo

interface PoiInteractor {

    suspend fun markPoiAsViewed(
        poiId: String,
    ): PoiViewedInfo

    suspend fun getPoiDetails(poiId: String): PoiDetails

    suspend fun refreshPois(): List<PoiMapItem>
}
