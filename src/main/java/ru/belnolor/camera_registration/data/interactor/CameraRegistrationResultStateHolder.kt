/*
 * Relays camera registration results from publishers to collectors through one shared flow, acting
 * as both the observer and the publisher side.
 */
package ru.belnolor.camera_registration.data.interactor

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultObserver
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultPublisher

class CameraRegistrationResultStateHolder :
    CameraRegistrationResultObserver,
    CameraRegistrationResultPublisher {

    /**
     * The flow has no replay and no buffer, so a result emitted while nobody collects is lost, and
     * late collectors miss earlier results.
     */
    private val results = MutableSharedFlow<CameraRegistrationResult>()

    override val resultFlow: SharedFlow<CameraRegistrationResult> = results.asSharedFlow()

    /**
     * Suspends until every current collector has taken the result, because nothing is buffered.
     */
    override suspend fun publish(result: CameraRegistrationResult) {
        results.emit(result)
    }
}
