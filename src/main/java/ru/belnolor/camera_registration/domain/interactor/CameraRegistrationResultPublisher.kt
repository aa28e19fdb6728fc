/*
 * Write side of registration results; publish suspends, so it must be called from a coroutine.
 */
package ru.belnolor.camera_registration.domain.interactor

import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult

interface CameraRegistrationResultPublisher {

    suspend fun publish(result: CameraRegistrationResult)
}
