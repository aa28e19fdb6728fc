/*
 * Exposes the latest camera result as a state flow, null when none.
 */
package ru.belnolor.camera.domain.interactor

import kotlinx.coroutines.flow.StateFlow
import ru.belnolor.camera.domain.entity.CameraResult

interface CameraResultObserver {

    val resultState: StateFlow<CameraResult?>
}
