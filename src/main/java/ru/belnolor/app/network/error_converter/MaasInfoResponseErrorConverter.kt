/*
 * Turns a Maas info response whose payload has both a rating goal and a car into a
 * VehicleGoalRequiredException built from the mapped values. The payload's type is not checked. A
 * missing payload, goal or car gives null.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.car.domain.exceptions.VehicleGoalRequiredException
import ru.belnolor.cars.data.mapper.CarBasicDtoMapper
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.maas.data.MaasInfoResponse
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter

internal class MaasInfoResponseErrorConverter(
    private val ratingGoalMapper: RatingGoalDtoMapper,
    private val carBasicMapper: CarBasicDtoMapper,
) : ErrorConverter<MaasInfoResponse>() {

    override fun createError(response: MaasInfoResponse): Throwable? {
        val ratingGoal = response.payload?.ratingGoal
        val car = response.payload?.car
        return if (ratingGoal != null && car != null) {
            VehicleGoalRequiredException(
                goal = ratingGoalMapper.toGoal(ratingGoal),
                carBasic = carBasicMapper.map(car)
            )
        } else {
            null
        }
    }
}
