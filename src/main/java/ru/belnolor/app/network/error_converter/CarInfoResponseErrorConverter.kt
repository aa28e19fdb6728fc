/*
 * Converts a car info response whose payload is a rating-goal error into a SingleReasonException
 * that wraps a VehicleGoalRequiredException. The wrapped exception is built from the mapped goal
 * and car. Both the goal and the car must be present. If either is null, or the payload is of
 * another type, createError returns null. The response's reason, or an empty string when it is
 * null, becomes the outer exception's reason.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.car.data.dto.info.CarInfoResponse
import ru.belnolor.car.domain.exceptions.VehicleGoalRequiredException
import ru.belnolor.cars.data.mapper.CarBasicDtoMapper
import ru.belnolor.common.data.dto.error.RatingGoalErrorDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.exceptions.SingleReasonException
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter

internal class CarInfoResponseErrorConverter(
    private val ratingGoalMapper: RatingGoalDtoMapper,
    private val carBasicMapper: CarBasicDtoMapper,
) : ErrorConverter<CarInfoResponse>() {

    override fun createError(response: CarInfoResponse): Throwable? = when (val payload = response.payload) {
        is RatingGoalErrorDto -> {
            val ratingGoalDto = payload.ratingGoal
            val carDto = payload.car
            if (ratingGoalDto != null && carDto != null) {
                SingleReasonException(
                    reason = response.reason.orEmpty(),
                    error = VehicleGoalRequiredException(
                        goal = ratingGoalMapper.toGoal(ratingGoalDto),
                        carBasic = carBasicMapper.map(carDto)
                    )
                )
            } else {
                null
            }
        }
        else -> null
    }
}
