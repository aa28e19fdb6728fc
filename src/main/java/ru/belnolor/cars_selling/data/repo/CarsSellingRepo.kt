/*
 * Fetches a car's selling info through CarsSellingApi and maps it to domain data, and sends a call
 * request for a car.
 */
package ru.belnolor.cars_selling.data.repo

import ru.belnolor.cars_selling.data.api.CarsSellingApi
import ru.belnolor.cars_selling.data.mapper.CarsSellingDtoMapper
import ru.belnolor.cars_selling.domain.entity.CarsSellingInfoData

class CarsSellingRepo(
    private val api: CarsSellingApi,
    private val dtoMapper: CarsSellingDtoMapper,
) {
    suspend fun getSellingInfo(carId: String): CarsSellingInfoData {
        return api.getStatus(carId = carId)
            .let(dtoMapper::toInfoData)
    }

    /**
     * Returns nothing; any exception from createLead propagates to the caller.
     */
    suspend fun requestCall(carId: String) {
        val body = dtoMapper.toCallRequest(carId = carId)
        api.createLead(body = body)
    }
}
