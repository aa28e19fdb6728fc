/*
 * Builds a too-many-attempts error from a restore-account response only when its error object is
 * present, and returns null otherwise.
 */
package ru.belnolor.registration.data.mapper

import ru.belnolor.registration.data.dto.RestoreAccountResponse
import ru.belnolor.registration.domain.entity.exception.RestoreAccountTooManyAttemptsError
import ru.belnolor.util.extensions.orZeroInt

internal class RestoreAccountErrorDtoMapper {

    fun mapToTooManyAttemptsError(response: RestoreAccountResponse): RestoreAccountTooManyAttemptsError? {
        // A null or empty errorMessages list yields an empty message.
        return response.error?.let {
            RestoreAccountTooManyAttemptsError(
                message = response.errorMessages?.firstOrNull().orEmpty(),
                remainingSeconds = it.remainingSeconds.orZeroInt()
            )
        }
    }
}
