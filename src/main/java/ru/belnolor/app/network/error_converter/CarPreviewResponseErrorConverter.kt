/*
 * Converts a car preview response whose payload is a rating-goal error into a bare
 * VehicleGoalRequiredException built from the mapped goal and car. It adds no reason wrapper,
 * unlike the car info converter. The goal and the car must both be non-null. Otherwise, or for any
 * other payload, the result is null and no exception is produced here.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.car.data.dto.preview.CarPreviewResponse
import ru.belnolor.car.domain.exceptions.VehicleGoalRequiredException
import ru.belnolor.cars.data.mapper.CarBasicDtoMapper
import ru.belnolor.common.data.dto.error.RatingGoalErrorDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter

internal class CarPreviewResponseErrorConverter(
    private val ratingGoalMapper: RatingGoalDtoMapper,
    private val carBasicMapper: CarBasicDtoMapper
) : ErrorConverter<CarPreviewResponse>() {

    override fun createError(response: CarPreviewResponse): Throwable? {
        val payload = response.payload
        return when (payload) {
            is RatingGoalErrorDto -> {
                val ratingGoalDto = payload.ratingGoal
                val carDto = payload.car
                if (ratingGoalDto != null && carDto != null) {
                    VehicleGoalRequiredException(
                        goal = ratingGoalMapper.toGoal(ratingGoalDto),
                        carBasic = carBasicMapper.map(carDto)
                    )
                } else {
                    null
                }
            }
            else -> null
        }
    }
}
