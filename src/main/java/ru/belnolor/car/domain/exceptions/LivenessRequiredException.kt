package ru.belnolor.car.domain.exceptions

import ru.belnolor.car.domain.dto.LivenessMetaDto

/**
 * Вызывается, если требуется liveness-верификация.
 */
class LivenessRequiredException(
    val  meta: LivenessMetaDto

) : Throwable(message = "Required liveness verification")
