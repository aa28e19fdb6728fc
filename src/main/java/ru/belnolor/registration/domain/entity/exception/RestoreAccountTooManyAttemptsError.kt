package ru.belnolor.registration.domain.entity.exception

import ru.belnolor.common.domain.exceptions.ApplicationDataException

/**
 * Исключение, выбрасываемое в случае слишком большого количества попыток восстановления аккаунта.
 */
data class RestoreAccountTooManyAttemptsError(
    override val message: String,
    val remainingSeconds: Int,
) : ApplicationDataException(message)
