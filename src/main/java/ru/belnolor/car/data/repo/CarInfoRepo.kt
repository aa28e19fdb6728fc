/*
 * Fetches car details and tariff cards over CarApi: each call builds query parameters from a
 * CarInfoId with CarQueryMapper, then hands the API response to its own response mapper.
 */
package ru.belnolor.car.data.repo

import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.mapper.CarQueryMapper
import ru.belnolor.car.data.mapper.info.CarInfoResponseMapper
import ru.belnolor.car.data.mapper.info.CarInfoZoomMapper
import ru.belnolor.car.data.mapper.info.CarTariffsResponseMapper
import ru.belnolor.cars.domain.entity.CarInfoId

class CarInfoRepo(
    private val api: CarApi,
    private val infoResponseMapper: CarInfoResponseMapper,
    private val tariffsResponseMapper: CarTariffsResponseMapper,
    private val carQueryMapper: CarQueryMapper,
    private val zoomMapper: CarInfoZoomMapper
) {

    /**
     * zoomMapper turns the zoom into a name before buildParams receives it along with
     * shouldSendZoom.
     */
    suspend fun fetchCarInfo(
        carInfoId: CarInfoId,
        zoom: Float?,
        shouldSendZoom: Boolean
    ) = infoResponseMapper.toCarInfo(
        api.getCarInfo(
            carQueryMapper.buildParams(carInfoId, zoomMapper.mapZoomToName(zoom), shouldSendZoom)
        )
    )

    /**
     * Only carInfoId and enableBonusUsage are given, so buildParams uses its defaults for every
     * other parameter.
     */
    suspend fun fetchCarTariffs(
        carInfoId: CarInfoId,
        enableBonusUsage: Boolean?
    ) = tariffsResponseMapper.mapResponse(
        api.getTariffCards(
            carQueryMapper.buildParams(
                carInfoId,
                enableBonusUsage = enableBonusUsage
            )
        )
    )
}
