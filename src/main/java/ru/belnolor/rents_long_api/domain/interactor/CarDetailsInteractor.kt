package ru.belnolor.rents_long_api.domain.interactor

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.car_details.CarDetails
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice

/**
 * Loads a car configuration's details together with its price for the chosen period.
 */
interface CarDetailsInteractor {

    suspend fun loadData(
        carId: Int,
        regionCode: String,
        dateTimePeriod: DateTimePeriod?,
    ): Data

    data class Data(
        val details: CarDetails,
        val price: CarPrice,
    )
}
