/*
 * Debounces idle camera updates. Each idle intent starts a job that waits, publishes the camera,
 * writes it into both view payloads and asks for a car update check. The job is registered under a
 * key that UpdateCameraMoveEffect cancels on each move, so a move during the wait drops the
 * pending update.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import kotlinx.coroutines.delay
import ru.belnolor.cars.domain.interactor.CarsMapCameraPublisher
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.JobsHolder
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.data.registerJob
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class UpdateCameraIdleEffect(
    private val cameraPublisher: CarsMapCameraPublisher,
    private val jobsHolder: JobsHolder,
) : MapEffect<MapIntent.UpdateIdleCamera> {

    override fun apply(
        intent: MapIntent.UpdateIdleCamera,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Delayed so that a camera move in the meantime can cancel the pending idle update
        coroutineScope.launchWithStrategy {
            delay(IDLE_CAMERA_DELAY)
            cameraPublisher.updateMapCamera(intent.camera)
            // The payloads are read after the delay, so each copy builds on the payload current at
            // that moment rather than the one seen when apply ran.
            objectsPayloadOut(objectsPayloadIn().copy(camera = intent.camera))
            controlsPayloadOut(controlsPayloadIn().copy(camera = intent.camera))
            // CheckUpdateCars is emitted last, after both payloads already carry the new camera.
            intentsOut(listOf(MapIntent.CheckUpdateCars))
        }.registerJob(JOB_CAMERA_IDLE, jobsHolder)
    }

    private companion object {

        /**
         * Value is in milliseconds, as delay takes it. For example, an idle at 0 ms followed by a
         * move at 250 ms is cancelled, while an idle at 300 ms with no later move applies at 700
         * ms.
         */
        const val IDLE_CAMERA_DELAY = 400L

        const val JOB_CAMERA_IDLE = "camera_idle"
    }
}
