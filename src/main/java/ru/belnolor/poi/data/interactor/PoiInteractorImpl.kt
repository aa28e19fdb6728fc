/*
 * Fetches points of interest through PoiApi and converts each response with PoiDtoMapper, making
 * one call and one mapping per method, with no shared state or call order. Only refreshPois
 * absorbs failures; the other two methods pass exceptions to the caller.
 */
package ru.belnolor.poi.data.interactor

import ru.belnolor.poi.data.api.PoiApi
import ru.belnolor.poi.data.mapper.PoiDtoMapper
import ru.belnolor.poi.domain.entity.PoiDetails
import ru.belnolor.poi.domain.entity.PoiMapItem
import ru.belnolor.poi.domain.entity.PoiViewedInfo
import ru.belnolor.poi.domain.interactor.PoiInteractor

internal class PoiInteractorImpl(
    private val poiApi: PoiApi,
    private val poiDtoMapper: PoiDtoMapper,
) : PoiInteractor {

    override suspend fun getPoiDetails(poiId: String): PoiDetails {
        val response = poiApi.fetchPoiDetails(poiId)
        return poiDtoMapper.mapPoiDetails(response)
    }

    override suspend fun refreshPois(): List<PoiMapItem> {
        // Any failure while loading or mapping yields an empty list
        return runCatching {
            val response = poiApi.fetchPois()
            poiDtoMapper.mapPois(response)
        }.getOrDefault(emptyList())
    }

    /**
     * The shouldInvalidate flag is only mapped here; acting on it is up to the caller.
     */
    override suspend fun markPoiAsViewed(poiId: String): PoiViewedInfo {
        val response = poiApi.markPoiViewed(poiId)
        return poiDtoMapper.mapPoiViewedInfo(response)
    }
}
