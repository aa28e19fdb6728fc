/*
 * Handles live camera movement by first cancelling any pending idle update that
 * UpdateCameraIdleEffect scheduled under the camera_idle key, then publishing the new camera. This
 * effect leaves the view payloads unchanged; the idle effect is what copies the camera into them.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.domain.interactor.CarsMapCameraPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class UpdateCameraMoveEffect(
    private val cameraPublisher: CarsMapCameraPublisher,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.UpdateMoveCamera> {

    override fun apply(
        intent: MapIntent.UpdateMoveCamera,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Cancelling before publishing keeps an older idle job from firing after a newer position.
        // The literal must equal JOB_CAMERA_IDLE in UpdateCameraIdleEffect.
        jobsHolder.cancel("camera_idle")
        cameraPublisher.publishMapCamera(intent.camera)
    }
}
