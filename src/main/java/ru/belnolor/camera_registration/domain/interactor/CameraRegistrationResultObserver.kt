/*
 * Read side of registration results: collectors subscribe to a shared flow of outcomes.
 */
package ru.belnolor.camera_registration.domain.interactor

import kotlinx.coroutines.flow.SharedFlow
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult

interface CameraRegistrationResultObserver {

    val resultFlow: SharedFlow<CameraRegistrationResult>
}
