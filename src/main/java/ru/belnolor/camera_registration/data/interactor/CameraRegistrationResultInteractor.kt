/*
 * Holds the latest camera registration result in one StateFlow shared by publishers and observers.
 * Publish overwrites the value, and observe exposes a read-only view of it.
 */
package ru.belnolor.camera_registration.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultObserver
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultPublisher

internal class CameraRegistrationResultInteractor :
    CameraRegistrationResultObserver, CameraRegistrationResultPublisher {

    /**
     * Starts as Cancel, so an observer that subscribes before any publish receives Cancel.
     */
    private val state = MutableStateFlow<CameraRegistrationResult>(CameraRegistrationResult.Cancel)

    override fun observe(): StateFlow<CameraRegistrationResult> {
        return state.asStateFlow()
    }

    override fun publish(result: CameraRegistrationResult) {
        // StateFlow drops a value equal to the current one, so republishing the same result emits
        // nothing.
        state.value = result
    }
}
