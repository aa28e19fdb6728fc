/*
 * Implements RadarRepo over RadarApi, passing data through RadarResponseMapper: settings become
 * start params on the way out, and status responses become RadarStatus on the way back, while stop
 * goes straight to the API.
 */
package ru.belnolor.radar.data.repo

import ru.belnolor.radar.data.api.RadarApi
import ru.belnolor.radar.data.mapper.RadarResponseMapper
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.domain.repo.RadarRepo

internal class RadarRepoImpl(
    private val api: RadarApi,
    private val responseMapper: RadarResponseMapper
) : RadarRepo {

    override suspend fun stopSearch() = api.stopSearch()

    override suspend fun startSearch(settings: RadarSettings) =
        api.startSearch(responseMapper.mapToStartParams(settings))

    override suspend fun getStatus() = responseMapper.mapStatus(api.getStatus())
}
